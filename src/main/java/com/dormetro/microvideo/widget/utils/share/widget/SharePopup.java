/*
 * Builds a bottom share menu in a PopupWindow and dims the host activity's window while the menu
 * shows. The constructor inflates the layout and has the subclass fill the container, for example
 * with views from createItemView, each tagged with its Platform and sending clicks to onClick.
 * show and dismiss both go through setWindowAlpha, which stores the window that show then anchors
 * to. DismissListener routes every close through dismiss so the dimming is reversed.
 */
package com.dormetro.microvideo.widget.utils.share.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.dormetro.microvideo.R;
import com.dormetro.microvideo.util.AppUtils;
import com.dormetro.microvideo.widget.utils.share.platform.Platform;

public abstract class SharePopup implements View.OnClickListener {
    private Button cancelButton;
    private PopupWindow popupWindow;
    private ViewGroup container;
    private Context context;
    private LinearLayout contentLayout;
    Window window;
    private WindowManager.LayoutParams windowParams;

    public SharePopup(Context context) {
        this.context = context;
        contentLayout = (LinearLayout) LayoutInflater.from(context).inflate(
                R.layout.share_popup_layout, null);

        popupWindow = new PopupWindow(contentLayout, ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setAnimationStyle(R.style.fade_popup);
        // A background drawable is set so that outside touches and back can dismiss the popup.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOnDismissListener(new DismissListener(this));

        container = (ViewGroup) contentLayout.findViewById(R.id.layout_share);
        cancelButton = (Button) contentLayout.findViewById(R.id.btn_cancel);
        cancelButton.setOnClickListener(this);

        // Called from the constructor, so in a subclass this runs before the subclass's own field
        // initializers and constructor body.
        fillContainer(container);
    }

    public abstract void fillContainer(ViewGroup container);
    
    /**
     * The context must be an Activity, or the cast throws. An alpha of 0.5 dims the whole window
     * while the popup shows, and 1.0 restores it.
     */
    private void setWindowAlpha(Context context,boolean isShow){
        Activity activity = (Activity) context;
        window = activity.getWindow();
        windowParams = window.getAttributes();
        windowParams.alpha = isShow ? 0.5f : 1.0f;
        window.setAttributes(windowParams);
    }

    public View createItemView(CharSequence name, int iconId, Platform type) {
        LinearLayout.LayoutParams layoutParams =
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        LinearLayout item = new LinearLayout(context);
        item.setOrientation(LinearLayout.VERTICAL);
        ImageView iv = new ImageView(context);
        iv.setBackgroundResource(iconId);
        // The icon size is given in pixels, not dp.
        LinearLayout.LayoutParams ivLayoutParams = new LinearLayout.LayoutParams(114, 114);
        iv.setLayoutParams(ivLayoutParams);

        TextView tv = new TextView(context);
        tv.setText(name);
        tv.setTextColor(context.getResources().getColor(R.color.share_text));
        tv.setGravity(Gravity.CENTER_HORIZONTAL);
        tv.setLayoutParams(layoutParams);

        item.setOnClickListener(this);// 添加点击事件
        // The Platform tag lets a click handler tell which item was pressed.
        item.setTag(type);// 添加标签

        item.addView(iv);
        item.addView(tv);

        return item;
    }
    
    /**
     * Changes only the context used by later calls; the views already built keep the context they
     * were created with.
     */
    public void updateContext(Context c){
        context = c;
    }

    public void dismiss() {
        if (popupWindow != null) {
            setWindowAlpha(context, false);
            popupWindow.dismiss();
        }
    }

    /** 
     * 显示弹出菜单  
     */
    public void show(Context c) {
        context = c;
        if (popupWindow != null) {
            // Must run before the next line, because window is assigned inside setWindowAlpha and
            // showAtLocation anchors to its decor view.
            setWindowAlpha(context, true);
            popupWindow.showAtLocation(window.getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            popupWindow.update();
        }
    }

    @Override
    public void onClick(View v) {
        if (v == cancelButton) {// 取消按钮
            dismiss();
        } else if (!AppUtils.isNetworkAvailable(context)) {
            Toast.makeText(context, R.string.qj_share_nolnternet, Toast.LENGTH_SHORT).show();
            return;
        }
        dismiss();
    }
}

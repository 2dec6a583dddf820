package com.dormetro.microvideo.ui.base;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.dormetro.microvideo.R;
import com.dormetro.microvideo.http.RequestManager;
import com.dormetro.microvideo.network.DataCallback;
import com.dormetro.microvideo.ui.view.NavigationBar;

import net.tsz.afinal.http.AjaxParams;

/**
 * Screen with the title bar (a back button on the left, the title in the middle, a button or
 * onAddRightView's view on the right) above the subclass's onCreateView content, a loading view
 * over that content, and one request cycle: loadData posts getRequestParams to getUrl and hands the
 * reply, parsed into getClazz, to loadDataSuccess or loadDataError.
 */
public class BaseLoadingActivity extends FragmentActivity implements View.OnClickListener, DataCallback {
    protected NavigationBar navigationBar;
    private TextView leftButton;
    private TextView titleView;
    private TextView rightButton;
    private View loadingView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_loading_activity);
        navigationBar = (NavigationBar) findViewById(R.id.navigation_bar);
        loadingView = findViewById(R.id.base_loading);
        leftButton = newBarButton();
        leftButton.setText(R.string.navigation_back);
        leftButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.title_bar_back_normal, 0, 0, 0);
        navigationBar.setLeftView(leftButton);
        titleView = newBarButton();
        titleView.setText(getTitle());
        navigationBar.setMiddleView(titleView);
        View rightView = onAddRightView();
        if (rightView == null) {
            rightButton = newBarButton();
            rightButton.setVisibility(View.GONE);
            rightView = rightButton;
        }
        navigationBar.setRightView(rightView);
        View content = onCreateView(savedInstanceState);
        if (content != null) {
            ((ViewGroup) findViewById(R.id.base_content)).addView(content, 0);
        }
        initView();
        initData();
    }

    private TextView newBarButton() {
        TextView view = (TextView) getLayoutInflater().inflate(R.layout.navigation_bar_button, null);
        view.setOnClickListener(this);
        return view;
    }

    /** The content below the title bar; null leaves it empty. */
    protected View onCreateView(Bundle savedInstanceState) {
        return null;
    }

    public void initView() {
    }

    public void initData() {
    }

    /** A view to show in place of the right title button, or null for the button. */
    protected View onAddRightView() {
        return null;
    }

    @Override
    protected void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    public void setLeftTitle(int resId) {
        leftButton.setText(resId);
    }

    public void setLeftTitleNoLeftDrawable(int resId) {
        leftButton.setText(resId);
        leftButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
    }

    public void setRightTitle(int resId) {
        setRightTitle(getString(resId));
    }

    public void setRightTitle(String title) {
        if (rightButton != null) {
            rightButton.setText(title);
            rightButton.setVisibility(View.VISIBLE);
        }
    }

    protected void onLeftCLick() {
        finish();
    }

    protected void onRightClick() {
    }

    @Override
    public void onClick(View v) {
        if (v == leftButton) {
            onLeftCLick();
        } else if (v == rightButton) {
            onRightClick();
        }
    }

    public void setLoadingView() {
        loadingView.setVisibility(View.VISIBLE);
    }

    public void hideLoadingView() {
        loadingView.setVisibility(View.GONE);
    }

    /** True when a network is up; otherwise toasts that there is none. */
    protected boolean checkNetWorkStatusAndShowToast() {
        NetworkInfo network = ((ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        if (network != null && network.isConnected()) {
            return true;
        }
        Toast.makeText(this, R.string.no_network_toast, Toast.LENGTH_SHORT).show();
        return false;
    }

    public String getMethod() {
        return "post";
    }

    public String getUrl() {
        return null;
    }

    /** Named apart from getParams, which Context already declares with another type. */
    public AjaxParams getRequestParams() {
        return new AjaxParams();
    }

    public Class getClazz() {
        return null;
    }

    public void loadData() {
        RequestManager.getInstance(this).request(getMethod(), getUrl(), getRequestParams(), this, getClazz());
    }

    @Override
    public void loadDataSuccess(Object data) {
        hideLoadingView();
    }

    @Override
    public void loadDataError(Throwable error) {
        hideLoadingView();
    }
}

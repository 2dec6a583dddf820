/*
 * Lets the user caption a recorded video, pick a topic and tick share platforms, then hands the
 * UploadInfo received as the "info" extra to UploadService and opens MyHomeActivity for that user.
 * initView must run before initData, because initData uses videoPic and text_tag. Topic state goes
 * through updateTopic, fed either by ChoiceTopicActivity results or by the shared
 * AppConfig.currentTopic, which doSend clears after sending. The share checkboxes map by index to
 * the platform and drawable arrays. ShareFactory binding state sets how they look, and ticking an
 * unbound one offers MyProfileActivity, whose result (request 44) refreshes them.
 */
package com.dormetro.microvideo.ui.upload;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.rentalor.widget.asyncimage.AsyncImageView;
import com.dormetro.microcamera.CameraActivity;
import com.dormetro.microvideo.AppConfig;
import com.dormetro.microvideo.MicroVideoApplication;
import com.dormetro.microvideo.R;
import com.dormetro.microvideo.UserPrefs;
import com.dormetro.microvideo.types.TopicList;
import com.dormetro.microvideo.ui.MyHomeActivity;
import com.dormetro.microvideo.ui.MyProfileActivity;
import com.dormetro.microvideo.ui.base.BaseLoadingActivity;
import com.dormetro.microvideo.util.AppUtils;
import com.dormetro.microvideo.util.ConfirmCallback;
import com.dormetro.microvideo.util.DialogUtils;
import com.dormetro.microvideo.util.HashTagUtils;
import com.dormetro.microvideo.util.TimeFormatUtils;
import com.dormetro.microvideo.widget.utils.share.BindListener;
import com.dormetro.microvideo.widget.utils.share.auth.ShareFactory;
import com.dormetro.microvideo.widget.utils.share.platform.Platform;

import java.util.Date;

/**
 * 发布视频选取话题页面
 */
public class PublishVideoActivity extends BaseLoadingActivity implements
        CompoundButton.OnCheckedChangeListener,BindListener {

    private AsyncImageView videoPic;
    private ImageView play_bt;
    EditText mEdit;
    TextView text_tips;
    /**
     * Used both as the EditText length cap and as the base of the remaining-characters tip, so
     * changing it changes both together.
     */
    int maxLength = 140;
    private Button text_tag;

    private CheckBox share_sina;

    private CheckBox share_qq;
    /**
     * Index i here must match platform[i], disableRes[i] and btnRes[i]; updateShareButtonStatus
     * and getCheckedPlatforms both walk these arrays in parallel.
     */
    CheckBox[] checkPlatforms = null;

    private UploadInfo info;

    private int REQUEST_TOPIC_CODE = 1;

    /**
     * Order fixes which checkbox maps to which platform: slot 0 is Sina, slot 1 is Tencent, the
     * same order as checkPlatforms.
     */
    private final Platform[] platform = new Platform[] { Platform.SINA,
            Platform.TENCENT};

    private final int[] disableRes = new int[] { R.drawable.sina_off,
            R.drawable.qq_off};

    private final int[] btnRes = new int[] { R.drawable.share_sina_press,
            R.drawable.share_qq_press};

    private ShareFactory shareFactory;

    @Override
    protected View onCreateView(Bundle savedInstanceState) {
        return getLayoutInflater().inflate(R.layout.publish_video_activity,
                null);
    }

    @Override
    public void initData() {
        super.initData();
        // Kept so updateUploadInfo can read the logged-in user's id at send time.
        mSettings=((MicroVideoApplication)getApplication()).getSettings();
        // Must be set before updateShareButtonStatus below, which calls refreshUser and
        // isPlatformBound on it.
        shareFactory = ShareFactory.getInstance().init(this);
        setLeftTitleNoLeftDrawable(R.string.back);
        setTitle(R.string.publish);
        setRightTitle(R.string.send);
        if (getIntent() != null) {
            info = (UploadInfo) getIntent()
                    .getSerializableExtra("info");
            // initView has already found videoPic; the cover comes from the image path stored in
            // the received info.
            videoPic.setAsyncCacheImage(info.getImage());
            // Passing null applies AppConfig.currentTopic if one is set, otherwise resets the tag
            // to the empty label.
            updateTopic(null);
        }
        updateShareButtonStatus();
    }

    @Override
    public void initView() {
        super.initView();
        videoPic = (AsyncImageView) findViewById(R.id.video_pic);
        play_bt = (ImageView) findViewById(R.id.play_bt);
        mEdit = (EditText) findViewById(R.id.text_edit);
        text_tips = (TextView) findViewById(R.id.text_tips);
        // The filter stops edits that would pass maxLength, so the tip computed in watcher stays
        // between 0 and 140.
        InputFilter[] filters = { new InputFilter.LengthFilter(maxLength) };
        mEdit.setFilters(filters);
        mEdit.addTextChangedListener(watcher);

        // #添加话题#
        text_tag = (Button) findViewById(R.id.text_tag);

        // 分享渠道
        share_sina = (CheckBox) findViewById(R.id.share_sina);
        share_qq = (CheckBox) findViewById(R.id.share_qq);

        checkPlatforms = new CheckBox[] { share_sina, share_qq};
        share_sina.setOnCheckedChangeListener(this);
        share_qq.setOnCheckedChangeListener(this);
    }

    @Override
    public void onBackPressed() {
        showNoticeDialog();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    private TextWatcher watcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Shows characters left: with 25 characters typed the tip reads "115", and with an
            // empty box it reads "140".
            if (!TextUtils.isEmpty(mEdit.getText())) {
                int l = mEdit.getText().length();
                l = maxLength - l;
                text_tips.setText(String.valueOf(l));
            } else {
                text_tips.setText(String.valueOf(maxLength));
            }
        }
    };

    /**
     * 点击话题
     */
    public void onAddTopics(View v) {

        Intent intent = new Intent();
        intent.setClass(this, ChoiceTopicActivity.class);
        // The chosen topic comes back through onActivityResult as a serializable "data" extra.
        startActivityForResult(intent, REQUEST_TOPIC_CODE);

    }

    /**
     * Sets the topic id on info and the tag button's text and colour from one of three sources:
     * the picked topic, the global AppConfig.currentTopic, or none, which sets the topic id to
     * null.
     */
    final void updateTopic(TopicList.Data data) {
        if (data != null) {
            // means user select a topic
            info.setTopicid(data.getTopicid());
            text_tag.setText(HashTagUtils.wrapHashTag(data.getTopic()));
            text_tag.setTextColor(Color.RED);
            // A long press calls updateTopic(null), which falls back to AppConfig.currentTopic
            // when it is set, so the topic is cleared only if no global topic exists.
            text_tag.setOnLongClickListener(new View.OnLongClickListener() {

                @Override
                public boolean onLongClick(View v) {
                    updateTopic(null);
                    return true;
                }
            });
        } else {
            if (AppConfig.currentTopic != null) {
                // means user already selected a topic earlier
                info.setTopicid(AppConfig.currentTopic.getTopicid());
                // This branch leaves any existing long-click listener in place.
                text_tag.setText(HashTagUtils.wrapHashTag(AppConfig.currentTopic.getTopic()));
                text_tag.setTextColor(Color.RED);

            } else {
                // means user do not select a topic,is not allow to long click
                // delete
                info.setTopicid(null);
                text_tag.setText("#添加话题#");
                text_tag.setTextColor(Color.BLACK);
                // Removing the listener means long press does nothing while no topic is shown.
                text_tag.setOnLongClickListener(null);
            }
        }

    }

    public void onOpenVideo(View v){
        AppUtils.startPlayActivity(PublishVideoActivity.this, info.getVideo(), null);
    }

    /**
     * Registered with ShareFactory only in the Tencent branch of bindPlatform; on finish it
     * recolours the share buttons.
     */
    private BindListener onbind = new BindListener() {

        @Override
        public void onBindFinish() {
            updateShareButtonStatus();
        }

        @Override
        public void onBindFailed() {
        }
    };

    private final ConfirmCallback openProfileCallback = new ConfirmCallback() {

        @Override
        public void onCancel() {
        }

        @Override
        public void onConfirm() {
            Intent intent = new Intent(PublishVideoActivity.this,
                    MyProfileActivity.class);
            // Request code 44 makes onActivityResult refresh the share buttons when the profile
            // screen returns.
            startActivityForResult(intent, 44);
        }
    };

    final void updateShareButtonStatus() {
        // Reloads the user before checking bindings, so the buttons show current binding state
        // rather than state from when the screen opened.
        shareFactory.refreshUser();
        for (int i = 0; i < platform.length; ++ i) {
            if (shareFactory.isPlatformBound(platform[i])) {
                checkPlatforms[i].setBackgroundResource(btnRes[i]);
            } else {
                checkPlatforms[i].setBackgroundResource(disableRes[i]);
            }
        }
    }

    /**
     * Maps a platform name from AppConfig to the matching authorize call; a name that matches none
     * of the three does nothing.
     */
    public void bindPlatform(String source) {
        if (AppConfig.sinaPlatformName.equals(source)) {
            shareFactory.authorize(PublishVideoActivity.this, Platform.SINA);
        } else if (AppConfig.tencentPlatformName.equals(source)) {
            shareFactory.authorizeTencent(PublishVideoActivity.this, false);
            shareFactory.setBindListener(this.onbind);
        } else if (AppConfig.qqPlatformName.equals(source)) {
            shareFactory.authorize(PublishVideoActivity.this, Platform.QQ);
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The dialog fires on both checking and unchecking an unbound box, and the box keeps its
        // new state either way.
        if (buttonView == this.share_qq) {
            if (!shareFactory.isPlatformBound(Platform.TENCENT)) {
                DialogUtils.createMessageDialog(PublishVideoActivity.this,
                        R.string.share_unauthorized, openProfileCallback)
                        .show();
            }
        } else if (buttonView == this.share_sina) {
            if (!shareFactory.isPlatformBound(Platform.SINA)) {
                DialogUtils.createMessageDialog(PublishVideoActivity.this,
                        R.string.share_unauthorized, openProfileCallback)
                        .show();
            }
        }
    }

    /**
     * 选中的分享平台，以逗号分隔
     */
    private String getCheckedPlatforms() {
        // Walks the checkboxes with index i into platform, appending value plus comma; with both
        // boxes ticked it yields the Sina value, a comma, then the Tencent value once the trailing
        // comma is cut.
        StringBuffer s = new StringBuffer("");
        int i = 0;
        for (CheckBox b : checkPlatforms) {
            if (b.isChecked()) {
                s.append(platform[i].getValue()).append(",");
            }
            ++i;
        }
        // No box ticked gives an empty string, which also avoids cutting a character from an empty
        // buffer.
        if (s.length() == 0) {
            return "";
        }
        s.replace(s.length() - 1, s.length(), "");
        return s.toString();
    }

    /** 执行发布流程,交给上传服务上传 */
    private void doSend() {
        // Nothing is uploaded or navigated when the caption is empty; updateUploadInfo shows the
        // toast in that case.
        if (updateUploadInfo()) {
            UploadService.getUploadManager(this).upload(this, info);
            Intent intent = new Intent();
            // The uid was just set by updateUploadInfo, so the home page opens for the current
            // user.
            intent.putExtra("userid", info.getUid());
            intent.setClass(this, MyHomeActivity.class);// 进入自己的个人页面
            startActivity(intent);
            // Clears the shared topic so the next publish starts without it.
            AppConfig.currentTopic = null;
            finish();
        }
    }

    private UserPrefs mSettings;

    @Override
    public void onBindFinish() {
        updateShareButtonStatus();
    }

    @Override
    public void onBindFailed() {
    }

    /**
     * 获取数据到info
     */
    private boolean updateUploadInfo() {
        // Fills title, uid, ctime and platform on info and returns true, or returns false with
        // info unchanged when the caption is empty.
        boolean flag = false;
        String content = mEdit.getText().toString();
        if (TextUtils.isEmpty(content)) {
            Toast.makeText(this, "内容不能为空", Toast.LENGTH_SHORT).show();
        } else {
            info.setTitle(content);
            String uid = mSettings.getUser().getId();
            info.setUid(uid);

            // The creation time is the moment of sending, formatted by TimeFormatUtils.
            info.setCtime(TimeFormatUtils.formatDate(new Date()));
            info.setPlatform(getCheckedPlatforms());
            flag = true;
        }
        return flag;
    }

    /**
     * 显示提示对话框
     */
    private void showNoticeDialog() {
        // 构造对话框
        ConfirmCallback cb = new ConfirmCallback() {

            @Override
            public void onConfirm() {
                // Confirming discards this screen and returns to the camera; cancelling leaves
                // everything as it was.
                Intent intent = new Intent();
                intent.setClass(PublishVideoActivity.this, CameraActivity.class);
                startActivity(intent);
                finish();
            }

            @Override
            public void onCancel() {
            }
        };
        Dialog dialog = DialogUtils.createConfirmDialog(
                PublishVideoActivity.this, cb);
        dialog.show();
    }

    @Override
    protected void onLeftCLick() {
        showNoticeDialog();
    }

    @Override
    protected void onRightClick() {
        // isFastClick filters quick repeat taps so one tap cannot start two uploads of the same
        // info.
        if (!AppUtils.isFastClick()) {
            doSend();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 绑定平台
        if (44 == requestCode) {
            // Posting delays the refresh until this callback has returned, so it runs after
            // handleBindActivityResult below has handled the result.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    updateShareButtonStatus();
                }
            });
        }
        this.shareFactory.handleBindActivityResult(requestCode, resultCode,
                data, this);

        // Any RESULT_OK with data is read as a topic result; a missing "data" extra gives null and
        // the fallback in updateTopic.
        if (resultCode == RESULT_OK) {
            if (data != null) {
                TopicList.Data topic = (TopicList.Data) data
                        .getSerializableExtra("data");
                updateTopic(topic);
            }
        }

    }
}

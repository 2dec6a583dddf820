/*
 * Screen for writing a comment, or a reply to one comment, on a feed item, and for optionally
 * forwarding it to bound share platforms. initView reads the length limits and wires the editor
 * and check boxes. initData then loads the user, intent extras and any saved draft, and onStop
 * writes the draft back. Submitting checks the trimmed length, fills the shared requestParams and
 * posts them with WriteCommentCallback. Check-box changes show a bind dialog when that platform is
 * not yet valid for the user.
 */
package com.dormetro.microvideo.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.dormetro.microvideo.AppConfig;
import com.dormetro.microvideo.MicroVideoApplication;
import com.dormetro.microvideo.R;
import com.dormetro.microvideo.UserPrefs;
import com.dormetro.microvideo.http.RequestManager;
import com.dormetro.microvideo.types.BaseResult;
import com.dormetro.microvideo.types.CommentList;
import com.dormetro.microvideo.types.User;
import com.dormetro.microvideo.ui.base.BaseLoadingActivity;
import com.dormetro.microvideo.util.ConfirmCallback;
import com.dormetro.microvideo.util.DialogUtils;
import com.dormetro.microvideo.widget.utils.share.BindListener;
import com.dormetro.microvideo.widget.utils.share.auth.ShareFactory;
import com.dormetro.microvideo.widget.utils.share.platform.Platform;
import com.umeng.analytics.MobclickAgent;

import net.tsz.afinal.http.AjaxParams;

/**
 * 写评论界面
 */
public class WriteCommentActivity extends BaseLoadingActivity implements CompoundButton.OnCheckedChangeListener {
    /**
     * Default limits, replaced in loadLengthLimits by non-empty config values. submitComment
     * compares both against the trimmed text.
     */
    int minLength = 5;
    int maxLength = 140;
    private EditText contentEdit;
    TextView countView;
    private TextView replyView;
    private CheckBox sinaCheck;
    private CheckBox tencentCheck;
    private CheckBox qqCheck;
    private UserPrefs accountManager;
    private ShareFactory shareManager;
    private User currentUser;
    /**
     * Reused across submissions, so keys from an earlier submit stay until they are overwritten or
     * until onClick replaces the whole object.
     */
    private AjaxParams requestParams = new AjaxParams();
    private SharedPreferences draftPrefs;
    /**
     * Parallel to platforms: shareBoxes[i] selects platforms[i]. qqCheck is not included, so it
     * never adds to the forwarded platform list.
     */
    private CheckBox[] shareBoxes = null;
    private final Platform[] platforms = {Platform.SINA, Platform.TENCENT};
    private BindListener bindListener = new WriteCommentBindListener(this);
    private String feedId;
    private CommentList.Comment replyTo;
    private String bindHint;

    TextWatcher textWatcher = new CommentTextWatcher(this);

    /**
     * initView calls this before installing the LengthFilter and counter text, so a config maximum
     * is what the editor enforces. A non-numeric value makes parseInt throw.
     */
    private void loadLengthLimits() {
        if (!TextUtils.isEmpty(MobclickAgent.getConfigParams(this, "写评论最小字数")))
            minLength = Integer.parseInt(MobclickAgent.getConfigParams(this, "写评论最小字数"));
        if (!TextUtils.isEmpty(MobclickAgent.getConfigParams(this, "写评论最大字数")))
            maxLength = Integer.parseInt(MobclickAgent.getConfigParams(this, "写评论最大字数"));
    }

    /**
     * Joins the values of the checked platforms with commas. With both boxes checked the buffer
     * becomes "a,b," and the last comma is cut off. With none checked the result is "", which
     * submitComment turns into isforward "0".
     */
    private String getCheckedPlatforms() {
        StringBuffer platform = new StringBuffer("");
        int i = 0;
        int size = shareBoxes.length;
        while (i < size) {
            boolean checked = shareBoxes[i].isChecked();
            if (checked) {
                platform.append(platforms[i].getValue());
                platform.append(",");
            }
            i++;
        }
        if (platform.length() == 0) {
            return "";
        }
        platform.replace(platform.length() - 1, platform.length(), "");
        return platform.toString();
    }

    /**
     * Sets each box's background to the bound or unbound icon according to the current user's
     * validity checks. Index 0 is sina and index 1 is tencent in all four arrays. Needs the check
     * boxes from initView and a non-null user.
     */
    protected void refreshBindState() {
        currentUser = accountManager.getUser();
        // 是否显示绑定
        boolean[] platformValids = new boolean[]{currentUser.checkSinaValid(), currentUser.checkTencentValid()};
        System.out.println("tencentValid = " + platformValids[1]);
        CheckBox[] checkBoxes = new CheckBox[]{sinaCheck, tencentCheck};
        final int[] normalIcons = new int[]{R.drawable.ic_mirco_vioice_sina, R.drawable.ic_mirco_vioice_tencent};
        final int[] validIcons = new int[]{R.drawable.ic_mirco_vioice_sina_yes, R.drawable.ic_mirco_vioice_tencent_yes};
        for (int i = 0; i < normalIcons.length; i++) {
            CheckBox checkBox = checkBoxes[i];
            boolean valid = platformValids[i];
            if (valid) {
                checkBox.setBackgroundResource(validIcons[i]);
            } else {
                checkBox.setBackgroundResource(normalIcons[i]);
            }
        }
    }

    @SuppressLint("NewApi")
    protected void saveDraft(String draft) {
        SharedPreferences.Editor editor = draftPrefs.edit();
        if (draft != null && !draft.trim().isEmpty()) {
            editor.putString("comment", draft);
        } else {
            editor.remove("comment");
            contentEdit.setText("");
        }
        editor.commit();
    }

    protected void submitComment() {
        String comment = contentEdit.getText().toString();
        if (comment == null || comment.trim().length() == 0) {
            Toast.makeText(this, this.getString(R.string.comment_empty_hint), Toast.LENGTH_SHORT).show();
            return;
        }
        // With the default limits, "  hi  " trims to 2 characters and gets the minimum-length
        // toast. Trimmed lengths from 5 to 140 pass.
        if (comment.trim().length() < minLength) {
            Toast.makeText(this, getString(R.string.comment_word_count_hint) + minLength + getString(R.string.word), Toast.LENGTH_SHORT).show();
            return;
        }
        if (comment.trim().length() > maxLength) {
            Toast.makeText(this, getString(R.string.comment_word_count_hint1) + maxLength + getString(R.string.word), Toast.LENGTH_SHORT).show();
            return;
        }
        // Loading is shown only after all three checks pass.
        this.setLoadingView();
        String platforms = getCheckedPlatforms();
        requestParams.put("platform", platforms);//不同步到第三方平台, 为空
        requestParams.put("feedid", feedId);
        // The untrimmed text is what is sent.
        requestParams.put("content", comment);
        // isforward is "1" exactly when at least one platform box is checked.
        requestParams.put("isforward", TextUtils.isEmpty(platforms) ? "0" : "1");
        MobclickAgent.onEvent(this, "写评论", "Mine");
        // Reply fields are only added while replyTo is set; tapping the reply preview clears it and
        // the fields in onClick.
        if (replyTo != null) {
            requestParams.put("reuserid", replyTo.getAuthor().getUserid());
            requestParams.put("reusername", replyTo.getAuthor().getUsername());
            requestParams.put("recontent", replyTo.getContent());
            MobclickAgent.onEvent(this, "回复评论", "Mine");
        }
        requestParams.put("position", "");
        RequestManager.getInstance(this).request("post", "http://api.videoapp.example/comment/publish/", requestParams, new WriteCommentCallback(this), BaseResult.class);
    }

    protected void restoreDraft() {
        String draft = draftPrefs.getString("comment", "");
        contentEdit.setText(draft);
    }

    @Override
    public void initData() {
        accountManager = ((MicroVideoApplication) getApplication()).getSettings();
        shareManager = ShareFactory.getInstance().init(this);
        shareManager.setBindListener(bindListener);
        feedId = getIntent().getStringExtra("feed_id");
        replyTo = (CommentList.Comment) getIntent().getSerializableExtra("comment");
        refreshBindState();
        // The preferences are opened only once, and before restoreDraft below, which needs them.
        if (draftPrefs == null) {
            draftPrefs = getSharedPreferences("com.dormetro.microvideo.WriteCommentActivity", Context.MODE_PRIVATE);
        }
        // A reply shows a tappable preview with the original author and text. Tapping it drops the
        // reply through onClick.
        if (replyTo != null) {
            replyView.setVisibility(View.VISIBLE);
            replyView.setOnClickListener(this);
            replyView.setText("//@" + replyTo.getAuthor().getUsername() + ": " + replyTo.getContent());
        }
        restoreDraft();
    }

    @Override
    public void initView() {
        setTitle(R.string.writing_comment_title);
        setRightTitle(getString(R.string.submit));
        loadLengthLimits();
        contentEdit = (EditText) findViewById(R.id.content_edit_view);
        // The filter caps typing at maxLength, which loadLengthLimits has already set from config.
        contentEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        contentEdit.addTextChangedListener(textWatcher);
        contentEdit.setHint(R.string.comment_hint);
        countView = (TextView) findViewById(R.id.count_view);
        // The counter text starts at maxLength, and CommentTextWatcher receives every later text
        // change.
        countView.setText(maxLength + "");
        replyView = (TextView) findViewById(R.id.reply_view);
        sinaCheck = (CheckBox) findViewById(R.id.primary);
        tencentCheck = (CheckBox) findViewById(R.id.last);
        qqCheck = (CheckBox) findViewById(R.id.middle);
        sinaCheck.setOnCheckedChangeListener(this);
        tencentCheck.setOnCheckedChangeListener(this);
        qqCheck.setOnCheckedChangeListener(this);
        // qqCheck gets the change listener but is left out of shareBoxes.
        shareBoxes = new CheckBox[]{sinaCheck, tencentCheck};
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 44 is handled, and resultCode and data are not examined. The work is
        // posted to a Handler instead of running inline.
        if (44 == requestCode) {
            Handler mHandler = new Handler();
            mHandler.post(new WriteCommentRunnable(this));
        }
    }

    private final ConfirmCallback dialogListener = new ProfileRedirectListener(this);

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        // The user is reread on every change, and with no user nothing happens. isChecked is not
        // examined, so unchecking a box runs the same checks.
        currentUser = accountManager.getUser();
        if (currentUser == null)
            return;
        switch (button.getId()) {
            case R.id.primary:// sina
                // For sina and tencent, an unbound account sets bindHint to that platform's name
                // and shows the not-bound dialog, handled by dialogListener.
                if (!currentUser.checkSinaValid()) {
                    bindHint = AppConfig.sinaPlatformName;
                    DialogUtils.createMessageDialog(this, R.string.profile_not_bind, dialogListener).show();
                }
                break;
            case R.id.middle:// qq
                if (!currentUser.checkQQValid()) {
                    bindHint = AppConfig.qqPlatformName;
                }
                break;
            case R.id.last:// tencent
                if (!currentUser.checkTencentValid()) {
                    DialogUtils.createMessageDialog(this, R.string.profile_not_bind, dialogListener).show();
                    bindHint = AppConfig.tencentPlatformName;
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.reply_view:
                // Replacing requestParams discards every key set by earlier submits, not just the
                // reply fields.
                replyView.setVisibility(View.GONE);
                replyTo = null;
                requestParams = new AjaxParams();
                break;
            default:
                break;
        }
    }

    @Override
    protected View onCreateView(Bundle savedInstanceState) {
        return getLayoutInflater().inflate(R.layout.activity_writing_comment, null);
    }

    @Override
    protected void onLeftCLick() {
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onRightClick() {
        submitComment();
    }

    @Override
    protected void onStop() {
        // Saving runs before super.onStop, keeping the current text or removing the draft when the
        // text is blank.
        saveDraft(contentEdit.getText().toString());
        super.onStop();
    }
}

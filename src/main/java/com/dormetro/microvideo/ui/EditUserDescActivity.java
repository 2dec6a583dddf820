/*
 * Screen for editing the current user's profile summary. initView reads the length limits from
 * remote config, caps the input length and sets the counter text. initData takes the User from the
 * intent and shows the existing summary; it uses descInput, which initView assigns. The right
 * title button checks the trimmed text, then submitSummary posts gender, name and the new text,
 * and EditUserDescCallback gets the reply.
 */
package com.dormetro.microvideo.ui;

import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.dormetro.microvideo.MicroVideoApplication;
import com.dormetro.microvideo.R;
import com.dormetro.microvideo.UserPrefs;
import com.dormetro.microvideo.http.RequestManager;
import com.dormetro.microvideo.types.BaseResult;
import com.dormetro.microvideo.types.User;
import com.dormetro.microvideo.ui.base.BaseLoadingActivity;
import com.dormetro.microvideo.util.LogUtils;
import com.umeng.analytics.MobclickAgent;

import net.tsz.afinal.http.AjaxParams;

public class EditUserDescActivity extends BaseLoadingActivity {

    private String tag = "EditUserDescActivity";

    User user;
    private EditText descInput;

    UserPrefs session;

    /**
     * Default limits on the trimmed summary length; loadConfigLimits may replace both.
     */
    int minLength = 5;
    int maxLength = 30;

    TextView wordCountView;//文字个数统计
    TextWatcher textWatcher = new EditUserDescTextWatcher(this);
    /**
     * Set by onRightClick to the trimmed input; if it is still null, submitSummary returns without
     * sending.
     */
    String newSummary;

    /**
     * Each limit is replaced only when its config value is non-empty; a missing or empty value
     * keeps the default.
     */
    private void loadConfigLimits() {
        String minSummary = "写简介最小字数";
        String maxSummary = "写简介最大字数";
        if (!TextUtils.isEmpty(MobclickAgent.getConfigParams(this, minSummary))) {
            minLength = Integer.parseInt(MobclickAgent.getConfigParams(this, minSummary));
        }
        if (!TextUtils.isEmpty(MobclickAgent.getConfigParams(this, maxSummary))) {
            maxLength = Integer.parseInt(MobclickAgent.getConfigParams(this, maxSummary));
        }
    }

    public void showSummary() {
        String summary = user.getSummary();
        if (!TextUtils.isEmpty(summary)) {
            descInput.setText(summary);
            // Puts the cursor after the last character, e.g. at position 5 for "hello".
            descInput.setSelection(summary.length());
        }
    }

    public void initTitle() {
        setTitle(getString(R.string.edit_user_desc_title));
        setRightTitle(getString(R.string.save));
        LogUtils.logInfo(tag, "init title");
    }


    public void submitSummary() {
        setLoadingView();
        AjaxParams params = new AjaxParams();
        // Sends "1" when the sex text equals the male string, and "2" for any other value.
        params.put("gender", user.getSex()
                .equals(getString(R.string.male_text)) ? "1" : "2");
        params.put("name", user.getUserName());
        if (newSummary != null) {
            params.put("des", newSummary);
        } else {
            return;
        }

        MobclickAgent.onEvent(this,"修改用户简介");

        // Posts the parameters, expects a BaseResult reply and hands it to a callback that holds
        // this activity.
        RequestManager.getInstance(this).request("post",
                "http://api.example/user/update/", params, new EditUserDescCallback(this),
                BaseResult.class);
    }

    @Override
    public void initData() {
        // The caller must pass a User under this key, because the next line calls toString on it.
        user = (User) getIntent().getSerializableExtra("PASSING.USER.KEY");
        LogUtils.logInfo(tag, user.toString());
        session = ((MicroVideoApplication) getApplication()).getSettings();
        showSummary();
    }

    @Override
    public void initView() {
        loadConfigLimits();//默认是 5 -- 30 可在友盟中修改

        descInput = (EditText) findViewById(R.id.edit_desc_edittext);
        // Uses maxLength from loadConfigLimits above, so with 30 the field refuses a 31st
        // character.
        descInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        descInput.addTextChangedListener(textWatcher);
        descInput.setHint(R.string.desc_tip);

        wordCountView = (TextView) findViewById(R.id.edit_word_count);
        // The counter starts at maxLength, whatever summary initData shows later.
        wordCountView.setText(String.valueOf(maxLength));
        initTitle();
    }

    @Override
    protected View onCreateView(Bundle savedInstanceState) {
        return getLayoutInflater().inflate(R.layout.activity_edit_user_desc, null);
    }

    @Override
    protected void onLeftCLick() {
        finish();
    }

    @Override
    protected void onRightClick() {
        // Only a truly empty field is caught here; text of spaces alone passes and is trimmed
        // below.
        if (TextUtils.isEmpty(descInput.getText())) {
            Toast.makeText(this, getString(R.string.desc_empty), Toast.LENGTH_SHORT).show();
        } else {
            newSummary = descInput.getText().toString().trim();
            // Checks the trimmed length, e.g. "  abc  " becomes "abc", whose length of 3 is below
            // 5 and gives desc_error.
            if (newSummary.length() < minLength || newSummary.length() > maxLength) {
                Toast.makeText(this, getString(R.string.desc_error), Toast.LENGTH_SHORT).show();
            } else if (newSummary.equals(user.getSummary())) {
                Toast.makeText(this, getString(R.string.desc_same), Toast.LENGTH_SHORT).show();
                finish();
            } else {
                submitSummary();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Ends the analytics session for this screen; onResume starts it again.
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
}

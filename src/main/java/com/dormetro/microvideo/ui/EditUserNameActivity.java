/*
 * Lets the user change their nickname. initData reads a User passed in the intent under
 * "PASSING.USER.KEY" and prefills the field. The right title-bar action checks the trimmed text
 * before submitUserName posts it to the update endpoint, together with the user's current summary
 * and gender. EditUserNameCallback handles the reply. fillUserName writes into nameEdit, so it
 * depends on initView having looked that field up first.
 */
package com.dormetro.microvideo.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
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

import java.util.regex.Pattern;

public class EditUserNameActivity extends BaseLoadingActivity {
    EditText nameEdit;
    String newUserName;
    UserPrefs session;
    User user;
    String logTag = "EditUserNameAct";

    public void fillUserName() {
        String name = this.user.getUserName();
        if (!TextUtils.isEmpty(name)) {
            this.nameEdit.setText(name);
            // Puts the cursor after the last character so typing appends to the current name.
            this.nameEdit.setSelection(name.length());
        }
    }

    // letters, digits, underscore, hyphen and CJK ideographs only
    public boolean isValidName(String userName) {
        // The ^ and $ anchors make find() match only when the whole string fits. The final '-'
        // before ']' is a literal hyphen, and '+' rejects the empty string. For example, "ab_c-1"
        // passes, while "a b" fails on the space.
        return Pattern.compile("^[a-zA-Z0-9_一-龥-]+$").matcher(userName).find();
    }

    public void initTitleBar() {
        setTitle(R.string.nick_name);
        setRightTitle(getString(R.string.save));
        LogUtils.logInfo(this.logTag, "init title");
    }

    public void submitUserName() {
        MobclickAgent.onEvent(this, "修改用户名称");
        setLoadingView();
        AjaxParams params = new AjaxParams();
        params.put("des", this.user.getSummary());
        // Gender is "1" only when the sex text equals the localized "man" string; any other value,
        // including another language's word, sends "2".
        String gender = "1";
        if (!this.user.getSex().equals(getString(R.string.man)))
            gender = "2";
        params.put("gender", gender);
        // Validation is repeated here, so a name that fails the pattern sends no request.
        if (this.newUserName != null && isValidName(this.newUserName)) {
            params.put("name", this.newUserName);
            String method = "post";
            String url = "http://api.clipbox.example/user/update/";
            EditUserNameCallback callback = new EditUserNameCallback(this);
            RequestManager.getInstance(this).request(method, url, params, callback, BaseResult.class);
        }
    }

    public void editDelName$Click(View view) {
        this.nameEdit.setText("");
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        this.user = (User) intent.getSerializableExtra("PASSING.USER.KEY");
        LogUtils.logInfo(this.logTag, this.user.toString());
        this.session = ((MicroVideoApplication) getApplication()).getSettings();
        fillUserName();
    }

    @Override
    public void initView() {
        this.nameEdit = (EditText) findViewById(R.id.editusername_edittext);
        initTitleBar();
    }

    @Override
    protected View onCreateView(Bundle bundle) {
        return getLayoutInflater().inflate(R.layout.activity_editusername, null);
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
        if (TextUtils.isEmpty(nameEdit.getText())) {
            Toast.makeText(this, getString(R.string.please_input_nick_name), Toast.LENGTH_SHORT).show();
        } else {
            newUserName = nameEdit.getText().toString().trim();
            // Length is measured after trimming. The empty check above sees the untrimmed text, so
            // input of only spaces gets past it and is rejected here with a trimmed length of 0. "
            // abc  " trims to 3 characters and is also rejected.
            if (newUserName.length() < 4 || newUserName.length() > 24) {
                Toast.makeText(this, getString(R.string.nick_name_length)
                        , Toast.LENGTH_SHORT).show();
            } else if (newUserName.equals(user.getUserName())) {
                // An unchanged name closes the screen without any request.
                Toast.makeText(this, getString(R.string.modify_unchanged)
                        , Toast.LENGTH_SHORT).show();
                finish();
            } else if (!isValidName(newUserName)) {
                Toast.makeText(this, getString(R.string.nick_name_form)
                        , Toast.LENGTH_SHORT).show();
            } else {
                submitUserName();
            }
        }
    }
}

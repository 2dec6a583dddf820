/*
 * Feedback screen built on the Umeng feedback SDK. FeedbackAgent supplies a default Conversation
 * whose replies FeedbackReplyAdapter shows, and submitting adds the typed text as a user reply and
 * syncs it. The contact field is read from and written to the agent's UserInfo contact map under
 * the key "plain". The unsent draft is saved to the "weiboprefer" preferences on pause and
 * restored in initView. The conversation syncs on every resume and after each submit.
 */
package com.dormetro.microvideo.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.dormetro.microvideo.R;
import com.dormetro.microvideo.ui.base.BaseLoadingActivity;
import com.umeng.analytics.MobclickAgent;
import com.umeng.fb.FeedbackAgent;
import com.umeng.fb.model.Conversation;
import com.umeng.fb.model.UserInfo;

import java.util.HashMap;
import java.util.Map;

public class FeedbackActivity extends BaseLoadingActivity implements View.OnClickListener {
    private SharedPreferences prefs;
    private EditText inputEdit;
    private ListView replyList;
    private Button submitButton;
    private EditText contactEdit;
    Conversation conversation;
    private FeedbackAgent feedbackAgent;
    FeedbackReplyAdapter replyAdapter;

    /**
     * The field is left empty if the UserInfo, its contact map or the "plain" entry is absent. Any
     * exception is printed and the field is left as it was.
     */
    private void loadContact() {
        try {
            UserInfo userInfo = feedbackAgent.getUserInfo();
            if (userInfo == null) {
                contactEdit.setText("");
                return;
            }
            Map map = userInfo.getContact();
            if (map == null) {
                contactEdit.setText("");
                return;
            }
            String val = (String) map.get("plain");
            if (val == null) {
                contactEdit.setText("");
                return;
            }
            contactEdit.setText(val);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void initReplyList() {
        this.replyList = (ListView) findViewById(R.id.feedback_reply_list);
        this.replyAdapter = new FeedbackReplyAdapter(this, this);
        this.replyList.setAdapter(this.replyAdapter);
    }

    private void saveInput() {
        // commit() writes synchronously, so the trimmed draft is on disk before onPause returns.
        this.prefs.edit().putString("userLastFeedbackInput",
                inputEdit.getEditableText().toString().trim())
                .commit();
    }

    /**
     * Creates the UserInfo and the contact map when they are absent, so the first save works. The
     * value is stored untrimmed, and an empty value is stored as well.
     */
    private void saveContact() {
        try {
            UserInfo userInfo = this.feedbackAgent.getUserInfo();
            if (userInfo == null) {
                userInfo = new UserInfo();
            }
            Map map = userInfo.getContact();
            if (map == null) {
                map = new HashMap();
            }
            String val = contactEdit.getEditableText().toString();
            map.put("plain", val);
            userInfo.setContact(map);
            this.feedbackAgent.setUserInfo(userInfo);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void submitFeedback() {
        // The contact is saved before the empty-message check, so it is kept even when no message
        // is sent.
        saveContact();
        MobclickAgent.onEvent(this, "发送_意见反馈");
        try {
            String str = inputEdit.getEditableText().toString().trim();
            if ("".equals(str)) {
                Toast.makeText(this, getString(R.string.input_empty), -1).show();
                return;
            }
            // The input is cleared before the reply is queued; the text lives on only in str.
            inputEdit.getEditableText().clear();
            this.conversation.addUserReply(str);
            syncConversation();
            // The keyboard is hidden once the reply is queued.
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (inputMethodManager != null) {
                inputMethodManager.hideSoftInputFromWindow(inputEdit.getWindowToken(), 0);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    void syncConversation() {
        // A fresh listener is made for each sync and tied to this activity.
        FeedbackSyncListener listener = new FeedbackSyncListener(this);
        this.conversation.sync(listener);
    }

    @Override
    public void initView() {
        setTitle(getString(R.string.feed_back));
        prefs = getSharedPreferences("weiboprefer", MODE_PRIVATE);
        try {
            this.feedbackAgent = new FeedbackAgent(this);
            this.conversation = this.feedbackAgent.getDefaultConversation();
            this.initReplyList();
        } catch (Exception e) {
            e.printStackTrace();
            // finish() only schedules closing, so the lookups below still run. loadContact catches
            // the exception it would then hit.
            this.finish();
        }
        this.contactEdit = (EditText) findViewById(R.id.feedback_input_contact);
        loadContact();
        inputEdit = (EditText) findViewById(R.id.feedback_input);
        replyList = (ListView) findViewById(R.id.feedback_reply_list);
        submitButton = (Button) findViewById(R.id.feedback_submit);
        submitButton.setOnClickListener(this);
        // Restores the draft that saveInput stored on the last pause, or an empty string if none
        // exists.
        String val = prefs.getString("userLastFeedbackInput", "");
        inputEdit.setText(val);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.feedback_submit:
                // When the base class reports no network, nothing is submitted.
                if (!checkNetWorkStatusAndShowToast()) {
                    return;
                }
                submitFeedback();
                break;
        }
    }

    @Override
    protected View onCreateView(Bundle bundle) {
        return View.inflate(this, R.layout.activity_feedback, null);
    }

    @Override
    protected void onLeftCLick() {
        onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        saveInput();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        syncConversation();
    }
}

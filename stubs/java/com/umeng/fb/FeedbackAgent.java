// Stand-in for the Umeng feedback SDK's agent (no registry serves it): it keeps the user's contact
// info on this device and hands out the one conversation with the developers, which
// Conversation.sync exchanges with the API replacement.
package com.umeng.fb;

import android.content.Context;
import android.content.SharedPreferences;

import com.umeng.fb.model.Conversation;
import com.umeng.fb.model.UserInfo;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class FeedbackAgent {
    private final Context context;

    public FeedbackAgent(Context context) {
        this.context = context.getApplicationContext();
    }

    public Conversation getDefaultConversation() {
        return new Conversation(context);
    }

    /** The stored user info, or null before the first setUserInfo. */
    public UserInfo getUserInfo() {
        return readUserInfo(context);
    }

    public void setUserInfo(UserInfo userInfo) {
        JSONObject contact = new JSONObject(userInfo.getContact() == null ? new HashMap() : userInfo.getContact());
        prefs(context).edit().putString("contact", contact.toString()).commit();
    }

    public static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("umeng_feedback", Context.MODE_PRIVATE);
    }

    public static UserInfo readUserInfo(Context context) {
        String json = prefs(context).getString("contact", null);
        if (json == null) return null;
        Map<String, String> contact = new HashMap<String, String>();
        try {
            JSONObject obj = new JSONObject(json);
            for (Iterator<String> keys = obj.keys(); keys.hasNext(); ) {
                String key = keys.next();
                contact.put(key, obj.getString(key));
            }
        } catch (JSONException e) {
            return null;
        }
        UserInfo userInfo = new UserInfo();
        userInfo.setContact(contact);
        return userInfo;
    }
}

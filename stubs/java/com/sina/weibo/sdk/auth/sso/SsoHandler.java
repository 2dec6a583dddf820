// Stand-in for the Sina Weibo SDK's single sign-on (the SDK and its app are not here): it answers
// for the account that a test or a try names with setAccount, with a fresh token, and with a
// cancel when none is named. The answer comes on the main thread after authorize returns, as the
// app's would.
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;

import java.util.UUID;

public class SsoHandler {
    /** Seconds a token lasts. */
    static final long EXPIRES_IN = 30 * 24 * 3600;
    private static String account;

    /** Names the Weibo account (its uid) that the next sign-ins answer for; null cancels them. */
    public static void setAccount(String uid) {
        account = uid;
    }

    public SsoHandler(Activity activity, AuthInfo authInfo) {
    }

    public void authorize(final WeiboAuthListener listener) {
        final String uid = account;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (uid == null) {
                    listener.onCancel();
                    return;
                }
                Bundle values = new Bundle();
                values.putString("access_token", UUID.randomUUID().toString());
                values.putString("expires_in", String.valueOf(EXPIRES_IN));
                values.putString("uid", uid);
                listener.onComplete(values);
            }
        });
    }

    /** The answer goes straight to the listener, so there is no activity result to read. */
    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}

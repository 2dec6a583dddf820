// Stand-in for the Tencent Weibo SDK's single sign-on (the SDK and its app are not here). With an
// account named by a test or a try (setAccount), the app answers for it with a fresh token; with
// none, there is no app to sign in with, so the SDK reports it as not installed and the caller
// falls back to the web sign-in (Authorize). Answers come on the main thread after auth returns.
package com.tencent.weibo.sdk.android.component.sso;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

public class AuthHelper {
    /** Seconds a token lasts. */
    public static final long EXPIRES_IN = 7 * 24 * 3600;
    private static String account;
    private static OnAuthListener listener;

    /** Names the Tencent Weibo account (its openid) that the next sign-ins answer for. */
    public static void setAccount(String openid) {
        account = openid;
    }

    /** The account named by setAccount, or null. */
    public static String getAccount() {
        return account;
    }

    public static void register(Context context, long appKey, String appSecret, OnAuthListener l) {
        listener = l;
    }

    public static void unregister(Context context) {
        listener = null;
    }

    public static void auth(Context context, String scope) {
        final String openid = account;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                OnAuthListener l = listener;
                if (l == null) {
                    return;
                }
                if (openid == null) {
                    l.onWeiBoNotInstalled();
                    return;
                }
                WeiboToken token = new WeiboToken();
                token.accessToken = UUID.randomUUID().toString();
                token.expiresIn = EXPIRES_IN;
                token.openID = openid;
                l.onAuthPassed(openid, token);
            }
        });
    }
}

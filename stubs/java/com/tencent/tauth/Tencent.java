// Stand-in for the Tencent QQ SDK (the SDK and the QQ app are not here). A sign-in answers for the
// QQ account (its openid) that a test or a try names with setAccount, with a fresh token, and with
// a cancel when none is named; a share to QQ or Qzone answers success, or the error named with
// setShareError. Answers come on the main thread after the call returns, as the app's would.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

public class Tencent {
    /** Seconds a token lasts. */
    static final long EXPIRES_IN = 90 * 24 * 3600;
    private static String account;
    private static UiError shareError;

    /** Names the QQ account (its openid) that the next sign-ins answer for; null cancels them. */
    public static void setAccount(String openid) {
        account = openid;
    }

    /** Names the error that the next shares answer with; null lets them succeed. */
    public static void setShareError(UiError error) {
        shareError = error;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    public int login(Activity activity, String scope, final IUiListener listener) {
        final String openid = account;
        answer(new Runnable() {
            @Override
            public void run() {
                if (openid == null) {
                    listener.onCancel();
                    return;
                }
                JSONObject values = new JSONObject();
                try {
                    values.put("openid", openid);
                    values.put("access_token", UUID.randomUUID().toString());
                    values.put("expires_in", String.valueOf(EXPIRES_IN));
                } catch (JSONException e) {
                    throw new IllegalStateException(e);
                }
                listener.onComplete(values);
            }
        });
        return 0;
    }

    public void logout(Context context) {
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        share(params, listener);
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        share(params, listener);
    }

    private void share(final Bundle params, final IUiListener listener) {
        final UiError error = shareError;
        answer(new Runnable() {
            @Override
            public void run() {
                if (error != null) {
                    listener.onError(error);
                    return;
                }
                JSONObject result = new JSONObject();
                try {
                    result.put("ret", 0);
                } catch (JSONException e) {
                    throw new IllegalStateException(e);
                }
                listener.onComplete(result);
            }
        });
    }

    private static void answer(Runnable answer) {
        new Handler(Looper.getMainLooper()).post(answer);
    }
}

/*
 * Handles the Tencent Weibo SSO callbacks for one TencentWeiboShare. A passed authorization saves
 * the token fields into the SDK's persistent store, calls onAuthDone (which subclasses override)
 * and then unregisters the helper. A failure unregisters, reports onFailure to the share's
 * PlatformListener and shows a toast for the error code. When the Weibo app is missing or its
 * version does not match, control moves to the SDK's Authorize activity instead.
 */
package com.dormetro.microvideo.widget.utils.share.platform;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.dormetro.microvideo.R;
import com.tencent.weibo.sdk.android.api.util.Util;
import com.tencent.weibo.sdk.android.component.Authorize;
import com.tencent.weibo.sdk.android.component.sso.AuthHelper;
import com.tencent.weibo.sdk.android.component.sso.OnAuthListener;
import com.tencent.weibo.sdk.android.component.sso.WeiboToken;

class TencentAuthListener implements OnAuthListener {
    final TencentWeiboShare share;

    TencentAuthListener(TencentWeiboShare share) {
        this.share = share;
    }

    /**
     * Error codes 0 through 7 each select one toast string; for example, code 3 shows
     * toast_weibo_2170. Any other code leaves messageId at 0, and no toast is shown.
     */
    private void showErrorToast(int errorCode) {
        int messageId = 0;

        switch (errorCode) {
            case 0:
                messageId = R.string.toast_weibo_2167;
                break;
            case 1:
                messageId = R.string.toast_weibo_2168;
                break;
            case 2:
                messageId = R.string.toast_weibo_2169;
                break;
            case 3:
                messageId = R.string.toast_weibo_2170;
                break;
            case 4:
                messageId = R.string.toast_weibo_2171;
                break;
            case 5:
                messageId = R.string.toast_weibo_2172;
                break;
            case 6:
                messageId = R.string.toast_weibo_2173;
                break;
            case 7:
                messageId = R.string.toast_weibo_2174;
                break;
        }
        if (messageId != 0) {
            Toast.makeText(this.share.getContext(), messageId, Toast.LENGTH_SHORT).show();
        }
    }

    protected void onAuthDone(String tokenKey, WeiboToken token) {
        System.out.println("doComplete");
    }

    @Override
    public void onAuthFail(int errorCode, String message) {
        // Unregistering first releases the helper before the listener or the toast code can run.
        AuthHelper.unregister(share.getContext());
        if (share.listener != null) {
            share.listener.onFailure();
        }
        showErrorToast(errorCode);
    }

    @Override
    public void onAuthPassed(String account, WeiboToken token) {
        System.out.println("onAuthPassed");
        // Saving happens before onAuthDone, so the persistent store already holds the token when
        // it is reported. REFRESH_TOKEN is stored empty. AUTHORIZETIME holds whole seconds, so
        // 12345678 ms is stored as 12345.
        Util.saveSharePersistent(share.getContext(), "ACCESS_TOKEN",
                token.accessToken);
        Util.saveSharePersistent(share.getContext(), "EXPIRES_IN",
                String.valueOf(token.expiresIn));
        Util.saveSharePersistent(share.getContext(), "OPEN_ID", token.openID);
        Util.saveSharePersistent(share.getContext(), "REFRESH_TOKEN", "");
        Util.saveSharePersistent(share.getContext(), "CLIENT_ID", Util.getConfig()
                .getProperty("APP_KEY"));
        Util.saveSharePersistent(
                share.getContext(),
                "AUTHORIZETIME",
                String.valueOf(System.currentTimeMillis() / 1000L));
        onAuthDone(account, token);
        AuthHelper.unregister(share.getContext());
    }

    @Override
    public void onWeiBoNotInstalled() {
        // Without a usable Weibo app, login falls back to the SDK's Authorize activity; the share's
        // context must be an Activity, and its result arrives with request code 33.
        AuthHelper.unregister(share.getContext());
        Intent intent = new Intent(share.getContext(), Authorize.class);
        ((Activity) share.getContext()).startActivityForResult(intent, 33);
    }

    /**
     * Same fallback as onWeiBoNotInstalled, with the same request code 33 and the same requirement
     * that the context be an Activity.
     */
    @Override
    public void onWeiboVersionMisMatch() {
        AuthHelper.unregister(share.getContext());
        Intent intent = new Intent(share.getContext(), Authorize.class);
        ((Activity) share.getContext()).startActivityForResult(intent, 33);
    }
}

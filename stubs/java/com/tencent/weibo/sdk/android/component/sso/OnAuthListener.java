// Stand-in for the Tencent Weibo SDK's sign-in callback (the SDK is not served by any registry).
package com.tencent.weibo.sdk.android.component.sso;

public interface OnAuthListener {
    void onAuthFail(int errorCode, String message);

    void onAuthPassed(String account, WeiboToken token);

    void onWeiBoNotInstalled();

    void onWeiboVersionMisMatch();
}

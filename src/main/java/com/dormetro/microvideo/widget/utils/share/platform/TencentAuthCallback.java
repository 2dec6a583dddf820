/*
 * Completes a Tencent Weibo login. After TencentAuthListener saves the token, onAuthDone copies
 * the account key, openid, access token, expiry and platform value into a MyToken. It stores the
 * openid and token on the share's title and content, then reports the token to the share's
 * PlatformListener.
 */
package com.dormetro.microvideo.widget.utils.share.platform;

import com.dormetro.microvideo.AppConfig;
import com.dormetro.microvideo.widget.utils.share.MyToken;
import com.tencent.weibo.sdk.android.component.sso.WeiboToken;

class TencentAuthCallback extends TencentAuthListener {

    final Platform platform;


    TencentAuthCallback(TencentWeiboShare share, Platform platform) {
        super(share);
        this.platform = platform;
    }

    @Override
    protected void onAuthDone(String tokenKey, WeiboToken token) {
        MyToken myToken = new MyToken();
        myToken.type = AppConfig.tencentPlatformName;
        myToken.account = tokenKey;
        myToken.openid = token.openID;
        myToken.token = token.accessToken;
        myToken.platform = platform.getValue();
        myToken.expireIn = String.valueOf(token.expiresIn);

        share.title = token.openID;
        share.content = token.accessToken;
        if (this.share.listener != null) {
            // The reported platform is TENCENT regardless of the constructor argument, which only
            // sets myToken.platform.
            this.share.listener.onSuccess(myToken, Platform.TENCENT);
        }
    }
}

/*
 * Completes a Sina Weibo login. handleAuth parses the authorization Bundle into an
 * Oauth2AccessToken. When the session is valid, it fills a MyToken with uid as both account and
 * openid, plus the access token, expiry and platform value. It stores uid and token on the share's
 * title and content, then reports the token to the share's PlatformListener.
 */
package com.dormetro.microvideo.widget.utils.share.platform;

import android.os.Bundle;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.dormetro.microvideo.AppConfig;
import com.dormetro.microvideo.widget.utils.share.MyToken;

class WeiboAuthCallback extends SinaAuthListener {
    final Platform platform;

    WeiboAuthCallback(WeiboShare share, Platform platform) {
        super(share);
        this.platform = platform;
    }

    @Override
    protected void handleAuth(Bundle values) {
        Oauth2AccessToken token = Oauth2AccessToken.parseAccessToken(values);
        if (token.isSessionValid()) {
            String accessToken = values.getString("access_token");
            String expiresIn = values.getString("expires_in");
            String uid = values.getString("uid");
            share.title = uid;
            share.content = accessToken;
            MyToken myToken = new MyToken();
            myToken.type = AppConfig.sinaPlatformName;
            myToken.account = uid;
            myToken.openid = uid;
            myToken.token = accessToken;
            myToken.platform = this.platform.getValue();
            myToken.expireIn = expiresIn;
            System.out.println("新浪微博授权事件==+" + expiresIn);

            if (share.listener != null) {
                // Reported as SINA whatever platform was passed to the constructor.
                this.share.listener.onSuccess(myToken, Platform.SINA);
            }
        } else {
            values.getString("code");
        }
    }
}

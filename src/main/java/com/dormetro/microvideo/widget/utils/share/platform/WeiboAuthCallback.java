package com.dormetro.microvideo.widget.utils.share.platform;

import android.os.Bundle;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.dormetro.microvideo.AppConfig;
import com.dormetro.microvideo.widget.utils.share.MyToken;

/**
 * Turns a completed Sina login into a MyToken for the share's PlatformListener.
 */
class WeiboAuthCallback extends SinaAuthListener {
    final WeiboShare share2;
    final Platform platform;

    WeiboAuthCallback(WeiboShare share, Platform paramType) {
        super(share);
        this.share2 = share;
        this.platform = paramType;
    }

    @Override
    protected void handleAuth(Bundle values) {
        Oauth2AccessToken token = Oauth2AccessToken.parseAccessToken(values);
        // Only a valid session produces a token; otherwise the listener hears nothing.
        if (token.isSessionValid()) {
            String str1 = values.getString("access_token");
            String str3 = values.getString("expires_in");
            String str5 = values.getString("uid");
            // The uid serves as account and openid, and is also stored on the share as title, with
            // the token as content.
            share2.title = str5;
            share2.content = str1;
            MyToken localMyToken = new MyToken();
            localMyToken.type = AppConfig.sinaPlatformName;
            localMyToken.account = str5;
            localMyToken.openid = str5;
            localMyToken.token = str1;
            localMyToken.platform = this.platform.getValue();
            // Expiry stays the raw string from the bundle.
            localMyToken.expireIn = str3;
            System.out.println("新浪微博授权事件==+" + str3);

            if (share2.listener != null) {
                // Always reported as SINA, while token.platform uses the platform given at login.
                this.share2.listener.onSuccess(localMyToken, Platform.SINA);
            }
        } else {
            values.getString("code");
        }
    }
}

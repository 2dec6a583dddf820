/*
 * Turns a Sina authorization Bundle into a binding request when it holds a valid session. The uid
 * and token are stored in the activity's bindUid and bindToken, then wrapped in a MyToken, with
 * the uid as both account and openid, and passed to onDoAuthComplete.
 */
package com.dormetro.microvideo.ui.base;

import android.os.Bundle;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.dormetro.microvideo.AppConfig;
import com.dormetro.microvideo.widget.utils.share.MyToken;

class SinaBindCallback extends SinaAuthListener {
	SinaBindCallback(BaseOAuthWeiboActivity activity) {
		super(activity);
    }

    @Override
    protected void onSinaComplete(Bundle args) {
        String expires_in = null;
        String accessToken = null;
        String uid = null;
        // Only a token that Oauth2AccessToken judges valid leads to a binding; otherwise no
        // request is made.
        if (Oauth2AccessToken.parseAccessToken(args).isSessionValid()) {
            accessToken = args.getString("access_token");
            expires_in = args.getString("expires_in");
            uid = args.getString("uid");
            activity.bindUid = uid;
            activity.bindToken = accessToken;
            
            MyToken myToken = new MyToken();
            myToken.type = AppConfig.sinaPlatformName;
            myToken.account = uid;
            myToken.openid = uid;
            myToken.token = accessToken;
            myToken.platform = AppConfig.sinaLoginPlatform;
            
            activity.onDoAuthComplete(myToken);
        } else {
            args.getString("code");
        }
    }
}

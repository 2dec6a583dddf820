/*
 * On Tencent Weibo SSO success, stores the token's open id and access token in the activity's
 * bindUid and bindToken.
 */
package com.dormetro.microvideo.ui.base;

import com.dormetro.microvideo.AppConfig;
import com.dormetro.microvideo.widget.utils.share.MyToken;
import com.tencent.weibo.sdk.android.component.sso.WeiboToken;

class TencentWeiboBindCallback extends SsoAuthListener {
	TencentWeiboBindCallback(BaseOAuthWeiboActivity activity) {
		super(activity);
	}

	@Override
	protected void onAuthSuccess(String openid, WeiboToken token) {
		MyToken myToken = new MyToken();
		myToken.type = AppConfig.qqPlatformName;
		// The account comes from the callback's openid argument, while openid comes from the token
		// object.
		myToken.account = openid;
		myToken.openid = token.openID;
		myToken.token = token.accessToken;

		activity.bindUid = token.openID;
		activity.bindToken = token.accessToken;
	}
}

package com.dormetro.microvideo.ui.base;

import com.dormetro.microvideo.AppConfig;
import com.dormetro.microvideo.widget.utils.share.MyToken;
import com.tencent.weibo.sdk.android.component.sso.WeiboToken;

class TencentWeiboBindCallback extends SsoAuthListener {
	final BaseOAuthWeiboActivity activity2;

	TencentWeiboBindCallback(BaseOAuthWeiboActivity tencentweibobindactivity) {
		super(tencentweibobindactivity);
		activity2 = tencentweibobindactivity;
	}

	/**
	 * Only records openID and accessToken in the activity's bindUid and bindToken; unlike the Sina
	 * and QQ callbacks it does not call onDoAuthComplete.
	 */
	@Override
	protected void onAuthSuccess(String openid, WeiboToken weibotoken) {
		MyToken myToken = new MyToken();
		myToken.type = AppConfig.qqPlatformName;
		myToken.account = openid;
		myToken.openid = weibotoken.openID;
		myToken.token = weibotoken.accessToken;

		activity2.bindUid = weibotoken.openID;
		activity2.bindToken = weibotoken.accessToken;
	}
}

/*
 * Base Tencent Weibo SSO listener: a passed authorization goes to onAuthSuccess with the open id
 * and token, which is empty here for subclasses, and failure is ignored. When the Weibo client is
 * missing or its version does not match, it falls back to the SDK's Authorize activity. That
 * fallback returns to the activity's onActivityResult under request code 33.
 */
package com.dormetro.microvideo.ui.base;

import android.content.Intent;

import com.tencent.weibo.sdk.android.component.Authorize;
import com.tencent.weibo.sdk.android.component.sso.OnAuthListener;
import com.tencent.weibo.sdk.android.component.sso.WeiboToken;

class SsoAuthListener implements OnAuthListener{
	final BaseOAuthWeiboActivity activity;
	SsoAuthListener(BaseOAuthWeiboActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onAuthFail(int result, String err) {
		
	}
	
	@Override
	public void onAuthPassed(String openId, WeiboToken token) {
		onAuthSuccess(openId, token);
	}
	
	protected void onAuthSuccess(String openId, WeiboToken token) {
		
	}
	
	@Override
	public void onWeiBoNotInstalled() {
		Intent intent = new Intent(activity, Authorize.class);
		activity.startActivityForResult(intent, 33);
	}
	
	@Override
	public void onWeiboVersionMisMatch() {
		Intent intent = new Intent(activity, Authorize.class);
		activity.startActivityForResult(intent, 33);
	}
}

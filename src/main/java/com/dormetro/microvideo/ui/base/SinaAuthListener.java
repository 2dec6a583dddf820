package com.dormetro.microvideo.ui.base;

import android.os.Bundle;

import com.sina.weibo.sdk.a.d;
import com.sina.weibo.sdk.exception.WeiboException;
import com.dormetro.microvideo.util.LogUtils;

/**
 * Only the Bundle overload forwards anything; cancel is logged and an exception is printed.
 */
class SinaAuthListener implements d  {
	final BaseOAuthWeiboActivity activity;
	SinaAuthListener(BaseOAuthWeiboActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void a() {
		LogUtils.logError("devuser", "onCancel");
	}

	@Override
	public void a(Bundle bundle) {
		onSinaComplete(bundle);
	}

	@Override
	public void a(WeiboException e) {
		e.printStackTrace();
	}
	
	/**
	 * Empty here; override it to act on the Bundle.
	 */
	protected void onSinaComplete(Bundle bundle) {
		
	}
}

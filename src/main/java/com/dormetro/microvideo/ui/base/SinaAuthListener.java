/*
 * Base Sina Weibo auth listener: a completed authorization's Bundle goes to onSinaComplete, which
 * is empty here for subclasses. Cancel is only logged, and an SDK exception only has its stack
 * trace printed.
 */
package com.dormetro.microvideo.ui.base;

import android.os.Bundle;

import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;
import com.dormetro.microvideo.util.LogUtils;

class SinaAuthListener implements WeiboAuthListener  {
	final BaseOAuthWeiboActivity activity;
	SinaAuthListener(BaseOAuthWeiboActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onCancel() {
		LogUtils.logError("devuser", "onCancel");
	}

	@Override
	public void onComplete(Bundle bundle) {
		onSinaComplete(bundle);
	}

	@Override
	public void onWeiboException(WeiboException e) {
		e.printStackTrace();
	}
	
	protected void onSinaComplete(Bundle bundle) {
		
	}
}

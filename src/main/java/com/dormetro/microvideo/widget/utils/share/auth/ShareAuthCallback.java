/*
 * Receives the Tencent Weibo login result started by ShareFactory.authorizeTencent. A failure only
 * shows a toast. A success binds the token through the factory's AccountBinder, using an empty
 * user id when nobody is logged in. It uses the factory's bind listener, or FactoryBindListener
 * when none is set, which forwards the pending share on success.
 */
package com.dormetro.microvideo.widget.utils.share.auth;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.dormetro.microvideo.R;
import com.dormetro.microvideo.widget.utils.share.MyToken;
import com.dormetro.microvideo.widget.utils.share.platform.Platform;
import com.dormetro.microvideo.widget.utils.share.platform.PlatformListener;

class ShareAuthCallback implements PlatformListener {
	final ShareFactory owner;
	final Context context;

	/**
	 * @param shareFactory
	 */
	ShareAuthCallback(ShareFactory shareFactory, Context context) {
		owner = shareFactory;
        this.context=context;
	}

	@Override
	public void onFailure() {
		Toast.makeText(context, R.string.login_fail,
				Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onSuccess(MyToken token,Platform platform) {
		String userId = "";

		if (owner.currentUser != null) {
			userId = owner.currentUser.getId();

		}
		
		if(owner.bindListener!=null){
			owner.accountBinder.setBindListener(owner.bindListener);
		}else{
			owner.accountBinder.setBindListener(owner.defaultBindListener);
		}

		Log.d("ShareFactory", "authorizeComplete -------------");
		owner.accountBinder.bindAccount(userId, token, platform);
	}
}

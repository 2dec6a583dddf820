/*
 * Answers the login prompt that ShareFactory shows for an unbound platform. Confirming opens
 * MyProfileActivity from the factory's context, which must be an Activity; cancelling does
 * nothing.
 */
package com.dormetro.microvideo.widget.utils.share.auth;

import android.app.Activity;
import android.content.Intent;

import com.dormetro.microvideo.ui.MyProfileActivity;
import com.dormetro.microvideo.util.ConfirmCallback;

class LoginPromptListener implements ConfirmCallback {
	final ShareFactory owner;

	/**
	 * @param shareFactory
	 */
	LoginPromptListener(ShareFactory shareFactory) {
		owner = shareFactory;
	}

	@Override
	public void onConfirm() {
		((Activity) owner.context).startActivity(new Intent(owner.context,
				MyProfileActivity.class));
	}

	@Override
	public void onCancel() {

	}
}

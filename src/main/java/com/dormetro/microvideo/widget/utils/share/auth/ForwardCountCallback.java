/*
 * Callback for ShareFactory.incrementForwardCount. It uses the base ResultCallback handling, built
 * without a ShareListener, and then shows the share-success toast.
 */
package com.dormetro.microvideo.widget.utils.share.auth;

import android.widget.Toast;

import com.dormetro.microvideo.R;
import com.dormetro.microvideo.types.BaseResult;

class ForwardCountCallback extends ResultCallback {
	/**
	 * @param shareFactory
	 */
	ForwardCountCallback(ShareFactory shareFactory) {
		super(shareFactory);
	}

	@Override
	public void handleResult(BaseResult result) {
		super.handleResult(result);
		Toast.makeText(owner.context, R.string.share_result_success, Toast.LENGTH_SHORT)
				.show();
	}
}

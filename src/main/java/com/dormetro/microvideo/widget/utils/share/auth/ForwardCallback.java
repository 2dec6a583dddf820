/*
 * Callback for ShareFactory.forwardFeed requests. It keeps the base ResultCallback handling, given
 * the caller's ShareListener, and then shows the share-success toast.
 */
package com.dormetro.microvideo.widget.utils.share.auth;

import android.widget.Toast;

import com.dormetro.microvideo.R;
import com.dormetro.microvideo.types.BaseResult;
import com.dormetro.microvideo.widget.utils.share.ShareListener;

class ForwardCallback extends ResultCallback {
	/**
	 * @param shareFactory
	 */
	ForwardCallback(ShareFactory shareFactory,ShareListener listener) {
		super(shareFactory,listener);
	}

	@Override
	public void handleResult(BaseResult result) {
		super.handleResult(result);
		Toast.makeText(owner.context, R.string.share_result_success, Toast.LENGTH_SHORT)
				.show();
	}
}

package com.dormetro.microvideo.widget.utils.share;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Hands one share result to a single pending callback. The callback is cleared after it fires.
 */
public class ShareBroadCastReceiver extends BroadcastReceiver {
	private String tag="ShareBroadCastReceiver";
	
	/**
	 * volatile so a listener set on another thread is visible to onReceive on the main thread.
	 */
	public static volatile ShareResultCallback pendingListener;

	public synchronized static void setPendingListener(ShareResultCallback listener) {
		pendingListener = listener;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		//接收Intent中的extra。
		String action = intent.getAction();
		// A missing extra reads as false.
		boolean isFollowed = intent.getBooleanExtra("KEY_SHARE_RESULT", false);
		
		// The action must match the one ShareFactory.sendShareBroadcast sets, or the result is
		// ignored.
		if ("com.dormetro.microvideo.share.action".equals(action)&&pendingListener != null) {
			pendingListener.onShareResult(isFollowed);
			// One-shot: later broadcasts do nothing until setPendingListener is called again.
			pendingListener = null;
		}

	}

}

/*
 * Delivers a share-result broadcast to one waiting callback. A caller stores a ShareResultCallback
 * in pendingListener, and ShareFactory.sendShareBroadcast sends the action with a boolean extra.
 * onReceive passes the boolean on and clears the listener, so each stored callback hears at most
 * one result.
 */
package com.dormetro.microvideo.widget.utils.share;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

public class ShareBroadCastReceiver extends BroadcastReceiver {
	private String tag="ShareBroadCastReceiver";
	
	public static volatile ShareResultCallback pendingListener;

	public synchronized static void setPendingListener(ShareResultCallback listener) {
		pendingListener = listener;
	}

	private static Context registeredOn;

	/**
	 * Registers one receiver on the application, for as long as the process lives; the share code
	 * calls it before any share can answer.
	 */
	public synchronized static void registerOnce(Context context) {
		Context app = context.getApplicationContext();
		// Comparing against the stored application context makes later calls, from any activity,
		// skip registering again.
		if (registeredOn != app) {
			IntentFilter filter = new IntentFilter("com.dormetro.microvideo.share.action");
			// From TIRAMISU on, a dynamically registered receiver must say whether it is exported;
			// not exported limits it to broadcasts from this app.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
				app.registerReceiver(new ShareBroadCastReceiver(), filter, Context.RECEIVER_NOT_EXPORTED);
			} else {
				app.registerReceiver(new ShareBroadCastReceiver(), filter);
			}
			registeredOn = app;
		}
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		//接收Intent中的extra。
		String action = intent.getAction();
		// A missing extra reads as false.
		boolean isFollowed = intent.getBooleanExtra("KEY_SHARE_RESULT", false);
		
		if ("com.dormetro.microvideo.share.action".equals(action)&&pendingListener != null) {
			pendingListener.onShareResult(isFollowed);
			pendingListener = null;
		}

	}

}

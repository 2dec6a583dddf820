package com.dormetro.microcamera;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Storage comes and goes: a recording on storage that goes away is stopped, and the free space is
 * read again.
 */
class MediaReceiver extends BroadcastReceiver {
	private final CameraActivity activity;

	MediaReceiver(CameraActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if ((Intent.ACTION_MEDIA_EJECT.equals(action) || Intent.ACTION_MEDIA_UNMOUNTED.equals(action))
				&& activity.mediaRecorderActive) {
			activity.stopVideoRecording();
		}
		activity.refreshStorageState();
	}
}

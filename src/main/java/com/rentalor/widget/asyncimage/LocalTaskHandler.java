/*
 * Delivers results posted from background work to their ImageLocalTask on the main thread.
 */
package com.rentalor.widget.asyncimage;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Finishes ImageLocalTasks on the main thread (what 1).
 */
class LocalTaskHandler extends Handler {

	LocalTaskHandler() {
		super(Looper.getMainLooper());
	}

	@SuppressWarnings("unchecked")
	@Override
	public void handleMessage(Message msg) {
		LocalResult result = (LocalResult) msg.obj;
		// Only what 1 passes data[0] to finishTask; other codes are ignored.
		if (msg.what == 1) {
			result.task.finishTask(result.data[0]);
		}
	}
}

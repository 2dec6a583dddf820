package com.rentalor.widget.asyncimage;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Hands the dispatch thread's answers to the loader on the main thread.
 */
class MainHandler extends Handler {
	final ImageLoader loader;

	MainHandler(ImageLoader loader) {
		super(Looper.getMainLooper());
		this.loader = loader;
	}

	@Override
	public void handleMessage(Message msg) {
		loader.dispatchResult(msg);
	}
}

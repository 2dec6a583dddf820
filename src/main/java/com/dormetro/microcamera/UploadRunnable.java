package com.dormetro.microcamera;

/**
 * Merges the recorded segments off the main thread, once the recording is confirmed.
 */
class UploadRunnable implements Runnable {
	private final CameraActivity activity;

	UploadRunnable(CameraActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.mergeVideoFiles(activity.videoPaths);
	}
}

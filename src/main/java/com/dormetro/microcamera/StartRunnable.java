package com.dormetro.microcamera;

/**
 * Shown shortly after the screen resumes: the warning for storage that is missing or low.
 */
class StartRunnable implements Runnable {
	private final CameraActivity activity;

	StartRunnable(CameraActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.showStorageWarning();
	}
}

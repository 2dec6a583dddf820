package com.dormetro.microcamera;

import android.view.View;

/**
 * The record button: starts a segment, or stops the one being recorded.
 */
class RecordClickListener implements View.OnClickListener {
	private final CameraActivity activity;

	RecordClickListener(CameraActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		if (activity.mediaRecorderActive) {
			activity.stopVideoRecording();
		} else {
			startRecording(activity);
		}
	}

	/**
	 * Starts a segment while more than a second of the recording time is left; a limit of 0 or
	 * less would let the recorder run without one.
	 */
	static void startRecording(CameraActivity activity) {
		activity.updateMaxDuration();
		if (activity.maxDuration > 1000) {
			activity.startVideoRecording();
		}
	}
}

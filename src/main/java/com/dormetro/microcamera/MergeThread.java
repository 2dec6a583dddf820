/*
 * run wraps the single path in a list for the activity's mergeVideoFiles, so once the thread is
 * started the merge runs off the main thread.
 */
package com.dormetro.microcamera;

import java.util.ArrayList;
import java.util.List;

/**
 * Makes the video to upload from one recorded file.
 */
class MergeThread extends Thread {
	private final CameraActivity activity;
	private final String videoPath;

	MergeThread(CameraActivity activity, String videoPath) {
		this.activity = activity;
		this.videoPath = videoPath;
	}

	@Override
	public void run() {
		List<String> paths = new ArrayList<String>();
		paths.add(videoPath);
		activity.mergeVideoFiles(paths);
	}
}

package com.dormetro.microcamera;

import android.content.ContentValues;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.WindowManager;
import android.widget.Toast;

import com.coremedia.iso.IsoFile;
import com.coremedia.iso.boxes.MovieHeaderBox;
import com.dormetro.microvideo.util.LogUtils;

import java.io.File;
import java.io.IOException;

/**
 * The recording screen's messages, handled on the main thread: 0 the merge is written, 1 the
 * merge failed, 7 the display may have turned, 8 the screen may dim, 9 the progress ticks, 18 a
 * hold on the panel starts recording, 19 its release stops it.
 */
class CameraHandler extends Handler {
	/** How long after the preview starts a turned display is still looked for. */
	private static final long ROTATION_CHECK_MILLIS = 5000;

	private final CameraActivity activity;

	CameraHandler(CameraActivity activity) {
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			addToMediaStore(activity.videoUrl);
			activity.startReviewActivity();
			break;
		case 1:
			activity.dismissDialog();
			Toast.makeText(activity, R.string.video_merge_failed, Toast.LENGTH_SHORT).show();
			break;
		case 7:
			if (CameraUtils.getDisplayRotation(activity) != activity.displayOrientation
					&& !activity.mediaRecorderActive) {
				activity.startPreview();
			}
			if (SystemClock.uptimeMillis() - activity.previewStartTime < ROTATION_CHECK_MILLIS) {
				sendEmptyMessageDelayed(7, 100L);
			}
			break;
		case 8:
			activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			break;
		case 9:
			activity.updateProgress();
			break;
		case CameraActivity.MSG_PANEL_HOLD:
			if (!activity.mediaRecorderActive) {
				RecordClickListener.startRecording(activity);
			}
			break;
		case CameraActivity.MSG_PANEL_RELEASE:
			if (activity.mediaRecorderActive) {
				activity.stopVideoRecording();
			}
			break;
		}
	}

	/**
	 * Adds the merged video to the media store, as the device's scanner would, so that the review
	 * finds it there with its size and duration.
	 */
	private void addToMediaStore(String path) {
		File file = new File(path);
		ContentValues values = new ContentValues();
		values.put(MediaStore.Video.Media.DATA, path);
		values.put(MediaStore.Video.Media.TITLE, file.getName());
		values.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
		values.put(MediaStore.Video.Media.SIZE, file.length());
		values.put(MediaStore.Video.Media.DATE_ADDED, System.currentTimeMillis() / 1000);
		try {
			IsoFile isoFile = new IsoFile(path);
			MovieHeaderBox header = isoFile.getMovieBox().getMovieHeaderBox();
			values.put(MediaStore.Video.Media.DURATION, header.getDuration() * 1000 / header.getTimescale());
			isoFile.close();
		} catch (IOException e) {
			LogUtils.logError("videocamera", "Could not read the duration of " + path);
		}
		activity.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
	}
}

/*
 * Plays one video on a TextureView and answers a MediaController through MediaPlayerControl.
 * setVideoURI frees any old player and calls openVideo, which builds a NativePlayer, registers
 * listener objects that are each given this view, and starts asynchronous preparation.
 * currentState is what the player has reached and targetState is what callers asked for. Because
 * of this split, start, pause and seekTo made before preparation are only recorded.
 */
package com.media;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.Surface;
import android.view.TextureView;

import com.dormetro.microvideo.util.LogUtils;

/**
 * Plays a video on a TextureView through a NativePlayer, driven by a MediaController. States as
 * the platform's: -1 error, 0 idle, 1 preparing, 2 prepared, 3 playing, 4 paused, 5 completed.
 */
public class VideoTextureView extends TextureView implements MediaPlayerControl {

	String TAG = "VideoTextureView";
	int currentState = 0;
	int targetState = 0;
	MediaPlayer mediaPlayer;
	MediaController mediaController;
	MediaPlayer.OnPreparedListener onPreparedListener;
	MediaPlayer.OnCompletionListener onCompletionListener;
	MediaPlayer.OnErrorListener onErrorListener;
	PlayerEventListener playerEventListener;
	int bufferPercentage;
	boolean canPause;
	boolean canSeekBack;
	boolean canSeekForward;
	int videoWidth;
	int videoHeight;
	int surfaceWidth;
	int surfaceHeight;
	int seekWhenPrepared;
	boolean resumePending;
	Surface surface;
	private Uri uri;

	public VideoTextureView(Context context) {
		super(context);
		setSurfaceTextureListener(new TextureViewSurfaceListener(this));
		setFocusable(true);
		setFocusableInTouchMode(true);
	}

	public void setVideoPath(String path) {
		setVideoURI(Uri.parse(path));
	}

	public void setVideoURI(Uri uri) {
		// The old player is freed before the uri changes, so it is not left alive next to the new
		// one.
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
		this.uri = uri;
		// A seek stored for the previous video must not carry over to the new one.
		seekWhenPrepared = 0;
		openVideo();
		requestLayout();
		invalidate();
	}

	/**
	 * Opens the video as soon as it is set; a surface that comes later is handed to the opened
	 * player.
	 */
	void openVideo() {
		if (uri == null) {
			return;
		}
		// When a player already exists, only the current surface is handed over and preparation is
		// not restarted.
		if (mediaPlayer != null) {
			mediaPlayer.setSurface(surface);
			return;
		}
		try {
			NativePlayer player = new NativePlayer();
			mediaPlayer = player;
			// These are NativePlayer's overriding setters, so the listeners land in its fields and
			// are reached through its handler. playerEventListener has no setter and is assigned
			// directly.
			player.setOnPreparedListener(new TextureViewPreparedListener(this));
			player.setOnVideoSizeChangedListener(new TextureViewVideoSizeListener(this));
			player.setOnCompletionListener(new TextureViewCompletionListener(this));
			player.setOnErrorListener(new TextureViewErrorListener(this));
			player.setOnBufferingUpdateListener(new TextureViewBufferingListener(this));
			player.playerEventListener = new TextureViewInfoRelay(this);
			bufferPercentage = 0;
			player.setDataSource(getContext(), uri);
			// surface may still be null here if the texture has not become available yet.
			player.setSurface(surface);
			player.prepareAsync();
			currentState = 1;
		} catch (Exception e) {
			LogUtils.logError(TAG, "Unable to open " + uri + ": " + e);
			// Both states go to -1, so isInPlaybackState stays false and later controls leave the
			// player alone.
			currentState = -1;
			targetState = -1;
		}
	}

	private boolean isInPlaybackState() {
		// True for states 2 to 5: prepared, playing, paused or completed.
		return mediaPlayer != null && currentState != -1 && currentState != 0 && currentState != 1;
	}

	public void setMircroMediaController(MediaController controller) {
		if (mediaController != null) {
			mediaController.hide();
		}
		mediaController = controller;
		controller.setMediaPlayer(this);
		controller.setAnchorView(this);
		controller.setEnabled(isInPlaybackState());
	}

	public void setResumeState(boolean pending) {
		resumePending = pending;
	}

	@Override
	public void start() {
		if (isInPlaybackState()) {
			mediaPlayer.start();
			currentState = 3;
		}
		// Set even when the player isn't ready, so an early start only records the target.
		targetState = 3;
	}

	@Override
	public void pause() {
		if (isInPlaybackState() && mediaPlayer.isPlaying()) {
			mediaPlayer.pause();
			currentState = 4;
		}
		targetState = 4;
	}

	@Override
	public void seekTo(int msec) {
		if (isInPlaybackState()) {
			mediaPlayer.seekTo(msec);
			seekWhenPrepared = 0;
		} else {
			// Kept for later: seekTo(5000) while preparing stores 5000, and a seek on a ready
			// player clears it to 0.
			seekWhenPrepared = msec;
		}
	}

	@Override
	public int getDuration() {
		// -1 means the duration is not known yet.
		return isInPlaybackState() ? mediaPlayer.getDuration() : -1;
	}

	@Override
	public int getCurrentPosition() {
		return isInPlaybackState() ? mediaPlayer.getCurrentPosition() : 0;
	}

	@Override
	public boolean isPlaying() {
		return isInPlaybackState() && mediaPlayer.isPlaying();
	}

	@Override
	public int getBufferPercentage() {
		return mediaPlayer != null ? bufferPercentage : 0;
	}

	@Override
	public boolean canPause() {
		return canPause;
	}

	/**
	 * Releases the player on a thread of its own.
	 */
	public void stopPlayback() {
		new TextureViewReleaseThread(this).start();
	}
}

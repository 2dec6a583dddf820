/*
 * Wraps the platform MediaPlayer so each of its events passes through one message handler before
 * reaching the app's listeners. The constructor gives the platform a single EventPoster for all
 * seven event kinds. The overridden setters only keep the app's listeners in fields, so
 * EventPoster stays registered and turns each event into a numbered message carrying its
 * arguments. release and the handler share nativeHandle.
 */
package com.media;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.media.MediaPlayer;

/**
 * The app's player: the platform MediaPlayer, whose events reach the listeners set here as
 * messages through NativePlayerHandler (1 prepared, 2 complete, 3 buffering, 4 seek complete, 5
 * size, 100 error, 200 info, 400 player event).
 */
public class NativePlayer extends MediaPlayer {

	static Rect frameRect;
	static Bitmap frameBitmap;

	/**
	 * Not 0 while the player is live; release sets it to 0, and the handler then drops messages.
	 */
	long nativeHandle = 1;

	MediaPlayer.OnPreparedListener onPreparedListener;
	MediaPlayer.OnCompletionListener onCompletionListener;
	MediaPlayer.OnBufferingUpdateListener onBufferingUpdateListener;
	MediaPlayer.OnSeekCompleteListener onSeekCompleteListener;
	MediaPlayer.OnVideoSizeChangedListener onVideoSizeChangedListener;
	MediaPlayer.OnErrorListener onErrorListener;
	MediaPlayer.OnInfoListener onInfoListener;
	PlayerEventListener playerEventListener;

	private boolean playing;
	private final NativePlayerHandler handler = new NativePlayerHandler(this);

	public NativePlayer() {
		EventPoster poster = new EventPoster();
		// This must go to super. The overridden setters only store a field, so calling them would
		// leave the platform with no listener and no event would reach the handler.
		super.setOnPreparedListener(poster);
		super.setOnCompletionListener(poster);
		super.setOnBufferingUpdateListener(poster);
		super.setOnSeekCompleteListener(poster);
		super.setOnVideoSizeChangedListener(poster);
		super.setOnErrorListener(poster);
		super.setOnInfoListener(poster);
	}

	void setPlaying(boolean playing) {
		this.playing = playing;
	}

	@Override
	public void release() {
		// Cleared before super.release so that any message still queued for this player finds 0
		// and is dropped.
		nativeHandle = 0;
		super.release();
	}

	@Override
	public void setOnPreparedListener(MediaPlayer.OnPreparedListener listener) {
		// Kept here and not passed to super, so EventPoster remains the platform's listener.
		onPreparedListener = listener;
	}

	@Override
	public void setOnCompletionListener(MediaPlayer.OnCompletionListener listener) {
		onCompletionListener = listener;
	}

	@Override
	public void setOnBufferingUpdateListener(MediaPlayer.OnBufferingUpdateListener listener) {
		onBufferingUpdateListener = listener;
	}

	@Override
	public void setOnSeekCompleteListener(MediaPlayer.OnSeekCompleteListener listener) {
		onSeekCompleteListener = listener;
	}

	@Override
	public void setOnVideoSizeChangedListener(MediaPlayer.OnVideoSizeChangedListener listener) {
		onVideoSizeChangedListener = listener;
	}

	@Override
	public void setOnErrorListener(MediaPlayer.OnErrorListener listener) {
		onErrorListener = listener;
	}

	@Override
	public void setOnInfoListener(MediaPlayer.OnInfoListener listener) {
		onInfoListener = listener;
	}

	/**
	 * Turns the platform player's events into the handler's messages.
	 */
	private class EventPoster implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
			MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnSeekCompleteListener,
			MediaPlayer.OnVideoSizeChangedListener, MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener {

		@Override
		public void onPrepared(MediaPlayer mp) {
			handler.sendEmptyMessage(1);
		}

		@Override
		public void onCompletion(MediaPlayer mp) {
			handler.sendEmptyMessage(2);
		}

		@Override
		public void onBufferingUpdate(MediaPlayer mp, int percent) {
			// arg1 carries the percent and arg2 is unused: 40% buffered posts message 3 with arg1
			// 40.
			handler.obtainMessage(3, percent, 0).sendToTarget();
		}

		@Override
		public void onSeekComplete(MediaPlayer mp) {
			handler.sendEmptyMessage(4);
		}

		@Override
		public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
			// A 1280x720 video posts message 5 with arg1 1280 and arg2 720.
			handler.obtainMessage(5, width, height).sendToTarget();
		}

		/**
		 * The handler reports completion itself when the error is not handled.
		 */
		@Override
		public boolean onError(MediaPlayer mp, int what, int extra) {
			handler.obtainMessage(100, what, extra).sendToTarget();
			// Returning true tells the platform the error was dealt with, so it does not also call
			// onCompletion for it.
			return true;
		}

		@Override
		public boolean onInfo(MediaPlayer mp, int what, int extra) {
			handler.obtainMessage(200, what, extra).sendToTarget();
			return true;
		}
	}
}

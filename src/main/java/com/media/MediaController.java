package com.media;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dormetro.microvideo.R;
import com.rentalor.widget.asyncimage.AsyncImageView;

import java.util.Locale;

/**
 * The player's controls, laid over the video in its parent: play/pause, rewind 5 s, forward 15 s,
 * a seek bar in ms, close (full screen only) and, at the end, replay. The image form shows the
 * video's cover until playback starts and again at the end. A tap on the video shows or hides the
 * bar, which also hides itself after 3 s.
 */
public class MediaController {

	Context context;
	MediaPlayerControl player;
	int lastPosition = -1;
	boolean dragging;
	boolean showing;
	Handler handler;

	private final boolean fullScreen;
	private final String imageUrl;
	private ControllerActionListener actionListener;

	private final View root;
	private final View bar;
	private final AsyncImageView coverView;
	private final TextView messageView;
	private final Button replayButton;
	private final Button closeButton;
	private final Button rewindButton;
	private final Button playPauseButton;
	private final Button forwardButton;
	private final SeekBar seekBar;
	private final TextView timeView;

	/**
	 * Full screen, with a close button.
	 */
	public MediaController(Context context) {
		this(context, null, true);
	}

	/**
	 * In a list or a preview: no close button, the cover image of the video until it plays.
	 */
	public MediaController(Context context, String imageUrl, String videoUrl) {
		this(context, imageUrl, false);
	}

	private MediaController(Context context, String imageUrl, boolean fullScreen) {
		this.context = context;
		this.imageUrl = imageUrl;
		this.fullScreen = fullScreen;
		handler = new ControllerHandler(this);
		root = LayoutInflater.from(context).inflate(R.layout.micro_media_controller, null);
		bar = root.findViewById(R.id.controller_bar);
		coverView = (AsyncImageView) root.findViewById(R.id.controller_cover);
		messageView = (TextView) root.findViewById(R.id.controller_message);
		replayButton = (Button) root.findViewById(R.id.controller_replay);
		closeButton = (Button) root.findViewById(R.id.controller_close);
		rewindButton = (Button) root.findViewById(R.id.controller_rewind);
		playPauseButton = (Button) root.findViewById(R.id.controller_play_pause);
		forwardButton = (Button) root.findViewById(R.id.controller_forward);
		seekBar = (SeekBar) root.findViewById(R.id.controller_seekbar);
		timeView = (TextView) root.findViewById(R.id.controller_time);

		playPauseButton.setOnClickListener(new ControllerPlayPauseListener(this));
		rewindButton.setOnClickListener(new ControllerRewindListener(this));
		forwardButton.setOnClickListener(new ControllerForwardListener(this));
		closeButton.setOnClickListener(new ControllerCloseListener(this));
		seekBar.setOnSeekBarChangeListener(new ControllerSeekBarListener(this));
		replayButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				replay();
			}
		});
		root.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (showing) {
					hide();
				} else {
					show();
				}
			}
		});
		if (imageUrl != null) {
			coverView.setVisibility(View.VISIBLE);
			coverView.loadCachedImage(imageUrl, R.drawable.play_loading_logo);
		}
	}

	void setMediaPlayer(MediaPlayerControl player) {
		this.player = player;
	}

	/**
	 * Lays the controls over the anchor, in the anchor's parent.
	 */
	void setAnchorView(View anchor) {
		if (root.getParent() != null) {
			((ViewGroup) root.getParent()).removeView(root);
		}
		if (anchor.getParent() instanceof ViewGroup) {
			((ViewGroup) anchor.getParent()).addView(root, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		}
		show();
	}

	public void setOnPlayListener(ControllerActionListener listener) {
		actionListener = listener;
	}

	public void show() {
		showing = true;
		bar.setVisibility(View.VISIBLE);
		closeButton.setVisibility(fullScreen ? View.VISIBLE : View.GONE);
		handler.removeMessages(1);
		handler.sendEmptyMessage(2);
		handler.sendEmptyMessageDelayed(1, 3000);
	}

	public void hide() {
		showing = false;
		bar.setVisibility(View.INVISIBLE);
		closeButton.setVisibility(View.GONE);
	}

	/**
	 * Sets the bar to position/duration, both in ms, and the buffered part.
	 */
	public void updateProgress() {
		int position = player.getCurrentPosition();
		int duration = Math.max(player.getDuration(), 0);
		seekBar.setMax(duration);
		seekBar.setProgress(position);
		seekBar.setSecondaryProgress(duration * player.getBufferPercentage() / 100);
		timeView.setText(format(position) + " / " + format(duration));
	}

	private static String format(int ms) {
		int seconds = ms / 1000;
		return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
	}

	public void showPaused() {
		playPauseButton.setText(R.string.media_play);
		playPauseButton.setBackgroundResource(R.drawable.play_controller_play);
	}

	public void showPlaying() {
		playPauseButton.setText(R.string.media_pause);
		playPauseButton.setBackgroundResource(R.drawable.play_controller_pause);
	}

	/**
	 * Once the video plays, the cover, the replay button and any message go.
	 */
	public void refreshControls() {
		if (player.isPlaying()) {
			hideOverlays();
		} else {
			showPaused();
		}
		updateProgress();
	}

	private void hideOverlays() {
		coverView.setVisibility(View.GONE);
		replayButton.setVisibility(View.GONE);
		messageView.setVisibility(View.GONE);
	}

	/**
	 * Playback has just started: the play state is refreshed and the progress polls again while the
	 * bar shows.
	 */
	public void refresh() {
		handler.sendEmptyMessage(0);
		handler.removeMessages(2);
		handler.sendEmptyMessage(2);
	}

	public void togglePlayPause() {
		if (player.isPlaying()) {
			player.pause();
			showPaused();
		} else {
			player.start();
			showPlaying();
			hideOverlays();
		}
		show();
	}

	public void showEnded() {
		if (imageUrl != null) {
			coverView.setVisibility(View.VISIBLE);
		}
		replayButton.setVisibility(View.VISIBLE);
		showPaused();
		show();
	}

	public void showError() {
		messageView.setVisibility(View.VISIBLE);
		showPaused();
		show();
	}

	/**
	 * Plays again from the start, and tells the host.
	 */
	void replay() {
		player.seekTo(0);
		player.start();
		showPlaying();
		hideOverlays();
		show();
		if (actionListener != null) {
			actionListener.replay();
		}
	}

	public void setEnabled(boolean enabled) {
		playPauseButton.setEnabled(enabled);
		rewindButton.setEnabled(enabled);
		forwardButton.setEnabled(enabled);
		seekBar.setEnabled(enabled);
	}

	/**
	 * Stops the updates; runs on the player's release thread, so it touches no view.
	 */
	public void release() {
		handler.removeCallbacksAndMessages(null);
		if (actionListener != null) {
			actionListener.onStop();
		}
	}
}

/*
 * A full-screen video player. onCreate first takes a wake lock that turns the screen on and keeps
 * it on, and turns off the keyguard, before it sets the layout. It then adds a VideoView to the
 * layout's container and plays the "url" extra from the starting intent. The playRequested flag
 * carries the wish to play across lifecycle calls: initPlayer sets it, onPause records it again,
 * and onResume uses it to restart. onDestroy undoes the wake lock and keyguard change and releases
 * the view, so the wake lock is held for the activity's whole life.
 */
package com.media;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.PowerManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.RelativeLayout;

import com.dormetro.microvideo.R;
import com.dormetro.microvideo.http.RequestManager;
import com.dormetro.microvideo.types.BaseResult;

public class PlayActivity extends Activity {
	
	String logTag = "PlayActivity";
	private VideoView videoView;
	private RelativeLayout videoContainer;
	private long seekPosition;
	
	private PowerManager powerManager = null;
	private PowerManager.WakeLock wakeLock = null;
	private KeyguardManager keyguardManager = null;
	private KeyguardManager.KeyguardLock keyguardLock = null;
	
	private boolean playRequested = false;
	private String fallbackUrl;
	private String url;
	String feedId;
	/**
	 * This single params object is reused by every requestFeed call, so each call sets "feedid" on
	 * the same instance.
	 */
	private net.tsz.afinal.http.AjaxParams requestParams = new net.tsz.afinal.http.AjaxParams();

	private void bindViews() {
		videoView = new VideoView(this);
		controlsLayout = (RelativeLayout) findViewById(R.id.playControlBound);

		videoContainer = (RelativeLayout) findViewById(R.id.videoContainer);
		// MATCH_PARENT in both directions plus CENTER_IN_PARENT makes the VideoView fill the
		// container and stay centred in it.
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		videoContainer.addView(videoView, layoutParams);
	}

	private RelativeLayout controlsLayout;

	/**
	 * Sends a GET with the feed id through the shared RequestManager, with BaseResult as the
	 * result type and no callback given.
	 */
	final void requestFeed(String id) {
		requestParams.put("feedid", id);
		String url = "http://api.videoapp.example/feed/play/";
		RequestManager.getInstance(this).request("get", url, requestParams,
				null, BaseResult.class);
	}

	private void startPlayback(final String url, final String serviceUrl) {
		// The url is trimmed so that whitespace around the extra does not break Uri.parse.
		// initPlayer only calls this with a non-empty url.
		Uri uri = Uri.parse(url.trim());
		videoView.setVideoURI(uri);
		// A new controller is made for each playback, and its play listener is tied to this
		// activity.
		MediaController mediaController = new MediaController(this);
		mediaController.setOnPlayListener(new PlayActivityControlListener(this));
		videoView.setMircroMediaController(mediaController);
		videoView.requestFocus();
		videoView.start();

		// The seek comes after start() and only for a positive position, so a zero position plays
		// from the start.
		if (seekPosition > 0) {
			videoView.seekTo((int) seekPosition);
		}
	}

	private void initPlayer() {
		// playRequested is set below only for an intent with a url, so without one nothing plays.
		playRequested = false;
		Intent intent = getIntent();
		// getStringExtra gives null for a missing extra. TextUtils.isEmpty below treats null and
		// "" the same way.
		url = intent != null ? intent.getStringExtra("url") : "";
		feedId = intent != null ? intent.getStringExtra("feedid") : "";
		
		if(!TextUtils.isEmpty(url)) {
			playRequested = true;
			// This static flag is shared beyond this activity and is only ever set to true here.
			PlaybackState.playing = true;
		}
		
		if (playRequested) {
			startPlayback(url, fallbackUrl);
			return;
		} 
	}

	private void stopPlayback() {
		videoView.release();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		powerManager = (PowerManager) this.getSystemService(POWER_SERVICE);
		// FULL_WAKE_LOCK with ACQUIRE_CAUSES_WAKEUP turns the screen on as well as keeping it on.
		// Both the wake lock and the keyguard change must be undone in onDestroy.
		wakeLock = this.powerManager.newWakeLock(
				PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP,
				"com.example.android.client");
		wakeLock.acquire();
		keyguardManager = (KeyguardManager) this
				.getSystemService(Context.KEYGUARD_SERVICE);
		keyguardLock = keyguardManager.newKeyguardLock("com.android.client");
		keyguardLock.disableKeyguard();
		super.onCreate(savedInstanceState);
		setContentView(R.layout.micro_play);
		// Must run before initPlayer, so that the controller finds the VideoView in its container.
		bindViews();
		initPlayer();
	}

	@Override
	protected void onDestroy() {
		keyguardLock.reenableKeyguard();
		wakeLock.release();
		stopPlayback();
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;

		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Back closes the player at once and consumes the key. All other keys go to the
			// default handling.
			finish();
			result = true;
			break;
		default:
			result = super.onKeyDown(keyCode, event);
			break;
		}

		return result;
	}

	@Override
	protected void onPause() {
		// Playback pauses on pause, and onResume starts it again if it was wanted then; onDestroy
		// releases it.
		playRequested = videoView.targetState == 3;
		videoView.pause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		// super.onResume must run first, as the framework requires.
		super.onResume();
		if (playRequested) {
			videoView.start();
		}
	}
}

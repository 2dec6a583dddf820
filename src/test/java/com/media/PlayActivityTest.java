/*
 * Runs PlayActivity in Robolectric, with ShadowMediaPlayer playing media info registered by the
 * test and ApiServer answering the app's requests. start registers that info for a url and
 * launches the activity through AppUtils.startPlayActivity from a bare host activity. It then
 * keeps the controller, the activity and the VideoView inside videoContainer for the tests. The
 * tests cover the controller's buttons and seek bar, a replay that raises the server's play count,
 * pausing in the background, a clip with no url, and a playback error.
 */
package com.media;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dormetro.microvideo.R;
import com.dormetro.microvideo.util.AppUtils;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stubs.api.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The full-screen player, started as the app starts it. The host's player plays the video as a
 * device would: it is registered with ShadowMediaPlayer as 60 s long.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PlayActivityTest {

	/**
	 * The feed id used in the urls, in the play count lookup and as the feed extra of the
	 * activity.
	 */
	private static final String FEED = "2";

	@BeforeClass
	public static void startServer() {
		ApiServer.ensureStarted();
	}

	private ActivityController<PlayActivity> screen;
	private PlayActivity play;
	private VideoView video;

	private void start(String url, String feedId, ShadowMediaPlayer.MediaInfo info) {
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		// Media info has to be registered for the url's data source before the activity hands that
		// source to its player. The host activity is needed here only to build that data source.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(host, Uri.parse(url)), info);
		AppUtils.startPlayActivity(host, url, feedId);
		Intent intent = shadowOf(host).getNextStartedActivity();
		screen = Robolectric.buildActivity(PlayActivity.class, intent);
		play = screen.setup().get();
		video = (VideoView) ((android.view.ViewGroup) play.findViewById(R.id.videoContainer)).getChildAt(0);
		// Runs the tasks posted during setup before the tests look at the player.
		ShadowLooper.idleMainLooper();
	}

	private void click(int id) {
		play.findViewById(id).performClick();
		ShadowLooper.idleMainLooper();
	}

	/** The server's play count of feed 2, from its owner's feed list. */
	private static int playCount() throws Exception {
		InputStream in = new URL("http://api.example/feed/feedlist/?userid=1002").openStream();
		// The \A delimiter makes next() return the whole response as one token.
		String json = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
		in.close();
		// Takes the first play_count after feed 2's feedid without passing a closing brace, so the
		// count of a later feed object is not read. For example,
		// {"feedid":"2",...,"play_count":14} gives 14.
		Matcher m = Pattern.compile("\"feedid\":\"" + FEED + "\"[^}]*?\"play_count\":(\\d+)").matcher(json);
		assertTrue(json, m.find());
		return Integer.parseInt(m.group(1));
	}

	@Test
	public void playsAndTheControllerDrivesIt() throws Exception {
		start("http://api.example/files/video/feed" + FEED + ".mp4", FEED, new ShadowMediaPlayer.MediaInfo(60000, 0));
		assertTrue(video.isPlaying());
		assertEquals(View.VISIBLE, play.findViewById(R.id.controller_close).getVisibility());
		Screens.save(play, "media-player");

		// Advances the shadow clock by 8 s. Playback follows that clock, so at least 8000 ms have
		// played.
		ShadowLooper.idleMainLooper(8, TimeUnit.SECONDS);
		int position = video.getCurrentPosition();
		assertTrue(position >= 8000);
		click(R.id.controller_rewind);
		// Rewind steps back 5000 ms. Forward then steps ahead 15000 ms from there, ending 10000
		// past the first position: 8000, then 3000, then 18000.
		assertEquals(position - 5000, video.getCurrentPosition());
		click(R.id.controller_forward);
		assertEquals(position + 10000, video.getCurrentPosition());

		click(R.id.controller_play_pause);
		assertFalse(video.isPlaying());
		// While paused, the button's text turns to the media_play string.
		assertEquals(play.getString(R.string.media_play), ((TextView) play.findViewById(R.id.controller_play_pause)).getText());
		click(R.id.controller_play_pause);
		assertTrue(video.isPlaying());

		SeekBar bar = (SeekBar) play.findViewById(R.id.controller_seekbar);
		SeekBar.OnSeekBarChangeListener seek = shadowOf(bar).getOnSeekBarChangeListener();
		// Acts out a drag by calling the listener around setProgress: start tracking, move to
		// 40000, stop tracking. The player must then seek to within 100 ms of that point.
		seek.onStartTrackingTouch(bar);
		bar.setProgress(40000);
		seek.onStopTrackingTouch(bar);
		ShadowLooper.idleMainLooper();
		assertTrue(Math.abs(video.getCurrentPosition() - 40000) < 100);
		assertEquals(60000, bar.getMax());

		// From about 40000 ms, 21 s more passes the 60000 ms end, so playback completes and the
		// replay control shows.
		ShadowLooper.idleMainLooper(21, TimeUnit.SECONDS);
		assertFalse(video.isPlaying());
		assertEquals(View.VISIBLE, play.findViewById(R.id.controller_replay).getVisibility());
		int before = playCount();
		click(R.id.controller_replay);
		assertTrue(video.isPlaying());
		// The server may count the replay only later, so the test polls up to 100 times, 20 ms
		// apart, running the looper each time, before it expects exactly one more play.
		for (int i = 0; i < 100 && playCount() == before; i++) {
			Thread.sleep(20);
			ShadowLooper.idleMainLooper();
		}
		assertEquals(before + 1, playCount());

		click(R.id.controller_close);
		assertTrue(play.isFinishing());
	}

	@Test
	public void leavingForAWhilePausesAndComingBackPlaysOn() throws Exception {
		start("http://api.example/files/video/feed" + FEED + ".mp4", FEED, new ShadowMediaPlayer.MediaInfo(60000, 0));
		ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
		// The user goes to another app for a while.
		screen.pause().stop();
		Thread.sleep(200);
		ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
		assertFalse(video.isPlaying());
		// While stopped, 5 s of idle clock must not move playback. After the restart and 2 s more,
		// the position must be exactly 2000 ms past the paused one.
		int position = video.getCurrentPosition();
		assertTrue(position >= 5000);
		screen.restart().start().resume();
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		assertTrue(video.isPlaying());
		assertEquals(position + 2000, video.getCurrentPosition());
	}

	@Test
	public void aClipWithNoVideoOpensNoPlayerAndBackCloses() {
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		// A null url: the container must still hold one VideoView that is not playing, and the
		// back key must finish the activity.
		AppUtils.startPlayActivity(host, null, FEED);
		play = Robolectric.buildActivity(PlayActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
		android.view.ViewGroup container = (android.view.ViewGroup) play.findViewById(R.id.videoContainer);
		assertEquals(1, container.getChildCount());
		assertFalse(((VideoView) container.getChildAt(0)).isPlaying());
		play.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(play.isFinishing());
	}

	@Test
	public void aVideoThatFailsShowsTheError() {
		ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(60000, 0);
		// Schedules error what 1 with extra -1004, which MediaPlayer names MEDIA_ERROR_UNKNOWN and
		// MEDIA_ERROR_IO, at 2000 ms into playback.
		info.scheduleErrorAtOffset(2000, 1, -1004);
		// nanoTime makes the url unique, so the media info registered in other tests cannot apply
		// to it.
		start("http://api.example/files/video/broken" + System.nanoTime() + ".mp4", FEED, info);
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		assertFalse(video.isPlaying());
		assertEquals(View.VISIBLE, play.findViewById(R.id.controller_message).getVisibility());
	}
}

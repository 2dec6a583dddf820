/*
 * Checks AsyncImageView as MediaController uses it for a video's cover, with images served by
 * ApiServer. showCover builds a VideoTextureView with a MediaController for the url, finds the
 * cover view and attaches an Events listener, whose await polls until onLoadDone. The tests follow
 * four cases: a first download into the disk cache with a fade-in, a reload from disk after the
 * memory cache is emptied, a 404 that keeps the default background, and a GIF decoded as an
 * animated drawable.
 */
package com.rentalor.widget.asyncimage;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimatedImageDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.widget.RelativeLayout;

import com.dormetro.microvideo.ImageCacheDirs;
import com.dormetro.microvideo.R;
import com.media.MediaController;
import com.media.Screens;
import com.media.VideoTextureView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.concurrent.TimeUnit;

import stubs.api.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Remote images through the controller's cover, shown as the inline player shows it: the feed's
 * image url handed to MediaController, which loads it into the AsyncImageView of its layout.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AsyncImageViewTest {

	/** What the view reported. */
	static class Events implements ImageListener {
		boolean started, done, ok, fromCache;
		int error;

		public Bitmap processBitmap(String uri, Bitmap bitmap) { return bitmap; }
		public void onLoadStart(String uri) { started = true; }
		public void onLoadProgress(String uri, int total) { }
		public void onLoadComplete(String uri, boolean ok) { this.ok = ok; }
		public void onLoadDone(String uri, boolean fromCache) { done = true; this.fromCache = fromCache; }
		public void onLoadError(String uri, int code) { error = code; }

		Events await() throws InterruptedException {
			// Up to 300 rounds of 20 ms, about 6 s, running the main looper each time so that
			// callbacks posted to it are delivered.
			for (int i = 0; i < 300 && !done; i++) {
				Thread.sleep(20);
				ShadowLooper.idleMainLooper();
			}
			assertTrue("no answer", done);
			return this;
		}
	}

	@BeforeClass
	public static void startServer() {
		ApiServer.ensureStarted();
	}

	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

	private AsyncImageView showCover(String imageUrl, Events events) {
		RelativeLayout container = new RelativeLayout(activity);
		// Each call replaces the content view, so only the newest cover is in the window.
		activity.setContentView(container);
		VideoTextureView video = new VideoTextureView(activity);
		container.addView(video, new RelativeLayout.LayoutParams(-1, -1));
		video.setMircroMediaController(new MediaController(activity, imageUrl, "http://api.example/files/video/x.mp4"));
		AsyncImageView cover = (AsyncImageView) container.findViewById(R.id.controller_cover);
		cover.setImageListener(events);
		return cover;
	}

	private static int colour(Drawable drawable) {
		Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
		// Samples the centre pixel. The tests compare it with the default colour and with the
		// cached file.
		return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
	}

	@Test
	public void showsDefaultThenFadesInTheDownloadedImage() throws Exception {
		String url = "http://api.example/files/img/feed2.png";
		Events events = new Events();
		AsyncImageView cover = showCover(url, events);
		// Before the download ends, the cover shows a dark grey background, 0xFF424242 in ARGB.
		assertEquals(0xFF424242, colour(cover.getBackground()));

		events.await();
		assertTrue(events.started && events.ok);
		// The test expects the cached file in imageCacheDir to be named by the url's hashCode in
		// decimal.
		File file = new File(ImageCacheDirs.imageCacheDir, String.valueOf(url.hashCode()));
		assertTrue(file.length() > 0);
		TransitionDrawable shown = (TransitionDrawable) cover.getDrawable();
		Bitmap onDisk = BitmapFactory.decodeFile(file.getPath());
		// Layer 1 of the TransitionDrawable is the downloaded image. Its centre pixel must equal
		// pixel (32, 32) of the cached file.
		assertEquals(onDisk.getPixel(32, 32), colour(shown.getDrawable(1)));
		// The fade starts at the first frame drawn and takes 200 ms.
		Screens.save(activity, "media-cover");
		ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
		// This capture, taken after 300 ms of idling, replaces the first one because both use one
		// name.
		Screens.save(activity, "media-cover");

		AsyncImageView again = showCover(url, new Events());
		// A second cover for the same url must hold a plain BitmapDrawable, not a transition,
		// since colour casts it to BitmapDrawable.
		assertEquals(onDisk.getPixel(32, 32), colour(again.getDrawable()));
	}

	@Test
	public void decodesFromDiskOnceTheMemoryCacheIsCleared() throws Exception {
		String url = "http://api.example/files/img/head1001.png";
		Events first = new Events();
		showCover(url, first);
		first.await();
		// Setting the size to 0 and back empties the memory cache and leaves a 12 MiB one for
		// later loads, 12 * 1024 * 1024 = 12582912 bytes.
		AsyncImageView.setMemoryCacheSize(activity, 0);
		AsyncImageView.setMemoryCacheSize(activity, 12 * 1024 * 1024);

		Events second = new Events();
		AsyncImageView cover = showCover(url, second);
		// Nothing is shown right after showCover. The image must then arrive from the disk cache,
		// with no network load started.
		assertNull(cover.getDrawable());
		second.await();
		assertTrue(second.ok && second.fromCache);
		assertFalse(second.started);
	}

	@Test
	public void aUrlThatFailsKeepsTheDefault() throws Exception {
		Events events = new Events();
		AsyncImageView cover = showCover("http://api.example/files/img/none.png", events);
		events.await();
		assertFalse(events.ok);
		// The server's 404 status must reach onLoadError as the code, and no drawable may be set
		// over the default background.
		assertEquals(404, events.error);
		assertNull(cover.getDrawable());
		assertEquals(0xFF424242, colour(cover.getBackground()));
	}

	@Test
	public void aRemoteGifAnimates() throws Exception {
		Events events = new Events();
		AsyncImageView cover = showCover("http://api.example/files/img/feed1.gif", events);
		events.await();
		assertTrue(events.ok);
		// Layer 1 must be an AnimatedImageDrawable, the type ImageDecoder gives for an animated
		// GIF, rather than a single bitmap.
		assertTrue(((TransitionDrawable) cover.getDrawable()).getDrawable(1) instanceof AnimatedImageDrawable);
	}
}

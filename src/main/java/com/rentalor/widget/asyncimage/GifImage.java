/*
 * Holds one decoded image for the memory cache, as an animated drawable where the platform
 * supports it or as a still bitmap. The file constructor picks the decoder by API level and
 * subsamples to the requested size. The bitmap constructor only wraps a bitmap that is already
 * decoded. The fade-in drawable is built lazily around the same drawable, and matches recognizes
 * either object. When the last holder releases the image, drop stops any animation and clears all
 * three fields.
 */
package com.rentalor.widget.asyncimage;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.ImageDecoder;
import android.graphics.drawable.AnimatedImageDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Build;

import com.rentalor.util.ImageUtil;

import java.io.File;
import java.io.IOException;

/**
 * An animated GIF, or a still bitmap.
 */
@SuppressLint("NewApi")
public class GifImage extends CachedImage {

	private Bitmap bitmap;
	private Drawable drawable;
	private TransitionDrawable fadeInDrawable;

	/**
	 * Decodes the GIF in file; it animates where the platform decodes animated images (API 28),
	 * else its first frame is shown.
	 */
	public GifImage(Context context, String uri, int size, File file) throws IOException {
		if (Build.VERSION.SDK_INT >= 28) {
			drawable = ImageDecoder.decodeDrawable(ImageDecoder.createSource(file), new GifSizeListener(size));
			// The animation is started here, at decode time, not when a view shows it.
			if (drawable instanceof AnimatedImageDrawable) {
				((AnimatedImageDrawable) drawable).start();
			} else if (drawable instanceof BitmapDrawable) {
				// Kept so getByteCount can report the bitmap's real size.
				bitmap = ((BitmapDrawable) drawable).getBitmap();
			}
		} else {
			// A size of -1 or lower decodes at full size; otherwise ImageUtil subsamples by powers
			// of two.
			bitmap = size > -1 ? ImageUtil.decodeFile(context, file, size) : ImageUtil.decodeFile(context, file);
			if (bitmap == null) {
				throw new IOException("cannot decode " + file);
			}
			drawable = new BitmapDrawable(context.getResources(), bitmap);
		}
	}

	public GifImage(Context context, String uri, int size, Bitmap bitmap) {
		this.bitmap = bitmap;
		drawable = new BitmapDrawable(context.getResources(), bitmap);
	}

	@Override
	public synchronized boolean matches(Drawable d) {
		return d != null && (d == drawable || d == fadeInDrawable);
	}

	@Override
	public synchronized Drawable getDrawable() {
		return drawable;
	}

	@Override
	public synchronized Drawable getStaticDrawable() {
		return drawable;
	}

	@Override
	public synchronized TransitionDrawable getFadeInDrawable() {
		if (fadeInDrawable == null && drawable != null) {
			// Created once and reused afterwards, fading from transparent to the image; it stays
			// null after drop.
			fadeInDrawable = new TransitionDrawable(new Drawable[] { new ColorDrawable(Color.TRANSPARENT), drawable });
			fadeInDrawable.setCrossFadeEnabled(true);
		}
		return fadeInDrawable;
	}

	@Override
	synchronized int getByteCount() {
		if (bitmap != null) {
			return bitmap.getByteCount();
		}
		// Without a bitmap, as with an animated image, the size is estimated at 4 bytes per pixel,
		// so 100x50 gives 20000.
		return drawable == null ? 0 : drawable.getIntrinsicWidth() * drawable.getIntrinsicHeight() * 4;
	}

	@Override
	protected synchronized void drop() {
		if (drawable instanceof AnimatedImageDrawable) {
			((AnimatedImageDrawable) drawable).stop();
		}
		bitmap = null;
		drawable = null;
		fadeInDrawable = null;
	}

	/**
	 * Subsamples the decoded image so that its larger side stays at least size.
	 */
	private static class GifSizeListener implements ImageDecoder.OnHeaderDecodedListener {
		private final int size;

		GifSizeListener(int size) {
			this.size = size;
		}

		@Override
		public void onHeaderDecoded(ImageDecoder decoder, ImageDecoder.ImageInfo info, ImageDecoder.Source source) {
			int longest = Math.max(info.getSize().getWidth(), info.getSize().getHeight());
			int sample = 1;
			// Uses the same halving as ImageUtil's sampleSize: a 1000-pixel side with size 300
			// yields 2 (500 ≥ 300) and stops before 4 (250).
			while (size > 0 && longest / (sample * 2) >= size) {
				sample *= 2;
			}
			decoder.setTargetSampleSize(sample);
		}
	}
}

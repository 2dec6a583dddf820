/*
 * Classifies image uri strings and decodes bitmaps, optionally subsampled, from files and from
 * content uris. Each size-taking decoder runs two passes. A bounds-only decode fills outWidth and
 * outHeight, sampleSize turns them into a power-of-two inSampleSize, and a second decode reads the
 * pixels.
 */
package com.rentalor.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

/**
 * Uri checks and bitmap decoding for the image loader. Every check accepts null.
 */
public class ImageUtil {

	public static boolean isNetworkUri(String uri) {
		if (uri == null) {
			return false;
		}
		String lower = uri.toLowerCase(Locale.US);
		return lower.startsWith("http://") || lower.startsWith("https://");
	}

	public static boolean isContentUri(String uri) {
		return uri != null && uri.toLowerCase(Locale.US).startsWith("content://");
	}

	/**
	 * True when the uri's path ends with .gif, or when it names a local file that starts with a GIF
	 * header (files of the disk cache have no extension).
	 */
	public static boolean isGifUri(String uri) {
		if (uri == null) {
			return false;
		}
		String path = Uri.parse(uri).getPath();
		if (path != null && path.toLowerCase(Locale.US).endsWith(".gif")) {
			return true;
		}
		if (isNetworkUri(uri) || isContentUri(uri) || path == null) {
			return false;
		}
		byte[] head = new byte[4];
		try {
			InputStream in = new FileInputStream(path);
			try {
				// A missing file, a short read or a file under 4 bytes all give false.
				return in.read(head) == 4 && new String(head, "US-ASCII").equals("GIF8");
			} finally {
				in.close();
			}
		} catch (IOException e) {
			return false;
		}
	}

	public static Bitmap decodeFile(Context context, File file) {
		return BitmapFactory.decodeFile(file.getAbsolutePath());
	}

	/**
	 * Decodes subsampled by a power of two, so that the larger side stays at least size.
	 */
	public static Bitmap decodeFile(Context context, File file, int size) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(file.getAbsolutePath(), options);
		// If the bounds pass fails, the longest side is not positive and sampleSize returns 1.
		options.inSampleSize = sampleSize(options, size);
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(file.getAbsolutePath(), options);
	}

	public static Bitmap decodeUri(Context context, String uri) {
		return decodeFile(context, getFileFromUri(context, Uri.parse(uri)));
	}

	public static Bitmap decodeUri(Context context, String uri, int size) {
		return decodeFile(context, getFileFromUri(context, Uri.parse(uri)), size);
	}

	public static Bitmap decodeContent(Context context, String uri, int size) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		try {
			// A size of -1 or lower skips the bounds pass. A size of 0 runs it but still yields a
			// sample of 1.
			if (size > -1) {
				options.inJustDecodeBounds = true;
				// The stream is opened anew for each pass because the bounds pass consumes it.
				decodeStream(context, uri, options);
				options.inSampleSize = sampleSize(options, size);
				options.inJustDecodeBounds = false;
			}
			return decodeStream(context, uri, options);
		} catch (IOException e) {
			return null;
		}
	}

	public static File getFileFromUri(Context context, Uri uri) {
		return new File(uri.getPath());
	}

	private static Bitmap decodeStream(Context context, String uri, BitmapFactory.Options options) throws IOException {
		InputStream in = context.getContentResolver().openInputStream(Uri.parse(uri));
		try {
			return BitmapFactory.decodeStream(in, null, options);
		} finally {
			in.close();
		}
	}

	private static int sampleSize(BitmapFactory.Options options, int size) {
		int sample = 1;
		int longest = Math.max(options.outWidth, options.outHeight);
		// Doubles while one more halving still leaves the longest side at least size. For
		// 4000x3000 with size 1000 it gives 2, then 4, and stops at 8 (500 < 1000), returning 4.
		while (size > 0 && longest / (sample * 2) >= size) {
			sample *= 2;
		}
		return sample;
	}
}

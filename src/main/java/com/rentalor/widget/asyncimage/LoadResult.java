package com.rentalor.widget.asyncimage;

import android.graphics.Bitmap;

/**
 * What a decode gave: a GIF, or a bitmap, or nothing.
 */
class LoadResult {
	final ImageLoader loader;
	boolean gif;
	GifImage gifImage;
	Bitmap bitmap;

	LoadResult(ImageLoader loader) {
		this.loader = loader;
	}
}

package com.rentalor.widget.asyncimage;

import android.graphics.Bitmap;

/**
 * Listener an AsyncImageView hands the load events on to.
 */
public interface ImageListener {

	Bitmap processBitmap(String uri, Bitmap bitmap);

	void onLoadStart(String uri);

	void onLoadProgress(String uri, int total);

	void onLoadComplete(String uri, boolean ok);

	void onLoadDone(String uri, boolean fromCache);

	void onLoadError(String uri, int errorCode);
}

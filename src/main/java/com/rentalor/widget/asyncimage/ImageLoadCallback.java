package com.rentalor.widget.asyncimage;

import android.graphics.Bitmap;

/**
 * What a request reports back to the view that submitted it, on the main thread.
 */
interface ImageLoadCallback {

	Bitmap processBitmap(String uri, Bitmap bitmap);

	void onLoadStart(String uri);

	void onLoadProgress(String uri, int total);

	void onLoadComplete(String uri, CachedImage image);

	void onLoadDone(String uri, boolean fromCache);

	void onLoadError(String uri, int errorCode);
}

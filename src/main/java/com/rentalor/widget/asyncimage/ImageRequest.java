/*
 * Carries one view's image request through a background task and back to its callback. The caller
 * picks startDecode or startDownload, and either task ends in loader.loadImage to build the
 * CachedImage and then in deliver. Cancellation is checked only in deliver and the progress hooks,
 * so a cancelled request still does its work but reports nothing.
 */
package com.rentalor.widget.asyncimage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * One view's request for an image. An image that is local or already on disk is decoded
 * (startDecode); a network image that is not on disk yet is downloaded into the disk cache first
 * (startDownload). The callback hears nothing once the request is cancelled.
 */
class ImageRequest {
	final ImageLoader loader;
	private final String uri;
	final int size;
	final boolean cacheEnabled;
	final ImageLoadCallback callback;
	/**
	 * volatile so that a cancel made on one thread is seen by code reading the flag on another.
	 */
	private volatile boolean cancelled;

	ImageRequest(ImageLoader loader, String uri, int size, boolean cacheEnabled, ImageLoadCallback callback) {
		this.loader = loader;
		this.uri = uri;
		this.size = size;
		this.cacheEnabled = cacheEnabled;
		this.callback = callback;
	}

	public String getUri() {
		return uri;
	}

	public void cancel() {
		cancelled = true;
	}

	public boolean isCancelled() {
		return cancelled;
	}

	void startDecode() {
		new DecodeTask(this).execute();
	}

	void startDownload() {
		new DownloadTask(this).execute();
	}

	void deliver(CachedImage image, boolean fromCache, int errorCode) {
		if (cancelled) {
			return;
		}
		// A null image reports the error first; onLoadComplete(null) and onLoadDone still follow.
		if (image == null) {
			callback.onLoadError(uri, errorCode);
		}
		callback.onLoadComplete(uri, image);
		callback.onLoadDone(uri, fromCache);
	}

	/**
	 * Decodes a local image, or one already in the disk cache.
	 */
	static class DecodeTask extends ImageLocalTask<Void, Void, CachedImage> {
		final ImageRequest request;

		DecodeTask(ImageRequest request) {
			this.request = request;
		}

		@Override
		protected CachedImage doInBackground(Void... params) {
			return request.loader.loadImage(request.uri, request.size, request.cacheEnabled);
		}

		@Override
		protected void onPostExecute(CachedImage image) {
			// Always reported as coming from the cache, with no error code.
			request.deliver(image, true, -1);
		}
	}

	/**
	 * Downloads a network image into the disk cache, then decodes it.
	 */
	static class DownloadTask extends ImageRemoteTask<Void, Integer, CachedImage> {
		final ImageRequest request;
		/**
		 * Stays -1 unless the server answers with a status other than 200, such as 404.
		 */
		int errorCode = -1;

		DownloadTask(ImageRequest request) {
			this.request = request;
		}

		@Override
		protected void onPreExecute() {
			if (!request.cancelled) {
				request.callback.onLoadStart(request.uri);
			}
		}

		@Override
		protected CachedImage doInBackground(Void... params) {
			DiskCache diskCache = request.loader.diskCache;
			// The temp name carries the thread id, so two threads fetching the same url write
			// separate files.
			File temp = diskCache.newTempFile(request.uri);
			try {
				HttpURLConnection connection = (HttpURLConnection) new URL(request.uri).openConnection();
				connection.setConnectTimeout(15000);
				connection.setReadTimeout(30000);
				try {
					if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
						errorCode = connection.getResponseCode();
						return null;
					}
					// This is -1 when the server sends no length, and progress is then not
					// published.
					long length = connection.getContentLength();
					InputStream in = connection.getInputStream();
					OutputStream out = new FileOutputStream(temp);
					try {
						byte[] buffer = new byte[8192];
						long read = 0;
						for (int n; (n = in.read(buffer)) != -1;) {
							out.write(buffer, 0, n);
							read += n;
							if (length > 0) {
								// Percent of bytes read: 50000 of 200000 publishes 25.
								publishProgress((int) (read * 100 / length));
							}
						}
					} finally {
						// The streams are closed before put renames the file, so the cache
						// receives the complete download.
						out.close();
						in.close();
					}
				} finally {
					connection.disconnect();
				}
				// A failed rename leaves no image, and put has already deleted the temp file.
				if (!diskCache.put(request.uri, temp)) {
					return null;
				}
			} catch (IOException e) {
				// Any network or file error discards the partial download.
				temp.delete();
				return null;
			}
			// Decoding goes through loader.loadImage, just as for a local request.
			return request.loader.loadImage(request.uri, request.size, request.cacheEnabled);
		}

		@Override
		protected void onProgressUpdate(Integer... progress) {
			if (!request.cancelled) {
				request.callback.onLoadProgress(request.uri, progress[0]);
			}
		}

		@Override
		protected void onPostExecute(CachedImage image) {
			request.deliver(image, false, errorCode);
		}
	}
}

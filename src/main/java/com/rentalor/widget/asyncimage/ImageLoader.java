/*
 * Loads images for AsyncImageView in two ways. loadImage decodes synchronously on the caller's
 * thread, while submitRequest queues an ImageRequest to a dispatch HandlerThread. On that thread,
 * deliverResult checks the disk cache and posts the request to mainHandler with arg1 set to 1 when
 * the image can be decoded now or 0 when it must be downloaded first. dispatchResult turns that
 * flag into startDecode or startDownload. prepareRequest picks a decoder by URI kind and fills a
 * LoadResult with a GifImage or a Bitmap, and decoded images live in an LruCache keyed by URI plus
 * size.
 */
package com.rentalor.widget.asyncimage;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.LruCache;
import android.text.TextUtils;

import com.rentalor.util.ImageUtil;

import java.io.File;

class ImageLoader {
	public final String tag = "AsyncImageLoader";
	private final int loadMode = 0;
	private File cacheDir;
	/**
	 * Once set, each public cache or request method returns early or returns null.
	 */
	private boolean released;
	DiskCache diskCache;
	Context context;
	private Handler mainHandler;
	private Handler dispatchHandler;
	private LruCache<String, CachedImage> memoryCache;

	@SuppressLint("HandlerLeak")
	private ImageLoader(Context context, int maxMemory, File diskCacheDir, long diskMaxSize) {
		this.context = context;
		this.cacheDir = diskCacheDir;
		diskCache = new DiskCache(this.context, diskCacheDir, diskMaxSize);
		memoryCache = new MemoryCache(this, maxMemory);

		// A dispatch thread is started per loader; getLooper blocks until that thread's Looper is
		// ready, so start must come first.
		HandlerThread dispatchThread = new HandlerThread("AsyncImageLoader dispatch sub handler");
		dispatchThread.start();
		dispatchHandler = new DispatchHandler(this, dispatchThread.getLooper());

		mainHandler = new MainHandler(this);
	}

	public static ImageLoader create(Context context, int maxMemory, File diskCacheDir, long diskMaxSize) {
		return new ImageLoader(context, maxMemory, diskCacheDir, diskMaxSize);
	}

	/**
	 * 加载本地图片
	 * @param uri
	 * @param file
	 * @param size
	 * @return
	 */
	private LoadResult decodeFromFile(String uri, File file, int size) {
		LoadResult result = new LoadResult(this);
		String path = file.getAbsolutePath();
		// GIF is detected by extension or, for the disk cache's files, by content. If GifImage
		// fails, gif stays true with a null gifImage, so loadImage returns null.
		if (path.endsWith("gif") || path.endsWith("GIF") || ImageUtil.isGifUri(path)) {
			try {
				result.gif = true;
				result.gifImage = new GifImage(context, uri, size, file);
			} catch (Exception e) {
			}
		} else {
			// -1 asks for a full-size decode; any other value is passed to ImageUtil as the target
			// size.
			if (size > -1) {
				result.bitmap = ImageUtil.decodeFile(this.context, file, size);
			} else {
				result.bitmap = ImageUtil.decodeFile(this.context, file);
			}
		}
		return result;
	}

	/**
	 * 检查disk缓存，并将结果发送到主线程
	 * @param msg
	 */
	private void deliverResult(Message msg) {
		ImageRequest request = (ImageRequest) msg.obj;
		Message message = this.mainHandler.obtainMessage();
		message.obj = request;

		// Non-network URIs are always marked decodable (1); network URIs are marked decodable only
		// when the disk cache already holds the file.
		if (ImageUtil.isNetworkUri(request.getUri())) {
			message.arg1 = this.diskCache.contains(request.getUri()) ? 1 : 0;
		} else {
			message.arg1 = 1;
		}

		this.mainHandler.sendMessage(message);
	}

	/**
	 * 发送一个分发消息
	 * @param imageRequest
	 */
	private void enqueueRequest(ImageRequest imageRequest) {
		// What 0 is the only code DispatchHandler acts on.
		Message message = this.dispatchHandler.obtainMessage(0);
		message.obj = imageRequest;
		this.dispatchHandler.sendMessage(message);
	}

	public void configureDiskCache(File diskCacheDir, long diskMaxSize) {
		diskCache.configure(diskCacheDir, diskMaxSize);

	}

	/**
	 * 加入内存缓存
	 * @param url
	 * @param size
	 * @param image
	 */
	private void putToMemoryCache(String url, int size, CachedImage image) {
		// The cache takes its own reference. The key joins URI and size as text: "a.png" with size
		// 200 gives "a.png200", and size -1 gives "a.png-1".
		image.acquire();
		String key = url + String.valueOf(size);
		memoryCache.put(key, image);
	}

	public void removeFromMemoryCache(String imageUri, int size) {
		if (released) {
			return;
		}

		if (!TextUtils.isEmpty(imageUri)) {
			String key = imageUri + size;
			
			CachedImage image = memoryCache.get(key);
			if (image != null) {
				// Removes the entry only when the cache's own reference is the only one left;
				// otherwise it stays cached.
				if (image.getRefCount() == 1) {
					memoryCache.remove(key);
				}
			}
		}
	}

	public void trimMemoryCache(int maxMemory) {
		if (released) {
			return;
		}

		// LruCache evicts least recently used entries until the total is at most maxMemory.
		memoryCache.trimToSize(maxMemory);
	}

	/**
	 * 通知请求加载结果
	 * @param msg
	 */
	final void dispatchResult(Message msg) {
		if (this.released) {
			return;
		}

		ImageRequest request = (ImageRequest) msg.obj;
		// Cancelled requests are dropped without any callback.
		if (!request.isCancelled()) {
			if (msg.arg1 == 1) {
				request.startDecode();
			} else {
				request.startDownload();
			}
		}
	}

	/**
	 * The branch order matters. An empty URI yields an empty result, and a network URI is decoded
	 * from its disk cache file only, with no download here. Content URIs come before the generic
	 * URI path.
	 */
	final LoadResult prepareRequest(String uri, int size) {
		LoadResult result = null;
		if (TextUtils.isEmpty(uri)) {
			result = new LoadResult(this);
		} else if (ImageUtil.isNetworkUri(uri)) {
			File localFile = diskCache.getFile(uri);
			result = decodeFromFile(uri, localFile, size);
		} else if (ImageUtil.isContentUri(uri)) {
			result = prepareContentRequest(uri, size);
		} else {
			result = prepareUriRequest(uri, size);
		}
		return result;
	}

	private LoadResult prepareUriRequest(String uri, int size) {
		LoadResult result = new LoadResult(this);
		// Checks for GIF by content first, then by extension. If GifImage fails, gif stays true
		// with a null gifImage.
		if (ImageUtil.isGifUri(uri)) {
			try {
				System.out.println("loadBitmapFromUri uri = " + uri);
				result.gif = true;
				result.gifImage = new GifImage(context, uri, size, ImageUtil.getFileFromUri(this.context, Uri.parse(uri)));
			} catch (Exception e) {
			}
		} else if (uri.endsWith("gif") || uri.endsWith("GIF")) {
			try {
				System.out.println("loadBitmapFromUri uri = " + uri);
				result.gif = true;
				result.gifImage = new GifImage(context, uri, size, ImageUtil.getFileFromUri(this.context, Uri.parse(uri)));
			} catch (Exception e) {
			}
		} else {
			if (size > -1) {
				result.bitmap = ImageUtil.decodeUri(this.context, uri, size);
			} else {
				result.bitmap = ImageUtil.decodeUri(this.context, uri);
			}
		}

		return result;
	}

	private LoadResult prepareContentRequest(String url, int size) {
		LoadResult result = new LoadResult(this);
		// Content URIs pass size straight to decodeContent, including -1.
		result.bitmap = ImageUtil.decodeContent(this.context, url, size);
		return result;
	}

	public ImageRequest submitRequest(String url, int size, boolean cacheEnabled, ImageLoadCallback callback) {
		if (released) {
			return null;
		}
		// Returns the request so that the caller can cancel it.
		ImageRequest imageRequest = new ImageRequest(this, url, size, cacheEnabled, callback);
		enqueueRequest(imageRequest);
		return imageRequest;
	}

	public CachedImage getFromMemoryCache(String url, int size) {
		CachedImage image = null;
		if (released) {
			return image;
		}

		if (TextUtils.isEmpty(url)) {
			return image;
		}

		String key = url + size;
		return memoryCache.get(key);
	}

	/**
	 * Runs on the caller's thread. A decoded bitmap is wrapped in a GifImage, so both kinds come
	 * back as a CachedImage.
	 */
	public CachedImage loadImage(String uri, int size, boolean cacheEnabled) {
		CachedImage image = null;

		if (released) {
			return image;
		}

		if (!TextUtils.isEmpty(uri)) {
			if (cacheEnabled) {
				image = getFromMemoryCache(uri, size);
				if (image != null) {
					return image;
				}
			}

			LoadResult result = prepareRequest(uri, size);
			// A GIF whose GifImage failed yields null; it does not fall back to a bitmap decode.
			if (result.gif) {
				image = result.gifImage;
			} else if (result.bitmap != null) {
				image = new GifImage(context, uri, size, result.bitmap);
			}

			if (image != null && cacheEnabled) {
				putToMemoryCache(uri, size, image);
			}
		}

		return image;
	}

	/**
	 * Runs disk-cache lookups on the dispatch thread.
	 */
	static class DispatchHandler extends Handler {
		final ImageLoader loader;

		DispatchHandler(ImageLoader loader, Looper looper) {
			super(looper);
			this.loader = loader;
		}

		@Override
		public void handleMessage(Message msg) {
			// Other message codes are ignored.
			if (msg.what == 0) {
				loader.deliverResult(msg);
			}
		}
	}
}

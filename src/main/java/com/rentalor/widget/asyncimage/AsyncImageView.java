/*
 * An ImageView that loads its picture through a single ImageLoader shared by every instance, which
 * has a memory cache and a disk cache. While a request is pending, the view shows a default image.
 * loadImage tries the memory cache first; otherwise it applies the default and submits an
 * ImageRequest, and the loader reports back through the ImageLoadCallback methods, where
 * onLoadComplete shows the result. Each overridden drawable setter releases the CachedImage whose
 * drawable it replaced, matching the acquire done in showImage or setBackgroundRecycleDrawable.
 * Window visibility changes reload or reset the view, and an optional ImageListener receives each
 * callback.
 */
package com.rentalor.widget.asyncimage;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.rentalor.util.LogUtil;

import java.io.File;

@SuppressLint("NewApi")
public class AsyncImageView extends ImageView implements ImageLoadCallback {

	/**
	 * Default of 12 MiB, read only when the shared loader is first created; setMemoryCacheSize
	 * stores a new value and trims the existing loader to it.
	 */
	private static int memoryCacheSize = 12 * 1024 * 1024;

	private static long diskCacheSize = 64 * 1024 * 1024;

	/**
	 * Default disk cache location under external storage; setDiskCache replaces it when given a
	 * non-null directory.
	 */
	public static File cacheDir = new File(Environment.getExternalStorageDirectory(), "exampleapp" + File.separator + "ImageCache");

	/**
	 * 图片缓存类
	 */
	private static ImageLoader imageLoader;

	// ==================== property

	private int state = 0;

	/**
	 * Default image URI saved with the last request, so that reloadImage can show the same
	 * placeholder again.
	 */
	protected String defaultUri = "";

	/**
	 * Default resource id; a value of 0 or below means no resource, and applyDefault then falls
	 * back to defaultUri.
	 */
	protected int defaultResId = -1;

	private boolean fadeIn = true;

	/**
	 * URI of the last request, never null once saveRequest has run; it is compared by isSameUri
	 * and used as the memory cache key on detach.
	 */
	protected String imageUri;

	protected boolean cacheEnabled;

	/**
	 * Target decode size; -1 asks for a full-size decode.
	 */
	private int requestSize = -1;

	private boolean removeCacheOnDetach = true;

	private ImageListener imageListener;

	/**
	 * Image now drawn in the foreground; it holds one reference taken in showImage.
	 */
	private CachedImage currentImage;

	/**
	 * Image now drawn as the background; it holds one reference taken in
	 * setBackgroundRecycleDrawable.
	 */
	private CachedImage backgroundImage;

	/**
	 * Last submitted request, kept so that a newer load or resetImage can cancel it.
	 */
	private ImageRequest loadingRequest;

	/**
	 * Every constructor turns off the drawing cache and makes sure the shared loader exists; the
	 * loader keeps the Context of whichever view created it first.
	 */
	public AsyncImageView(Context context) {
		super(context);
		setDrawingCacheEnabled(false);
		initLoader(context);
	}

	public AsyncImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setDrawingCacheEnabled(false);
		initLoader(context);
	}

	public AsyncImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setDrawingCacheEnabled(false);
		initLoader(context);
	}

	// ==================== private

	/**
	 * 设置默认图片
	 * @param forceResId
	 * @param forceUri
	 * @param background
	 */
	private void applyDefault(int forceResId, String forceUri, boolean background) {
		// A positive resource id wins over the URI: forceResId 5 with forceUri "a.png" gives resId
		// 5 and uri "". With no positive id and an empty URI, nothing below changes.
		int resId = forceResId > 0 ? forceResId : -1;
		String uri = forceResId > 0 ? "" : (TextUtils.isEmpty(forceUri) ? "" : forceUri);

		if (resId > 0) {
			if (background) {
				setBackgroundResource(resId);
				setImageDrawable(null);
			} else {
				setImageResource(resId);
				setBackgroundDrawable(null);
			}
		} else if (!TextUtils.isEmpty(uri)) {
			// Decodes synchronously on the calling thread, at full size (-1), using and filling
			// the memory cache.
			CachedImage image = imageLoader.loadImage(uri, -1, true);

			if (background) {
				if (image != null) {
					setBackgroundRecycleDrawable(image);
				}
				setImageDrawable(null);
			} else {
				if (image != null) {
					showImage(image, false);
				}
				setBackgroundDrawable(null);
			}
		}
	}

	/**
	 * Creates the loader only once; later size or directory changes reach it through
	 * trimMemoryCache and configureDiskCache.
	 */
	private static void initLoader(Context context) {
		if (imageLoader == null) {
			imageLoader = ImageLoader.create(context, memoryCacheSize, cacheDir, diskCacheSize);
		}
	}

	public static void setMemoryCacheSize(Context context, int sizeInBytes) {
		memoryCacheSize = sizeInBytes;
		if (imageLoader != null) {
			imageLoader.trimMemoryCache(memoryCacheSize);
		} else {
			initLoader(context);
		}
	}

	public static void configureCache(Context context, int memoryCacheSize, File directory, long maxBytes) {
		setMemoryCacheSize(context, memoryCacheSize);
		setDiskCache(context, directory, maxBytes);

	}

	/**
	 * A null directory is ignored entirely, including maxBytes.
	 */
	public static void setDiskCache(Context context, File directory, long maxBytes) {
		if (null != directory) {
			cacheDir = directory;
			diskCacheSize = maxBytes;

			if (imageLoader != null) {
				imageLoader.configureDiskCache(directory, maxBytes);
			} else {
				initLoader(context);
			}
		}
	}

	/**
	 * 释放图片
	 * @param drawable
	 */
	private void recycleCurrentDrawable(Drawable drawable) {
		// Releases only when the drawable being replaced is the one currentImage supplied;
		// currentImage itself is not cleared here.
		if (null != currentImage) {
			if (currentImage.matches(drawable)) {
				currentImage.release();
			}
		}
	}

	/**
	 * 显示图片，并记录currentImage
	 * @param image
	 * @param fade
	 */
	private void showImage(CachedImage image, boolean fade) {
		// Acquiring before setImageDrawable matters, because setImageDrawable releases the
		// previous currentImage; re-showing the same image therefore keeps its count from dropping
		// to zero in between.
		image.acquire();

		if (fade) {
			if (image.getFadeInDrawable() != null) {
				setImageDrawable(image.getFadeInDrawable());
				// Cross-fade of 200 ms from the transition's first layer to its second.
				image.getFadeInDrawable().startTransition(200);
			} else {
				if (image.getStaticDrawable() != null) {
					setImageDrawable(image.getStaticDrawable());
				}
			}
		} else {
			if (image.getDrawable() != null) {
				setImageDrawable(image.getDrawable());
			} else {
				if (image.getStaticDrawable() != null) {
					setImageDrawable(image.getStaticDrawable());
				}
			}
		}

		currentImage = image;
	}

	/**
	 * 加载图片
	 * @param uri
	 * @param size
	 * @param useCache
	 * @param forceDefaultResId
	 * @param forceDefaultUri
	 */
	private void loadImage(String uri, int size, boolean useCache, int forceDefaultResId, String forceDefaultUri) {
		// The same URI is skipped while the state is 1 (submitted) or 2 (shown); with state 0, the
		// same URI is loaded again.
		if (isLoaderNull() || (isSameUri(uri) && !isIdle())) {
			return;
		}

		// Cancels the previous request before its record is overwritten, so its result can no
		// longer arrive for this view.
		cancelLoading();

		// Stores the arguments so that reloadImage can repeat the request after the window becomes
		// visible again.
		saveRequest(uri, size, useCache, forceDefaultResId, forceDefaultUri);

		// Load from cache
		if (useCache) {
			CachedImage image = imageLoader.getFromMemoryCache(uri, size);
			if (image != null) {
				LogUtil.log(AsyncImageView.class.getSimpleName(), "FromImageCache : imageUri = " + uri);
				showImage(image, false);
				// A memory hit counts as loaded at once, and the listener is told the image came
				// from cache.
				setCurrentState(2);

				if (imageListener != null) {
					imageListener.onLoadComplete(uri, true);
				}
				return;
			}
		}

		// Display default
		applyDefault(forceDefaultResId, forceDefaultUri, fadeIn);

		// Register event listener to ImageLoader
		loadingRequest = imageLoader.submitRequest(uri, size, useCache, this);
		// submitRequest returns null once the loader is released, so the view stays idle.
		if (loadingRequest == null) {
			setCurrentState(0);
		} else {
			setCurrentState(1);
		}
	}

	public static boolean isLoaderNull() {
		return imageLoader == null;
	}

	private void cancelLoading() {
		if (loadingRequest != null) {
			loadingRequest.cancel();
		}
	}

	/**
	 * 释放图片
	 * @param drawable
	 */
	private void recycleBackgroundDrawable(Drawable drawable) {
		if (null != backgroundImage) {
			if (backgroundImage.matches(drawable)) {
				backgroundImage.release();
			}
		}
	}

	private void saveRequest(String uri, int size, boolean useCache, int forceDefaultResId, String forceDefaultUri) {
		// A null URI is stored as "", so isSameUri always has a non-null string to compare.
		imageUri = uri == null ? "" : uri;
		cacheEnabled = useCache;
		requestSize = size;
		defaultResId = forceDefaultResId;
		defaultUri = forceDefaultUri;
	}

	private boolean isSameUri(String uri) {
		return imageUri == null ? false : imageUri.equals(uri);
	}

	/**
	 * State values: 0 idle, 1 request submitted, 2 image shown.
	 */
	private boolean isIdle() {
		return state == 0;
	}

	private boolean isLoaded() {
		return state == 2;
	}

	/**
	 * Repeats the saved request; the early return in loadImage makes this do nothing when the same
	 * URI is already loading or shown.
	 */
	private void reloadImage() {
		loadImage(imageUri, requestSize, cacheEnabled, defaultResId, defaultUri);
	}

	/**
	 * 停止加载图片，设置控件初始状态
	 */
	private void resetImage() {
		// The background is cleared only with fade-in on, because that is where applyDefault put
		// the placeholder. State 0 lets the next VISIBLE event run a full load.
		cancelLoading();
		setImageDrawable(null);
		if (fadeIn) {
			setBackgroundDrawable(null);
		}
		currentImage = null;
		backgroundImage = null;
		setCurrentState(0);
	}

	/**
	 * Acquire comes first because setBackgroundDrawable releases the previous backgroundImage.
	 */
	private void setBackgroundRecycleDrawable(CachedImage image) {
		image.acquire();
		setBackgroundDrawable(image.getDrawable());
		backgroundImage = image;
	}

	private void setCurrentState(int state) {
		this.state = state;
	}

	// ==================== override

	@Override
	public Bitmap processBitmap(String imageUri, Bitmap bitmap) {
		// Without a listener the decoded bitmap passes through unchanged.
		return imageListener != null ? imageListener.processBitmap(imageUri, bitmap) : bitmap;
	}

	@Override
	public void onLoadStart(String uri) {
		if (imageListener != null) {
			imageListener.onLoadStart(uri);
		}
	}

	@Override
	public void onLoadProgress(String imageUri, int total) {
		if (imageListener != null) {
			imageListener.onLoadProgress(imageUri, total);
		}
	}

	@Override
	public void onLoadComplete(String imageUri, CachedImage image) {
		// A null image sets the state back to idle, so a later load of the same URI is not
		// skipped.
		if (image == null) {
			setCurrentState(0);
		} else {
			showImage(image, fadeIn);
			setCurrentState(2);
		}

		if (imageListener != null) {
			imageListener.onLoadComplete(imageUri, image != null);
		}
	}

	@Override
	public void onLoadDone(String uri, boolean photoFromCache) {
		if (imageListener != null) {
			imageListener.onLoadDone(uri, photoFromCache);
		}
	}

	@Override
	public void onLoadError(String imageUri, int errorCode) {
		if (imageListener != null) {
			imageListener.onLoadError(imageUri, errorCode);
		}
	}

	public void loadCachedImage(String uri, int defaultResId) {
		loadImage(uri, -1, true, defaultResId, "");
	}

	public void setRemoveCacheOnDetachedFromWindow(boolean enable) {
		removeCacheOnDetach = enable;
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();

		// Drops the memory entry only for a cached, fully loaded image; the loader removes it only
		// when the cache holds the sole reference.
		if (imageLoader != null && removeCacheOnDetach && cacheEnabled && isLoaded()) {
			imageLoader.removeFromMemoryCache(imageUri, requestSize);
		}
	}

	@Override
	protected void onWindowVisibilityChanged(int visibility) {
		super.onWindowVisibilityChanged(visibility);

		// VISIBLE reloads and GONE resets; INVISIBLE keeps the current image as it is.
		if (visibility == View.VISIBLE) {
			reloadImage();
		} else if (View.GONE == visibility) {
			resetImage();
		}
	}

	/**
	 * 设置新的image缓存
	 * @param imageUri
	 */
	public void setAsyncCacheImage(String imageUri) {
		// Full-size load that uses the memory cache, with no default image.
		loadImage(imageUri, -1, true, -1, "");
	}

	public void setAsyncImage(String imageUri) {
		// Full-size load with the cache flag off, so the memory cache is not read here.
		loadImage(imageUri, -1, false, -1, "");
	}

	// ==================== 回收便图片

	/**
	 * 设置背景图
	 */
	@Override
	public void setBackground(Drawable background) {
		// The old background is read before super replaces it, so it can be released when it came
		// from backgroundImage.
		Drawable drawable = getBackground();
		super.setBackground(background);
		recycleBackgroundDrawable(drawable);
	}

	/**
	 * 设置背景颜色
	 */
	@Override
	public void setBackgroundColor(int color) {
		Drawable drawable = getBackground();
		super.setBackgroundColor(color);
		recycleBackgroundDrawable(drawable);
	}

	/**
	 * 设置背景图
	 */
	@Deprecated
	@Override
	public void setBackgroundDrawable(Drawable background) {
		Drawable drawable = getBackground();
		super.setBackgroundDrawable(background);
		recycleBackgroundDrawable(drawable);
	}

	/**
	 * 设置背景资源
	 */
	@Override
	public void setBackgroundResource(int resid) {
		Drawable drawable = getBackground();
		super.setBackgroundResource(resid);
		recycleBackgroundDrawable(drawable);
	}

	public void setFadeIn(boolean fadeIn) {
		this.fadeIn = fadeIn;
	}

	/**
	 * 设置图片
	 */
	@Override
	public void setImageBitmap(Bitmap bitmap) {
		Drawable drawable = getDrawable();
		super.setImageBitmap(bitmap);
		recycleCurrentDrawable(drawable);
	}

	/**
	 * 设置图片
	 */
	@Override
	public void setImageDrawable(Drawable drawable) {
		// The previous drawable is captured first so that the matching CachedImage is released
		// after the swap.
		Drawable previous = getDrawable();
		super.setImageDrawable(drawable);
		recycleCurrentDrawable(previous);
	}

	public void setImageListener(ImageListener listener) {
		imageListener = listener;
	}

	/**
	 * 设置图片资源
	 */
	@Override
	public void setImageResource(int resId) {
		Drawable drawable = getDrawable();
		super.setImageResource(resId);
		recycleCurrentDrawable(drawable);
	}

	/**
	 * 设置图片URI
	 */
	@Override
	public void setImageURI(Uri uri) {
		Drawable drawable = getDrawable();
		super.setImageURI(uri);
		recycleCurrentDrawable(drawable);
	}

}

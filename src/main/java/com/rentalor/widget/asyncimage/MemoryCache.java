package com.rentalor.widget.asyncimage;

import android.util.LruCache;

/**
 * Decoded images by uri + size, bounded in bytes. The cache holds one reference on each image and
 * releases it when the entry goes.
 */
class MemoryCache extends LruCache<String, CachedImage> {
	final ImageLoader loader;

	MemoryCache(ImageLoader loader, int maxBytes) {
		super(maxBytes);
		this.loader = loader;
	}

	@Override
	protected int sizeOf(String key, CachedImage image) {
		return Math.max(1, image.getByteCount());
	}

	@Override
	protected void entryRemoved(boolean evicted, String key, CachedImage oldImage, CachedImage newImage) {
		oldImage.release();
	}
}

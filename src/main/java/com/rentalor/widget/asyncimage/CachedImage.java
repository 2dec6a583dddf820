package com.rentalor.widget.asyncimage;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;

/**
 * A decoded image shared by the memory cache and the views that show it. Each holder acquires it
 * and releases it; at zero the image drops its drawables.
 */
public abstract class CachedImage {

	private int refCount;

	public synchronized void acquire() {
		refCount++;
	}

	public synchronized void release() {
		if (refCount > 0 && --refCount == 0) {
			drop();
		}
	}

	public synchronized int getRefCount() {
		return refCount;
	}

	/**
	 * True for any drawable this image handed out.
	 */
	public abstract boolean matches(Drawable drawable);

	public abstract Drawable getDrawable();

	public abstract Drawable getStaticDrawable();

	public abstract TransitionDrawable getFadeInDrawable();

	/**
	 * Bytes the image takes in memory.
	 */
	abstract int getByteCount();

	protected abstract void drop();
}

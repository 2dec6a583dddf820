/*
 * Clips every draw of the image view to a circle centred in the view, with a radius of half its
 * shorter side.
 */
package com.rentalor.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;

import com.rentalor.widget.asyncimage.AsyncImageView;

/**
 * An AsyncImageView drawn clipped to the circle that fits its bounds (round avatars).
 */
public class RoundAsyncImageView extends AsyncImageView {

	private final Path clipPath = new Path();

	public RoundAsyncImageView(Context context) {
		super(context);
	}

	public RoundAsyncImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RoundAsyncImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * The avatar screens' name for loadCachedImage.
	 */
	public void setAsyncImage(String imageUri, int defaultResId) {
		loadCachedImage(imageUri, defaultResId);
	}

	@Override
	public void draw(Canvas canvas) {
		clipPath.reset();
		// Rebuilt on each draw because the view may have been resized; a 200x100 view gets centre
		// (100, 50) and radius 50.
		clipPath.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
		// save and restore keep the clip from applying to anything drawn on the canvas after this
		// view.
		canvas.save();
		canvas.clipPath(clipPath);
		super.draw(canvas);
		canvas.restore();
	}
}

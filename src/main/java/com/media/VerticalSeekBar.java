/*
 * A seek bar drawn and touched vertically. It reuses the horizontal drawing of AbsSeekBar by
 * giving it swapped sizes and rotating the canvas. The view's size is fixed in onMeasure, and
 * onDraw turns the drawing by -90 degrees using that measured length. Touches are turned into
 * progress from the y coordinate, with the bottom as 0 and the top as the maximum. D-pad keys are
 * remapped so that up and down move the bar. An optional listener is told only when tracking
 * starts and stops, not about each change of progress.
 */
package com.media;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.AbsSeekBar;

public class VerticalSeekBar extends AbsSeekBar {

	/**
	 * Keeps the thumb set through setThumb. Nothing shown here reads it.
	 */
	private Drawable mThumb;
	private int thickness;
	private int length;
	private VerticalSeekBarListener mOnSeekBarListener;

	public VerticalSeekBar(Context context) {
		this(context, null);
	}

	public VerticalSeekBar(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.seekBarStyle);
	}

	public VerticalSeekBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected synchronized void onMeasure(int widthMeasureSpec,
			int heightMeasureSpec) {

		// The size is fixed at 15 by 146, whatever the parent's measure specs say. onDraw depends
		// on length matching this height.
		thickness = 14 + 1;
		length = 146;
		setMeasuredDimension(thickness, length);

	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// Width and height are swapped, so the base class lays out its horizontal track along the
		// view's height.
		super.onSizeChanged(h, w, oldw, oldh);
	}

	@Override
	protected void onDraw(Canvas c) {
		// Turning the canvas by -90 degrees makes the base class's left-to-right track run from
		// bottom to top. Shifting it by -length brings the rotated drawing back inside the view.
		c.rotate(-90);
		c.translate(-length, 0);
		super.onDraw(c);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled()) {
			// A disabled bar does not consume touches, so they reach the views below it.
			return false;
		}

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:

			setPressed(true);
			notifyStartTracking();

			setProgressFromTouch(event);
			break;
		case MotionEvent.ACTION_MOVE:
			setProgressFromTouch(event);
			// Asks the parent not to take over the gesture, so an enclosing scroll view cannot
			// steal a drag that is already in progress.
			disallowParentIntercept();
			break;

		case MotionEvent.ACTION_UP:

			setProgressFromTouch(event);
			notifyStopTracking();

			setPressed(false);
			break;

		// A cancel ends tracking without a new progress value, so the last value from a move
		// stays.
		case MotionEvent.ACTION_CANCEL:

			notifyStopTracking();

			setPressed(false);
			break;
		}
		// Every touch is consumed while enabled, including actions not listed here.
		return true;
	}

	private void setProgressFromTouch(MotionEvent event) {
		final int height = getHeight();

		// Example: height 146, no padding, y = 73, so scale = (146 - 73) / 146 = 0.5, and with max
		// 100 the progress is 50. A touch above the top padding clamps to the maximum, and one
		// below the bottom padding clamps to 0.
		int available = height - getPaddingBottom() - getPaddingTop();
		int y = (int) event.getY();
		float scale;
		if (y > height - getPaddingBottom()) {
			scale = 0f;
		} else if (y < getPaddingTop()) {
			scale = 1f;
		} else {
			scale = (float) (height - getPaddingBottom() - y)
					/ (float) available;
		}
		// The cast truncates, so the maximum is reached only at or above the top edge.
		setProgress((int) (scale * getMax()));
	}

	private void disallowParentIntercept() {
		if (getParent() != null) {
			getParent().requestDisallowInterceptTouchEvent(true);
		}
	}

	void notifyStartTracking() {
		if (mOnSeekBarListener != null) {
			mOnSeekBarListener.onSeekStart(this);
		}
	}

	void notifyStopTracking() {
		if (mOnSeekBarListener != null) {
			mOnSeekBarListener.onSeekStop(this);
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean handled = false;

		// Only key-down events are translated. Key-up events return false without being handled.
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			KeyEvent verticalEvent = null;
			switch (event.getKeyCode()) {
			// Up and down become right and left, so they raise and lower progress. Left and right
			// become down and up.
			case KeyEvent.KEYCODE_DPAD_UP:
				verticalEvent = new KeyEvent(KeyEvent.ACTION_DOWN,
						KeyEvent.KEYCODE_DPAD_RIGHT);
				break;
			case KeyEvent.KEYCODE_DPAD_DOWN:
				verticalEvent = new KeyEvent(KeyEvent.ACTION_DOWN,
						KeyEvent.KEYCODE_DPAD_LEFT);
				break;
			case KeyEvent.KEYCODE_DPAD_LEFT:
				verticalEvent = new KeyEvent(KeyEvent.ACTION_DOWN,
						KeyEvent.KEYCODE_DPAD_DOWN);
				break;
			case KeyEvent.KEYCODE_DPAD_RIGHT:
				verticalEvent = new KeyEvent(KeyEvent.ACTION_DOWN,
						KeyEvent.KEYCODE_DPAD_UP);
				break;
			default:
				verticalEvent = new KeyEvent(KeyEvent.ACTION_DOWN, event
						.getKeyCode());
				break;
			}
			// dispatch calls this view's onKeyDown directly, not dispatchKeyEvent, so the remapped
			// event is not remapped a second time.
			handled = verticalEvent.dispatch(this);
		}

		return handled;
	}

	@Override
	public void setThumb(Drawable thumb) {
		mThumb = thumb;
		super.setThumb(thumb);
	}

	/**
	 * Only one listener is kept: a later call replaces it, and null turns the start and stop
	 * notifications off.
	 */
	public void setOnSeekBarChangeListener(VerticalSeekBarListener l) {
		mOnSeekBarListener = l;
	}
}

package com.dormetro.microcamera.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

/**
 * The panel below the preview. With a listener set, a finger going down anywhere on it and
 * leaving it again is reported; its children still get their touches.
 */
public class ControlPanelLayout extends RelativeLayout {
	private OnPanelTouchListener listener;

	public ControlPanelLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnPanelTouchListener(OnPanelTouchListener listener) {
		this.listener = listener;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		boolean handled = super.dispatchTouchEvent(event);
		if (listener == null) {
			return handled;
		}
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			listener.onPanelTouchChanged(true);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			listener.onPanelTouchChanged(false);
			break;
		}
		// the rest of the gesture is wanted even where no child takes it
		return true;
	}
}

/*
 * Title bar with left, middle and right slots, each a ViewGroup found by id once inflation
 * finishes. Each slot holds at most one view: a setter clears its slot and adds the new view, and
 * a getter returns the slot's first child.
 */
package com.dormetro.microvideo.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.dormetro.microvideo.R;

public class NavigationBar extends RelativeLayout {
	private ViewGroup leftContainer, rightContainer, middleContainer;

	public NavigationBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public View getLeftView() {
		// Returns null when the slot is empty; the same holds for the middle and right getters.
		return leftContainer.getChildCount() > 0 ? leftContainer.getChildAt(0) : null;
	}

	public View getMiddleView() {
		return middleContainer.getChildCount() > 0 ? middleContainer.getChildAt(0) : null;
	}

	public View getRightView() {
		return rightContainer.getChildCount() > 0 ? rightContainer.getChildAt(0) : null;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// The containers are null until this runs, so setters or getters called before inflation
		// finishes throw NullPointerException.
		leftContainer = (ViewGroup) findViewById(R.id.left_container);
		middleContainer = (ViewGroup) findViewById(R.id.middle_container);
		rightContainer = (ViewGroup) findViewById(R.id.right_container);
	}

	public void setLeftView(View v) {
		// Passing null just clears the slot.
		leftContainer.removeAllViews();
		if (v != null) {
			leftContainer.addView(v);
		}
	}

	public void setMiddleView(View v) {
		middleContainer.removeAllViews();
		if (v != null) {
			middleContainer.addView(v);
		}
	}

	public void setRightView(View v) {
		rightContainer.removeAllViews();
		if (v != null) {
			rightContainer.addView(v);
		}
	}

}

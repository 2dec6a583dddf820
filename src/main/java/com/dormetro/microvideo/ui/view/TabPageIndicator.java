package com.dormetro.microvideo.ui.view;

import android.content.Context;
import android.widget.HorizontalScrollView;

/**
 * A scrolling strip of tabs; each tab is a TabView that knows its indicator.
 */
public class TabPageIndicator extends HorizontalScrollView {

	public TabPageIndicator(Context context) {
		super(context);
	}
}

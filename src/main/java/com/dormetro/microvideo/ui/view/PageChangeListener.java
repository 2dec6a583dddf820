package com.dormetro.microvideo.ui.view;

import android.support.v4.view.ViewPager;

/**
 * @Description: pager滑动监听
 */
public interface PageChangeListener extends ViewPager.OnPageChangeListener {

}

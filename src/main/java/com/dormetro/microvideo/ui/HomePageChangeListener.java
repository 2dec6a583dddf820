/*
 * Keeps a home screen's tab highlight, its remembered tab index and its carousel in step with the
 * ViewPager.
 */
package com.dormetro.microvideo.ui;

import android.support.v4.view.ViewPager;

public class HomePageChangeListener implements ViewPager.OnPageChangeListener {
    final MyHomeActivity activity;

    public HomePageChangeListener(MyHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        switch (state) {
            case ViewPager.SCROLL_STATE_SETTLING:
                // Once a swipe starts settling, the carousel is scrolled to the pager's current
                // item with offset 0.
                activity.carousel.setScrollPosition(0, activity.pager.getCurrentItem());
                break;
            case ViewPager.SCROLL_STATE_DRAGGING:
            case ViewPager.SCROLL_STATE_IDLE:
            default:
                break;
        }
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageSelected(int index) {
        // The selected index is also stored in the activity's initialTab field before the carousel
        // switches tab.
        activity.highlightTab(index);
        activity.initialTab = index;
        activity.carousel.setCurrentTab(index);
    }
}

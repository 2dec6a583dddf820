/*
 * Keeps the banner's indicator dots in step with the pager: when a page is selected, its dot gets
 * the round drawable and every other dot the gray one.
 */
package com.dormetro.microvideo.ui.discover;

import android.support.v4.view.ViewPager;

import com.dormetro.microvideo.R;

final class BannerPageListener implements ViewPager.OnPageChangeListener {
    final FeaturedFragment fragment;

    BannerPageListener(FeaturedFragment featuredFragment) {
        fragment = featuredFragment;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        for (int i = 0; i < fragment.dots.length; i++) {
            // The pager and the dots array are both built from the same topic list, so any
            // selected position is a valid index into dots.
            fragment.dots[position].setBackgroundResource(R.drawable.round);
            if (position != i) {
                fragment.dots[i].setBackgroundResource(R.drawable.round_gray);
            }
        }
    }
}

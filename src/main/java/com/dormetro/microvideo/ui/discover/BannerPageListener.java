package com.dormetro.microvideo.ui.discover;

import android.support.v4.view.ViewPager;

import com.dormetro.microvideo.R;

/**
 * Keeps the dot row in step with the visible page, whether a swipe, a dot tap or the scroll thread
 * moved it.
 */
final class BannerPageListener implements ViewPager.OnPageChangeListener {
    final FeaturedFragment fragment;

    BannerPageListener(FeaturedFragment feedFeaturedFragment) {
        fragment = feedFeaturedFragment;
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageSelected(int arg0) {
        // Afterwards only the selected dot has the round drawable and all others have round_gray.
        // showBanner creates dots before attaching this listener.
        for (int i = 0; i < fragment.dots.length; i++) {
            fragment.dots[arg0].setBackgroundResource(R.drawable.round);
            if (arg0 != i) {
                fragment.dots[i].setBackgroundResource(R.drawable.round_gray);
            }
        }
    }
}

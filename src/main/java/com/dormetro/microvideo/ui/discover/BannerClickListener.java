/*
 * Registered as the banner pager's click listener by FeaturedFragment once two or more topics are
 * shown.
 */
package com.dormetro.microvideo.ui.discover;

import android.view.View;

class BannerClickListener implements View.OnClickListener {
    final FeaturedFragment fragment;

    BannerClickListener(FeaturedFragment featuredFragment) {
        fragment = featuredFragment;
    }

    @Override
    public void onClick(View v) {
    }
}

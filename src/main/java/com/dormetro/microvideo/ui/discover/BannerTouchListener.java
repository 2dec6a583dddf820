/*
 * Pauses banner auto-scrolling while the user presses or drags the pager and resumes it on
 * release; returning false lets the pager still handle the touch itself.
 */
package com.dormetro.microvideo.ui.discover;

import android.view.MotionEvent;
import android.view.View;

class BannerTouchListener implements View.OnTouchListener {
    final FeaturedFragment fragment;

    BannerTouchListener(FeaturedFragment featuredFragment) {
        fragment = featuredFragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            // Actions not listed, such as ACTION_CANCEL, fall here, so a cancelled gesture also
            // resumes scrolling.
            default:
                fragment.autoScroll = true;
                break;
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                fragment.autoScroll = false;
                break;
            case MotionEvent.ACTION_UP:
                fragment.autoScroll = true;
                break;
        }
        return false;
    }
}

package com.dormetro.microvideo.ui.discover;

import android.os.SystemClock;

import com.dormetro.microvideo.AppConfig;

/**
 * Runs while it is the app's banner scroll thread. On each pass while autoScroll is set, it posts
 * the current page and then advances it and sleeps; while paused it waits.
 */
class BannerScrollTask implements Runnable {
    final FeaturedFragment fragment;

    BannerScrollTask(FeaturedFragment featuredFragment) {
        fragment = featuredFragment;
    }

    @Override
    public void run() {
        while (AppConfig.bannerScrollThread.get() == Thread.currentThread()){
            if (fragment.autoScroll) {
                fragment.bannerScrollHandler.sendEmptyMessage(fragment.currentPage.get());
                fragment.advanceBannerPage();
            } else {
                SystemClock.sleep(200);
            }
        }
    }
}

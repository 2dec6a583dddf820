package com.dormetro.microvideo.ui.discover;

/**
 * Never returns. On each pass while autoScroll is set, it posts the current page and then advances
 * it and sleeps.
 */
class BannerScrollTask implements Runnable {
    final FeaturedFragment fragment;

    BannerScrollTask(FeaturedFragment feedFeaturedFragment) {
        fragment = feedFeaturedFragment;
    }

    @Override
    public void run() {
        while (true){
            if (fragment.autoScroll) {
                fragment.bannerScrollHandler.sendEmptyMessage(fragment.currentPage.get());
                fragment.advanceBannerPage();
            }
        }
    }
}

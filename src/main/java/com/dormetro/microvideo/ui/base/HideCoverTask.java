package com.dormetro.microvideo.ui.base;

import com.dormetro.microvideo.ui.view.CustomFeedDetailsView;

/**
 * Posted 200 ms after playback starts in play(). It only hides the cover image.
 */
class HideCoverTask implements Runnable {
    final VideoPlayManager manager;

    final CustomFeedDetailsView view;

    HideCoverTask(VideoPlayManager manager, CustomFeedDetailsView view) {
        this.manager = manager;
        this.view = view;
    }


    @Override
    public void run() {
        view.setVideoImageHidden(true);

    }
}

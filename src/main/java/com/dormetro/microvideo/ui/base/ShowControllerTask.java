package com.dormetro.microvideo.ui.base;

import com.dormetro.microvideo.ui.view.CustomFeedDetailsView;

/**
 * Posted 200 ms after playback starts in play(). It only makes the video image visible.
 */
class ShowControllerTask implements Runnable {
    final VideoPlayManager manager;

    final CustomFeedDetailsView view;

    ShowControllerTask(VideoPlayManager manager, CustomFeedDetailsView view) {
        this.manager = manager;
        this.view = view;
    }


    @Override
    public void run() {
        view.setVideoImageVisible(true);

    }
}

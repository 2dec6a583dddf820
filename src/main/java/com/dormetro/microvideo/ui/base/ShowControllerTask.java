package com.dormetro.microvideo.ui.base;

import com.dormetro.microvideo.ui.view.CustomFeedDetailsView;

/**
 * Posted 200 ms after playback starts in play(). It only makes the video image visible.
 */
class ShowControllerTask implements Runnable {
    final VideoPlayManager outer;

    final CustomFeedDetailsView view;

    ShowControllerTask(VideoPlayManager mouter, CustomFeedDetailsView mview) {
        outer = mouter;
        view = mview;
    }


    @Override
    public void run() {
        view.setVideoImageVisible(true);

    }
}

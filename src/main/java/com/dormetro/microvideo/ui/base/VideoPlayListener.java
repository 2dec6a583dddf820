package com.dormetro.microvideo.ui.base;

import com.media.ControllerActionListener;
import com.dormetro.microvideo.R;
import com.dormetro.microvideo.types.FeedList;
import com.dormetro.microvideo.ui.view.CustomFeedDetailsView;

class VideoPlayListener implements ControllerActionListener {
    final VideoPlayManager manager;

    final FeedList.Feed feed;
    final CustomFeedDetailsView view;


    VideoPlayListener(VideoPlayManager manager, FeedList.Feed feed, CustomFeedDetailsView view) {
        this.manager = manager;
        this.feed = feed;
        this.view = view;
    }

    @Override
    public void onStop() {
    }

    @Override
    public void replay() {
        manager.recordPlay(feed);
        // For example, a count of 5 becomes 6 and is shown as "6" plus the suffix text.
        feed.setPlay_count(feed.getPlay_count() + 1);
        view.setFeedPlayCount(feed.getPlay_count() + manager.context.getString(R.string.play_count_suffix));
    }
}

package com.dormetro.microvideo.ui.base;

import com.dormetro.microvideo.types.FeedList;
import com.dormetro.microvideo.ui.view.CustomFeedDetailsView;

/**
 * Pairs a feed with the details view showing it. setData replaces both together so they stay
 * matched.
 */
class FeedViewBinding {
    FeedList.Feed feed;
    CustomFeedDetailsView view;

    public void setData(FeedList.Feed feed, CustomFeedDetailsView view) {
        this.feed = feed;
        this.view = view;
    }
}

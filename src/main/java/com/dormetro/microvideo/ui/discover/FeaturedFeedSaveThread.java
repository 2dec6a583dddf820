/*
 * Replaces the feeds cached under key "0" with those of a fresh featured response, clearing first
 * so only the newest page stays cached.
 */
package com.dormetro.microvideo.ui.discover;

import com.dormetro.microvideo.types.FeedList;

class FeaturedFeedSaveThread extends Thread {
    final FeaturedFragment fragment;
    final FeedList feedList;

    FeaturedFeedSaveThread(FeaturedFragment featuredFragment, FeedList feedList) {
        fragment = featuredFragment;
        this.feedList = feedList;
    }

    @Override
    public void run() {
        fragment.getFeedDao().clearFeeds("0");
        fragment.getFeedDao().saveFeeds(feedList.getData().getFeed(), "0");
    }
}

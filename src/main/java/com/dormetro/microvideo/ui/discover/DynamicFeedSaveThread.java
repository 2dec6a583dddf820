/*
 * Replaces the feeds cached under key "2" with those of a fresh timeline response, clearing first
 * so only the newest page stays cached.
 */
package com.dormetro.microvideo.ui.discover;

import com.dormetro.microvideo.types.FeedList;

class DynamicFeedSaveThread extends Thread {
    final DynamicFragment fragment;
    final FeedList feedList;

    DynamicFeedSaveThread(DynamicFragment dynamicFragment, FeedList feedList) {
        fragment = dynamicFragment;
        this.feedList = feedList;
    }

    @Override
    public void run() {
        fragment.getFeedDao().clearFeeds("2");
        fragment.getFeedDao().saveFeeds(feedList.getData().getFeed(), "2");
    }
}

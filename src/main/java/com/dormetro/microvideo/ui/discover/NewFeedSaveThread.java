/*
 * Replaces the feed store's rows under key "1" with one refreshed page, clearing first;
 * NewFeedFragment.handleFeedData runs it on an executor, and initData reads the same key.
 */
package com.dormetro.microvideo.ui.discover;

import com.dormetro.microvideo.types.FeedList;

class NewFeedSaveThread extends Thread {
  final NewFeedFragment fragment;
  final FeedList feedList;

  NewFeedSaveThread(NewFeedFragment fragment, FeedList feedList) {
    this.fragment = fragment;
    this.feedList = feedList;
  }

  public void run() {
    fragment.getFeedDao().clearFeeds("1");
    fragment.getFeedDao().saveFeeds(feedList.getData().getFeed(), "1");
  }
}

package com.dormetro.microvideo.ui.discover;

import com.dormetro.microvideo.types.DiscoverTopicList;
import com.dormetro.microvideo.types.HomeTopicResult;
import com.dormetro.microvideo.network.DataCallback;
import com.dormetro.microvideo.util.LogUtils;

import java.util.List;

/**
 * Receives the home-topic response requested by FeaturedFragment.loadTopics and hands its topic
 * list to showBanner.
 */
class TopicLoadCallback implements DataCallback {
    final FeaturedFragment fragment;

    TopicLoadCallback(FeaturedFragment featuredFragment) {
        fragment = featuredFragment;
    }

    @Override
    public void loadDataSuccess(Object topicsGroup) {
        // A null response builds no banner; errors are ignored as well.
        if (topicsGroup != null) {
            List<DiscoverTopicList.Topic> topics = ((HomeTopicResult) topicsGroup).getData();
            // Logs the topic count before the banner is built from the list.
            LogUtils.logInfo(fragment.tag, "" + topics.size());
            fragment.showBanner(topics);
        }
    }

    @Override
    public void loadDataError(Throwable error) {
    }
}

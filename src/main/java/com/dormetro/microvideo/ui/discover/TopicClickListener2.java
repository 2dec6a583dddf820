/*
 * Opens the topic feed screen for one banner page: logs an analytics event, then starts
 * TopicFeedListActivity with the topic as the "topic" extra. The context and the launch both come
 * from the adapter's fragment, so that fragment must be attached when the page is clicked.
 */
package com.dormetro.microvideo.ui.discover;

import android.content.Intent;
import android.view.View;

import com.dormetro.microvideo.types.DiscoverTopicList;
import com.dormetro.microvideo.ui.TopicFeedListActivity;
import com.umeng.analytics.MobclickAgent;

class TopicClickListener2 implements View.OnClickListener {
    final BannerPagerAdapter adapter;
    final DiscoverTopicList.Topic topic;

    TopicClickListener2(BannerPagerAdapter adapter, DiscoverTopicList.Topic topic) {
        this.adapter = adapter;
        this.topic = topic;
    }

    @Override
    public void onClick(View v) {
        MobclickAgent.onEvent(adapter.fragment.activity, "主页话题列表");
        Intent intent = new Intent();
        intent.setClass(adapter.fragment.activity, TopicFeedListActivity.class);
        intent.putExtra("topic", topic);
        adapter.fragment.startActivity(intent);
    }
}

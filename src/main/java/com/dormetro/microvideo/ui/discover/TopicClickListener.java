/*
 * Opens a topic's feed page when a topic view is tapped. Each topic view in TopicListFragment
 * carries its Topic as the view tag, set by bindTopicClick. The listener reads that tag, logs an
 * analytics event and starts TopicFeedListActivity. A view without a Topic tag is ignored.
 */
package com.dormetro.microvideo.ui.discover;

import android.content.Intent;
import android.view.View;

import com.dormetro.microvideo.types.DiscoverTopicList;
import com.dormetro.microvideo.ui.TopicFeedListActivity;
import com.umeng.analytics.MobclickAgent;

class TopicClickListener implements View.OnClickListener {
    final TopicListFragment fragment;

    TopicClickListener(TopicListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        DiscoverTopicList.Topic topic = (DiscoverTopicList.Topic) v.getTag();
        if (topic != null) {
            MobclickAgent.onEvent(fragment.getActivity(), "话题列表", "Mine");
            Intent intent = new Intent();
            intent.setClass(fragment.getActivity(),
                    TopicFeedListActivity.class);
            // Put under the key "topic", the same key TopicFeedFragment reads from its arguments.
            intent.putExtra("topic", topic);
            fragment.startActivity(intent);
        }
    }
}

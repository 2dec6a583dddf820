/*
 * Pager adapter over a fixed list of prebuilt banner image views, one per topic. It adds views to
 * the pager and removes them as the pager asks, and wires each view's click to open its topic; it
 * saves and restores no page state.
 */
package com.dormetro.microvideo.ui.discover;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.dormetro.microvideo.types.DiscoverTopicList;

import java.util.List;

final class BannerPagerAdapter extends PagerAdapter {
    private List<View> views = null;
    private List<DiscoverTopicList.Topic> topics;

    final FeaturedFragment fragment;

    public BannerPagerAdapter(FeaturedFragment fragment, List<View> views,
                              List<DiscoverTopicList.Topic> topics) {
        this.fragment = fragment;
        this.views = views;
        this.topics = topics;
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView(views.get(position));
    }

    @Override
    public void finishUpdate(View container) {

    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public Object instantiateItem(View container, int position) {
        ((ViewPager) container).addView(views.get(position), 0);
        // position % topics.size() maps a page to its topic; showBanner builds one view per topic,
        // so page 2 of 3 maps to topic 2.
        DiscoverTopicList.Topic topic = topics.get(position % topics.size());
        // A new listener is attached each time the page is instantiated, replacing the one set
        // before.
        views.get(position).setOnClickListener(new TopicClickListener2(this, topic));
        return views.get(position);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page key is the view itself, because instantiateItem returns the view.
        return view == object;
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {

    }

    @Override
    public Parcelable saveState() {
        // Returning null means the pager keeps no adapter state across recreation.
        return null;
    }

    @Override
    public void startUpdate(View container) {
    }

}

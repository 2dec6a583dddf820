/*
 * One feed row in a RowAdapter list. createView inflates the feed layout and tags it with a
 * FeedViewHolder2. bindViewHolder then hands the stored feed and the row's position to a
 * FeedItemPresenter, which fills the CustomFeedDetailsView.
 */
package com.dormetro.microvideo.adapter;

import android.app.Activity;
import android.view.View;

import com.dormetro.microvideo.R;
import com.dormetro.microvideo.types.FeedList;
import com.dormetro.microvideo.ui.base.FeedItemPresenter;
import com.dormetro.microvideo.ui.view.CustomFeedDetailsView;

public class FeedRowItem extends BaseRow {
    private Activity activity;
    private FeedList.Feed feed;
    private RowAdapter<FeedList.Feed> adapter;
    private FeedItemPresenter config;

    public FeedRowItem(Activity activity, FeedList.Feed feed,
                       RowAdapter<FeedList.Feed> adapter, FeedItemPresenter config) {
        this.activity = activity;
        this.feed = feed;
        this.adapter = adapter;
        this.config = config;
    }

    @Override
    protected View createView() {
        FeedViewHolder2 holder = new FeedViewHolder2();
        View view = View.inflate(activity, R.layout.in_feedlist, null);
        holder.feedView = (CustomFeedDetailsView) view.findViewById(R.id.feed_details);
        view.setTag(holder);
        return view;
    }

    @Override
    protected void bindViewHolder(RowViewHolder holder) {
        FeedViewHolder2 feedHolder = (FeedViewHolder2) holder;
        FeedList.Feed feed = getFeed();
        // FeedAdapter passes one presenter to every row it creates, so its adapter, activity and
        // share setup are set again on each bind before bindFeedItem uses them.
        config.setAdapter(adapter);
        config.setActivity(activity);
        config.initShare(activity);
        config.bindFeedItem(getPosition(), feed, feedHolder.feedView);

    }


    @Override
    public int getViewType() {
        // Same view type value that FansRowItem returns.
        return RowType.FEED_ROW.ordinal();
    }


    public FeedList.Feed getFeed() {
        return feed;
    }


    @Override
    public Object getItem() {
        return getFeed();
    }
}

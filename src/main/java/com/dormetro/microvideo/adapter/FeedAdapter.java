/*
 * Turns feed entries into row objects and watches the list's scrolling. A feed becomes an
 * UploadRow when it carries a task and a FeedRowItem otherwise. Every row receives this adapter
 * and one shared FeedItemPresenter, so presenter settings such as share visibility apply to all
 * rows at once. While the list scrolls, the visible range is handed to VideoPlayManager.
 */
package com.dormetro.microvideo.adapter;

import android.app.Activity;
import android.widget.AbsListView;

import com.dormetro.microvideo.types.FeedList;
import com.dormetro.microvideo.ui.base.FeedItemPresenter;
import com.dormetro.microvideo.ui.base.VideoPlayManager;
import com.dormetro.microvideo.ui.discover.MyHomeVideoFragment;
import com.dormetro.microvideo.util.LogUtils;
import com.dormetro.microvideo.widget.XListView;

public class FeedAdapter extends RowAdapter<FeedList.Feed> implements AbsListView.OnScrollListener  {
    String tag = "FeedMultipleRowTypesAdapter";
    private FeedItemPresenter config;
    private Activity activity;
    private XListView listView;
    private MyHomeVideoFragment fragment;


    public FeedAdapter(Activity activity,
                                          XListView listView,
                                          boolean showAds,
                                          boolean showGallery,
                                          boolean showFocusButton) {
        this.config = new FeedItemPresenter(activity, showAds, showGallery, showFocusButton);
        this.activity = activity;
        this.listView = listView;
        // AbsListView holds a single scroll listener, so this replaces any listener set earlier on
        // the same list.
        this.listView.setOnScrollListener(this);
    }

    @Override
    protected RowView convertDataToRow(FeedList.Feed feed, int index) {
        LogUtils.logError(tag, "convertDataToRow");
        if (feed.getTask() != null) {
            return new UploadRow(fragment, activity, feed, this, config);
        } else {
            return new FeedRowItem(activity, feed, this, config);
        }
    }



    /**
     * Sets share visibility on the presenter and refreshes the list.
     *
     * @param visible
     */
    public void setShareVisible(boolean visible) {
        config.setShareVisible(visible);
        // Rebinds the visible rows so they pick up the new share flag from the shared presenter.
        notifyDataSetChanged();
    }


    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        // The first and last visible positions count header views too, so the list's header count
        // is passed along with them on every scroll callback.
        VideoPlayManager.getInstance(activity).stopIfOutOfRange(config, view.getFirstVisiblePosition(),
                view.getLastVisiblePosition(), listView.getHeaderViewsCount());

    }

    /**
     * Required by OnScrollListener; changes in scroll state are ignored here.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }
}

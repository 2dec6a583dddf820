/*
 * Maps feeds to rows for a multi-layout feed list. Feeds carrying an upload task become UploadRows
 * and the rest become FeedRowItems, and RowAdapter draws each row. The two constructors differ
 * only in whether a fragment is kept, and that fragment is passed to every UploadRow the adapter
 * creates.
 */
package com.dormetro.microvideo.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.dormetro.microvideo.types.FeedList.Feed;
import com.dormetro.microvideo.ui.base.FeedItemPresenter;
import com.dormetro.microvideo.ui.discover.MyHomeVideoFragment;
import com.dormetro.microvideo.util.LogUtils;

/**
 * 稿件列表多布局处理<br/>
 * 可以处理正常稿件(Feed类型)<br/>
 * 正在提交稿件(UploadRow)
 **/
public class FeedMultiTypeAdapter extends BaseRowAdapter<Feed> {

    /**
     * log标志
     */
    String logTag = "FeedMultipleRowTypesAdapter";

    private Activity activity;
    /**
     * Passed unchanged to each UploadRow made in convertDataToRow.
     */
    private MyHomeVideoFragment fragment;
    /**
     * Shared by every row this adapter creates.
     */
    private FeedItemPresenter host;

    /**
     * 使用多布局的稿件列表adapter
     */
    public FeedMultiTypeAdapter(Activity activity, FeedItemPresenter host, boolean compatShortVideo,
                                boolean compatAd,
                                boolean compatAdvilidcount) {
        this.host = host;
        this.activity = activity;
    }

    /**
     * Use this constructor when upload rows should refresh the fragment after success. With the
     * other constructor fragment stays null, and UploadRow.showSuccess then returns early.
     */
    public FeedMultiTypeAdapter(MyHomeVideoFragment fragment, Activity activity, FeedItemPresenter host, boolean compatShortVideo,
                           boolean compatAd,
                           boolean compatAdvilidcount) {
        this.host = host;
        this.activity = activity;
        this.fragment = fragment;
    }

    @Override
    protected RowView convertDataToRow(Feed feed, int position) {
        // Error-level log once per converted feed.
        LogUtils.logError(logTag, "convertDataToRow");
        RowView row = null;
        // 上传稿件
        if (feed.getTask() != null) {
            // The row keeps this adapter so it can remove itself from the list when it is
            // cancelled or succeeds.
            row = new UploadRow(fragment,activity, feed, this, host);
            // 正常稿件
        } else {
            // FeedRowItem receives no fragment.
            row = new FeedRowItem(activity, feed, this, host);
        }
        return row;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Plain pass-through to RowAdapter.getView.
        return super.getView(position, convertView, parent);
    }
}

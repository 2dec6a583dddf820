/*
 * Turns feeds into list rows. A feed that carries an upload task becomes an UploadRow and any
 * other feed becomes a FeedRowItem. Both kinds of row share the activity, this adapter and the
 * presenter, and RowAdapter draws them.
 */
package com.dormetro.microvideo.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.dormetro.microvideo.types.FeedList.Feed;
import com.dormetro.microvideo.ui.base.FeedItemPresenter;
import com.dormetro.microvideo.ui.discover.MyHomeVideoFragment;
import com.dormetro.microvideo.util.LogUtils;

public class FeedListAdapter extends BaseRowAdapter<Feed> {
    /**
     * Tag passed to LogUtils on each row conversion.
     */
    String logTag = "FeedMultipleRowTypesAdapter";

    private Activity activity;
	private MyHomeVideoFragment fragment;
    private FeedItemPresenter host;

    /**
     * 使用多布局的稿件列表adapter
     */
    public FeedListAdapter(Activity activity, FeedItemPresenter host, boolean compatShortVideo,
                           boolean compatAd,
                           boolean compatAdvilidcount) {
        this.activity = activity;
        this.host = host;
    }

  
    @Override
    protected RowView convertDataToRow(Feed feed, int position) {
        // Error-level log once per converted feed, so once per element in each setData call.
        LogUtils.logError(logTag, "convertDataToRow");
        RowView row = null;
        // 上传稿件
      if (feed.getTask() != null) {
          // Upload rows get the null fragment from this adapter.
          row = new UploadRow(fragment,activity, feed, this, host);
          // 正常稿件
      } else {
          // Rows for feeds without a task get no fragment.
          row = new FeedRowItem(activity, feed, this, host);
      }
        return row;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Pass-through; RowAdapter hands the work to the row at this position.
        return super.getView(position, convertView, parent);
    }
}

/*
 * Blank row that inflates one of two layouts, chosen by the loading flag, and keeps it invisible.
 * It has no item and binds nothing.
 */
package com.dormetro.microvideo.adapter;

import android.app.Activity;
import android.view.View;

import com.dormetro.microvideo.R;

/**
 * 空白占位数据
 */
public class PlaceholderRow extends BaseRow {
    private Activity activity;

    /**
     * Fixed at construction and read only when a view is created.
     */
    private boolean loading = false;

    public PlaceholderRow(Activity activity, boolean loading) {
        this.activity = activity;
        this.loading = loading;
    }

    @Override
    public <T> T getItem() {
        return null;
    }

    @Override
    protected View createView() {
        View convertView;
        // True picks default_ad and false picks default_empty; a recycled view keeps whichever
        // layout it was first inflated with.
        if (loading) {
            convertView = View.inflate(activity, R.layout.default_ad, null);
        } else {
            convertView = View.inflate(activity, R.layout.default_empty, null);
        }
        // Hidden so the row takes up space without showing anything.
        convertView.setVisibility(View.INVISIBLE);
        return convertView;
    }

    @Override
    protected void bindViewHolder(RowViewHolder viewHolder) {

    }

    @Override
    public int getViewType() {
        // Uses the header type, ordinal 2.
        return RowType.HEADER_ROW.ordinal();
    }
}

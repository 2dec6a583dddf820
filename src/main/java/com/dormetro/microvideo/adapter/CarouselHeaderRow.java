/*
 * Header row whose view is the carousel layout, emptied and hidden; it has no item and binds
 * nothing.
 */
package com.dormetro.microvideo.adapter;

import android.app.Activity;
import android.view.View;

import com.dormetro.microvideo.R;
import com.dormetro.microvideo.ui.view.CarouselContainer;

/**
 * 轮播头行数据
 */
public class CarouselHeaderRow extends BaseRow {
    private Activity activity;

    public CarouselHeaderRow(Activity activity){
        this.activity = activity;
    }

    @Override
    public <T> T getItem() {
        return null;
    }

    @Override
    protected View createView() {
        CarouselContainer convertView = (CarouselContainer) View.inflate(activity, R.layout.carousel_layout, null);
        // Children from the layout are removed and the container starts invisible, so the header
        // takes its slot without showing content.
        convertView.removeAllViews();
        convertView.setVisibility(View.INVISIBLE);
        return convertView;
    }

    @Override
    protected void bindViewHolder(RowViewHolder viewHolder) {

    }

    @Override
    public int getViewType() {
        // Reported to RowAdapter.getItemViewType as HEADER_ROW's ordinal, 2.
        return RowType.HEADER_ROW.ordinal();
    }
}

/*
 * Holds a feed row's CustomFeedDetailsView, found once in FeedRowItem.createView.
 */
package com.dormetro.microvideo.adapter;

import com.dormetro.microvideo.ui.view.CustomFeedDetailsView;

public class FeedViewHolder2 extends RowViewHolder {

	public CustomFeedDetailsView feedView;

}

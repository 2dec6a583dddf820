/*
 * Opens the comment menu for the tapped comment. Only the comment item passed by the adapter is
 * used; the row view and position are ignored.
 */
package com.dormetro.microvideo.ui;

import android.view.View;

import com.dormetro.microvideo.adapter.ItemClickListener;
import com.dormetro.microvideo.types.CommentList;

class FeedCommentItemClickListener implements ItemClickListener {

    final FeedDetailsActivity activity;

    FeedCommentItemClickListener(FeedDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(View view, int position, CommentList.Comment item) {
        activity.showCommentMenu(item);
    }
}

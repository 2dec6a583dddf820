/*
 * Opens the comment editor for the feed the activity shows, passing null as the comment, unlike
 * the reply paths that pass one.
 */
package com.dormetro.microvideo.ui;

import android.view.View;

class FeedDetailsWriteCommentListener implements View.OnClickListener {

    final FeedDetailsActivity activity;

    FeedDetailsWriteCommentListener(FeedDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startWriteComment(activity.feed.getFeedid(), null);
    }
}

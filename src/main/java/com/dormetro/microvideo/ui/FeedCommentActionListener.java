/*
 * Reacts to taps inside a comment row. Tapping the author opens that user's home screen, and the
 * reply action opens the comment editor for the current feed.
 */
package com.dormetro.microvideo.ui;

import android.content.Intent;

import com.dormetro.microvideo.types.CommentList;

class FeedCommentActionListener implements com.dormetro.microvideo.adapter.CommentActionListener{

    final FeedDetailsActivity activity;

    FeedCommentActionListener(FeedDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAuthorClick(CommentList.Comment comment) {
        Intent intent = new Intent(activity, MyHomeActivity.class);
        // The user id extra comes from the comment's author, so getAuthor must return non-null
        // here.
        intent.putExtra("userid", comment.getAuthor()
                .getUserid());
        activity.startActivity(intent);
    }

    @Override
    public void onReplyClick(CommentList.Comment comment) {
        activity.startWriteComment(activity.feed.getFeedid(), comment);
    }
}

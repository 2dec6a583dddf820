/*
 * Handles taps in a per-comment menu dialog, acting on the comment and activity given at
 * construction and then closing that dialog.
 */
package com.dormetro.microvideo.ui;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;

import com.dormetro.microvideo.R;
import com.dormetro.microvideo.types.CommentList;

class CommentMenuClickListener implements View.OnClickListener{

    final FeedDetailsActivity activity;
    final CommentList.Comment comment;
    final Dialog dialog;

    CommentMenuClickListener(FeedDetailsActivity activity, CommentList.Comment comment, Dialog dialog) {
        this.activity = activity;
        this.comment = comment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // Reply opens the editor on this comment, report sends reason 2, copy puts the text on the
        // clipboard. Any other view (cancel) only dismisses.
        switch (view.getId()) {
            case R.id.comment_reply:
                // The reply targets the feed the activity shows at click time, with this comment
                // as the one being replied to.
                activity.startWriteComment(activity.feed.getFeedid(), comment);
                break;
            case R.id.comment_report:
                activity.reportComment(comment, 2);
                break;
            case R.id.comment_copy:
                ((ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText(null, comment.getContent()));
                break;
        }
        // Dismissal runs after every branch, so the menu also closes once the reply editor has
        // been started.
        dialog.dismiss();
    }
}

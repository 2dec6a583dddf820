package com.dormetro.microvideo.ui;

import android.app.Dialog;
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
        // Each report item maps to a reason code: report_text 1, report_term 2, report_reaction 3.
        // Any other view only dismisses.
        switch (view.getId()) {
            case R.id.report_text:
                activity.reportComment(comment, 1);
                break;
            case R.id.report_term:
                activity.reportComment(comment, 2);
                break;
            case R.id.report_reaction:
                activity.reportComment(comment, 3);
                break;
        }
        // The dialog closes on every click, reported or not.
        dialog.dismiss();
    }
}

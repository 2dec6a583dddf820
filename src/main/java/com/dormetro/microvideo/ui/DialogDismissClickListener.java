/*
 * Closes the dialog given at construction whenever a view it is attached to is clicked.
 */
package com.dormetro.microvideo.ui;

import android.app.Dialog;
import android.view.View;

class DialogDismissClickListener implements View.OnClickListener{

    final FeedDetailsActivity activity;
    final Dialog dialog;

    DialogDismissClickListener(FeedDetailsActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}

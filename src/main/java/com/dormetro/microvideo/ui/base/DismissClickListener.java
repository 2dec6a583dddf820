/*
 * Dialog button handler that closes its dialog whichever button was pressed, holding the presenter
 * passed to its constructor.
 */
package com.dormetro.microvideo.ui.base;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {
    final FeedItemPresenter owner;

    DismissClickListener(FeedItemPresenter owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}

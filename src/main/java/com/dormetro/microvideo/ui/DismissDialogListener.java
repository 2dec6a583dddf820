/*
 * Dialog button handler that only dismisses its dialog; the stored activity is never read by
 * onClick.
 */
package com.dormetro.microvideo.ui;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {
    final MyProfileActivity activity;

    DismissDialogListener(MyProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}

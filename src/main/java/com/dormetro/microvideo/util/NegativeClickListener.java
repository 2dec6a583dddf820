package com.dormetro.microvideo.util;

import android.content.DialogInterface;

/**
 * Forwards the negative button to onCancel. With a null callback, the click only closes the
 * dialog.
 */
final class NegativeClickListener implements android.content.DialogInterface.OnClickListener {
    final ConfirmCallback callback;

    NegativeClickListener(ConfirmCallback confirmCallback) {
        callback = confirmCallback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (callback != null) {
            callback.onCancel();
        }
    }
}

/*
 * Dialog button listener that passes any click to the callback's onConfirm and does nothing when
 * the callback is null. DialogUtils puts it on positive buttons.
 */
package com.dormetro.microvideo.util;

import android.content.DialogInterface;

final class ConfirmClickListener implements android.content.DialogInterface.OnClickListener {
    final ConfirmCallback callback;

    ConfirmClickListener(ConfirmCallback confirmCallback) {
        callback = confirmCallback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (callback != null) {
            callback.onConfirm();
        }
    }
}

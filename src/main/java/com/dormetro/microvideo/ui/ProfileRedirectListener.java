/*
 * Confirmation callback for the comment screen: confirming opens the profile screen for a result
 * under request code 44, and cancelling does nothing.
 */
package com.dormetro.microvideo.ui;

import android.content.Intent;

import com.dormetro.microvideo.util.ConfirmCallback;

class ProfileRedirectListener implements ConfirmCallback {

    final WriteCommentActivity activity;

    ProfileRedirectListener(WriteCommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        Intent intent = new Intent(activity, MyProfileActivity.class);
        activity.startActivityForResult(intent, 44);
    }

    @Override
    public void onCancel() {
    }
}

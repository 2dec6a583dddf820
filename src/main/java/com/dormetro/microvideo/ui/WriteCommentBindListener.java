/*
 * After binding an account from the comment screen, a finished bind refreshes the bind state shown
 * there, while a failed bind is ignored.
 */
package com.dormetro.microvideo.ui;

import com.dormetro.microvideo.widget.utils.share.BindListener;

class WriteCommentBindListener implements BindListener {

    final WriteCommentActivity activity;

    WriteCommentBindListener(WriteCommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBindFailed() {

    }

    @Override
    public void onBindFinish() {
        activity.refreshBindState();
    }
}

/*
 * Refreshes the comment screen's bind state whenever it is run or posted.
 */
package com.dormetro.microvideo.ui;

class WriteCommentRunnable implements Runnable {

    final WriteCommentActivity activity;

    WriteCommentRunnable(WriteCommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.refreshBindState();
    }
}

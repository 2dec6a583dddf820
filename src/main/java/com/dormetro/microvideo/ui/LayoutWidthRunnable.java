/*
 * Applies the first tab's width, held in activity.startOffset, to the given layout params and sets
 * activity.tabWidth to that width plus offset.
 */
package com.dormetro.microvideo.ui;

import android.widget.RelativeLayout;

class LayoutWidthRunnable implements Runnable {

    final TopicFeedListActivity activity;
    final RelativeLayout.LayoutParams params;
    final int offset;

    LayoutWidthRunnable(TopicFeedListActivity activity, RelativeLayout.LayoutParams params, int offset) {
        this.activity = activity;
        this.params = params;
        this.offset = offset;
    }

    @Override
    public void run() {
        // startOffset is read when run, so a value not yet set by WidthMeasureRunnable is used as
        // it stands.
        params.width = activity.startOffset;
        activity.tabWidth = activity.startOffset + offset;
    }
}

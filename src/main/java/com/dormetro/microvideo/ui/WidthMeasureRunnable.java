/*
 * Records the first tab's current width in activity.startOffset; getWidth returns 0 until the tab
 * has been laid out.
 */
package com.dormetro.microvideo.ui;

class WidthMeasureRunnable implements Runnable {

    final TopicFeedListActivity activity;

    WidthMeasureRunnable(TopicFeedListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.startOffset = activity.firstTab.getWidth();
    }
}

package com.dormetro.microvideo.util;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

/**
 * Sleeps 1500 ms, starts the second animation on the UI thread, sleeps 1000 ms more, then posts
 * the hide to the UI thread. An interrupt during either sleep skips the remaining steps.
 */
final class HideTextThread extends Thread {

    final Activity activity;
    final TextView textView;

    HideTextThread(Activity activity, TextView textView) {
        this.activity = activity;
        this.textView = textView;
    }

    @Override
    public void run() {
        try {
            sleep(1500);
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ViewAnimUtils.startAnimation(activity, textView);
                }
            });
            sleep(1000);
            Looper.prepare();
            activity.runOnUiThread(new HideTextRunnable(this));
            // Nothing is posted to this thread's looper, so it quits and loop() returns at once.
            Looper.myLooper().quit();
            Looper.loop();
        } catch (InterruptedException exception) {

        }
    }
}

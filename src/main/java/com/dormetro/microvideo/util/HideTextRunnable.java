/*
 * Runs on the UI thread and hides the owner's text view. HideTextThread posts it after its delays.
 */
package com.dormetro.microvideo.util;

import android.view.View;

class HideTextRunnable implements Runnable {
    final HideTextThread owner;

    HideTextRunnable(HideTextThread hideTextThread) {
        owner = hideTextThread;
    }

    @Override
    public void run() {
        owner.textView.setVisibility(View.GONE);
    }
}

/*
 * Click handler that moves the home activity's pager to a tab index fixed at construction.
 */
package com.dormetro.microvideo.ui;

import android.view.View;

public class TabClickListener implements View.OnClickListener {
    final MyHomeActivity activity;
    /**
     * Defaults to 0, but the constructor always overwrites it.
     */
    private int tabIndex = 0;

    public TabClickListener(MyHomeActivity activity, int index) {
        this.activity = activity;
        tabIndex = index;
    }

    @Override
    public void onClick(View view) {
        activity.pager.setCurrentItem(tabIndex);
    }
}

/*
 * Title-button handler for the timeline fragment; a click starts the list's refresh through
 * getListView().startRefresh().
 */
package com.dormetro.microvideo.ui.discover;

import android.view.View;

class RefreshClickListener implements View.OnClickListener {
    final DynamicFragment fragment;

    RefreshClickListener(DynamicFragment dynamicFragment) {
        fragment = dynamicFragment;
    }

    @Override
    public void onClick(View v) {
        fragment.getListView().startRefresh();
    }
}

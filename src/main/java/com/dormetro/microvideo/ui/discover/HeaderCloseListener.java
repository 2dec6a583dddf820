/*
 * Close button on the featured header: removes the header from the list and sets the
 * application-wide flag, so later lists neither re-add it nor load topics.
 */
package com.dormetro.microvideo.ui.discover;

import android.view.View;

import com.dormetro.microvideo.MicroVideoApplication;

class HeaderCloseListener implements View.OnClickListener {
    final FeaturedFragment fragment;

    HeaderCloseListener(FeaturedFragment featuredFragment) {
        fragment = featuredFragment;
    }

    @Override
    public void onClick(View v) {
        fragment.getListView().removeHeaderView(fragment.headerView);
        MicroVideoApplication.topicHeaderClosed = true;
    }
}

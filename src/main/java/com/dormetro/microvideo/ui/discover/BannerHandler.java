/*
 * Applies page indexes sent by the background scroll task: each message's what field is the banner
 * page to show.
 */
package com.dormetro.microvideo.ui.discover;

import android.os.Handler;
import android.os.Message;

class BannerHandler extends Handler {
    final FeaturedFragment fragment;

    BannerHandler(FeaturedFragment featuredFragment) {
        fragment = featuredFragment;
    }

    @Override
    public void handleMessage(Message msg) {
        fragment.banner.setCurrentItem(msg.what);
        super.handleMessage(msg);
    }
}

/*
 * Choosing a platform shares the bound feed through the presenter's share controller. A successful
 * share raises the forward count in the view and in the feed.
 */
package com.dormetro.microvideo.ui.base;

import com.dormetro.microvideo.widget.utils.share.ShareListener;
import com.dormetro.microvideo.widget.utils.share.platform.Platform;
import com.dormetro.microvideo.widget.utils.share.platform.PlatformPicker;

/**
 * Works on the static sharedBinding and sharedForwardCount, so it acts on whichever feed was last
 * bound there.
 */
class ShareCallback implements ShareListener, PlatformPicker {

    final FeedItemPresenter owner;
    /**
     * Recorded in onPlatformSelected and read in onShareSuccess to choose whether the server is
     * told.
     */
    private Platform platform;

    ShareCallback(FeedItemPresenter feedItemPresenter) {
        owner = feedItemPresenter;
    }

    @Override
    public void onShareSuccess() {
        FeedItemPresenter.sharedForwardCount++;
        FeedItemPresenter.sharedBinding.view.setForwardCount(String.valueOf(FeedItemPresenter.sharedForwardCount));
        FeedItemPresenter.sharedBinding.feed.setForward_count(FeedItemPresenter.sharedForwardCount);
        // Sina and Tencent shares skip the server increment, but the local count still rises.
        if(platform!=Platform.SINA&&platform!=Platform.TENCENT){
            owner.shareController.incrementForwardCount(FeedItemPresenter.sharedBinding.feed.getFeedid());
        }
    }

    @Override
    public void onPlatformSelected(Platform platform) {
        this.platform = platform;
        owner.shareController.share(platform, FeedItemPresenter.sharedBinding.feed, this);
    }

    @Override
    public void onShareCancel() {}

    public void onShareFailure() {}
}

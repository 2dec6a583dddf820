package com.dormetro.microvideo.ui;

import com.dormetro.microvideo.widget.utils.share.ShareBroadCastReceiver;
import com.dormetro.microvideo.widget.utils.share.ShareListener;
import com.dormetro.microvideo.widget.utils.share.platform.PlatformPicker;
import com.dormetro.microvideo.widget.utils.share.platform.Platform;

class FeedShareListener implements ShareListener, PlatformPicker {

    private Platform platform;

    final FeedDetailsActivity activity;

    FeedShareListener(FeedDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onShareSuccess() {
        incrementForwardCount();
        // SINA and TENCENT update only the forward count; other platforms also increment the share
        // count through shareManager.
        if (platform != Platform.SINA && platform != Platform.TENCENT) {
            activity.shareManager.incrementForwardCount(activity.feed.getFeedid());
        }
    }

    @Override
    public void onShareCancel() {
    }

    @Override
    public void onPlatformSelected(Platform platform) {
        // The receiver is registered before sharing starts, so it is in place when the share
        // result arrives.
        ShareBroadCastReceiver.setPendingListener(activity);
        this.platform = platform;
        // commentPosition is seeded with the forward count here; incrementForwardCount then adds
        // one, e.g. 5 becomes 6.
        activity.commentPosition = activity.feed.getForward_count();
        activity.shareManager.share(platform, activity.feed, this);
    }

    public void incrementForwardCount() {
        activity.feedDetailsView.setForwardCount(++activity.commentPosition + "");
        activity.feed.setForward_count(activity.commentPosition);
    }
}

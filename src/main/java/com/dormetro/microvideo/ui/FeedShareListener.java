/*
 * Drives sharing a feed from the detail screen. onPlatformSelected remembers the platform,
 * registers the activity as the pending broadcast listener and starts the share. onShareSuccess
 * then raises the shown and stored forward count.
 */
package com.dormetro.microvideo.ui;

import com.dormetro.microvideo.widget.utils.share.ShareBroadCastReceiver;
import com.dormetro.microvideo.widget.utils.share.ShareListener;
import com.dormetro.microvideo.widget.utils.share.platform.PlatformPicker;
import com.dormetro.microvideo.widget.utils.share.platform.Platform;

class FeedShareListener implements ShareListener, PlatformPicker {

    /**
     * Null until a platform is selected; a null value passes the platform check in onShareSuccess.
     */
    private Platform platform;

    final FeedDetailsActivity activity;

    FeedShareListener(FeedDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onShareSuccess() {
        incrementForwardCount();
        // For every platform except the two this check excludes, the forward counter is also
        // raised through shareManager.
        if (platform != Platform.SINA && platform != Platform.TENCENT) {
            activity.shareManager.incrementForwardCount(activity.feed.getFeedid());
        }
    }

    @Override
    public void onShareCancel() {
    }

    @Override
    public void onPlatformSelected(Platform platform) {
        ShareBroadCastReceiver.setPendingListener(activity);
        this.platform = platform;
        // forwardCount starts from the feed's forward count; incrementForwardCount then adds
        // one, e.g. 5 becomes 6.
        activity.forwardCount = activity.feed.getForward_count();
        activity.shareManager.share(platform, activity.feed, this);
    }

    public void incrementForwardCount() {
        // Pre-increment updates activity.forwardCount first, then the label and the feed both
        // receive that same value.
        activity.feedDetailsView.setForwardCount(++activity.forwardCount + "");
        activity.feed.setForward_count(activity.forwardCount);
    }
}

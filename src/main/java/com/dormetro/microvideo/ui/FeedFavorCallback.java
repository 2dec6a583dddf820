/*
 * Keeps a feed's favour state in step across the server, the model and the screen. putForwardFlags
 * fills activity.favorParams, and loadDataSuccess toggles the state when the result code is
 * E00000000. The toggle flips the feed's isfavor flag and favor_count, and updates the love count
 * label, background and button icon.
 */
package com.dormetro.microvideo.ui;

import com.dormetro.microvideo.R;
import com.dormetro.microvideo.network.DataCallback;
import com.dormetro.microvideo.types.RequestResult;

class FeedFavorCallback implements DataCallback {

    final FeedDetailsActivity activity;

    FeedFavorCallback(FeedDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void loadDataSuccess(Object data) {
        RequestResult result = (RequestResult) data;
        // A null result or any other code leaves everything unchanged.
        if (result != null) {
            if (result.getCode().equals("E00000000")) {
                // The shown count is read back from the label text rather than from the model, so
                // non-numeric text makes parseInt throw.
                int count = Integer.parseInt(activity.feedDetailsView.getLoveTextView().getTextValue());
                // The branch depends on the state before the toggle: a feed already favoured is
                // unfavoured.
                if (activity.feed.isIsfavor()) {
                    activity.favorButton.setImageResource(R.drawable.pic_love_no);
                    activity.feedDetailsView.setLoveCountBg(false);
                    // The label is lowered only while it is above zero, so 3 becomes 2 and 0 stays
                    // 0. favor_count on the feed is decremented without that check.
                    if (count > 0) {
                        activity.feedDetailsView.setLoveCount(String.valueOf(--count));
                    }
                    activity.feed.setIsfavor(false);
                    activity.feed.setFavor_count(activity.feed.getFavor_count() - 1);
                } else {
                    activity.feedDetailsView.getLoveTextView().showScaleImage();
                    activity.favorButton.setImageResource(R.drawable.pic_love_yes);
                    activity.feedDetailsView.setLoveCountBg(true);
                    // Pre-increment shows the new value, so 3 becomes 4.
                    activity.feedDetailsView.setLoveCount(String.valueOf(++count));
                    activity.feed.setIsfavor(true);
                    activity.feed.setFavor_count(activity.feed.getFavor_count() + 1);
                }
            }
        }
    }

    /**
     * Puts the forward flags into the favor params; the activity calls it before each request.
     */
    void putForwardFlags() {
                // With the favour sync option on, isforward is 1 with an empty platform; otherwise 0 with
                // the selected share platforms.
                if (activity.session.isLoveSync.get()) {
                    activity.favorParams.put("isforward", "1");
                    activity.favorParams.put("platform", "");
                } else {
                    activity.favorParams.put("isforward", "0");
                    String platforms = activity.getSharePlatforms();
                    activity.favorParams.put("platform", platforms);
                }
    }

    @Override
    public void loadDataError(Throwable throwable) {
    }
}

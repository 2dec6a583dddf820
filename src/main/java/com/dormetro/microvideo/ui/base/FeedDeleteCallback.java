/*
 * Handles the reply to deleting a feed. On the success code it stops playback, removes the feed's
 * row from whichever presenter adapters exist, and lowers an optional count text by one. In every
 * reply case it hides the progress tip and toasts the server's message.
 */
package com.dormetro.microvideo.ui.base;

import android.widget.TextView;
import android.widget.Toast;

import com.dormetro.microvideo.R;
import com.dormetro.microvideo.network.DataCallback;
import com.dormetro.microvideo.types.FeedList;
import com.dormetro.microvideo.types.RequestResult;
import com.dormetro.microvideo.util.AppUtils;

/**
 * 删除段子回调
 * */
class FeedDeleteCallback implements DataCallback {
    final FeedItemPresenter owner;
    final FeedList.Feed feed;
    /**
     * Optional count text to decrement; null when there is nothing to update.
     */
    final TextView countView;

    FeedDeleteCallback(FeedItemPresenter owner, FeedList.Feed feed, TextView countView) {
        this.owner = owner;
        this.feed = feed;
        this.countView = countView;
    }

    @Override
    public void loadDataError(Throwable error) {
        AppUtils.hideTip(owner.activity);
        Toast.makeText(owner.activity, owner.activity.getString(R.string.error_network_fail), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void loadDataSuccess(Object data) {
        RequestResult result = (RequestResult) data;
        if (result.getCode().equals("E00000000")) {
            // Releasing clears the player singleton, so the next getInstance builds a fresh
            // manager.
            VideoPlayManager playManager = VideoPlayManager.getInstance(owner.activity);
            playManager.release();
            if (owner.adapter != null) {
                // Both adapters are checked because either one may be set. The feed's stored
                // position selects the row.
                owner.adapter.removeRow(feed.getPosition());
            }

            if (owner.listAdapter != null) {
                owner.listAdapter.removeItemAt(feed.getPosition());
            }

            if (countView != null) {
                // For example, "12" becomes "11".
                countView.setText(String.valueOf(Integer.parseInt(countView.getText().toString()) - 1));
            }
        }

        // The tip is hidden and the message shown whatever the result code was.
        AppUtils.hideTip(owner.activity);
        Toast.makeText(owner.activity, result.getMsg(), Toast.LENGTH_SHORT).show();
    }
}

/*
 * Request callback that toasts the shared-tips string on success, ignoring the returned data.
 */
package com.dormetro.microvideo.ui;

import android.widget.Toast;

import com.dormetro.microvideo.R;
import com.dormetro.microvideo.network.DataCallback;

class FeedDetailsToastCallback implements DataCallback{

    final FeedDetailsActivity activity;

    FeedDetailsToastCallback(FeedDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void loadDataSuccess(Object data) {
        Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.text_shared_tips), Toast.LENGTH_SHORT).show();
    }

    /**
     * Errors produce no toast and no other action.
     */
    @Override
    public void loadDataError(Throwable throwable) {
    }
}

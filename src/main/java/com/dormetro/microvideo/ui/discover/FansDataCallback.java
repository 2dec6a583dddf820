/*
 * Callback for follow and unfollow requests from the fans list: success and failure alike only
 * hide the fragment's loading view, so the reply is ignored and the list is not reloaded.
 */
package com.dormetro.microvideo.ui.discover;

import com.dormetro.microvideo.network.DataCallback;

class FansDataCallback implements DataCallback {

    final FansListFragment fragment;

    FansDataCallback(FansListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void loadDataSuccess(Object data) {
        fragment.hideLoading();
    }

    @Override
    public void loadDataError(Throwable error) {
        fragment.hideLoading();
    }
}

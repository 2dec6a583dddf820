/*
 * Callback for any BaseListFragment that hides its loading view on both success and error, and
 * ignores the result and the error.
 */
package com.dormetro.microvideo.ui.discover;

import com.dormetro.microvideo.ui.base.BaseListFragment;
import com.dormetro.microvideo.network.DataCallback;

class RefreshCallback implements DataCallback {
    final BaseListFragment owner;
    RefreshCallback(BaseListFragment owner){
        this.owner = owner;
    }

    @Override
    public void loadDataError(Throwable error) {
        owner.hideLoading();
    }

    @Override
    public void loadDataSuccess(Object result) {
        owner.hideLoading();
    }
}

/*
 * Hides the recommend page's loading view on success and on failure alike, and reads neither the
 * result nor the error.
 */
package com.dormetro.microvideo.ui.discover;

import com.dormetro.microvideo.network.DataCallback;

class RecommendUserCallback implements DataCallback {
    final RecommendUserFragment page;

    RecommendUserCallback(RecommendUserFragment page) {
        this.page = page;
    }

    @Override
    public void loadDataError(Throwable error) {
        page.hideLoading();
    }

    @Override
    public void loadDataSuccess(Object result) {
        page.hideLoading();
    }
}

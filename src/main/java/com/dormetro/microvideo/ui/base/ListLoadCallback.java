package com.dormetro.microvideo.ui.base;

import com.dormetro.microvideo.network.DataCallback;

/**
 * Answers a list fragment's page request, so the list's request state ends even where the
 * fragment's own loadDataError does nothing.
 */
class ListLoadCallback implements DataCallback {
    final BaseListFragment fragment;

    ListLoadCallback(BaseListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void loadDataSuccess(Object data) {
        fragment.onRequestDone(data, null);
    }

    @Override
    public void loadDataError(Throwable error) {
        fragment.onRequestDone(null, error);
    }
}

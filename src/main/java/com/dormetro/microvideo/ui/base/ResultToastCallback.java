package com.dormetro.microvideo.ui.base;

import android.widget.Toast;

import com.dormetro.microvideo.R;
import com.dormetro.microvideo.network.DataCallback;
import com.dormetro.microvideo.types.BaseResult;

/**
 * Generic reply handler. The success code toasts the report-success text, any other code toasts a
 * fixed failure message, and a network error toasts the request-failed text.
 */
class ResultToastCallback implements DataCallback {
    final FeedItemPresenter owner;

    ResultToastCallback(FeedItemPresenter owner) {
        this.owner = owner;
    }

    @Override
    public void loadDataError(Throwable error) {
        Toast.makeText(owner.activity, owner.activity.getString(R.string.request_failed), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void loadDataSuccess(Object data) {
        // data must be a BaseResult or a subtype, or the cast throws.
        if (((BaseResult) data).getCode().equals("E00000000")) {
            Toast.makeText(owner.activity, owner.activity.getString(R.string.report_success), Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(owner.activity, "操作失败", Toast.LENGTH_LONG).show();
        }
    }
}

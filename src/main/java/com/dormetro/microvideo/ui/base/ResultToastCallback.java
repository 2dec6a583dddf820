package com.dormetro.microvideo.ui.base;

import android.widget.Toast;

import com.dormetro.microvideo.network.DataCallback;
import com.dormetro.microvideo.types.BaseResult;

class ResultToastCallback implements DataCallback {
    final FeedItemPresenter owner;

    ResultToastCallback(FeedItemPresenter owner1) {
        owner = owner1;
    }

    @Override
    public void loadDataError(Throwable error) {
        Toast.makeText(owner.activity, owner.activity.getString(2131165234), 0).show();
    }

    @Override
    public void loadDataSuccess(Object data) {
        // A success code shows a string resource. Any other code shows a fixed failure text for
        // the long duration.
        if (((BaseResult) data).getCode().equals("E00000000")) {
            Toast.makeText(owner.activity, owner.activity.getString(2131165422), 0).show();
        } else {
            Toast.makeText(owner.activity, "操作失败", 1).show();
        }
    }
}

/*
 * Receives the user-info response for the home screen and binds it to the header.
 */
package com.dormetro.microvideo.ui;

import com.dormetro.microvideo.network.DataCallback;
import com.dormetro.microvideo.types.UserInfoResult;
import com.dormetro.microvideo.util.AppUtils;
import com.dormetro.microvideo.util.LogUtils;

class HomeUserInfoCallback implements DataCallback {
    final MyHomeActivity activity;

    HomeUserInfoCallback(MyHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void loadDataSuccess(Object result) {
        // The loading view and the tip are hidden even when the result is null.
        activity.hideLoadingView();
        AppUtils.hideTip(activity);
        if (result != null) {
            LogUtils.logInfo("MyHomeActivity", result.toString());
            // userInfo is taken from the new userData before bindUserHeader runs, so the header is
            // built from this response.
            activity.userData = ((UserInfoResult) result).getData();
            activity.userInfo = activity.userData.getInfo();
            activity.bindUserHeader();
        }
    }

    @Override
    public void loadDataError(Throwable error) {
        activity.hideLoadingView();
    }
}

/*
 * Handles a profile update reply by hiding the loading view, reloading the profile through
 * fetchProfile when the code is E00000000, and toasting the server message in either case.
 */
package com.dormetro.microvideo.ui;

import android.widget.Toast;

import com.dormetro.microvideo.network.DataCallback;
import com.dormetro.microvideo.types.BaseResult;

class ProfileRefreshCallback implements DataCallback {

    final MyProfileActivity activity;

    ProfileRefreshCallback(MyProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void loadDataSuccess(Object data) {
        activity.hideLoadingView();
        BaseResult result = (BaseResult) data;
        if (result.getCode().equals("E00000000")) {
            activity.fetchProfile();
        }
        Toast.makeText(activity.getApplicationContext(), result.getMsg(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void loadDataError(Throwable throwable) {
        // On a network failure only the loading view is hidden, and no message is shown.
        activity.hideLoadingView();
    }
}

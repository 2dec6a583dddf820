package com.dormetro.microvideo.ui;

import com.dormetro.microvideo.network.DataCallback;
import com.dormetro.microvideo.types.UserInfoResult;

class ProfileImageLoadCallback implements DataCallback{

    final MyProfileActivity activity;

    ProfileImageLoadCallback(MyProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void loadDataSuccess(Object data) {
        // Null data is ignored.
        if (data != null) {
            UserInfoResult result = (UserInfoResult) data;
            if (result.getCode().equals("E00000000")) {
                // The new head image is set on the user before persistUser, so the stored user and
                // avatarView both get it.
                activity.user.setProfileImage(result.getData().getInfo().getHead());
                activity.userManager.persistUser(activity.user);
                activity.avatarView.setAsyncCacheImage(activity.user.getProfileImage());
            }
        }
    }

    @Override
    public void loadDataError(Throwable throwable) {
    }
}

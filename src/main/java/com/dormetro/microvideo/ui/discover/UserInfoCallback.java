package com.dormetro.microvideo.ui.discover;

import com.dormetro.microvideo.network.DataCallback;
import com.dormetro.microvideo.types.UserInfoResult;

/**
 * Applies profile responses to MineFragment. Errors are ignored, so the values already on screen
 * stay.
 */
class UserInfoCallback implements DataCallback {
  final MineFragment fragment;

  UserInfoCallback(MineFragment fragment) {
    super();
    this.fragment = fragment;
  }

  public void loadDataError(Throwable throwable) {
  }

  public void loadDataSuccess(Object obj) {
    // A null result is skipped and leaves the header unchanged.
    if (obj != null) {
      UserInfoResult userInfoResult = (UserInfoResult) obj;
      fragment.updateUserInfo(userInfoResult.getData().getInfo());
    }
  }
}

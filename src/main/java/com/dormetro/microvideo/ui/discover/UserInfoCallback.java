/*
 * Delivers MineFragment's profile response: a non-null result is cast to UserInfoResult and its
 * info passed to updateUserInfo, while loadDataError does nothing and the header keeps its values.
 */
package com.dormetro.microvideo.ui.discover;

import com.dormetro.microvideo.network.DataCallback;
import com.dormetro.microvideo.types.UserInfoResult;

class UserInfoCallback implements DataCallback {
  final MineFragment fragment;

  UserInfoCallback(MineFragment fragment) {
    this.fragment = fragment;
  }

  public void loadDataError(Throwable error) {
  }

  public void loadDataSuccess(Object result) {
    if (result != null) {
      UserInfoResult userInfoResult = (UserInfoResult) result;
      fragment.updateUserInfo(userInfoResult.getData().getInfo());
    }
  }
}

/*
 * Handles the server reply to a follow or unfollow request on a user's home page. Loading is
 * hidden for both success and error. Only a non-null result whose code equals E00000000 toggles
 * the stored isfocus flag, swaps the follow button image, adjusts the fan count and refreshes the
 * fans list.
 */
package com.dormetro.microvideo.ui;

import com.dormetro.microvideo.R;
import com.dormetro.microvideo.network.DataCallback;
import com.dormetro.microvideo.types.BaseResult;
import com.umeng.analytics.MobclickAgent;

class FollowCallback implements DataCallback {
    final MyHomeActivity activity;

    FollowCallback(MyHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void loadDataSuccess(Object result) {
        activity.hideLoadingView();
        if (result != null) {
            BaseResult baseResult = (BaseResult) result;
            if (baseResult.getCode().equals("E00000000")) {
                // The new count comes from the text on screen, not from server data: with "12"
                // shown, unfollowing displays "11" and following displays "13". Non-numeric text
                // makes parseInt throw.
                String oldCountStr = activity.fansCountView.getText().toString();
                // The branch depends on the state before the request, so the flag is flipped to
                // its opposite here.
                if (activity.userData.isIsfocus()) {
                    MobclickAgent.onEvent(activity, "个人主页_取消关注用户");
                    activity.userData.setIsfocus(false);
                    activity.followButton.setImageResource(R.drawable.btn_follow);
                    activity.fansCountView.setText(String.valueOf(Integer.parseInt(oldCountStr) - 1));
                } else {
                    MobclickAgent.onEvent(activity, "个人主页_添加关注用户");
                    activity.userData.setIsfocus(true);
                    activity.followButton.setImageResource(R.drawable.btn_followed);
                    activity.fansCountView.setText(String.valueOf(Integer.parseInt(oldCountStr) + 1));
                }
                activity.fansFragment.refreshList();
            }
        }
    }

    @Override
    public void loadDataError(Throwable error) {
        activity.hideLoadingView();
    }
}

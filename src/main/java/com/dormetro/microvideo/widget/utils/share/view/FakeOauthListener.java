/*
 * Passes platform login callbacks on to FakeOauthCallBackActivity. On success it may forward the
 * shared content and then returns the token. On failure it finishes with the failure message and,
 * only for QQ, logs out the QQ session.
 */
package com.dormetro.microvideo.widget.utils.share.view;

import com.dormetro.microvideo.R;
import com.dormetro.microvideo.util.LogUtils;
import com.dormetro.microvideo.widget.utils.share.MyToken;
import com.dormetro.microvideo.widget.utils.share.platform.Platform;
import com.dormetro.microvideo.widget.utils.share.platform.PlatformListener;

class FakeOauthListener implements PlatformListener {

    final FakeOauthCallBackActivity activity;

    FakeOauthListener(FakeOauthCallBackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(MyToken data, Platform type) {
        // shareIfNeeded runs first, because finishWithToken ends the activity.
        activity.shareIfNeeded(activity.shareData, type, activity.bindFromShare);
        activity.finishWithToken(data, type);
    }

    @Override
    public void onFailure() {
        activity.finishWithMessage(R.string.qj_share_oauth_fail);
        // Compares against the QQ value only, so a QQZONE failure does not log out.
        if (Platform.QQ.getValue().equals(activity.platformName)) {
            if (activity.qqAuth != null) {
                LogUtils.logDebug(FakeOauthCallBackActivity.TAG, "退出QQ");
                activity.qqAuth.logout();
            }
        }
    }
}

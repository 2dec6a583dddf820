package com.dormetro.microvideo.ui;

import android.content.DialogInterface;

import com.umeng.analytics.MobclickAgent;

class LogoutConfirmListener implements DialogInterface.OnClickListener {
    final MyProfileActivity activity;

    LogoutConfirmListener(MyProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The dialog is closed first, then the event is logged, then logoutAndFinish runs.
        dialog.dismiss();
        MobclickAgent.onEvent(activity, "用户退出");
        activity.logoutAndFinish();
    }
}

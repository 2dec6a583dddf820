package com.dormetro.microvideo.ui.discover;

import android.content.DialogInterface;

import com.dormetro.microvideo.ui.MyProfileActivity;
import com.umeng.analytics.MobclickAgent;

/**
 * The logout dialog's confirm button on the Mine tab. It logs out as the profile screen does: the
 * stored user and the session go, the main screen closes and the login screen opens.
 */
class LogoutListener implements DialogInterface.OnClickListener {

    final MineFragment fragment;

    LogoutListener(MineFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        MobclickAgent.onEvent(fragment.getActivity(), "用户退出");
        MyProfileActivity.logout(fragment.getActivity());
    }
}

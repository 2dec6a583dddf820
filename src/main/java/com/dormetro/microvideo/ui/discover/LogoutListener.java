package com.dormetro.microvideo.ui.discover;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import com.dormetro.microvideo.AppConfig;
import com.dormetro.microvideo.MicroVideoApplication;
import com.dormetro.microvideo.http.RequestManager;
import com.dormetro.microvideo.network.SessionRequest;
import com.dormetro.microvideo.ui.OAuthWeiboActivity;
import com.tencent.tauth.Tencent;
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
        Activity activity = fragment.getActivity();
        MobclickAgent.onEvent(activity, "用户退出");
        MicroVideoApplication.instance.getSettings().clearUser();
        new SessionRequest(activity).clearSession();
        RequestManager.release();
        Tencent.createInstance(AppConfig.shareAppIdQq, activity).logout(activity);
        MicroVideoApplication.mainActivity.finish();
        Intent intent = new Intent(activity, OAuthWeiboActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
    }
}

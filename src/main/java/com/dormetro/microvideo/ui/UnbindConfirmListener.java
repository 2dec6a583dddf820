/*
 * Dialog confirmation handler that posts an unbind request for one platform and records an
 * analytics event.
 */
package com.dormetro.microvideo.ui;

import android.content.DialogInterface;

import com.dormetro.microvideo.http.RequestManager;
import com.dormetro.microvideo.types.BaseResult;
import com.umeng.analytics.MobclickAgent;

import net.tsz.afinal.http.AjaxParams;

class UnbindConfirmListener implements DialogInterface.OnClickListener {
    final MyProfileActivity activity;
    final String platform;

    UnbindConfirmListener(MyProfileActivity activity, String platform) {
        this.activity = activity;
        this.platform = platform;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        AjaxParams params = new AjaxParams();
        // The platform name given at construction is the only request parameter.
        params.put("platform", platform);
        MobclickAgent.onEvent(activity, "解绑定");
        // UnbindCallback gets this listener so it can reach the activity and platform when the
        // reply arrives. The reply is parsed as BaseResult.
        RequestManager.getInstance(activity).request("post", "http://api.videoapp.example/user/unbind/", params,
                new UnbindCallback(this), BaseResult.class);
    }
}

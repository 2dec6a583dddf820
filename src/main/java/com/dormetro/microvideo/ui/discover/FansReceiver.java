/*
 * Listens for the fans broadcast action and forwards it as message 4 on the fragment's
 * fansHandler. Every received action is logged first, and any other action does nothing further.
 */
package com.dormetro.microvideo.ui.discover;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dormetro.microvideo.util.LogUtils;

class FansReceiver extends BroadcastReceiver {

    final MineFragment fragment;

    FansReceiver(MineFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        LogUtils.logInfo("BaseTitleFragment", action + "");
        if (action.equals("com.dormetro.microvideo.fans.action")) {
            fragment.fansHandler.sendEmptyMessage(4);
            LogUtils.logInfo("BaseTitleFragment", "Dynimac");
        }
    }
}

/*
 * Turns three broadcast actions into messages on the owning activity's uiHandler: the two feed
 * actions both post what 1, and the dynamic action posts what 3. Any other action is only logged.
 * The receiver keeps the activity it was built with and touches nothing else.
 */
package com.dormetro.microvideo.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dormetro.microvideo.util.LogUtils;

class MainReceiver extends BroadcastReceiver {

    final MainActivity mainActivity;

    MainReceiver(MainActivity activity) {
        mainActivity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();

        LogUtils.logInfo("MainActivity", action + "");
        if (action.equals("com.dormetro.microvideo.feed.feature.action")) {
            LogUtils.logInfo("MainActivity", "feature");
            // The feature and new feed broadcasts send the same what code 1, so the handler cannot
            // tell them apart.
            mainActivity.uiHandler.sendEmptyMessage(1);
        }
        if (action.equals("com.dormetro.microvideo.feed.new.action")) {
            mainActivity.uiHandler.sendEmptyMessage(1);
            LogUtils.logInfo("MainActivity", "new");
        }
        if (action.equals("com.dormetro.microvideo.dynimac.action")) {
            mainActivity.uiHandler.sendEmptyMessage(3);
            LogUtils.logInfo("MainActivity", "Dynimac");
        }
    }
}

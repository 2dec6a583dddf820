/*
 * Shows the main screen's side icons in response to messages: what values 1 and 2 both show the
 * left icon, 3 shows the right icon, and any other value is only logged.
 */
package com.dormetro.microvideo.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.dormetro.microvideo.util.LogUtils;

class MainHandler extends Handler {

    final MainActivity activity;

    MainHandler(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Every message's what value is logged before the switch.
        LogUtils.logInfo("MainActivity", msg.what + "");
        switch (msg.what) {
            case 1:
                activity.leftIcon.setVisibility(View.VISIBLE);
                break;
            case 2:
                activity.leftIcon.setVisibility(View.VISIBLE);
                break;
            case 3:
                activity.rightIcon.setVisibility(View.VISIBLE);
                break;
        }
    }
}

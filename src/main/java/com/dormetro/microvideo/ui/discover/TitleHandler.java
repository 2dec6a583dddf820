package com.dormetro.microvideo.ui.discover;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.dormetro.microvideo.util.LogUtils;

/**
 * Logs the what code of every message it receives. Message 4 (new fans) shows the new-fans dot.
 */
class TitleHandler extends Handler {

    final MineFragment fragment;

    TitleHandler(MineFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        LogUtils.logInfo("BaseTitleFragment", msg.what + "");
        switch (msg.what) {
            case 1:
                break;
            case 4:
                fragment.fansNewTip.setVisibility(View.VISIBLE);
                break;
        }
    }

}

package com.dormetro.microvideo.ui.discover;

import android.os.Handler;
import android.os.Message;

import com.dormetro.microvideo.util.LogUtils;

/**
 * Logs the what code of every message it receives.
 */
class TitleHandler extends Handler {

    final BaseTitleFragment fragment;

    TitleHandler(BaseTitleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        LogUtils.logInfo("BaseTitleFragment", msg.what + "");
        switch (msg.what) {
            case 1:
        }
    }

}

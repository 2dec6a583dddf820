/*
 * Dialog button handler that logs a clear-cache analytics event and then has the fragment start
 * its clear-cache task; which is ignored, so any button given this listener clears.
 */
package com.dormetro.microvideo.ui.discover;

import android.content.DialogInterface;

import com.umeng.analytics.MobclickAgent;

class ClearCacheClickListener implements DialogInterface.OnClickListener {

    final MineFragment fragment;

    ClearCacheClickListener(MineFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        MobclickAgent.onEvent(fragment.getActivity(), "我的_清除缓存");
        fragment.runClearCacheTask();
    }
}

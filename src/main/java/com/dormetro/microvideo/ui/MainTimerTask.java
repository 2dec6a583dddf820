package com.dormetro.microvideo.ui;

import com.dormetro.microvideo.MicroVideoApplication;
import com.dormetro.microvideo.util.NotifyLoader;

import java.util.TimerTask;

class MainTimerTask extends TimerTask {

    final MainActivity activity;

    MainTimerTask(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // TimerTask.run runs on the Timer's thread, not the UI thread; this loads notifications
        // with the app settings and the activity's notifyParams.
        NotifyLoader.loadNotify(activity, ((MicroVideoApplication) activity.getApplication()).getSettings(), activity.notifyParams);
    }
}

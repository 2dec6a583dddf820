/*
 * Opens the camera recording screen from a topic's feed list. It first stores activity.topic in
 * the static AppConfig.currentTopic, which is shared app-wide rather than sent as an intent extra.
 */
package com.dormetro.microvideo.ui;

import android.content.Intent;
import android.view.View;

import com.dormetro.microcamera.CameraActivity;
import com.dormetro.microvideo.AppConfig;

class OpenCameraClickListener implements View.OnClickListener {

    final TopicFeedListActivity activity;

    OpenCameraClickListener(TopicFeedListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        //跳转录制界面
        AppConfig.currentTopic = activity.topic;
        Intent intent = new Intent();
        intent.setClass(activity, CameraActivity.class);
        activity.startActivity(intent);
    }
}

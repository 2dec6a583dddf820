/*
 * Bind listener for the profile screen: a finished bind refreshes the activity's binding status,
 * and a failed bind only shows a short toast.
 */
package com.dormetro.microvideo.ui;

import android.widget.Toast;

import com.dormetro.microvideo.widget.utils.share.BindListener;

class ProfileBindCallback implements BindListener {
    final MyProfileActivity activity;

    ProfileBindCallback(MyProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBindFinish() {
        activity.updateBindingStatus();
    }

    @Override
    public void onBindFailed() {
        Toast.makeText(activity, "绑定失败!", Toast.LENGTH_SHORT).show();
    }

}

package com.dormetro.microvideo.ui;

import android.app.Dialog;
import android.view.View;

import com.dormetro.microvideo.R;

/**
 * Maps dialog buttons to updateGender values: camera_textview gives 2 and local_photo gives 1. Any
 * click dismisses the dialog.
 */
class SourcePickListener implements View.OnClickListener {
    final MyProfileActivity activity;
    final Dialog dialog;

    SourcePickListener(MyProfileActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.camera_textview:
                activity.updateGender(2);
                break;
            case R.id.local_photo:
                activity.updateGender(1);
                break;
            default:
                break;
        }
        dialog.dismiss();
    }
}

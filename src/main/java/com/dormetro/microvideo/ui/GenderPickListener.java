package com.dormetro.microvideo.ui;

import android.app.Dialog;
import android.view.View;

import com.dormetro.microvideo.R;

/**
 * Maps dialog rows to updateGender values: deleteLocalImageLayout (male) gives 1 and
 * selectFromGalleryLayout (female) gives 2. Any click dismisses the dialog.
 */
class GenderPickListener implements View.OnClickListener {
    final MyProfileActivity activity;
    final Dialog dialog;

    GenderPickListener(MyProfileActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.deleteLocalImageLayout:
                activity.updateGender(1);
                break;
            case R.id.selectFromGalleryLayout:
                activity.updateGender(2);
                break;
            default:
                break;
        }
        dialog.dismiss();
    }
}

/*
 * Click handler for the profile-photo dialog rows: the take-photo row calls takePhoto and the
 * gallery row calls pickFromGallery on the profile activity.
 */
package com.dormetro.microvideo.ui;

import android.app.Dialog;
import android.view.View;

import com.dormetro.microvideo.R;

class EditProfileDialogListener implements View.OnClickListener {
    final MyProfileActivity activity;
    final Dialog dialog;

    EditProfileDialogListener(MyProfileActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.takePhotoLayout:
                activity.takePhoto();
                break;
            case R.id.selectFromGalleryLayout:
                activity.pickFromGallery();
                break;
            default:
                break;
        }
        // Dismissal sits outside the switch, so any click, including an unmatched view id, closes
        // the dialog.
        dialog.dismiss();
    }
}

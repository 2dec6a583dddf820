/*
 * Routes clicks on the edit screen by comparing the view with the activity's saveButton,
 * cancelButton and editButton fields. Any other view is ignored.
 */
package com.dormetro.microvideo.ui;

import android.app.Activity;
import android.view.View;

class EditPicClickListener implements View.OnClickListener {

    final EditPicActivity activity;

    EditPicClickListener(EditPicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (v == activity.saveButton) {
            activity.saveImage();
        } else if (v == activity.cancelButton) {
            activity.setResult(Activity.RESULT_CANCELED);
            activity.finish();
        } else if (v == activity.editButton) {
            activity.applyOption(1);
        }
    }
}

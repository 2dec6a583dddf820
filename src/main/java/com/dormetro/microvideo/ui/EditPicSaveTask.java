/*
 * Saves the edited picture off the UI thread, then ends the edit screen with a result. When the
 * save returns true it sends RESULT_OK with the picture path under the picture_path_key extra,
 * otherwise RESULT_CANCELED.
 */
package com.dormetro.microvideo.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;

class EditPicSaveTask extends AsyncTask<Void, Void, Boolean> {

    final EditPicActivity activity;

    EditPicSaveTask(EditPicActivity activity) {
        this.activity = activity;
    }

    /**
     * On cancel the screen stays open: only currentTask is cleared and the loading view hidden.
     */
    @Override
    protected void onCancelled() {
        super.onCancelled();
        this.activity.currentTask = null;
        this.activity.hideLoadingView();
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        return saveInBackground(voids);
    }

    @Override
    protected void onPostExecute(Boolean saved) {
        finishSave(saved);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    /**
     * The false returned for a cancelled task never reaches finishSave, because a cancelled
     * AsyncTask calls onCancelled instead of onPostExecute.
     */
    protected Boolean saveInBackground(Void... voids) {
        if (!isCancelled()) {
            return activity.saveBitmap();
        }
        return false;
    }

    protected void finishSave(Boolean saved) {
        super.onPostExecute(saved);
        this.activity.currentTask = null;
        // saved is unboxed here, so it holds whatever saveBitmap returned.
        if (saved) {
            Intent intent = new Intent();
            intent.putExtra("picture_path_key", this.activity.picturePath);
            this.activity.setResult(Activity.RESULT_OK, intent);
        } else {
            this.activity.setResult(Activity.RESULT_CANCELED);
        }
        this.activity.finish();
        this.activity.hideLoadingView();
    }
}

/*
 * Runs as the edit screen's tracked background job. doInBackground delegates to decodeInBackground
 * and onPostExecute delegates to applyBitmap, while onCancelled and applyBitmap both reset
 * activity.currentTask to null.
 */
package com.dormetro.microvideo.ui;

import android.graphics.Bitmap;
import android.os.AsyncTask;

/**
 * Decodes the bitmap turned by the given number of quarter turns off the UI thread, then shows it
 * and records that turn.
 */
class EditPicBitmapTask extends AsyncTask<Void, Void, Bitmap> {

    final EditPicActivity activity;
    final int quarterTurns;

    EditPicBitmapTask(EditPicActivity activity, int quarterTurns) {
        this.activity = activity;
        this.quarterTurns = quarterTurns;
    }

    /**
     * A cancelled AsyncTask gets this call instead of onPostExecute, so this path has to clear
     * currentTask and hide the loading view itself.
     */
    @Override
    protected void onCancelled() {
        super.onCancelled();
        this.activity.currentTask = null;
        this.activity.hideLoadingView();
    }

    @Override
    protected Bitmap doInBackground(Void... voids) {
        return decodeInBackground(voids);
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        applyBitmap(bitmap);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    /**
     * Returns null when the task is already cancelled or when decoding throws OutOfMemoryError,
     * which is caught and printed so it does not end the worker thread.
     */
    protected Bitmap decodeInBackground(Void... voids) {
        if (!isCancelled()) {
            try {
                return EditPicActivity.decodeBitmap(activity.sourcePath, quarterTurns);
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    protected void applyBitmap(Bitmap bitmap) {
        super.onPostExecute(bitmap);
        // A null bitmap leaves the shown image and the effect as they were, but currentTask is
        // still cleared below.
        if (bitmap != null) {
            // 图片已经加载完毕，显示到屏幕上
            activity.showBitmap(bitmap);
            // The turn is recorded only after a successful decode has been shown.
            activity.applyEffect(quarterTurns);
        }
        this.activity.currentTask = null;
    }
}

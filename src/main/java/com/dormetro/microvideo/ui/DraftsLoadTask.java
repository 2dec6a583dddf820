/*
 * Loads the signed-in user's saved upload drafts off the main thread and gives them to the drafts
 * screen's adapter. onPreExecute shows the loading view, doInBackground delegates to loadDrafts,
 * and onPostExecute delegates to showDrafts, which hides the loading view again.
 */
package com.dormetro.microvideo.ui;

import android.os.AsyncTask;

import com.dormetro.microvideo.ui.upload.UploadInfo;

import java.util.List;

class DraftsLoadTask extends AsyncTask<Void, Void, List<UploadInfo>> {
    final MyDraftsActivity activity;

    DraftsLoadTask(MyDraftsActivity draftsActivity) {
        this.activity = draftsActivity;
    }

    /**
     * Runs on the background thread and reads the user id from the activity's session, so a user
     * must be present.
     */
    protected List<UploadInfo> loadDrafts(Void[] params) {
        String userid = activity.session.getUser().getId();
        return activity.draftStore.getDraftsByUser(userid);
    }

    protected void showDrafts(List<UploadInfo> drafts) {
        super.onPostExecute(drafts);
        activity.hideLoadingView();
        // A null list leaves the adapter's current data in place.
        if (drafts != null) {
            activity.draftAdapter.setData(drafts);
        }
    }

    @Override
    protected void onPreExecute() {
        activity.setLoadingView();
        super.onPreExecute();
    }

    @Override
    protected List<UploadInfo> doInBackground(Void... params) {
        return loadDrafts(params);
    }

    @Override
    protected void onPostExecute(List<UploadInfo> drafts) {
        showDrafts(drafts);
    }
}

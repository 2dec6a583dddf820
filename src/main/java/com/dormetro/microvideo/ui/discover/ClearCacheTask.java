/*
 * Deletes the activity's cache directory and the image cache directory on a background thread,
 * with the fragment's loading view shown from onPreExecute until the task ends. On completion it
 * sets fragment.task back to null, blanks cacheSizeView and shows a cache-cleared toast.
 */
package com.dormetro.microvideo.ui.discover;

import android.os.AsyncTask;
import android.widget.Toast;

import com.dormetro.microvideo.ImageCacheDirs;
import com.dormetro.microvideo.R;
import com.dormetro.microvideo.util.AppUtils;

class ClearCacheTask extends AsyncTask<Void, Integer, Void> {

    final MineFragment fragment;

    ClearCacheTask(MineFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected Void doInBackground(Void... params) {
        AppUtils.deleteFile(fragment.getActivity().getCacheDir());
        AppUtils.deleteFile(ImageCacheDirs.imageCacheDir);

        return null;
    }

    /**
     * Cancel and finish both clear the fragment's task reference and hide the loading
     * view.
     */
    @Override
    protected void onCancelled() {
        super.onCancelled();
        fragment.hideLoading();
        fragment.task = null;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        fragment.showLoading();
    }

    @Override
    protected void onPostExecute(Void result) {
        fragment.task = null;
        fragment.hideLoading();
        // The size label is emptied rather than measured again; only a later CacheSizeTask run
        // writes a new size.
        fragment.cacheSizeView.setText("");
        Toast.makeText(fragment.getActivity(), fragment.getString(R.string.cache_cleared),
                Toast.LENGTH_SHORT).show();
    }
}

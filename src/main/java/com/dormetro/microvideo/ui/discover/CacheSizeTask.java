/*
 * Measures, on a background thread, the image cache directory plus the activity's cache directory,
 * then shows the formatted total in the fragment's cacheSizeView. If measuring throws, the result
 * is null and the label is left unchanged.
 */
package com.dormetro.microvideo.ui.discover;

import android.os.AsyncTask;

import com.dormetro.microvideo.ImageCacheDirs;
import com.dormetro.microvideo.util.AppUtils;

class CacheSizeTask extends AsyncTask<Void, Void, String> {

    final MineFragment fragment;

    CacheSizeTask(MineFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected String doInBackground(Void... params) {
        String cacheSize = null;

        try {
            long cacheFolderSize = AppUtils.getFileSize(ImageCacheDirs.imageCacheDir)
                    + AppUtils.getFileSize(fragment.getActivity().getCacheDir());
            cacheSize = AppUtils.formatFileSize(cacheFolderSize);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return cacheSize;
    }

    @Override
    protected void onPostExecute(String cacheSize) {
        super.onPostExecute(cacheSize);

        // A "1B" result is skipped as well as null, so the label keeps whatever text it had
        // before.
        if (cacheSize != null && !"1B".equals(cacheSize)) {
            fragment.cacheSizeView.setText("已使用" + cacheSize);
        }
    }
}

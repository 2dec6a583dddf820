package com.dormetro.microvideo.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.dormetro.microvideo.ui.upload.UploadInfo;
import com.dormetro.microvideo.ui.upload.UploadService;

/**
 * A tapped draft is uploaded again, and the user's page opens with its row, as after publishing.
 */
class DraftClickListener implements AdapterView.OnItemClickListener {
    final MyDraftsActivity activity;

    DraftClickListener(MyDraftsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // the list's own header rows hold no draft
        Object item = parent.getItemAtPosition(position);
        if (item instanceof UploadInfo) {
            UploadInfo info = (UploadInfo) item;
            UploadService.getUploadManager(activity).upload(activity, info);
            Intent intent = new Intent(activity, MyHomeActivity.class);
            intent.putExtra("userid", info.getUid());
            activity.startActivity(intent);
            activity.finish();
        }
    }
}

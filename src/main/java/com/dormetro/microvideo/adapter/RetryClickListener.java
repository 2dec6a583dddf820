/*
 * Click handler on an upload row's retry control: restarts the UploadTask tagged on the clicked
 * view.
 */
package com.dormetro.microvideo.adapter;

import android.view.View;
import android.view.View.OnClickListener;

import com.dormetro.microvideo.ui.upload.UploadTask;

class RetryClickListener implements OnClickListener {
	final UploadRow row;

	RetryClickListener(UploadRow row) {
		this.row = row;
	}

	public void onClick(View view) {
		((UploadTask) view.getTag()).doUpload();
	}
}

/*
 * Click handler for an upload row's cancel control: removes the upload task tagged on the clicked
 * view from the upload manager, then removes the row at its last bound position, which also
 * refreshes the list.
 */
package com.dormetro.microvideo.adapter;

import android.view.View;
import android.view.View.OnClickListener;

import com.dormetro.microvideo.ui.upload.UploadService;
import com.dormetro.microvideo.ui.upload.UploadTask;

class CancelClickListener implements OnClickListener {
	final UploadRow row;

	CancelClickListener(UploadRow row) {
		this.row = row;
	}

	public void onClick(View view) {
		UploadTask task = (UploadTask) view.getTag();
		UploadService.getUploadManager(row.activity).removeTask(task);
		this.row.adapter.removeRow(this.row.getPosition());
	}
}

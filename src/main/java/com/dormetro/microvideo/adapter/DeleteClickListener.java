/*
 * Deletes the upload record stored as the clicked view's tag. It is removed first from
 * LocalDataManager's local storage, then from the adapter's displayed list.
 */
package com.dormetro.microvideo.adapter;

import android.view.View;

import com.dormetro.microvideo.http.LocalDataManager;
import com.dormetro.microvideo.ui.upload.UploadInfo;

class DeleteClickListener implements View.OnClickListener {
	final UploadAdapter adapter;

	DeleteClickListener(UploadAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		UploadInfo uploadInfo = (UploadInfo) v.getTag();
		LocalDataManager.getInstance(adapter.context).deleteUpload(uploadInfo); // 本地删除记录
		adapter.removeItem(uploadInfo);

	}
}

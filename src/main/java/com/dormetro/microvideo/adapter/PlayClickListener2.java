/*
 * Opens playback for the UploadInfo stored as the clicked view's tag, passing its video and a null
 * third argument to AppUtils.startPlayActivity.
 */
package com.dormetro.microvideo.adapter;

import android.view.View;

import com.dormetro.microvideo.ui.upload.UploadInfo;
import com.dormetro.microvideo.util.AppUtils;

class PlayClickListener2 implements View.OnClickListener {
	final UploadAdapter adapter;

	PlayClickListener2(UploadAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		UploadInfo uploadInfo = (UploadInfo) v.getTag();
		AppUtils.startPlayActivity(adapter.context, uploadInfo.getVideo(), null);
	}
}

/*
 * Click handler on an upload row's thumbnail: reads the UploadInfo stored as the view's tag and
 * starts playback of its video from the row's activity.
 */
package com.dormetro.microvideo.adapter;

import android.view.View;
import android.view.View.OnClickListener;

import com.dormetro.microvideo.ui.upload.UploadInfo;
import com.dormetro.microvideo.util.AppUtils;

class PlayClickListener implements OnClickListener {

	final UploadRow row;

	PlayClickListener(UploadRow row) {
		this.row = row;
	}

	public void onClick(View view) {
		UploadInfo info = (UploadInfo) view.getTag();
		AppUtils.startPlayActivity(row.activity, info.getVideo(), null);
	}
}

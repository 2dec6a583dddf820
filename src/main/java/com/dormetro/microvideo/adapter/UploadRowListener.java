package com.dormetro.microvideo.adapter;

import com.dormetro.microvideo.types.FeedList.Feed;
import com.dormetro.microvideo.ui.upload.UploadInfo;
import com.dormetro.microvideo.ui.upload.UploadService;
import com.dormetro.microvideo.ui.upload.UploadTask;

class UploadRowListener implements UploadTask.UploadListener {
	final UploadRow row;
	final UploadViewHolder holder;
	final Feed feed;
	final UploadTask task;
	final UploadInfo info;

	UploadRowListener(UploadRow row, UploadViewHolder holder, Feed feed,
			UploadTask task, UploadInfo info) {
		this.row = row;
		this.holder = holder;
		this.feed = feed;
		this.task = task;
		this.info = info;
	}

	/**
	 * On failure, the sent size and the bar are reset to zero before the stopped state is shown.
	 * A holder recycled for another upload (its retry tag names that task) is left alone.
	 */
	public void onFailure() {
		info.setUploadSize(0L);
		if (holder.retryText.getTag() != task) {
			return;
		}
		holder.progress.setProgress(0);
		row.showStopped(holder);
	}

	public void onLoading(long total, long current) {
		if (holder.retryText.getTag() != task) {
			return;
		}
		row.showUploading(holder);
		holder.progress.setMax((int) total);
		// Uses the same 90% scale as binding: 1000 of 1000 bytes shows 900 of 1000.
		holder.progress.setProgress((int) (current * 0.9D));
	}

	/**
	 * The row is removed and the fragment refreshed before the task leaves the upload manager.
	 */
	public void onSuccess() {
		row.showSuccess(holder, this.feed);
		UploadService.getUploadManager(row.activity).removeTask(this.task);
	}
}

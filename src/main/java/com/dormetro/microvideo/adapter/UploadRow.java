/*
 * Row for a feed whose upload is still in progress. It inflates the pending layout, shows the
 * task's progress and state, and wires the retry, cancel and play controls. Each bind also puts an
 * UploadRowListener on the task, so later progress, failure and success callbacks redraw the bound
 * holder. On success the row removes itself from its adapter and asks the fragment to reload.
 */
package com.dormetro.microvideo.adapter;

import android.app.Activity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.rentalor.widget.asyncimage.AsyncImageView;
import com.dormetro.microvideo.R;
import com.dormetro.microvideo.types.FeedList.Feed;
import com.dormetro.microvideo.ui.base.FeedItemPresenter;
import com.dormetro.microvideo.ui.discover.MyHomeVideoFragment;
import com.dormetro.microvideo.ui.upload.UploadInfo;
import com.dormetro.microvideo.ui.upload.UploadTask;

public class UploadRow extends BaseRow {

	/**
	 * log标志
	 */
	String logTag = "UploadRow";

	/**
	 * Package-visible so CancelClickListener can remove this row from the list.
	 */
	RowAdapter<Feed> adapter;
	/**
	 * Read by the click listeners and UploadRowListener to reach the upload manager and to start
	 * playback.
	 */
	Activity activity;
	 private MyHomeVideoFragment fragment;
	private FeedItemPresenter host;
	private Feed feed;

	/**
	 * One listener instance per row, reused on every bind, because the task it acts on travels in
	 * the clicked view's tag.
	 */
	private OnClickListener retryListener = new RetryClickListener(this);

	private OnClickListener cancelListener = new CancelClickListener(this);

	OnClickListener playListener = new PlayClickListener(this);

	public UploadRow(MyHomeVideoFragment fragment, Activity activity, Feed feed, RowAdapter<Feed> adapter,
			FeedItemPresenter host) {
		this.activity = activity;
		this.feed = feed;
		this.adapter = adapter;
		this.host = host;
		this.fragment = fragment;
	}

	/**
	 * Hides the status layout while the upload runs; the progress values are set by the caller.
	 */
	void showUploading(UploadViewHolder holder) {
		holder.status.setText(R.string.video_upload_uploading);
		holder.statusLayout.setVisibility(View.GONE);

	}

	void showSuccess(UploadViewHolder holder, Feed feed) {
		// Without both an adapter and a fragment the row cannot remove itself or trigger a reload,
		// so its views stay as they are.
		if (this.adapter == null || this.fragment==null)
			return;

		holder.status.setText(R.string.video_upload_success);
		holder.progress.setMax(100);
		holder.progress.setProgress(100);
		holder.statusLayout.setVisibility(View.GONE);

		// The row is removed before the refresh, using the position recorded at the last getView.
		this.adapter.removeRow(this.getPosition());
		this.fragment.onRefresh();
	}

	/**
	 * Shows the status layout, which stays hidden while uploading and after success.
	 */
	final void showStopped(UploadViewHolder holder) {
		holder.status.setText(R.string.video_upload_failure);
		holder.statusLayout.setVisibility(View.VISIBLE);

	}

	@Override
	protected View createView() {
		UploadViewHolder holder = new UploadViewHolder();
		View convertView = View.inflate(activity, R.layout.feed_row_pending,
				null);
		holder.cancelText = (TextView) convertView.findViewById(R.id.text_cancel);
		holder.thumbnail = (ImageView) convertView.findViewById(R.id.thumbnail);
		holder.retryText = (TextView) convertView.findViewById(R.id.text_retry);
		holder.statusLayout = (LinearLayout) convertView.findViewById(R.id.status_layout);
		holder.status = (TextView) convertView.findViewById(R.id.upload_status);
		holder.progress = (ProgressBar) convertView.findViewById(R.id.progress);
		holder.cover = (AsyncImageView) convertView.findViewById(R.id.cover);
		// BaseRow.getView reads this holder back from the tag for binding.
		convertView.setTag(holder);
		return convertView;
	}

	@Override
	protected void bindViewHolder(RowViewHolder viewHolder) {
		UploadViewHolder holder = (UploadViewHolder) viewHolder;

		Feed feed = this.getFeed();
		UploadTask task = feed.getTask();
		UploadInfo uploadInfo = task.getUpLoadInfo();
		holder.progress.setMax((int) uploadInfo.getTotalSize());
		// The bar is capped at 90% of the uploaded bytes: 500 of 1000 uploaded shows 450, and a
		// full upload shows 900 until showSuccess sets both max and progress to 100.
		holder.progress.setProgress((int) (uploadInfo.getUploadSize() * 0.9));

		holder.cover.setAsyncCacheImage(uploadInfo.getImage());

		// Any other state leaves the status views as they were.
		if (task.getTaskState() == UploadTask.UploadState.UPLOADING) {
			showUploading(holder);
		} else if (task.getTaskState() == UploadTask.UploadState.STOP) {
			showStopped(holder);
		} else if (task.getTaskState() == UploadTask.UploadState.SUCCESS) {
			showSuccess(holder, feed);
		}

		// Each bind installs a new listener tied to this holder and task.
		task.setOnUploadListener(new UploadRowListener(this, holder, feed,
				task, uploadInfo));

		// retry
		holder.retryText.setTag(task);
		// UploadRowListener compares this tag with its task to tell whether the holder still shows
		// the same upload.
		holder.retryText.setOnClickListener(this.retryListener);

		// cancel
		holder.cancelText.setTag(task);
		// CancelClickListener reads the task back from this tag.
		holder.cancelText.setOnClickListener(this.cancelListener);

		// PlayClickListener reads the UploadInfo back from this tag.
		holder.thumbnail.setTag(uploadInfo);
		holder.thumbnail.setOnClickListener(this.playListener);
	}

	@Override
	public int getViewType() {
		// Ordinal 1.
		return RowType.UPLOAD_ROW.ordinal();
	}

	public Feed getFeed() {
		return this.feed;
	}

	@Override
	public Object getItem() {
		// The feed serves as the adapter's item for this row.
		return this.getFeed();
	}

}

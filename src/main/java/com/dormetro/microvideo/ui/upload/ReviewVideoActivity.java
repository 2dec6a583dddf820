/*
 * Previews a recorded video from the "url" extra before publishing, sized to the screen width at
 * the video's aspect ratio, with its duration shown below. Width and height start from intent
 * extras and are then replaced by a MediaPlayer probe when that reports non-zero sizes. The
 * UploadInfo built from the file feeds the player's cover and the duration, and is passed to
 * PublishVideoActivity on send. Back and the left title button both ask whether to return to the
 * camera.
 */
package com.dormetro.microvideo.ui.upload;

import android.app.Dialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.media.VideoView;
import com.dormetro.microcamera.CameraActivity;
import com.dormetro.microvideo.R;
import com.dormetro.microvideo.util.AppUtils;
import com.dormetro.microvideo.util.ConfirmCallback;
import com.dormetro.microvideo.util.DialogUtils;
import com.dormetro.microvideo.util.TimeFormatUtils;
import com.dormetro.microvideo.ui.base.BaseLoadingActivity;

import java.io.IOException;

/**
 * 视频发布时预览页面
 */
public class ReviewVideoActivity extends BaseLoadingActivity {

	private String url;
	private VideoView mVideoView;

	private int width;

	private int height;

	private RelativeLayout videolayout;

	private UploadInfo info;
	private TextView time_tv;

	@Override
	protected View onCreateView(Bundle savedInstanceState) {
		return getLayoutInflater().inflate(R.layout.preview_activity, null);
	}

	@Override
	public void initData() {
		super.initData();
		setLeftTitle(R.string.review_back);
		setTitle(R.string.preview);
		setRightTitle(R.string.send);
		if (getIntent() != null) {
			url = getIntent().getStringExtra("url");
			// 640 by 480 is used when the extras are absent and the probe in
			// computeVideoWidthAndHeight fails.
			width = getIntent().getIntExtra("width", 640);
			height = getIntent().getIntExtra("height", 480);
			// This info supplies the cover image and duration here and is forwarded to the publish
			// screen. It is null for a file the media store does not know, or knows with size 0.
			info = UploadUtil.getVideoFileInfo(this, url);
		}
		initVideoView();
	}

	/**
	 * 初始化播放器
	 */
	public void initVideoView() {

		videolayout = (RelativeLayout) findViewById(R.id.videolayout);

		// computeVideoWidthAndHeight must run before the ratio below, since it may replace width
		// and height.
		mVideoView = new VideoView(this);
        // 先计算视频的宽高
        computeVideoWidthAndHeight();
        // 得到屏幕的宽
        int screenWidth = AppUtils.getScreenWidth(this);
        // 计算宽高比
        float ratio = (float) height / width;
        // 视频按宽度填充，高度计算出来就好了
        float videoHeight = screenWidth * ratio;

        // 设置VideoView参数：内部宽和高
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(screenWidth, (int) videoHeight);
        this.videolayout.addView(mVideoView, params);

		// With no info the controller gets a null cover image.
		mVideoView.setMircroMediaController(new com.media.MediaController(this,info == null ? null : info.getImage(),url));

		// 使用已有的Path
		mVideoView.setVideoPath(url);

		time_tv = (TextView) findViewById(R.id.time_tv);
		time_tv.setText(TimeFormatUtils.formatDurationWithUnits(info == null ? null : info.getDuration()));
	}

    @Override
    protected void onPause() {
        // Playback is paused whenever the screen leaves the foreground, for example while the
        // discard dialog's target activity opens.
        if (mVideoView != null) {
            mVideoView.pausePlayback();
        }
        super.onPause();
    }

	@Override
	public void onBackPressed() {
		showNoticeDialog();
	}

	/**
	 * 显示提示对话框
	 */
	private void showNoticeDialog() {
		// 构造对话框
		ConfirmCallback cb = new ConfirmCallback() {

			@Override
			public void onConfirm() {
				Intent intent = new Intent();
				intent.setClass(ReviewVideoActivity.this, CameraActivity.class);
				startActivity(intent);
				finish();
			}

			@Override
			public void onCancel() {
			}
		};
		Dialog dialog = DialogUtils.createConfirmDialog(
				ReviewVideoActivity.this, cb);
		dialog.show();
	}

	/**
	 * 计算视频宽高
	 */
	public void computeVideoWidthAndHeight() {

		// Opens the file with a MediaPlayer only to read its size; if either dimension is 0 or any
		// listed exception is thrown, the earlier width and height stay.
		int videoWidth = 0;
		int videoHeight = 0;
		MediaPlayer mp = new MediaPlayer();
		try {
			mp.setDataSource(url);
			mp.prepare();
			videoWidth = mp.getVideoWidth();
			videoHeight = mp.getVideoHeight();
			if (videoWidth != 0 && videoHeight != 0) {
				this.width = videoWidth;
				this.height = videoHeight;
			}
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// Releasing in finally frees the player on success and on every caught exception.
			mp.release();
		}
	}

	@Override
	protected void onLeftCLick() {
		showNoticeDialog();
	}

	@Override
	protected void onRightClick() {
		// finish keeps back on the publish screen from returning here. Without the video's info
		// there is nothing to publish.
		if (info == null) {
			Toast.makeText(this, R.string.video_merge_failed, Toast.LENGTH_SHORT).show();
			return;
		}
		Intent intent = new Intent();
		intent.putExtra("info", info);
		intent.setClass(ReviewVideoActivity.this, PublishVideoActivity.class);
		startActivity(intent);
		finish();

	}
}

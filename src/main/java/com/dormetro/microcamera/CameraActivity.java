/*
 * Records a clip in segments with the camera and MediaRecorder, joins the kept segments into one
 * MP4 with mp4parser, and opens a review screen for the result. onCreate reads the maximum length,
 * builds the views and opens the back camera, and onCameraResume sizes and starts the preview.
 * Each start builds a fresh recorder in prepareRecorder, and each stop keeps segments longer than
 * one second in videoPaths and adds their time to recordedDuration. The camera, the preview and
 * the recorder are shared through the flags previewing, mediaRecorderActive and paused.
 * onRecordConfirm checks the minimum length and starts the upload work, and mergeVideoFiles
 * reports its result to the handler as message 0 or 1.
 */
package com.dormetro.microcamera;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.coremedia.iso.boxes.Container;
import com.googlecode.mp4parser.authoring.Movie;
import com.googlecode.mp4parser.authoring.Track;
import com.googlecode.mp4parser.authoring.builder.DefaultMp4Builder;
import com.googlecode.mp4parser.authoring.container.mp4.MovieCreator;
import com.googlecode.mp4parser.authoring.tracks.AppendTrack;
import com.dormetro.microcamera.ui.ControlPanelLayout;
import com.dormetro.microcamera.ui.MySeekBar;
import com.dormetro.microcamera.ui.OnPanelTouchListener;
import com.dormetro.microvideo.AppData;
import com.dormetro.microvideo.ui.upload.ReviewVideoActivity;
import com.dormetro.microvideo.util.AppUtils;
import com.dormetro.microvideo.util.LogUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Vector;

public class CameraActivity extends ActivityBase implements
		MediaRecorder.OnErrorListener, MediaRecorder.OnInfoListener, SurfaceHolder.Callback,
		View.OnTouchListener, RadioGroup.OnCheckedChangeListener,
		OnPanelTouchListener {

	/**
	 * Durations are in milliseconds, so minDuration is 6 s of progress. The 640x480 desired size
	 * is only a target for CameraUtils.getOptimalPreviewSize. A rotationHint of -1 means no hint,
	 * so prepareRecorder then records with orientation 0.
	 */
	public CameraActivity() {
		errorCallback = new CameraErrorCallback();
		surfaceHolder = null;
		videoPaths = new Vector<String>();
		recordedDuration = 0;
		recordedSeconds = 0;
		videoMode = true;
		hardwareError = false;
		cameraDisabledError = false;
		mediaRecorderActive = false;

		reservedFlag = false;

		minDuration = 6000;
		reachedMinDuration = false;
		paused = false;
		previewing = false;
		handler = new CameraHandler(this);

		desiredWidth = 640;
		desiredHeight = 480;
		rotationHint = -1;
		lastOrientation = 0;
		mediaReceiver = null;
	}

	private ControlPanelLayout controlPanel;// 隐藏和显示控制面板的布局
	private RelativeLayout recordLayout;// 录制视频的布局
	private MySeekBar progressBar;// 录制视频的进度条
	private ImageView progressMarker;// 进度条标志符
	/**
	 * Set by mergeVideoFiles to the joined output file and handed to the review screen as "url".
	 */
	String videoUrl;
	private SurfaceView surfaceView;// 照相机预览视图
	private View previewContainer;// 预览图像的容器视图
	private int surfaceWidth;// 预览图像的宽和高
	private int surfaceHeight;
	private long freeSpace;// 剩余存储空间
	private Dialog dialog;// 数据上传时候的等待框
	private LoadingDialog loadingDialog;// 存储空间提示框

	private MediaRecorder mediaRecorder;// 视频记录器
	private long recordStartTime;// 开始拍摄的时间
	/**
	 * Uptime in ms at which onCameraResume found the preview already running.
	 */
	long previewStartTime;
	private String currentVideoPath;// 当前拍摄视频的存储路径
	/**
	 * Path of the most recently stopped segment, kept because releaseRecorder clears
	 * currentVideoPath.
	 */
	private String lastVideoPath;

	/**
	 * Time left for the next segment: AppConfig.maxDuration minus recordedDuration, also the
	 * denominator of the progress marker position.
	 */
	int maxDuration;// 可以录制的最大限制
	private int previewWidth;// 视频预览界面的宽
	private int previewHeight;// 视频预览界面的高
	/**
	 * Display rotation seen by the last startPreview; surfaceChanged restarts the preview when the
	 * current rotation differs.
	 */
	int displayOrientation;// 屏幕偏移角度

	private ContentResolver contentResolver;// 内容提供者
	private Camera.Parameters cameraParameters;
	private int defaultCameraId;// 默认相机的id
	int cameraId;// 现在正在使用相机的id
	private int frontCameraId;// 前置摄像头的id
	private int backCameraId;// 后置摄像头的id

	public static final int MODE_PHOTO = 0;// 拍照模式
	public static final int MODE_VIDEO = 1;// 视频模式

	/**
	 * Selects ".mp4" and "video/mp4" in the two format helpers; any other value gives ".3gp" and
	 * "video/3gpp".
	 */
	public static final int FORMAT_MP4 = 2;// MP4形式
	private OrientationListener orientationListener;

	Button recordButton;// 拍摄录像按钮
	private ImageView leftButton;// 拍录完成确认取消按钮
	private ImageView rightButton;
	private ImageView flashButton;// 闪光灯开关按钮
	private ImageView switchButton;// 摄像头切换按钮
	private RadioGroup modeGroup;// 模式转换按钮组
	private TextView modeText;// 模式提示视图
	private LinearLayout bottomPanel;
	private ImageView gridImage;// 添加表格线图片
	public static final int KEY_CODE_CAMERA = 17;

	public static final int MSG_STOP = 3;
	public static final int MSG_START = 4;
	public static final int MSG_PROGRESS = 5;
	public static final int MSG_GRID = 6;

	/** A hold on the panel starts recording. */
	public static final int MSG_PANEL_HOLD = 18;
	/** The hold's release stops it. */
	public static final int MSG_PANEL_RELEASE = 19;

	/**
	 * This class posts numbered messages to it: 0 and 1 after a merge, 7 on resume, 8 as the
	 * screen-on timeout, 9 as the progress tick, and the two panel messages.
	 */
	final Handler handler;

	private static int KEEP_SCREEN_MILLIS = 120000;

	/**
	 * Installed on the camera by startPreview and removed again by releaseCamera.
	 */
	private final CameraErrorCallback errorCallback;
	/**
	 * Null until surfaceChanged receives a surface with a real Surface, and null again after
	 * surfaceDestroyed; prepareRecorder builds no recorder while it is null.
	 */
	private SurfaceHolder surfaceHolder;
	private int desiredWidth;// 预览界面的宽
	private int desiredHeight;// 预览界面的高
	/**
	 * Registered in onCameraResume; onPause unregisters it and sets it to null, so a pause without
	 * a matching resume does not unregister it twice.
	 */
	private BroadcastReceiver mediaReceiver;

	/**
	 * Kept segment files in recording order; the merge appends tracks in this same order.
	 */
	List<String> videoPaths;// 拍录视频的集合
	/**
	 * Sum of the kept segments, timed with uptimeMillis rather than read from the files.
	 */
	private long recordedDuration;
	/**
	 * Truncated seconds, e.g. 7450 ms gives 7.
	 */
	private int recordedSeconds;

	/**
	 * True when the record button drives recording; false when holds on the control panel do.
	 */
	boolean videoMode;// 是否是视频模式
	/**
	 * Set while the camera is opened; once either error flag is set, onCameraResume does nothing.
	 */
	boolean hardwareError;
	boolean cameraDisabledError;
	boolean mediaRecorderActive;// 是否在视频录制
	private boolean reservedFlag;// 一直为false
	private int minDuration;// 最小的抽摄时间
	/**
	 * Private and only ever set to true, so once the minimum is reached it stays reached for this
	 * activity; onRecordConfirm requires it.
	 */
	private boolean reachedMinDuration;
	/**
	 * Set in onPause and cleared in onCameraResume; while true, keys, back and surface changes do
	 * not start camera work.
	 */
	boolean paused;// 是否窗口暂停
	boolean previewing;// 是否在预览
	private ImageView nextButton;// 下一步的确定按钮
	/**
	 * Degrees combined with the sensor orientation in prepareRecorder; -1 disables that.
	 */
	int rotationHint;
	int lastOrientation;

	/**
	 * Does nothing if buildDialog has not created the dialog yet.
	 */
	final void dismissDialog() {
		if (dialog != null) {
			dialog.dismiss();
		}
	}

	/**
	 * The pattern comes from R.string.video_filename_date, and its output becomes the segment's
	 * file name.
	 */
	private String formatTime(long time) {
		Date date = new Date(time);
		return new SimpleDateFormat(getString(R.string.video_filename_date)).format(date);
	}

	/**
	 * Builds StorageInfo.videoDirectory + "/" + formatted time + extension into currentVideoPath,
	 * which prepareRecorder then passes to setOutputFile.
	 */
	private void generateVideoFile(int format) {
		String fileTime = formatTime(System.currentTimeMillis());
		String extension = getVideoExtension(format);
		String mime = getVideoMimeType(format);
		StringBuilder sBuilder = new StringBuilder();
		String path = StorageInfo.videoDirectory + "/";
		currentVideoPath = sBuilder.append(path).append(fileTime + extension)
				.toString();
		LogUtils.logVerbose("videocamera", "New video filename: " + currentVideoPath);
	}

	// 设置预览
	private void setPreviewDisplay(SurfaceHolder surfaceHolder) {
		try {
			camera.setPreviewDisplay(surfaceHolder);
			return;
		} catch (Throwable exception) {
			releaseCamera();
			throw new RuntimeException("setPreviewDisplay failed", exception);
		}
	}

	/**
	 * A null list, such as a camera that reports no focus modes, counts as not containing the
	 * value.
	 */
	private static boolean listContains(String str, List<String> listStr) {
		if (listStr == null)
			return false;
		return listStr.indexOf(str) >= 0;
	}

	private String getVideoMimeType(int format) {
		String result;
		if (format == FORMAT_MP4) {
			result = "video/mp4";
		} else {
			result = "video/3gpp";
		}
		return result;
	}

	// 初始化布局控件
	private void initViews() {
		previewContainer = findViewById(R.id.camera_preview_container);
		surfaceView = (SurfaceView) findViewById(R.id.camera_preview_surface);
		SurfaceHolder holder = surfaceView.getHolder();
		holder.addCallback(this);
		holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

		recordButton = (Button) findViewById(R.id.camera_encording_button);
		recordButton
				.setBackgroundResource(R.drawable.videocamera_encording_record_default_bg);
		recordButton.setOnClickListener(new RecordClickListener(this));
		recordButton.requestFocus();
		recordButton.setClickable(true);

		orientationListener = new OrientationListener(this, this);

		leftButton = (ImageView) findViewById(R.id.videcamera_encording_confim);
		rightButton = (ImageView) findViewById(R.id.videcamera_encording_cancle);

		flashButton = (ImageView) findViewById(R.id.camera_flash_button);
		switchButton = (ImageView) findViewById(R.id.camera_switch_button);

		modeGroup = (RadioGroup) findViewById(R.id.camera_mode_switch);
		modeGroup.setOnCheckedChangeListener(this);

		modeText = (TextView) findViewById(R.id.camera_mode_text);
		bottomPanel = (LinearLayout) findViewById(R.id.bottom_panel);
		gridImage = (ImageView) findViewById(R.id.grid_view);

		controlPanel = (ControlPanelLayout) findViewById(R.id.camera_control_panel);
		progressBar = (MySeekBar) findViewById(R.id.camera_encording_progress);
		progressBar.setMax(AppConfig.maxDuration);
		recordLayout = (RelativeLayout) findViewById(R.id.camera_encording_layout);
		progressMarker = (ImageView) findViewById(R.id.camera_progressbar_marker);
		nextButton = (ImageView) findViewById(R.id.camera_flash_button);
		nextButton.setEnabled(false);
	}

	// 删除视频文件
	private void deleteVideoFile(String fileName) {
		LogUtils.logVerbose("videocamera", "Deleting video " + fileName);
		File videoFile = new File(fileName);
		if (!videoFile.delete()) {
			LogUtils.logVerbose("videocamera", "Could not delete " + fileName);
		}
	}

	// 停止录制，返回
	private void stopRecordingOnBack(boolean flag) {
		stopVideoRecording();
	}

	private String getVideoExtension(int format) {
		return ((format == FORMAT_MP4) ? ".mp4" : ".3gp");
	}

	/**
	 * Reads the space first because showStorageWarning decides only from freeSpace.
	 */
	final void refreshStorageState() {
		freeSpace = StorageInfo.getAvailableSpace();
		showStorageWarning();
	}

	// 把拍摄好的视频的路径加入集合
	private void addVideoPath(String videoPath) {
		videoPaths.add(currentVideoPath);
	}

	// 设置是否可以点击录制按钮
	private void setRecordButtonEnabled(boolean isEnable) {
		leftButton.setEnabled(isEnable);
		if (isEnable) {
			recordButton
					.setBackgroundResource(R.drawable.videocamera_encording_record_default_bg);
		} else {
			recordButton
					.setBackgroundResource(R.drawable.videocamera_encording_record_pressed_bg);
		}
	}

	// 显示提示
	final void showStorageWarning() {
		String string = null;
		if (freeSpace == StorageInfo.UNAVAILABLE) {
			string = getString(R.string.spaceIsLow_content);
		} else if (freeSpace == StorageInfo.NOT_WRITABLE) {
			string = getString(R.string.storageIsFull);
		} else if (freeSpace == StorageInfo.PREPARING) {
			string = getString(R.string.preparing_sd);
		} else if (freeSpace < 0x2faf080L) {
			string = getString(R.string.not_enough_space);
		}
		if (string != null) {
			if (loadingDialog == null) {
				loadingDialog = LoadingDialog.create(this, string);
			} else {
				loadingDialog.setText(string);
			}
			loadingDialog.show();
		} else if (loadingDialog != null) {
			loadingDialog.cancel();
			loadingDialog = null;
		}
	}

	/**
	 * E.g. a 10000 ms limit with 4000 ms already kept leaves 6000 ms. The camera must be open,
	 * since the preview size is chosen again from its parameters.
	 */
	final void updateMaxDuration() {
		maxDuration = AppConfig.maxDuration - (int) recordedDuration;
		chooseOptimalPreviewSize();
	}

	/**
	 * Needs an open camera. The chosen size feeds configureCameraParameters, the recorder's video
	 * size and adjustPreviewLayout.
	 */
	private void chooseOptimalPreviewSize() {
		cameraParameters = camera.getParameters();
		List<Camera.Size> sizeList = cameraParameters.getSupportedPreviewSizes();
		Camera.Size size = CameraUtils.getOptimalPreviewSize(this, sizeList, desiredWidth, desiredHeight);
		previewWidth = size.width;
		previewHeight = size.height;
		LogUtils.logError("videocamera", "mDesiredPreviewWidth="
				+ previewWidth + ". mDesiredPreviewHeight=" + previewHeight);
	}

	// 适配屏幕尺寸 按照屏幕的宽等比缩放
	private void adjustPreviewLayout() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int width = dm.widthPixels;
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) surfaceView
				.getLayoutParams();
		params.width = width;
		params.height = (int) (width * (previewWidth / (previewHeight * 1.0f)));
		surfaceView.setLayoutParams(params);
	}

	// 开始预览
	final void startPreview() {
		LogUtils.logVerbose("videocamera", "startPreview");
		camera.setErrorCallback(errorCallback);
		if (previewing) {
			camera.stopPreview();
			previewing = false;
		}
		displayOrientation = CameraUtils.getDisplayRotation(this);
		int orientation = CameraUtils.getDisplayOrientation(displayOrientation, cameraId);
		camera.setDisplayOrientation(orientation);
		configureCameraParameters();
		setPreviewDisplay(surfaceHolder);
		try {
			camera.startPreview();
		} catch (Throwable throwable) {
			releaseCamera();
			throw new RuntimeException("startPreview failed", throwable);
		}
		previewing = true;
	}

	/**
	 * Safe to call twice, because the second call finds camera null. previewing is reset so that
	 * the next onCameraResume reopens the camera.
	 */
	private void releaseCamera() {
		LogUtils.logVerbose("videocamera", "closeCamera");
		if (camera == null) {
			LogUtils.logDebug("videocamera", "already stopped.");
			return;
		} else {
			camera.setZoomChangeListener(null);
			camera.setErrorCallback(null);
			CameraManager.getInstance().releaseCamera();
			camera = null;
			previewing = false;
		}
	}

	/**
	 * The recorder is stopped before the camera it uses is released.
	 */
	private void stopAndRelease() {
		stopVideoRecording();
		releaseCamera();
	}

	// 删除空的视频文件
	private void deleteEmptyVideo() {
		if (currentVideoPath != null) {
			File file = new File(currentVideoPath);
			if (file.length() == 0L && file.delete()) {
				LogUtils.logVerbose("videocamera", "Empty video file deleted: " + currentVideoPath);
				currentVideoPath = null;
			}
		}
	}

	/**
	 * Returns leaving mediaRecorder null when there is no camera or surface, and
	 * startVideoRecording checks for that. The preview is stopped and the camera unlocked before
	 * setCamera, as MediaRecorder requires for a camera in use.
	 */
	private void prepareRecorder() {
		LogUtils.logVerbose("videocamera", "initializeRecorder");
		if (camera == null) {
			return;
		}
		if (surfaceHolder == null) {
			LogUtils.logVerbose("videocamera",
					"Surface holder is null. Wait for surface changed.");
			return;
		} else {
			mediaRecorder = new MediaRecorder();
			if (previewing) {
				camera.stopPreview();
				previewing = false;
			}
			camera.unlock();
			mediaRecorder.setCamera(camera);
			// MediaRecorder requires this order: sources first, then the output format, then
			// encoders and size.
			mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			mediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);

			// For the four listed models: an MPEG_4 container, default encoders and a fixed
			// 640x480 size.
			if (Build.MODEL.equals("GT-I9003")
					|| Build.MODEL.equals("C8650")
					|| Build.MODEL.equals("XT615")
					|| Build.MODEL.equals("GT-S5660"))
			{
				mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
				mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.DEFAULT);
				mediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.DEFAULT);
				mediaRecorder.setVideoEncodingBitRate(716800);
				mediaRecorder.setVideoSize(640, 480);
			} else {
				// Other devices record at the chosen preview size, except that one model with a
				// 1280x800 preview records at 640x480. AAC audio is used from API level 10, and
				// the default encoder before that.
				mediaRecorder.setVideoEncodingBitRate(716800);
				mediaRecorder.setOutputFormat(FORMAT_MP4);
				if (Build.MODEL.equals("GT-N7000") && previewHeight == 800
						&& previewWidth == 1280) {
					mediaRecorder.setVideoSize(640, 480);
				}
				else {
					mediaRecorder.setVideoSize(previewWidth, previewHeight);
				}
				mediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD_MR1) {
					mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
				} else {
					mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.DEFAULT);
				}
			}
			mediaRecorder.setMaxDuration(maxDuration);
			generateVideoFile(FORMAT_MP4);
			mediaRecorder.setOutputFile(currentVideoPath);
			mediaRecorder.setPreviewDisplay(surfaceHolder.getSurface());
			// Leaves the same 0x2faf080L reserve that startVideoRecording requires; a
			// RuntimeException from setMaxFileSize is ignored.
			long maxFileSize = freeSpace - 0x2faf080L;
			try {
				mediaRecorder.setMaxFileSize(maxFileSize);
			} catch (RuntimeException runtimeexception) {
			}
			// Back camera, sensor 90 and hint 90: (90+90)%360 = 180. Front camera, sensor 90 and
			// hint 270: (90-270+360)%360 = 180, and the +360 keeps the result from going negative.
			int orientation = 0;
			if (rotationHint != -1) {
				Camera.CameraInfo cameraInfo = CameraManager.getInstance().getCameraInfo()[cameraId];
				int cameraOrientation = cameraInfo.orientation;
				if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
					orientation = (cameraOrientation - rotationHint + 360) % 360;
				} else {
					orientation = (cameraOrientation + rotationHint) % 360;
				}
			}
			mediaRecorder.setOrientationHint(orientation);
			try {
				// On failure the recorder is released, which deletes the empty output and relocks
				// the camera, and the exception is rethrown.
				mediaRecorder.prepare();
			} catch (IOException ioexception) {
				LogUtils.logError("videocamera", "prepare failed for " + currentVideoPath
						+ ioexception.getMessage());
				releaseRecorder();
				throw new RuntimeException(ioexception);
			}
			mediaRecorder.setOnErrorListener(this);
			mediaRecorder.setOnInfoListener(this);
			return;
		}
	}

	/**
	 * An empty output file is deleted before reset. The camera is locked again so that it can be
	 * used for preview. currentVideoPath is always cleared, so callers must read it first.
	 */
	private void releaseRecorder() {
		LogUtils.logVerbose("videocamera", "Releasing media recorder.");
		if (mediaRecorder != null) {
			deleteEmptyVideo();
			mediaRecorder.reset();
			mediaRecorder.release();
			mediaRecorder = null;
		}
		if (camera != null) {
			try {
				camera.lock();
			} catch (Exception e) {
				mediaRecorderActive = false;
				LogUtils.logError("mycamera", "camera lock failed!");
			}
		}
		currentVideoPath = null;
		return;
	}

	// startRecordVideo
	final void startVideoRecording() {
		LogUtils.logVerbose("videocamera", "startVideoRecording");
		setRecordButtonEnabled(false);
		refreshStorageState();
		if (freeSpace < 0x2faf080L) {
			LogUtils.logVerbose("videocamera",
					"Storage issue, ignore the start request");
			return;
		}
		prepareRecorder();
		if (mediaRecorder == null) {
			LogUtils.logError("videocamera",
					"Fail to initialize media recorder");
			return;
		}
		try {
			mediaRecorder.start();
		} catch (RuntimeException runtimeexception) {
			LogUtils.logError("videocamera",
					"Could not start media recorder. ");
			releaseRecorder();
			camera.lock();
			return;
		}
		mediaRecorderActive = true;
		recordStartTime = SystemClock.uptimeMillis();
		updateProgress();
		keepScreenOnWhileRecording();
	}

	// stopRecordVideo
	final void stopVideoRecording() {
		LogUtils.logVerbose("videocamera", "stopVideoRecording");
		if (mediaRecorderActive) {
			boolean segmentKept = false;
			try {
				mediaRecorder.setOnErrorListener(null);
				mediaRecorder.setOnInfoListener(null);
				mediaRecorder.stop();
				long segmentDuration = SystemClock.uptimeMillis() - recordStartTime;
				if (segmentDuration > 1000L) {
					recordedDuration = segmentDuration + recordedDuration;
					recordedSeconds = (int) recordedDuration / 1000;
					segmentKept = true;
				}
				lastVideoPath = currentVideoPath;
				LogUtils.logVerbose("videocamera", "Setting current video filename: " + lastVideoPath);
			} catch (RuntimeException runtimeexception) {
				LogUtils.logError("videocamera", "stop fail");
				if (currentVideoPath != null) {
					deleteVideoFile(currentVideoPath);
				}
			}
			keepScreenOn();
			if (segmentKept) {
				addVideoPath(currentVideoPath);
			} else {
				deleteVideoFile(currentVideoPath);
			}
		}
		setRecordButtonEnabled(true);
		// releaseRecorder runs before startPreview so that the camera is locked again first.
		// mediaRecorderActive is cleared last, after the preview has been restored. While paused
		// the camera is released, or was never opened, so the next resume starts the preview.
		releaseRecorder();
		if (!paused) {
			startPreview();
		}
		mediaRecorderActive = false;
	}

	/**
	 * Used on pause: it cancels the pending timeout message and lets the screen turn off.
	 */
	private void clearKeepScreenOn() {
		handler.removeMessages(8);
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}

	/**
	 * FLAG_KEEP_SCREEN_ON keeps the screen on, and message 8 is scheduled to fire after KEEP_SCREEN_MILLIS
	 * (120000 ms).
	 */
	private void keepScreenOn() {
		handler.removeMessages(8);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		handler.sendEmptyMessageDelayed(8, KEEP_SCREEN_MILLIS);
	}

	/**
	 * Sets the flag without scheduling message 8, so the screen stays on for the whole recording;
	 * onUserInteraction does not restart the timer while recording.
	 */
	private void keepScreenOnWhileRecording() {
		handler.removeMessages(8);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}

	/**
	 * The running segment counts only once it passes 1000 ms, matching the rule in
	 * stopVideoRecording. With 4000 ms kept, at 2500 ms running the progress is 6500, and
	 * 6500-1000 is below 6000; at 3000 ms running it is 7000, and the minimum is reached. The
	 * method posts nothing once mediaRecorderActive is false, which ends the 200 ms tick.
	 */
	final void updateProgress() {
		if (mediaRecorderActive) {
			long time = SystemClock.uptimeMillis() - recordStartTime;
			int progress = (int) recordedDuration;
			if (time > 1000L) {
				progress = (int) (recordedDuration + time);
			}
			// 大于设置的最小的时间
			if (progress - 1000 >= minDuration) {
				reachedMinDuration = true;
				progressMarker.setVisibility(View.INVISIBLE);
				nextButton.setEnabled(true);
				LogUtils.logError("videocamera",
						"nextEnable&& " + reachedMinDuration + " per && "
								+ progress);
			}
			progressBar.setProgress(progress);
			handler.sendEmptyMessageDelayed(9, 200L);
		}
	}

	// 配置预览参数
	private void configureCameraParameters() {
		cameraParameters = camera.getParameters();
		cameraParameters.setPreviewSize(previewWidth, previewHeight);
		if (listContains("continuous-video",
				cameraParameters.getSupportedFocusModes())) {
			cameraParameters.setFocusMode("continuous-video");
		}
		camera.setParameters(cameraParameters);
		cameraParameters = camera.getParameters();
	}

	/**
	 * join makes the caller wait for the open to finish, and an interrupt is ignored. Either error
	 * flag shows a message and finishes the activity. Otherwise the surface is sized from
	 * previewWidth and previewHeight as they stand after the join.
	 */
	private void openCameraAsync() {
		Thread thread = new Thread(new OpenCameraRunnable(this));
		thread.start();
		try {
			thread.join();
			if (hardwareError) {
				CameraUtils.showErrorAndFinish(this, R.string.cannot_connect_camera);
				return;
			}
			if (cameraDisabledError) {
				CameraUtils.showErrorAndFinish(this, R.string.camera_disabled);
				return;
			}
		} catch (InterruptedException ex) {
		}
		adjustPreviewLayout();
	}

	// 打开视频预览界面
	final void startReviewActivity() {
		Intent intent = new Intent();
		intent.putExtra("url", videoUrl);
		intent.putExtra("width", previewWidth);
		intent.putExtra("height", previewHeight);
		intent.setClass(this, ReviewVideoActivity.class);
		startActivity(intent);
		dismissDialog();
		finish();
	}

	/**
	 * The panel gets the height left below a 60 dp top area and a region as tall as the screen is
	 * wide, but never less than 150 dp. For example, a 720x1280 screen at density 2 gives
	 * 1280-120-720 = 440 px, which is above the 300 px floor.
	 */
	private void adjustControlPanelHeight() {
		int width = AppUtils.getScreenWidth(this);
		int height = AppUtils.getScreenHeight(this);
		int top = AppUtils.dip2px(this, 60);
		int minHeight = AppUtils.dip2px(this, 150);
		int panelHeight = Math.max(height - top - width, minHeight);
		if (panelHeight > 0) {
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) controlPanel
					.getLayoutParams();
			params.height = panelHeight;
			controlPanel.setLayoutParams(params);
		}
		LogUtils.logError("videocamera", "mControlPaneLayoutH&&"
				+ minHeight + "  screenWidth&" + width + "  screenHeight&" + height
				+ "  cameraTop&" + top);
	}

	// 标注最小录制时间
	private void adjustProgressMarker() {
		int markerX = (int) (AppUtils.getScreenWidth(this) * ((float) minDuration / maxDuration));
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) progressMarker
				.getLayoutParams();
		params.leftMargin = Math.max(8, markerX - 8);
		progressMarker.setLayoutParams(params);
	}

	// 设置上传数据的时候AlertDilog
	private Dialog buildDialog() {
		if (dialog == null) {
			dialog = new Dialog(this, R.style.progress_dialog);
		}
		Window window = dialog.getWindow();
		WindowManager.LayoutParams layoutParams = window.getAttributes();
		layoutParams.width = (int) (240F * getResources().getDisplayMetrics().density);
		layoutParams.height = (int) (80F * getResources().getDisplayMetrics().density);
		layoutParams.gravity = Gravity.CENTER;
		window.setAttributes(layoutParams);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);
		dialog.setContentView(R.layout.upload_dialog_progress);
		return dialog;
	}

	private void showDialog() {
		if (dialog != null) {
			dialog.show();
		}
	}

	/**
	 * The camera is opened only when no preview is running; an open failure shows its message and
	 * finishes. Storage broadcasts carry file: data, so the filter needs the "file" scheme to
	 * match them. The space is read again so that the next recording checks current storage.
	 */
	@Override
	protected void onCameraResume() {
		if (!hardwareError && !cameraDisabledError) {
			paused = false;
			orientationListener.enable();
			if (!previewing) {
				try {
					camera = CameraUtils.openCamera(this, cameraId);
					chooseOptimalPreviewSize();
					adjustPreviewLayout();
					startPreview();
				} catch (CameraHardwareException ex) {
					CameraUtils.showErrorAndFinish(this, R.string.cannot_connect_camera);
					return;
				} catch (CameraDisabledException cameraDisabledException) {
					CameraUtils.showErrorAndFinish(this, R.string.camera_disabled);
					return;
				}
			}
			keepScreenOn();
			IntentFilter intentFilter = new IntentFilter(
					Intent.ACTION_MEDIA_MOUNTED);
			intentFilter.addAction(Intent.ACTION_MEDIA_EJECT);
			intentFilter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
			intentFilter.addAction(Intent.ACTION_MEDIA_SCANNER_STARTED);
			intentFilter.addAction(Intent.ACTION_MEDIA_SCANNER_FINISHED);
			intentFilter.addDataScheme("file");
			mediaReceiver = new MediaReceiver(this);
			registerReceiver(mediaReceiver, intentFilter);
			freeSpace = StorageInfo.getAvailableSpace();
			handler.postDelayed(new StartRunnable(this), 200L);
			if (previewing) {
				previewStartTime = SystemClock.uptimeMillis();
				handler.sendEmptyMessageDelayed(7, 100L);
				return;
			}
		}
	}

	// 混合视频
	public void processVideoFile(String lastVideoPath) {
		new MergeThread(this, lastVideoPath).start();
	}

	// 混合视频
	public void mergeVideoFiles(List<String> filesUrl) {
		List<Movie> movieList = new LinkedList<Movie>();
		try {
			for (String currentVideoPath : filesUrl) {
				Movie movie = MovieCreator.build(currentVideoPath);// 生成视频信息
				movieList.add(movie);
			}

			List<Track> videoTracks = new LinkedList<Track>();
			List<Track> audioTracks = new LinkedList<Track>();
			for (Movie m : movieList) {
				for (Track t : m.getTracks()) {
					if (t.getHandler().equals("soun")) {// 音频
						audioTracks.add(t);
					}
					if (t.getHandler().equals("vide")) {// 视频
						videoTracks.add(t);
					}
				}
			}
			// 存放新的视频信息
			Movie movie = new Movie();
			if (audioTracks.size() > 0) {
				movie.addTrack(new AppendTrack(
						audioTracks.toArray(new Track[audioTracks.size()])));
			}
			if (videoTracks.size() > 0) {
				movie.addTrack(new AppendTrack(
						videoTracks.toArray(new Track[videoTracks.size()])));
			}

			// The channel is closed in finally even if writing the container fails.
			Container out = new DefaultMp4Builder().build(movie);
			videoUrl = StorageUtil.getOutputDirectory()
					+ "/uploadvideo" + System.currentTimeMillis() + ".mp4";
			FileChannel fc = new RandomAccessFile(videoUrl, "rw")
					.getChannel();
			try {
				out.writeContainer(fc);
			} finally {
				fc.close();
			}
			handler.sendEmptyMessage(0);
			for (int i = 0; i < filesUrl.size(); i++) {
				deleteVideoFile(filesUrl.get(i));
			}
			movieList.clear();
			filesUrl.clear();
		} catch (IOException e) {
			e.printStackTrace();
			handler.sendEmptyMessage(1);
		}
	}

	@Override
	public void onPanelTouchChanged(boolean touching) {
		// Only photo mode reacts here, since the panel listener is set only in that mode. A touch
		// schedules MSG_PANEL_HOLD after 300 ms. A release cancels it and sends MSG_PANEL_RELEASE
		// only while recording.
		if (!videoMode) {
			if (touching) {
				handler.removeMessages(MSG_PANEL_HOLD);
				handler.removeMessages(MSG_PANEL_RELEASE);
				handler.sendEmptyMessageDelayed(MSG_PANEL_HOLD, 300L);
			} else {
				handler.removeMessages(MSG_PANEL_HOLD);
				handler.removeMessages(MSG_PANEL_RELEASE);
				if (mediaRecorderActive) {
					handler.sendEmptyMessage(MSG_PANEL_RELEASE);
				}
			}
		}
	}

	// 添加网格
	public void onAddGrid(View view) {
		if (gridImage.getVisibility() == View.GONE) {
			gridImage.setVisibility(View.VISIBLE);
		} else {
			gridImage.setVisibility(View.GONE);
		}
	}

	/**
	 * Ignored while paused. While recording, back only stops the segment and stays on this screen;
	 * otherwise it clears AppData.recordData and leaves.
	 */
	@Override
	public void onBackPressed() {
		if (paused) {
			return;
		}
		if (mediaRecorderActive) {
			stopRecordingOnBack(false);
			return;
		} else {
			AppData.recordData = null;
			super.onBackPressed();
		}
	}

	/**
	 * A running segment is stopped before the mode changes. Photo mode disables the record button
	 * and lets panel holds drive recording; video mode reverses both.
	 */
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		if (mediaRecorderActive) {
			stopVideoRecording();
		}
		switch (checkedId) {
		case R.id.camera_mode_product: // 拍照模式
			recordButton.setClickable(false);
			controlPanel.setOnPanelTouchListener(this);
			videoMode = false;
			modeText.setText(R.string.camera_mode_photo);
			break;
		case R.id.camera_mode_video: // 摄像模式
			videoMode = true;
			recordButton.setClickable(true);
			modeText.setText(R.string.camera_mode_video);
			controlPanel.setOnPanelTouchListener(null);
			break;
		}
	}

	/**
	 * The remote value is read before initViews so that the progress bar's maximum reflects it; a
	 * value of 0 keeps the default, and a non-numeric value makes parseInt throw. The back camera
	 * is the starting camera.
	 */
	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		// 读取友盟上设置的视频录制时间
		if (!TextUtils.isEmpty(MobclickAgent.getConfigParams(this, "视频录制最大时间"))) {
			int screenTime = Integer.parseInt(MobclickAgent.getConfigParams(
					this, "视频录制最大时间"));
			if (screenTime != 0) {
				//每一次视频录制的最大时间，已经改为从友盟获得
				AppConfig.maxDuration = screenTime;
			}
		}
		LogUtils.logInfo("videocamera", "===" + KEEP_SCREEN_MILLIS);
		CameraUtils.initializeScreenBrightness(getWindow(), getContentResolver());
		defaultCameraId = CameraManager.getInstance().getDefaultCameraId();
		contentResolver = getContentResolver();
		setContentView(R.layout.video_camera);

		initViews();

		backCameraId = CameraManager.getInstance().getBackCameraId();// 后置摄像头id
		frontCameraId = CameraManager.getInstance().getFrontCameraId();// 前置摄像头id

		cameraId = backCameraId;// 设置默认是后置摄像头
		openCameraAsync();
		buildDialog();
	}

	/**
	 * Only an unknown error stops the recording and rechecks storage; other codes are just logged.
	 */
	@Override
	public void onError(MediaRecorder mr, int what, int extra) {
		LogUtils.logError("videocamera",
				"MediaRecorder error. what=" + what + ". extra=" + extra);
		if (what == MediaRecorder.MEDIA_RECORDER_ERROR_UNKNOWN) {
			stopVideoRecording();
			refreshStorageState();
		}
	}

	/**
	 * Either limit stops the current segment. The size-limit toast is shown even when no segment
	 * is active.
	 */
	@Override
	public void onInfo(MediaRecorder mr, int what, int extra) {
		if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED) {
			if (mediaRecorderActive) {
				stopRecordingOnBack(true);
			}
		} else if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_FILESIZE_REACHED) {
			if (mediaRecorderActive) {
				stopRecordingOnBack(true);
			}
			Toast.makeText(this, R.string.video_size_limit_reached, Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * While paused, every key is consumed. The D-pad center and camera keys click the record
	 * button on the first press only, and repeats go on to super. Menu is consumed only while
	 * recording, and otherwise falls through to super.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (paused) {
			return true;
		}
		switch (keyCode) {
		case KeyEvent.KEYCODE_DPAD_CENTER:
			if (event.getRepeatCount() == 0) {
				recordButton.performClick();
				return true;
			}
			break;
		case KeyEvent.KEYCODE_CAMERA:
			if (event.getRepeatCount() == 0) {
				recordButton.performClick();
				return true;
			}
			break;
		case KeyEvent.KEYCODE_MENU:
			if (mediaRecorderActive) {
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * The camera key is always consumed, and the button's pressed look is cleared.
	 */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_CAMERA:
			recordButton.setPressed(false);
			return true;
		}
		return super.onKeyUp(keyCode, event);
	}

	/**
	 * paused is set before stopAndRelease, see stopVideoRecording. Everything onCameraResume set
	 * up is then undone, including the pending message 7.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		paused = true;
		stopAndRelease();
		if (mediaReceiver != null) {
			unregisterReceiver(mediaReceiver);
			mediaReceiver = null;
		}
		clearKeepScreenOn();
		if (loadingDialog != null) {
			loadingDialog.cancel();
			loadingDialog = null;
		}
		orientationListener.disable();
		handler.removeMessages(7);
	}

	/**
	 * Runs once the layout exists. The marker uses maxDuration as it stands at this point.
	 */
	@Override
	protected void onPostCreate(Bundle bundle) {
		super.onPostCreate(bundle);
		adjustControlPanelHeight();
		adjustProgressMarker();
	}

	public void onRecordCancel(View view) {
		AppData.recordData = null;
		finish();
	}

	/**
	 * A running segment is stopped first so that its time counts. With no kept segment, nothing
	 * happens, and below the minimum only a toast is shown.
	 */
	public void onRecordConfirm(View view) {
		if (mediaRecorderActive) {
			stopVideoRecording();
		}
		if (videoPaths.size() == 0) {
			return;
		}
		if (!reachedMinDuration) {
			Toast.makeText(this, "没达到最小录制时间！", 200).show();
			return;
		}
		showDialog();
		new Thread(new UploadRunnable(this)).start();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	/**
	 * Toggles the id between 0 and 1, not between frontCameraId and backCameraId, and any id other
	 * than 0 becomes 0; nothing happens without an open camera.
	 */
	public void onSwitchCamera(View view) {
		if (camera != null) {
			cameraId = 0 == cameraId ? 1 : 0;
			openCameraAsync();
		}
	}

	/**
	 * Returning false lets the touch go on to the view's own handling.
	 */
	@Override
	public boolean onTouch(View view, MotionEvent motionEvent) {
		return false;
	}

	/**
	 * The screen-on timer restarts on interaction only while not recording.
	 */
	@Override
	public void onUserInteraction() {
		super.onUserInteraction();
		if (!mediaRecorderActive) {
			keepScreenOn();
		}
	}

	/**
	 * The holder and size are stored even while paused or without a camera, for later use by
	 * prepareRecorder and startPreview. The preview is restarted, and any recording stopped, when
	 * no preview is running, the rotation changed or the surface already existed. Otherwise only
	 * the display surface is attached.
	 */
	@Override
	public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int w,
			int h) {
		if (surfaceHolder.getSurface() == null) {
			LogUtils.logDebug("videocamera",
					"holder.getSurface() == null");
			return;
		}
		LogUtils.logVerbose("videocamera", "surfaceChanged. w=" + w
				+ ". h=" + h);
		this.surfaceHolder = surfaceHolder;
		surfaceWidth = w;
		surfaceHeight = h;
		if (paused) {
			return;
		}
		if (camera == null) {
			return;
		}

		if (!previewing
				|| CameraUtils.getDisplayRotation(this) != displayOrientation
				|| !surfaceHolder.isCreating()) {
			stopVideoRecording();
			startPreview();
			return;
		} else {
			setPreviewDisplay(surfaceHolder);
			return;
		}

	}

	/**
	 * Left empty: the holder is taken in surfaceChanged, once the size is known.
	 */
	@Override
	public void surfaceCreated(SurfaceHolder surfaceholder) {

	}

	/**
	 * With the holder gone, prepareRecorder builds no recorder until surfaceChanged sets a new
	 * one.
	 */
	@Override
	public void surfaceDestroyed(SurfaceHolder surfaceholder) {
		surfaceHolder = null;
	}
}

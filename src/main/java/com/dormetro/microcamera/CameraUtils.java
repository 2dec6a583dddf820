package com.dormetro.microcamera;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.admin.DevicePolicyManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.hardware.Camera;
import android.provider.Settings;
import android.view.Surface;
import android.view.Window;
import android.view.WindowManager;

import java.util.List;

/**
 * Camera helpers of the recording screen.
 */
public class CameraUtils {
	private static final float DEFAULT_CAMERA_BRIGHTNESS = 0.7f;

	/**
	 * The preview size closest to w x h: among the sizes of the same shape the one nearest in
	 * height, else the one nearest in height of all.
	 */
	public static Camera.Size getOptimalPreviewSize(Activity activity, List<Camera.Size> sizes, int w, int h) {
		Camera.Size best = null;
		for (int pass = 0; pass < 2 && best == null; pass++) {
			for (Camera.Size size : sizes) {
				boolean sameShape = Math.abs((double) size.width / size.height - (double) w / h) < 0.05;
				if ((pass == 1 || sameShape)
						&& (best == null || Math.abs(size.height - h) < Math.abs(best.height - h))) {
					best = size;
				}
			}
		}
		return best;
	}

	/** The display's rotation in degrees: 0, 90, 180 or 270. */
	public static int getDisplayRotation(Activity activity) {
		switch (activity.getWindowManager().getDefaultDisplay().getRotation()) {
		case Surface.ROTATION_90:
			return 90;
		case Surface.ROTATION_180:
			return 180;
		case Surface.ROTATION_270:
			return 270;
		default:
			return 0;
		}
	}

	/** The clockwise turn that shows the camera's picture upright at this display rotation. */
	public static int getDisplayOrientation(int degrees, int cameraId) {
		Camera.CameraInfo info = CameraManager.getInstance().getCameraInfo()[cameraId];
		if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
			// the front camera's picture is mirrored
			return (360 - (info.orientation + degrees) % 360) % 360;
		}
		return (info.orientation - degrees + 360) % 360;
	}

	public static Camera openCamera(Activity activity, int cameraId)
			throws CameraHardwareException, CameraDisabledException {
		DevicePolicyManager dpm = (DevicePolicyManager) activity
				.getSystemService(Context.DEVICE_POLICY_SERVICE);
		if (dpm != null && dpm.getCameraDisabled(null)) {
			throw new CameraDisabledException();
		}
		try {
			return CameraManager.getInstance().openCamera(cameraId);
		} catch (RuntimeException e) {
			throw new CameraHardwareException(e);
		}
	}

	/** Shows the message; its button closes the activity. */
	public static void showErrorAndFinish(final Activity activity, int strRes) {
		new AlertDialog.Builder(activity).setCancelable(false).setMessage(strRes)
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						activity.finish();
					}
				}).show();
	}

	/** With the screen brightness set by hand, the preview gets a fixed, fairly bright screen. */
	public static void initializeScreenBrightness(Window window, ContentResolver resolver) {
		int mode = Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS_MODE,
				Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
		if (mode == Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL) {
			WindowManager.LayoutParams params = window.getAttributes();
			params.screenBrightness = DEFAULT_CAMERA_BRIGHTNESS;
			window.setAttributes(params);
		}
	}
}

/*
 * A failed open is not thrown: it sets hardwareError or cameraDisabledError on the activity for it
 * to read, and leaves activity.camera null.
 */
package com.dormetro.microcamera;

/**
 * Opens the activity's chosen camera, releasing the one it held, and starts its preview.
 */
class OpenCameraRunnable implements Runnable {
	private final CameraActivity activity;

	OpenCameraRunnable(CameraActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (activity.camera != null) {
			activity.camera.stopPreview();
			activity.previewing = false;
			CameraManager.getInstance().releaseCamera();
			// Cleared here so that if the open below fails, the activity keeps no reference to the
			// released camera.
			activity.camera = null;
		}
		try {
			activity.camera = CameraUtils.openCamera(activity, activity.cameraId);
			activity.updateMaxDuration();
			activity.startPreview();
		} catch (CameraHardwareException e) {
			activity.hardwareError = true;
		} catch (CameraDisabledException e) {
			activity.cameraDisabledError = true;
		}
	}
}

package com.dormetro.microcamera;

import android.hardware.Camera;

/**
 * Holds the one camera the app has open, and tells the device's cameras apart.
 */
public class CameraManager {
	private static final CameraManager instance = new CameraManager();

	private Camera camera;

	public static CameraManager getInstance() {
		return instance;
	}

	/** Opens the camera with this id, releasing one still held. */
	synchronized Camera openCamera(int cameraId) {
		releaseCamera();
		camera = Camera.open(cameraId);
		return camera;
	}

	public synchronized void releaseCamera() {
		if (camera != null) {
			camera.release();
			camera = null;
		}
	}

	/** The device's cameras, indexed by camera id. */
	public Camera.CameraInfo[] getCameraInfo() {
		Camera.CameraInfo[] infos = new Camera.CameraInfo[Camera.getNumberOfCameras()];
		for (int i = 0; i < infos.length; i++) {
			infos[i] = new Camera.CameraInfo();
			Camera.getCameraInfo(i, infos[i]);
		}
		return infos;
	}

	/** The back camera, or else camera 0. */
	public int getDefaultCameraId() {
		int id = getBackCameraId();
		return id < 0 ? 0 : id;
	}

	/** The first back-facing camera, -1 when there is none. */
	public int getBackCameraId() {
		return findCamera(Camera.CameraInfo.CAMERA_FACING_BACK);
	}

	/** The first front-facing camera, -1 when there is none. */
	public int getFrontCameraId() {
		return findCamera(Camera.CameraInfo.CAMERA_FACING_FRONT);
	}

	private int findCamera(int facing) {
		Camera.CameraInfo[] infos = getCameraInfo();
		for (int i = 0; i < infos.length; i++) {
			if (infos[i].facing == facing) {
				return i;
			}
		}
		return -1;
	}
}

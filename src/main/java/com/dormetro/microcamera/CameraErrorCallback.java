package com.dormetro.microcamera;

import android.hardware.Camera;

import com.dormetro.microvideo.util.LogUtils;

/**
 * Logs the errors the camera reports while it is open.
 */
class CameraErrorCallback implements Camera.ErrorCallback {

	@Override
	public void onError(int error, Camera camera) {
		LogUtils.logError("videocamera", "Camera error " + error);
	}
}

package com.dormetro.microcamera;

import android.app.Activity;
import android.hardware.Camera;

/**
 * Base of the recording screen: holds the open camera, and on every resume lets the screen reopen
 * it through onCameraResume.
 */
public class ActivityBase extends Activity {
	protected Camera camera;

	@Override
	protected void onResume() {
		super.onResume();
		onCameraResume();
	}

	protected void onCameraResume() {
	}
}

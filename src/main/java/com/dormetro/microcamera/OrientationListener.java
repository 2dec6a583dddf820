package com.dormetro.microcamera;

import android.content.Context;
import android.view.OrientationEventListener;

/**
 * Follows how the device is held, so that a new segment is recorded upright (rotationHint: 0,
 * 90, 180 or 270, -1 while unknown).
 */
class OrientationListener extends OrientationEventListener {
	private final CameraActivity activity;

	OrientationListener(Context context, CameraActivity activity) {
		super(context);
		this.activity = activity;
	}

	@Override
	public void onOrientationChanged(int orientation) {
		if (orientation == ORIENTATION_UNKNOWN) {
			activity.rotationHint = -1;
			return;
		}
		activity.lastOrientation = orientation;
		activity.rotationHint = (orientation + 45) / 90 * 90 % 360;
	}
}

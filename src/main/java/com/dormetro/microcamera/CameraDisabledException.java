package com.dormetro.microcamera;

/**
 * The device policy has disabled the camera.
 */
public class CameraDisabledException extends Exception {
	private static final long serialVersionUID = 1L;
}

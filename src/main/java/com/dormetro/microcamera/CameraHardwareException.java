package com.dormetro.microcamera;

/**
 * The camera could not be opened.
 */
public class CameraHardwareException extends Exception {
	private static final long serialVersionUID = 1L;

	public CameraHardwareException(Throwable cause) {
		super(cause);
	}
}

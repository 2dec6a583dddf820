package com.rentalor.widget.asyncimage;

/**
 * A task's result or progress on its way to the main thread.
 */
class RemoteResult {
	final ImageRemoteTask task;
	final Object[] data;

	RemoteResult(ImageRemoteTask task, Object... data) {
		this.task = task;
		this.data = data;
	}
}

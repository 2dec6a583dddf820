package com.rentalor.widget.asyncimage;

/**
 * A task's result or progress on its way to the main thread.
 */
class LocalResult {
	final ImageLocalTask task;
	final Object[] data;

	LocalResult(ImageLocalTask task, Object... data) {
		this.task = task;
		this.data = data;
	}
}

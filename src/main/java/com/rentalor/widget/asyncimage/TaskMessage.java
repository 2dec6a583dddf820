package com.rentalor.widget.asyncimage;

/**
 * A NewImageRemoteTask's result or progress on its way to the main thread.
 */
class TaskMessage {
	final NewImageRemoteTask task;
	final Object[] data;

	TaskMessage(NewImageRemoteTask task, Object... data) {
		this.task = task;
		this.data = data;
	}
}

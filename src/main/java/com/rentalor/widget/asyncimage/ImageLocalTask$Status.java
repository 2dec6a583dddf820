package com.rentalor.widget.asyncimage;

/**
 * Lifecycle of a ImageLocalTask: waiting to run, running, done.
 */
enum ImageLocalTask$Status {
	PENDING, RUNNING, FINISHED
}

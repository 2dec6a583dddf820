package com.rentalor.widget.asyncimage;

/**
 * Lifecycle of a ImageRemoteTask: waiting to run, running, done.
 */
enum ImageRemoteTask$Status {
	PENDING, RUNNING, FINISHED
}

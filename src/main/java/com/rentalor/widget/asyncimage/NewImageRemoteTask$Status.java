package com.rentalor.widget.asyncimage;

/**
 * Lifecycle of a NewImageRemoteTask: waiting to run, running, done.
 */
enum NewImageRemoteTask$Status {
	PENDING, RUNNING, FINISHED
}

/*
 * Runs the wrapped task, then in a finally block has the executor start the next one, so a
 * throwing task does not stall the queue.
 */
package com.rentalor.widget.asyncimage;

class SerialRunnable implements Runnable {
	final SerialExecutor executor;
	private final Runnable runnable;

	SerialRunnable(final SerialExecutor serialExecutor, final Runnable r) {
		executor = serialExecutor;
		runnable = r;
	}

	@Override
	public void run() {
		try {
			runnable.run();
		} finally {
			executor.scheduleNext();
		}
	}
}

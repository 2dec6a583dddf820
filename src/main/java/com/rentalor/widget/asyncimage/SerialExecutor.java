/*
 * Runs submitted tasks one after another on NewImageRemoteTask.threadPoolExecutor. Each task is
 * wrapped in a SerialRunnable that calls scheduleNext when it ends, and activeRunnable is null
 * only while nothing is queued or running.
 */
package com.rentalor.widget.asyncimage;

import java.util.ArrayDeque;
import java.util.concurrent.Executor;

class SerialExecutor implements Executor {

	final ArrayDeque<Runnable> tasks = new ArrayDeque<Runnable>();
	Runnable activeRunnable;

	protected synchronized void scheduleNext() {
		if ((activeRunnable = tasks.poll()) != null) {
			NewImageRemoteTask.threadPoolExecutor.execute(activeRunnable);
		}
	}

	@Override
	public synchronized void execute(final Runnable runnable) {
		tasks.offer(new SerialRunnable(this, runnable));
		// Starts work only when idle; otherwise the wrapper waits until the running one finishes.
		if (activeRunnable == null) {
			scheduleNext();
		}
	}

}

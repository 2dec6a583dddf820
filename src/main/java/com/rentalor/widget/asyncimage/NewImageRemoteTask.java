/*
 * Base for tasks that finish on the thread owning TaskResultHandler, with three shared executors
 * to choose from. finish sends a cancelled task's result to onCancelledWithResult, whose default
 * calls onCancelled; any other result goes to onPostExecute, and either way the status becomes
 * FINISHED.
 */
package com.rentalor.widget.asyncimage;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class NewImageRemoteTask<Params, Progress, Result> {
	private static final ThreadFactory threadFactory = new NamedThreadFactory();
	private static final BlockingQueue<Runnable> poolQueue = new LinkedBlockingQueue<Runnable>(10);

	/**
	 * Five core threads, up to 128, idle extras kept for one second, queue of ten. Example: with 5
	 * busy, the next 10 tasks queue and the 16th starts a sixth thread. When all 128 are busy and
	 * the queue is full, the oldest queued task is discarded.
	 */
	public static final Executor threadPoolExecutor = new ThreadPoolExecutor(5, 128, 1L, TimeUnit.SECONDS, poolQueue, threadFactory, new ThreadPoolExecutor.DiscardOldestPolicy());
	public static final Executor serialExecutor = new SerialExecutor();
	public static final Executor fixedThreadExecutor = Executors.newFixedThreadPool(3, threadFactory);

	private static final TaskResultHandler internalHandler = new TaskResultHandler();

	/**
	 * serialExecutor is the default, so tasks run one at a time unless another executor is chosen.
	 */
	private static volatile Executor defaultExecutor = serialExecutor;

	private volatile Status status;
	private final AtomicBoolean cancelled = new AtomicBoolean();

	final void finish(Result result) {
		if (isCancelled()) {
			onCancelledWithResult(result);
		} else {
			onPostExecute(result);
		}

		status = Status.FINISHED;

	}

	protected void onCancelledWithResult(Result result) {
		onCancelled();
	}

	protected void onCancelled() {}

	protected void onPostExecute(Result result) {}

	protected void onProgressUpdate(Progress... progress) {}

	public final boolean isCancelled() {
		return cancelled.get();
	}

	/**
	 * Lifecycle of a NewImageRemoteTask: waiting to run, running, done.
	 */
	enum Status {
		PENDING, RUNNING, FINISHED
	}
}

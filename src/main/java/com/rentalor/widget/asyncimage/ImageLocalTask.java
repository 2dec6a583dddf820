/*
 * A one-shot background task in the style of the platform AsyncTask that runs doInBackground on a
 * pool of four threads shared by all instances. It posts the result as message code 1 to a static
 * LocalTaskHandler. execute or executeOnExecutor moves status from PENDING to RUNNING, calls
 * onPreExecute on the caller's thread and hands the FutureTask to the executor; finishTask then
 * calls onPostExecute and marks the task FINISHED. The invoked flag tells a task whose call ran,
 * which already posted its result, from one the FutureTask completed without running.
 */
package com.rentalor.widget.asyncimage;

import android.os.Message;

import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class ImageLocalTask<Params, Progress, Result> {

	private final LocalTaskWorker<Params, Result> worker;

	private volatile Status status = Status.PENDING;

	/**
	 * Set by LocalWorker.call, so done does not post a second result.
	 */
	final AtomicBoolean invoked = new AtomicBoolean();
	private final FutureTask<Result> future;
	private static volatile Executor defaultExecutor;
	private static final LocalTaskHandler internalHandler = new LocalTaskHandler();

	public ImageLocalTask() {
		if (defaultExecutor == null) {
			// The shared pool is created by the first constructed task.
			defaultExecutor = Executors.newFixedThreadPool(4);
		}
		worker = new LocalWorker(this);
		future = new LocalFutureTask(this, worker);
	}

	private void postResultIfNotInvoked(Result result) {
		// A task that ran has posted its result from call already.
		if (!invoked.get()) {
			postResult(result);
		}
	}

	private Result postResult(Result result) {
		Message message = internalHandler.obtainMessage(1, new LocalResult(this, result));
		message.sendToTarget();
		return result;
	}

	/**
	 * Calls onPostExecute before status becomes FINISHED.
	 */
	final void finishTask(Result result) {
		onPostExecute(result);
		status = Status.FINISHED;
	}

	/**
	 * A null executor runs nothing and leaves status unchanged. A second call on the same task
	 * throws, whether it is RUNNING or FINISHED.
	 */
	protected final ImageLocalTask<Params, Progress, Result> executeOnExecutor(Executor executor, Params... params) {
		if (executor != null) {
			if (status != Status.PENDING) {
				switch (status) {
				case RUNNING:
					throw new IllegalStateException("Cannot execute task: the task is already running.");

				case FINISHED:
					throw new IllegalStateException("Cannot execute task: the task has already "
							+ "been executed (a task can be executed only once)");
				default:
					break;
				}
			}
			status = Status.RUNNING;
			onPreExecute();
			// Params are stored before submission so that the worker thread sees them when call
			// runs.
			worker.params = params;
			executor.execute(future);
		}

		return this;
	}

	protected boolean cancel(boolean mayInterruptIfRunning) {
		return future.cancel(mayInterruptIfRunning);
	}

	protected boolean isCancelled() {
		return future.isCancelled();
	}

	protected abstract Result doInBackground(Params... params);

	protected final ImageLocalTask<Params, Progress, Result> execute(Params... params) {
		return executeOnExecutor(defaultExecutor, params);
	}

	protected void onPostExecute(Result result) {
	}

	protected void onPreExecute() {
	}

	protected void onProgressUpdate(Progress... progress) {
	}

	/**
	 * Runs doInBackground and posts its result. invoked records that the task ran.
	 */
	static class LocalWorker<Params, Result> extends LocalTaskWorker<Params, Result> {
		final ImageLocalTask<Params, ?, Result> task;

		LocalWorker(ImageLocalTask<Params, ?, Result> task) {
			this.task = task;
		}

		@Override
		public Result call() {
			task.invoked.set(true);
			return task.postResult(task.doInBackground(params));
		}
	}

	/**
	 * Posts the result of a task that was never invoked.
	 */
	static class LocalFutureTask<Result> extends FutureTask<Result> {
		final ImageLocalTask<?, ?, Result> task;

		LocalFutureTask(ImageLocalTask<?, ?, Result> task, LocalTaskWorker<?, Result> worker) {
			super(worker);
			this.task = task;
		}

		@Override
		protected void done() {
			// A task cancelled before running makes get throw CancellationException, which is
			// swallowed, so nothing is posted. An exception from doInBackground is rethrown on the
			// pool thread, wrapped with its cause.
			try {
				task.postResultIfNotInvoked(get());
			} catch (InterruptedException e) {
			} catch (ExecutionException e) {
				throw new RuntimeException("An error occured while executing doInBackground()", e.getCause());
			} catch (CancellationException e) {
			}
		}
	}

	/**
	 * Lifecycle of a ImageLocalTask: waiting to run, running, done.
	 */
	enum Status {
		PENDING, RUNNING, FINISHED
	}
}

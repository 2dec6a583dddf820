/*
 * A one-shot background task in the style of the platform AsyncTask. doInBackground runs on a
 * cached thread pool shared by all instances, while results and progress travel to the main thread
 * through RemoteTaskHandler. Message code 1 carries the result, which finishTask passes to
 * onPostExecute before marking the task FINISHED. Code 2 carries publishProgress values to
 * onProgressUpdate. Status moves from PENDING to RUNNING in executeOnExecutor, and invoked keeps
 * the FutureTask's done from posting a result that call already sent.
 */
package com.rentalor.widget.asyncimage;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class ImageRemoteTask<Params, Progress, Result> {

	private final RemoteTaskWorker<Params, Result> worker;

	private volatile Status status = Status.PENDING;

	private static volatile Executor defaultExecutor;

	final AtomicBoolean invoked = new AtomicBoolean();
	private final FutureTask<Result> future;
	private static final RemoteTaskHandler internalHandler = new RemoteTaskHandler();

	public ImageRemoteTask() {
		if (defaultExecutor == null) {
			// The cached pool grows a thread per concurrent task and is created by the first
			// constructed task.
			defaultExecutor = Executors.newCachedThreadPool();
		}
		worker = new RemoteWorker(this);
		future = new RemoteFutureTask(this, worker);
	}

	private void postResultIfNotInvoked(Result result) {
		// A task that ran has posted its result from call already.
		if (!invoked.get()) {
			postResult(result);
		}
	}

	private Result postResult(Result result) {
		// The single result is wrapped so that the handler can read it as data[0].
		Message message = internalHandler.obtainMessage(1, new RemoteResult(this, result));
		message.sendToTarget();

		return result;
	}

	private void finishTask(Result result) {
		onPostExecute(result);
		status = Status.FINISHED;
	}

	/**
	 * A null executor runs nothing and leaves status PENDING. Calling again while RUNNING or after
	 * FINISHED throws IllegalStateException.
	 */
	protected final ImageRemoteTask<Params, Progress, Result> executeOnExecutor(Executor executor, Params... params) {
		if (executor != null) {
			if (status != Status.PENDING) {
				switch (status) {
				case RUNNING:
					throw new IllegalStateException("Cannot execute task: the task is already running.");

				case FINISHED:
					throw new IllegalStateException("Cannot execute task: the task has already been executed (a task can be executed only once)");
				default:
					break;
				}
			}
			status = Status.RUNNING;
			onPreExecute();
			// Params are stored before submission so that the worker thread sees them in call.
			worker.params = params;
			executor.execute(future);
		}

		return this;
	}

	protected abstract Result doInBackground(Params... params);

	protected void onPostExecute(Result result) {
	}

	protected final boolean cancel(boolean mayInterruptIfRunning) {
		return future.cancel(mayInterruptIfRunning);
	}

	protected void onPreExecute() {
	}

	protected void onProgressUpdate(Progress... progress) {
	}

	protected final ImageRemoteTask<Params, Progress, Result> execute(Params... params) {
		return executeOnExecutor(defaultExecutor, params);
	}

	protected final boolean isCancelled() {
		return future.isCancelled();
	}

	/**
	 * Progress is dropped once the task is cancelled; otherwise it is sent as code 2 with the
	 * whole varargs array.
	 */
	protected final void publishProgress(Progress... progress) {
		if (!isCancelled()) {
			Message message = internalHandler.obtainMessage(2, new RemoteResult(this, progress));
			message.sendToTarget();
		}
	}

	/**
	 * Runs doInBackground and posts its result. invoked records that the task ran.
	 */
	static class RemoteWorker<Params, Result> extends RemoteTaskWorker<Params, Result> {
		final ImageRemoteTask<Params, ?, Result> task;

		RemoteWorker(ImageRemoteTask<Params, ?, Result> task) {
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
	static class RemoteFutureTask<Result> extends FutureTask<Result> {
		final ImageRemoteTask<?, ?, Result> task;

		RemoteFutureTask(ImageRemoteTask<?, ?, Result> task, RemoteTaskWorker<?, Result> worker) {
			super(worker);
			this.task = task;
		}

		@Override
		protected void done() {
			// A cancellation before running is swallowed, so no result is posted. A failure in
			// doInBackground is rethrown, wrapped with its cause.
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
	 * On the main thread: what 1 finishes the task, what 2 hands on its progress.
	 */
	static class RemoteTaskHandler extends Handler {

		RemoteTaskHandler() {
			// Bound to the main Looper, so finishTask and onProgressUpdate run on the UI thread,
			// whichever thread posted.
			super(Looper.getMainLooper());
		}

		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			RemoteResult result = (RemoteResult) msg.obj;
			if (msg.what == 1) {
				result.task.finishTask(result.data[0]);
			} else if (msg.what == 2) {
				result.task.onProgressUpdate(result.data);
			}
		}
	}

	/**
	 * Lifecycle of a ImageRemoteTask: waiting to run, running, done.
	 */
	enum Status {
		PENDING, RUNNING, FINISHED
	}
}

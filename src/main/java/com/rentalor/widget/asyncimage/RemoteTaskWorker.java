package com.rentalor.widget.asyncimage;

import java.util.concurrent.Callable;

/**
 * The background part of an ImageRemoteTask, with the parameters given to execute.
 */
abstract class RemoteTaskWorker<Params, Result> implements Callable<Result> {
	Params[] params;
}

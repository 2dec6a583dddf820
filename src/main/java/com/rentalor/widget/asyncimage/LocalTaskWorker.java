package com.rentalor.widget.asyncimage;

import java.util.concurrent.Callable;

/**
 * The background part of an ImageLocalTask, with the parameters given to execute.
 */
abstract class LocalTaskWorker<Params, Result> implements Callable<Result> {
	Params[] params;
}

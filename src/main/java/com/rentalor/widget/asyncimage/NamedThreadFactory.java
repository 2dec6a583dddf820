/*
 * Gives each new thread a numbered name, counting from 1 atomically so threads made at once never
 * share a number.
 */
package com.rentalor.widget.asyncimage;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Names the threads of NewImageRemoteTask's pools.
 */
class NamedThreadFactory implements ThreadFactory {
	private final AtomicInteger count = new AtomicInteger(1);

	@Override
	public Thread newThread(Runnable runnable) {
		return new Thread(runnable, "NewImageRemoteTask #" + count.getAndIncrement());
	}
}

/*
 * Holds one shared executor for upload tasks.
 */
package com.baidu.mtasdk.upload;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class ThreadPoolHolder {

	private static ExecutorService executor = null;

	static {
		int corePoolSize = 0;
		int maximumPoolSize = 5;
		long keepAliveTime = 60L;
		TimeUnit unit = TimeUnit.SECONDS;
		// With no core threads and a SynchronousQueue, each task gets its own thread, up to five
		// at once. A sixth concurrent submission is rejected, and idle threads end after 60
		// seconds.
		BlockingQueue<Runnable> workQueue = new SynchronousQueue<Runnable>();

		executor = new ThreadPoolExecutor( corePoolSize, maximumPoolSize, keepAliveTime, unit,
				workQueue );
	}

	public static ExecutorService getExecutor() {
		return executor;
	}

}

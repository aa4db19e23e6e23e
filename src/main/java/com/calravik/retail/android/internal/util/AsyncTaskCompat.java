/*
 * Starts an AsyncTask on the shared thread pool where the platform allows it, so it need not wait
 * behind other tasks.
 */
package com.calravik.retail.android.internal.util;

import android.os.AsyncTask;
import android.os.Build;

final public class AsyncTaskCompat {
	public static <Params, Progress, Result> void executeParallel(AsyncTask<Params, Progress, Result> task, Params... params) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
		} else {
			task.execute(params);
		}
	}
}

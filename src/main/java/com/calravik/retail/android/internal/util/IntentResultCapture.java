/*
 * Turns a broadcast round trip into a blocking call. awaitResult registers this receiver for the
 * reply action, sends the request intent, waits up to ten seconds, unregisters and returns what
 * onReceive captured. The parcelable list under the "value" extra passes between the two threads
 * through result, guarded by lock and signalled through resultReady.
 */
package com.calravik.retail.android.internal.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.os.Parcelable;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

final public class IntentResultCapture extends BroadcastReceiver {

	private final Lock lock = new ReentrantLock();
	private final Condition resultReady = lock.newCondition();
	private volatile List<Parcelable> result = null;

	private final Context context;
	private final String action;
	private final Intent intent;

	public IntentResultCapture(Context context, String action, Intent intent) {
		this.context = context;
		this.action = action;
		this.intent = intent;
	}
	
	@Override
	final public void onReceive(Context ctx, Intent intent) {
		lock.lock();
		try {
			// the class loader must be set before reading the parcelable extras
			intent.setExtrasClassLoader(getClass().getClassLoader());
			result = intent.getParcelableArrayListExtra("value");
			resultReady.signalAll();
		} catch (Exception e) {
			PlotLog.logError(ctx, "CaptureReceiver", "Unhandled exception", e);
		} finally {
			lock.unlock();
		}
	}
	
	final public Object awaitResult() {
		// A receiver registered without a Handler gets onReceive on the main thread, so waiting
		// there would block the very reply being awaited.
		if (Looper.getMainLooper() == Looper.myLooper()) {
			throw new IllegalStateException("Cannot call this method from the main thread. Use a background thread or an AsyncTask to prevent blocking the main thread.");
		}
		
		IntentFilter intentFilter = new IntentFilter(action);
		context.registerReceiver(IntentResultCapture.this, intentFilter);

		lock.lock();
		try {
			// The broadcast is sent while holding the lock, and onReceive needs the same lock, so
			// the reply cannot signal before await has begun waiting and released it.
			context.sendBroadcast(intent);
			resultReady.await(10, TimeUnit.SECONDS); // wait at most 10 seconds for a response
		} catch (InterruptedException ie) {
			// ignored, the result is returned as far as available
		} finally {
			lock.unlock();
		}

		context.unregisterReceiver(IntentResultCapture.this);
		
		List<Parcelable> captured = this.result;
		// A timeout, an interrupt or a reply without the extra leaves result null, which comes
		// back as an empty list.
		return captured != null ? captured : Collections.emptyList();
	}
}

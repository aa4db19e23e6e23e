/*
 * Wraps a callback and a ListenableFuture so that running it hands the future to the callback,
 * which lets the pair be queued on any executor.
 */
package com.calravik.retail.android.internal.location;

import com.google.common.util.concurrent.ListenableFuture;
import com.calravik.retail.android.internal.util.Consumer2;

final class CallbackRunnable implements Runnable {
    final GoogleTaskRunner runner;
    final Consumer2 callback;
    final ListenableFuture future;

    CallbackRunnable(GoogleTaskRunner runner, Consumer2 callback, ListenableFuture future) {
        this.runner = runner;
        this.callback = callback;
        this.future = future;
    }

    @Override
    public void run() {
        this.callback.accept(this.future);
    }
}

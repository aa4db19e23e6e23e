/*
 * Moves the completion of a Play services Task onto the app's own task queue. Normally a
 * completion listener posts the callback to taskQueue as a named job. When synchronous is set, the
 * calling thread blocks on the task instead. awaitTask is the variant without a callback, and in
 * normal mode it only logs failures.
 */
package com.calravik.retail.android.internal.location;

import android.content.Context;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.calravik.retail.android.internal.LocationMonitor;
import com.calravik.retail.android.internal.reporting.NamedReportHandler;
import com.calravik.retail.android.internal.util.Consumer2;
import com.calravik.retail.android.internal.util.PlotLog;
import com.calravik.retail.android.internal.util.Preconditions;
import com.calravik.retail.android.internal.util.TextUtil;

import java.util.concurrent.ExecutionException;

final class GoogleTaskRunner {
    final Context context;
    final LocationMonitor taskQueue;

    /**
     * When true, calls block in Tasks.await, which throws if called on the main thread, so this
     * mode only works from background threads.
     */
    boolean synchronous = false;

    public GoogleTaskRunner(Context context, LocationMonitor taskQueue) {
        Preconditions.requireNonNull(taskQueue);
        this.context = context;
        this.taskQueue = taskQueue;
    }

    public final <T> void runWithCallback(Task<T> task, final Consumer2<Task<T>> callback) {
        Preconditions.requireNonNull(callback);
        if (this.synchronous) {
            try {
                // Tasks.await throws ExecutionException for a failed task, so in synchronous mode
                // the callback sees only successful tasks, and a failure reaches the caller as a
                // RuntimeException.
                Tasks.await(task);
                callback.accept(task);
            } catch (ExecutionException e) {
                throw new RuntimeException("Failed to wait for task result", e);
            } catch (InterruptedException e) {
                throw new RuntimeException("Failed to wait for task result", e);
            }
        } else {
            // The listener runs on the main thread by default; posting to taskQueue moves the
            // callback off it and onto the shared queue.
            task.addOnCompleteListener(new OnCompleteListener<T>() {
                @Override
                public void onComplete(@NonNull final Task<T> task) {
                    taskQueue.execute(new NamedReportHandler() {
                        @Override
                        public void run() {
                            callback.accept(task);
                        }

                        @Override
                        public String getName() {
                            // Names the job after the callback's class so queued jobs can be told
                            // apart.
                            return "GoogleDatabaseThreadRunnerAdapter:" + callback.getClass().getName();
                        }
                    });
                }
            });
        }
    }

    public final <T> void awaitTask(Task<T> task) {
        if (this.synchronous) {
            try {
                Tasks.await(task);
            } catch (ExecutionException e) {
                throw new RuntimeException("Failed to wait for task result", e);
            } catch (InterruptedException e) {
                throw new RuntimeException("Failed to wait for task result", e);
            }
        } else {
            // Nothing waits on the task here: success is silent and failure is only logged.
            task.addOnCompleteListener(new OnCompleteListener<T>() {
                @Override
                public void onComplete(@NonNull Task<T> task) {
                    if (!task.isSuccessful()) {
                        String errorMessage = TextUtil.formatException(task.getException());
                        PlotLog.logWarning(context, "GoogleThreadRunner", "Failed to perform operation: %s", errorMessage);
                    }

                }
            });
        }
    }
}

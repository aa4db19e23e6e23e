/*
 * A WorkManager worker that turns a scheduled run into a "com.calravik.work-trigger" intent for
 * PlotBroadcastHandler, carrying the "work-name" input as "extra-work-name", and sends it through
 * IntentDispatcher. Any exception is logged and reported as a failed run.
 */
package com.calravik.retail.android;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.calravik.retail.android.internal.util.PlotLog;

public final class PlotWorker extends Worker {

    public PlotWorker(@NonNull final Context context, @NonNull final WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public final Result doWork() {
        try {
            final String workName = getInputData().getString("work-name");
            final Intent intent = new Intent("com.calravik.work-trigger", null, getApplicationContext(), PlotBroadcastHandler.class);
            intent.putExtra("extra-work-name", workName);

            IntentDispatcher.dispatch("TaskService", getApplicationContext(), intent);

            return Result.success();
        } catch (final Exception exception) {
            PlotLog.logError(getApplicationContext(), "TaskService", "Failed to run scheduled task", exception);
            // Result.failure marks this run as failed, so WorkManager does not retry it.
            return Result.failure();
        }
    }
}

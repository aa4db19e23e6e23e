/*
 * Schedules background work with WorkManager and turns the trigger intents it produces into
 * data-update and refresh calls on the listener. Every request runs PlotWorker, carries its work
 * name in the input data and has the shared tag, so cancelJobs can remove all of it. Periodic work
 * is enqueued with KEEP, so scheduling it again leaves an existing schedule as it is. One-time
 * dwell and retry work uses REPLACE, so each call restarts its delay. Each enqueue or cancel
 * operation goes to observeOperation, which logs a failed result.
 */
package com.calravik.retail.android.internal.location;

import android.content.Context;
import android.content.Intent;

import androidx.work.Constraints;
import androidx.work.Data;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.ExistingWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.Operation;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import com.google.common.util.concurrent.ListenableFuture;
import com.calravik.retail.android.PlotWorker;
import com.calravik.retail.android.internal.BeaconNotifier;
import com.calravik.retail.android.internal.IntentHandler;
import com.calravik.retail.android.internal.trigger.ListenerBase;
import com.calravik.retail.android.internal.model.ContextRequest;
import com.calravik.retail.android.internal.model.DebugRecord;
import com.calravik.retail.android.internal.reporting.PlotContextManager;
import com.calravik.retail.android.internal.data.IdentifierStore;
import com.calravik.retail.android.internal.util.Consumer2;
import com.calravik.retail.android.internal.util.Optional;
import com.calravik.retail.android.internal.util.PlotLog;

import java.util.Arrays;
import java.util.Collection;
import java.util.concurrent.TimeUnit;

public final class AndroidXWorkScheduler extends ListenerBase implements IntentHandler {
    /**
     * Holds the retry count that scheduleRetry reads and handleIntent increments.
     */
    private final IdentifierStore settings;
    final Context context;
    private final PlotContextManager eventLogger;
    /**
     * Its synchronous flag decides whether observeOperation waits for results on the calling
     * thread.
     */
    private final GoogleTaskRunner config;

    public AndroidXWorkScheduler(Context context, IdentifierStore settings, PlotContextManager eventLogger,
                                 GoogleTaskRunner config) {
        this.context = context;
        this.settings = settings;
        this.eventLogger = eventLogger;
        this.config = config;
    }

    /**
     * Schedules the periodic data update, the fallback data update and the refresh work.
     */
    @Override
    public final void scheduleDataUpdate() {
        // Three periodic jobs. The efficient update runs every 3 hours with a 30 minute flex and
        // needs an unmetered network and charging. The fallback runs every 8 hours. The refresh
        // runs hourly with a 10 minute flex and needs no network.
        WorkManager workManager = WorkManager.getInstance();

        enqueuePeriodicWork(workManager, 3 * 60 * 60, 30 * 60, NetworkType.UNMETERED, true,
            WORK_EFFICIENT);

        scheduleFallbackUpdate(workManager);

        enqueuePeriodicWork(workManager, 60 * 60, 10 * 60, NetworkType.NOT_REQUIRED,
            false, WORK_REFRESH);
    }

    @Override
    public final void cancelJobs() {
        // Every request built here carries TAG_AWP, so this cancels periodic and one-time work
        // alike.
        WorkManager.getInstance().cancelAllWorkByTag(TAG_AWP);
    }

    private void cancelWork(String jobName) {
        Operation op;

        // If the cancel cannot even start, the error is logged, not thrown.
        try {
            op = WorkManager.getInstance().cancelUniqueWork(jobName);
            observeOperation(op, jobName);
        } catch (Exception e) {
            PlotLog.logError(context, TAG, "Failed to cancel task", e);
        }
    }

    @Override
    public final void scheduleDwell(long seconds) {
        long delaySeconds = seconds;

        // Zero or a negative delay cancels any pending dwell check instead of scheduling one.
        if (delaySeconds <= 0) {
            cancelWork(WORK_STILLNESS);
            return;
        }

        // Because of REPLACE, scheduleDwell(300) followed by scheduleDwell(600) leaves one check,
        // due 600 seconds after the second call.
        WorkManager workManager = WorkManager.getInstance();
        enqueueOneTimeWork(workManager, delaySeconds, NetworkType.NOT_REQUIRED, WORK_STILLNESS);
    }

    @Override
    public final void scheduleRetry(boolean reset) {
        if (!reset) {
            cancelWork(WORK_RETRY);
            return;
        }

        int nTry = settings.getRetryCount().getOrElse(0);
        // The delay grows with the stored count: count 0 runs at once, and count 3 waits 180
        // seconds.
        long delaySeconds = nTry * 60;

        WorkManager workManager = WorkManager.getInstance();
        enqueueOneTimeWork(workManager, delaySeconds, NetworkType.CONNECTED, WORK_RETRY);
    }

    @Override
    public final Collection<String> getActions() {
        return Arrays.asList(ACTION_TRIGGER, ACTION_INITIALIZE);
    }

    @Override
    public final void handleIntent(Intent intent, BeaconNotifier notifier) {
        if (ACTION_TRIGGER.equals(intent.getAction())) {
            // The work name picks the branch below. A null or unknown name only opens and closes
            // the debug record.
            String type = intent.getStringExtra(EXTRA_WORK_NAME);

            Optional<DebugRecord> record = eventLogger.startRecord(ContextRequest.TRIGGER_JOB, getClass());
            PlotLog.logDebug(context, record, TAG, "Starting in background for task: %s", type);

            if (WORK_RETRY.equals(type)) {
                // Counted before the update runs, so the next scheduleRetry waits one minute
                // longer.
                int nTry = settings.getRetryCount().getOrElse(0);
                settings.setRetryCount(nTry + 1);
            }

            if (WORK_EFFICIENT.equals(type) || WORK_FALLBACK.equals(type) || WORK_RETRY.equals(type)) {
                listener.onDataUpdate(notifier, record);
                WorkManager workManager = WorkManager.getInstance();
                // With KEEP this leaves an already enqueued fallback schedule unchanged and
                // creates one only when none is pending.
                scheduleFallbackUpdate(workManager);

            } else if (WORK_REFRESH.equals(type)) {
                listener.onRefresh(notifier, record);

            } else if (WORK_STILLNESS.equals(type)) {
                // The dwell check takes the same refresh path as the hourly refresh work.
                listener.onRefresh(notifier, record);
            }

            eventLogger.finishRecord(record);

        } else if (ACTION_INITIALIZE.equals(intent.getAction())) {
            // Repeating this does not reset existing schedules, since the periodic requests use
            // KEEP.
            scheduleDataUpdate();
        }
    }

    private void enqueueOneTimeWork(WorkManager workManager,
                                    long delaySeconds, NetworkType networkType, String jobName) {
        OneTimeWorkRequest.Builder builder = new OneTimeWorkRequest.Builder(PlotWorker.class);
        builder.setConstraints(new Constraints.Builder()
            .setRequiredNetworkType(networkType)
            .setRequiresCharging(false)
            .build());

        // The delay counts from enqueue time. With 0, the work may run as soon as its network
        // constraint is met.
        builder.setInitialDelay(delaySeconds, TimeUnit.SECONDS);
        builder.addTag(TAG_AWP);

        // Extra data that the job handler can use to distinguish the task
        Data data = new Data.Builder()
            .putString(INPUT_WORK_NAME, jobName)
            .build();

        builder.setInputData(data);

        // Replaces any pending work with the same name.
        OneTimeWorkRequest request = builder.build();
        Operation op = workManager.enqueueUniqueWork(jobName, ExistingWorkPolicy.REPLACE, request);
        observeOperation(op, jobName);
    }

    private void scheduleFallbackUpdate(WorkManager workManager) {
        // The 8 hour period uses its last 30 minutes as the flex window, and any connected network
        // will do.
        long delaySeconds = 8 * 60 * 60;
        long flexSeconds = 30 * 60;

        enqueuePeriodicWork(workManager, delaySeconds, flexSeconds, NetworkType.CONNECTED,
            false, WORK_FALLBACK);
    }

    private void enqueuePeriodicWork(WorkManager workManager, long delaySeconds, long flexSeconds,
                                     NetworkType networkType, boolean requireCharging, String jobName) {
        // delaySeconds is the repeat interval, and flexSeconds is the window at the end of each
        // interval in which the work may run.
        PeriodicWorkRequest.Builder jobPush = new PeriodicWorkRequest.Builder(PlotWorker.class,
            delaySeconds, TimeUnit.SECONDS, flexSeconds, TimeUnit.SECONDS);

        jobPush.setConstraints(new Constraints.Builder()
            .setRequiredNetworkType(networkType)
            .setRequiresCharging(requireCharging)
            .build());

        jobPush.addTag(TAG_AWP);
        jobPush.setInputData(
            new Data.Builder()
                .putString(INPUT_WORK_NAME, jobName)
                .build());

        PeriodicWorkRequest request = jobPush.build();
        Operation op = workManager.enqueueUniquePeriodicWork(jobName, ExistingPeriodicWorkPolicy.KEEP, request);
        observeOperation(op, jobName);
    }

    private void observeOperation(Operation op, final String name) {
        GoogleTaskRunner runner = this.config;
        // The check below calls get on this future and logs any exception it throws; a success is
        // not logged.
        final ListenableFuture<Operation.State.SUCCESS> result = op.getResult();
        Consumer2<ListenableFuture<Operation.State.SUCCESS>> fail;

        fail = new Consumer2<ListenableFuture<Operation.State.SUCCESS>>() {
            @Override
            public void accept(ListenableFuture<Operation.State.SUCCESS> future) {
                try {
                    future.get();
                } catch (Exception e) {
                    PlotLog.logError(context, TAG, "Failed to register for: " + name, e);
                }
            }
        };

        if (runner.synchronous) {
            // Wait for the operation on this thread, the callback runs either way.
            try {
                // A failed get only returns from the catch. The finally block still runs the
                // check, which calls get again and logs the failure.
                result.get();
            } catch (Exception e) {
                return;
            } finally {
                fail.accept(result);
            }
            return;
        }

        // Otherwise the check is registered as a listener on the future, so it runs through the
        // runner-based executor once the future completes.
        result.addListener(new CallbackRunnable(runner, fail, result),
            new TaskQueueExecutor(runner));
    }

    private static final String ACTION_TRIGGER = "com.calravik.work-trigger";
    private static final String ACTION_INITIALIZE = "com.calravik.work-initialize";

    /**
     * Key inside the work request's input data. It differs from EXTRA_WORK_NAME, the key read from
     * the trigger intent.
     */
    private static final String INPUT_WORK_NAME = "work-name";
    private static final String EXTRA_WORK_NAME = "extra-work-name";

    /**
     * Each work name is both a WorkManager unique-work name and a type value compared in
     * handleIntent.
     */
    private static final String WORK_EFFICIENT = "Plot-Efficient-Dataupdate";

    private static final String WORK_FALLBACK = "Plot-Fallback-Dataupdate";
    private static final String WORK_RETRY = "Plot-Retry-Dataupdate";

    private static final String WORK_REFRESH = "Plot-Refresh";
    private static final String WORK_STILLNESS = "Plot-Dwell-Check";

    private static final String TAG = "AndroidXWorkScheduler";
    private static final String TAG_AWP = "plotwork";
}

/*
 * Schedules three broadcast alarms (a repeating data update, a one-shot dwell and a one-shot
 * retry) and handles their broadcasts when they fire. Each alarm is a PendingIntent addressed to
 * PlotBroadcastHandler with request code 0, so the action string alone tells the jobs apart.
 * scheduleDataUpdate, scheduleDwell and scheduleRetry arm or clear alarms through AlarmService,
 * and cancelJobs clears all three. When a broadcast comes back, handleIntent passes data-update
 * and retry runs to the inherited listener's notifyDataUpdate and dwell runs to notifyDwell. Each
 * call is wrapped in a debug record that is begun and ended on the PlotContextManager.
 */
package com.calravik.retail.android.internal.fallback;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.calravik.retail.android.PlotBroadcastHandler;
import com.calravik.retail.android.internal.BeaconNotifier;
import com.calravik.retail.android.internal.IntentHandler;
import com.calravik.retail.android.internal.system.AlarmService;
import com.calravik.retail.android.internal.trigger.ListenerBase;
import com.calravik.retail.android.internal.model.ContextRequest;
import com.calravik.retail.android.internal.model.DebugRecord;
import com.calravik.retail.android.internal.reporting.PlotContextManager;
import com.calravik.retail.android.internal.util.Optional;

import java.util.Arrays;
import java.util.Collection;

public final class FallbackJobScheduler extends ListenerBase implements IntentHandler {
    private final static String TAG = "FallbackJobScheduler";
    /**
     * 4 * 60 * 60 = 14,400 seconds, so the repeating data update fires every four hours.
     */
    private final static int DATA_UPDATE_INTERVAL_SECONDS = 4 * 60 * 60;

    private final Context context;
    private final AlarmService alarmService;
    private final PlotContextManager plotContextManager;

    public FallbackJobScheduler(Context context, AlarmService alarmService, PlotContextManager plotContextManager) {
        this.context = context;
        this.alarmService = alarmService;
        this.plotContextManager = plotContextManager;
    }

    @Override
    public void scheduleDataUpdate() {
        // findPendingIntent yields null if this action already has a pending intent, so a
        // repeating alarm that is already armed is left alone and its four-hour cycle is not
        // restarted by repeated calls.
        final PendingIntent pendingIntent = findPendingIntent(INTENT_DATA_UPDATE);
        if (pendingIntent != null) {
            this.alarmService.scheduleRepeating(DATA_UPDATE_INTERVAL_SECONDS, pendingIntent);
        }
    }

    @Override
    public void scheduleDwell(final long dwellTime) {
        final PendingIntent pendingIntent = getPendingIntent(INTENT_DWELL);
        // Clearing first means a new dwell time replaces any earlier one instead of adding a
        // second alarm; a dwellTime of zero or less only clears the pending dwell.
        alarmService.cancel(pendingIntent);

        if (dwellTime > 0) {
            alarmService.schedule(dwellTime, pendingIntent);
        }
    }

    @Override
    public void scheduleRetry(final boolean shouldRetry) {
        PendingIntent pendingIntent = getPendingIntent(INTENT_RETRY);
        alarmService.cancel(pendingIntent);

        if (shouldRetry) {
            // 30 * 60 = 1,800 seconds, a half-hour retry; passing false only clears any retry
            // already armed.
            alarmService.schedule(30 * 60, pendingIntent);
        }
    }

    @Override
    public void cancelJobs() {
        final PendingIntent dataUpdateIntent = getPendingIntent(INTENT_DATA_UPDATE);
        if (dataUpdateIntent != null) {
            alarmService.cancel(dataUpdateIntent);
            // Cancelling the PendingIntent itself, and not just the alarm, is what lets a later
            // scheduleDataUpdate find no existing intent in findPendingIntent and arm the
            // repeating alarm again.
            dataUpdateIntent.cancel();
        }

        final PendingIntent dwellIntent = getPendingIntent(INTENT_DWELL);
        if (dwellIntent != null) {
            alarmService.cancel(dwellIntent);
            dwellIntent.cancel();
        }

        final PendingIntent retryIntent = getPendingIntent(INTENT_RETRY);
        if (retryIntent != null) {
            alarmService.cancel(retryIntent);
            retryIntent.cancel();
        }
    }

    private Intent createIntent(final String action) {
        // The intent has no data URI and always targets PlotBroadcastHandler, so two intents built
        // here differ only by action, and each action maps to one pending intent.
        return new Intent(action, null, context, PlotBroadcastHandler.class);
    }

    // Returns a new pending intent only when none exists yet for the action, otherwise null
    private PendingIntent findPendingIntent(final String action) {
        final Intent intent = createIntent(action);
        // FLAG_NO_CREATE only probes: it returns the matching existing pending intent or null, and
        // creates nothing.
        final PendingIntent noop =
                PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_NO_CREATE);

        return noop == null ?
                PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT) : null;
    }

    private PendingIntent getPendingIntent(final String action) {
        final Intent intent = createIntent(action);
        // FLAG_UPDATE_CURRENT returns the existing pending intent for the action or creates one,
        // so cancel and schedule calls on the same action act on the same alarm.
        return PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    // Job handling
    private static final String INTENT_DATA_UPDATE = "com.calravik.job.dataupdate";
    private static final String INTENT_DWELL = "com.calravik.job.dwell";
    private static final String INTENT_RETRY = "com.calravik.job.dataupdate-retry";

    @Override
    public Collection<String> getActions() {
        // These are the broadcast actions this handler claims. Only the first three have a branch
        // in handleIntent.
        return Arrays.asList(INTENT_DATA_UPDATE, INTENT_DWELL, INTENT_RETRY, INITIALIZE_INTENT);
    }

    @Override
    public void handleIntent(final Intent intent, final BeaconNotifier beaconNotifier) {
        final String action = intent.getAction();

        if (INTENT_DATA_UPDATE.equals(action) ||
                INTENT_RETRY.equals(action)) {
            // Retry runs take the same path as regular data updates, so the listener gets the same
            // notifyDataUpdate call for both. The debug record brackets the listener call.
            final Optional<DebugRecord> debugRecord =
                    plotContextManager.beginDebugRecord(ContextRequest.TRIGGER_JOB, this.getClass());
            listener.notifyDataUpdate(beaconNotifier, debugRecord);

            plotContextManager.endDebugRecord(debugRecord);
        } else if (INTENT_DWELL.equals(action)) {
            final Optional<DebugRecord> debugRecord =
                    plotContextManager.beginDebugRecord(ContextRequest.TRIGGER_JOB, this.getClass());

            // The debug record is ended only after notifyDwell returns, so it covers the
            // listener's work.
            listener.notifyDwell(beaconNotifier, debugRecord);
            plotContextManager.endDebugRecord(debugRecord);
        }
    }

    private static final String INITIALIZE_INTENT = "com.calravik.work-initialize";
}

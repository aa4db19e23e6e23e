/*
 * Requests locations on an alarm. startHandling arms the first alarm with the delay strategy's
 * default delay. When the alarm's broadcast arrives, handleIntent tells the TriggerHandler given
 * to setHandler, inside a debug record. Once locations are handled, handleLocations stores the
 * current time in jobConfig and re-arms the alarm with a delay worked out from the most accurate
 * point. setHandler must be called before the first alarm fires, since handleIntent calls the
 * listener without a null check.
 */
package com.calravik.retail.android.internal.fallback;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.calravik.retail.android.Plot;
import com.calravik.retail.android.PlotBroadcastHandler;
import com.calravik.retail.android.internal.BeaconNotifier;
import com.calravik.retail.android.internal.IntentHandler;
import com.calravik.retail.android.internal.system.AlarmService;
import com.calravik.retail.android.internal.data.Clock;
import com.calravik.retail.android.internal.data.IdentifierStore;
import com.calravik.retail.android.internal.system.PendingIntentFactory;
import com.calravik.retail.android.internal.database.DatabaseManager;
import com.calravik.retail.android.internal.trigger.LocationHandler;
import com.calravik.retail.android.internal.trigger.TriggerHandler;
import com.calravik.retail.android.internal.model.ContextRequest;
import com.calravik.retail.android.internal.model.DebugRecord;
import com.calravik.retail.android.internal.model.GeoPoint;
import com.calravik.retail.android.internal.model.BeaconMatch;
import com.calravik.retail.android.internal.reporting.DelayStrategy;
import com.calravik.retail.android.internal.reporting.PlotContextManager;
import com.calravik.retail.android.internal.util.NoneOption;
import com.calravik.retail.android.internal.util.Optional;
import com.calravik.retail.android.internal.util.Preconditions;
import com.calravik.retail.android.internal.util.PlotLog;

import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public final class LocationScheduler implements IntentHandler, LocationHandler {
    private final IdentifierStore jobConfig;
    private final AlarmService alarmService;
    private final PendingIntentFactory pendingIntentFactory;
    private final DelayStrategy delayStrategy;
    private final Context context;
    private final DatabaseManager databaseManager;
    private final PlotContextManager plotContextManager;
    private final Clock clock;

    private TriggerHandler listener;

    public LocationScheduler(final Clock clock, final IdentifierStore jobConfig, final AlarmService alarmService,
                             final PendingIntentFactory pendingIntentFactory, final DelayStrategy delayStrategy,
                             final Context context, final DatabaseManager databaseManager,
                             final PlotContextManager plotContextManager) {
        // databaseManager is the one dependency not checked here, yet handleIntent dereferences
        // it.
        Preconditions.requireNonNull(clock);
        Preconditions.requireNonNull(jobConfig);
        Preconditions.requireNonNull(alarmService);
        Preconditions.requireNonNull(pendingIntentFactory);
        Preconditions.requireNonNull(delayStrategy);
        Preconditions.requireNonNull(context);
        Preconditions.requireNonNull(plotContextManager);

        this.databaseManager = databaseManager;
        this.clock = clock;
        this.jobConfig = jobConfig;
        this.alarmService = alarmService;
        this.pendingIntentFactory = pendingIntentFactory;
        this.delayStrategy = delayStrategy;
        this.context = context;
        this.plotContextManager = plotContextManager;
    }

    @Override
    public void startHandling(final BeaconNotifier beaconNotifier) {
        scheduleNextLocation(delayStrategy.delayMillis());
    }

    @Override
    public void setHandler(final TriggerHandler listener) {
        this.listener = listener;
    }

    private void scheduleNextLocation(final double delay) {
        // Math.round rounds half up, so a delay of 299.5 becomes 300 before it is logged and
        // scheduled; the log message reads this value as seconds.
        final long longDelay = Math.round(delay);
        PlotLog.logDebug(context, NoneOption.none(), "LocationSchedulerService",
                "Next location will be requested in %d seconds.", longDelay);

        final Intent intent = new Intent(
                INTENT_ACTION,
                null, context, PlotBroadcastHandler.class
        );
        final PendingIntent pendingIntent = pendingIntentFactory.create(0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        // Cancelling before scheduling leaves exactly one pending location alarm, because request
        // code 0 and the fixed action give equal pending intents each time.
        alarmService.cancel(pendingIntent);
        alarmService.schedule(longDelay, pendingIntent);
    }

    @Override
    public void handleLocations(final Optional<GeoPoint> mostAccuratePoint,
                                final Optional<List<BeaconMatch>> activeBeaconMatches,
                                final Optional<List<BeaconMatch>> matches, final BeaconNotifier beaconNotifier) {
        final Calendar time = clock.calendar();

        // The current clock time is stored before rescheduling, one timestamp per handled batch,
        // whether or not a point was found.
        jobConfig.storeTimestamp(time.getTimeInMillis());
        // The next delay depends on the most accurate point, which may be empty; the strategy
        // decides the delay in that case.
        scheduleNextLocation(delayStrategy.delayFor(mostAccuratePoint));
    }

    private static final String INTENT_ACTION = "com.calravik.scheduled-location-update";

    @Override
    public Collection<String> getActions() {
        return Collections.singleton(INTENT_ACTION);
    }

    @Override
    public void handleIntent(final Intent intent, final BeaconNotifier beaconNotifier) {
        if (INTENT_ACTION.equals(intent.getAction())) {
            // The returned database is not used here.
            databaseManager.getDatabase();

            final Optional<DebugRecord> debugRecord =
                    plotContextManager.beginDebugRecord(ContextRequest.TRIGGER_JOB, Plot.class);

            // Throws if setHandler was never called, since listener starts as null.
            listener.onTriggerEvent(beaconNotifier, debugRecord);
            plotContextManager.endDebugRecord(debugRecord);
        }
    }
}

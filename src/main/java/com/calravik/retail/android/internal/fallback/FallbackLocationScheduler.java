/*
 * Location trigger on top of SlcTrigger that uses an hourly repeating alarm. handleAction arms the
 * alarm and start cancels it. When the alarm's broadcast arrives, handleIntent holds the
 * BeaconNotifier and asks LocationJobs for a location, releasing the notifier in the location
 * callback. JobSchedulerFactory creates it and caches one instance.
 */
package com.calravik.retail.android.internal.fallback;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.calravik.retail.android.PlotBroadcastHandler;
import com.calravik.retail.android.internal.BeaconNotifier;
import com.calravik.retail.android.internal.system.AlarmService;
import com.calravik.retail.android.internal.data.IdentifierStore;
import com.calravik.retail.android.internal.system.PendingIntentFactory;
import com.calravik.retail.android.internal.database.DatabaseManager;
import com.calravik.retail.android.internal.trigger.LocationListener2;
import com.calravik.retail.android.internal.trigger.SlcTrigger;
import com.calravik.retail.android.internal.model.GeoPoint;
import com.calravik.retail.android.internal.reporting.PlotContextManager;
import com.calravik.retail.android.internal.util.NoneOption;
import com.calravik.retail.android.internal.util.Optional;

import java.util.Collection;
import java.util.Collections;

final class FallbackLocationScheduler extends SlcTrigger {
    private final static String ACTION = "com.calravik.fallback-slc";

    private final LocationJobs locationJobs;
    private final DatabaseManager databaseManager;
    private final PlotContextManager plotContextManager;

    /**
     * These three are not final, but the shown code sets them only in the constructor.
     */
    private AlarmService alarmService;
    private PendingIntentFactory pendingIntentFactory;
    private Context context;

    public FallbackLocationScheduler(final Context context, final PendingIntentFactory pendingIntentFactory,
                                     final IdentifierStore jobConfig, final AlarmService alarmService,
                                     final DatabaseManager databaseManager, final LocationJobs locationJobs,
                                     final PlotContextManager plotContextManager) {
        super(context, jobConfig, plotContextManager);
        this.context = context;
        this.pendingIntentFactory = pendingIntentFactory;
        this.alarmService = alarmService;
        this.databaseManager = databaseManager;
        this.locationJobs = locationJobs;
        this.plotContextManager = plotContextManager;
    }

    private PendingIntent createFallbackIntent() {
        final Intent intent = new Intent(ACTION, null, context, PlotBroadcastHandler.class);

        // Request code 0 and FLAG_UPDATE_CURRENT give equal pending intents on every call, so the
        // intent built in start cancels the alarm armed by handleAction.
        return pendingIntentFactory.create(0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    @Override
    public void handleAction(final int action, final BeaconNotifier beaconNotifier) {
        // 60 * 60 * 1000 = 3,600,000 ms, a one-hour repeat. The action argument is ignored, so any
        // action arms or re-arms the same alarm.
        alarmService.scheduleRepeatingMillis(60 * 60 * 1000, createFallbackIntent());
    }

    @Override
    public void start(final BeaconNotifier beaconNotifier) {
        // start clears any armed fallback alarm and arms nothing; the alarm runs only after a
        // later handleAction.
        alarmService.cancel(createFallbackIntent());
    }

    @Override
    public Collection<String> getActions() {
        return Collections.singletonList(ACTION);
    }

    @Override
    public void handleIntent(final Intent intent, final BeaconNotifier beaconNotifier) {
        if (ACTION.equals(intent.getAction())) {
            databaseManager.getDatabase();
            // The acquire is balanced only by the release in onLocation, so each dispatch must
            // lead to exactly one onLocation call for the notifier to be let go.
            beaconNotifier.acquire();

            // Released once the requested location has been handled
            locationJobs.dispatch(new LocationListener2() {
                @Override
                public void onLocation(final Optional<GeoPoint> locationOption) {
                    // The notifier is released whether or not the Optional holds a location.
                    beaconNotifier.release();
                }
            }, NoneOption.none());
        }
    }
}

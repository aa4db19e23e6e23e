/*
 * TriggerFactory that supplies alarm-based schedulers. On first request it builds one
 * FallbackJobScheduler, FallbackLocationScheduler, LocationScheduler and LocationJobs, caches them
 * in fields, and returns the same instance on later calls. Every other getter returns none, and
 * getStore returns a listener that does nothing. getBeaconTriggers makes sure the three
 * intent-handling schedulers exist and returns them together, so broadcasts can be routed to them.
 */
package com.calravik.retail.android.internal.fallback;

import android.content.Context;
import android.location.LocationManager;

import com.calravik.retail.android.internal.BeaconNotifier;
import com.calravik.retail.android.internal.IntentHandler;
import com.calravik.retail.android.internal.LocationMonitor;
import com.calravik.retail.android.internal.system.AlarmService;
import com.calravik.retail.android.internal.data.Clock;
import com.calravik.retail.android.internal.data.IdentifierStore;
import com.calravik.retail.android.internal.system.PendingIntentFactory;
import com.calravik.retail.android.internal.database.DatabaseManager;
import com.calravik.retail.android.internal.trigger.BeaconScanner;
import com.calravik.retail.android.internal.trigger.BooleanCallback;
import com.calravik.retail.android.internal.trigger.Dispatcher;
import com.calravik.retail.android.internal.trigger.JobControl;
import com.calravik.retail.android.internal.trigger.LocationFilter;
import com.calravik.retail.android.internal.trigger.LocationHandler;
import com.calravik.retail.android.internal.trigger.SessionListener;
import com.calravik.retail.android.internal.trigger.TriggerCallback;
import com.calravik.retail.android.internal.trigger.TriggerControl;
import com.calravik.retail.android.internal.trigger.TriggerFactory;
import com.calravik.retail.android.internal.location.GeofenceListener;
import com.calravik.retail.android.internal.model.DebugRecord;
import com.calravik.retail.android.internal.reporting.DelayStrategy;
import com.calravik.retail.android.internal.reporting.PlotContextManager;
import com.calravik.retail.android.internal.util.NoneOption;
import com.calravik.retail.android.internal.util.Optional;
import com.calravik.retail.android.internal.util.PermissionService;

import java.util.Arrays;
import java.util.Collection;

public final class JobSchedulerFactory implements TriggerFactory {
    private final Context context;
    private final Clock clock;
    private final AlarmService alarmService;
    private final PendingIntentFactory pendingIntentFactory;
    private final IdentifierStore jobConfig;
    private final LocationFilter locationFilter;
    private final LocationMonitor locationMonitor;
    private final DelayStrategy delayStrategy;
    private final PlotContextManager plotContextManager;
    /**
     * backgroundEnabled, permissionService and retryLimit are only passed on to LocationJobs.
     */
    private final boolean backgroundEnabled;
    private final PermissionService permissionService;
    private final int retryLimit;

    /**
     * These four start as null, are filled on first request, and are not rebuilt afterwards.
     */
    private FallbackJobScheduler fallbackJobScheduler;
    private FallbackLocationScheduler fallbackLocationScheduler;
    private LocationScheduler locationScheduler;
    private LocationJobs locationJobs;

    public JobSchedulerFactory(final Context context, final Clock clock, final AlarmService alarmService,
                               final PendingIntentFactory pendingIntentFactory, final IdentifierStore jobConfig,
                               final LocationFilter locationFilter, final LocationMonitor locationMonitor,
                               final DelayStrategy delayStrategy, final PermissionService permissionService,
                               final PlotContextManager plotContextManager, final boolean backgroundEnabled,
                               final int retryLimit) {
        this.context = context;
        this.clock = clock;
        this.alarmService = alarmService;
        this.pendingIntentFactory = pendingIntentFactory;
        this.jobConfig = jobConfig;
        this.locationFilter = locationFilter;
        this.locationMonitor = locationMonitor;
        this.delayStrategy = delayStrategy;
        this.permissionService = permissionService;
        this.plotContextManager = plotContextManager;
        this.backgroundEnabled = backgroundEnabled;
        this.retryLimit = retryLimit;
    }

    /**
     * Built lazily and shared: getDispatcher, getScheduler and createTriggerHandler all get this
     * same LocationJobs, so they share its state.
     */
    private LocationJobs getLocationJobs() {
        if (locationJobs == null) {
            // getSystemService returns Object, so the location service is cast to LocationManager
            // here.
            final LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

            locationJobs = new LocationJobs(locationManager, clock, context, locationFilter, locationMonitor,
                    permissionService, backgroundEnabled, retryLimit);
        }

        return locationJobs;
    }

    @Override
    public Optional<Integer> getStickyNotificationId() {
        // No sticky notification id is provided by this factory.
        return NoneOption.none();
    }

    @Override
    public Optional<BeaconScanner> getPendingTriggers() {
        // This factory has no beacon scanner to supply.
        return NoneOption.none();
    }

    @Override
    public JobControl getTriggerSettings() {
        // The first call creates the scheduler; later calls return the same instance, which is
        // also the one in getBeaconTriggers' list.
        if (fallbackJobScheduler == null) {
            fallbackJobScheduler = new FallbackJobScheduler(context, alarmService, plotContextManager);
        }

        return fallbackJobScheduler;
    }

    @Override
    public TriggerControl createTriggerHandler(final DatabaseManager databaseManager) {
        // The databaseManager is used only on the first call; later calls return the cached
        // scheduler even when passed a different manager.
        if (fallbackLocationScheduler == null) {
            fallbackLocationScheduler = new FallbackLocationScheduler(context, pendingIntentFactory, jobConfig,
                    alarmService, databaseManager, getLocationJobs(), plotContextManager);
        }

        return fallbackLocationScheduler;
    }

    @Override
    public LocationHandler createGeofenceHandler(DatabaseManager databaseManager) {
        // As with the trigger handler, only the first databaseManager passed here is kept.
        if (locationScheduler == null) {
            locationScheduler = new LocationScheduler(clock, jobConfig, alarmService, pendingIntentFactory,
                    delayStrategy, context, databaseManager, plotContextManager);
        }

        return locationScheduler;
    }

    @Override
    public Optional<SessionListener> getLocationOptional() {
        // No session listener is provided.
        return NoneOption.none();
    }

    @Override
    public BooleanCallback getDispatcher() {
        // The same LocationJobs serves as both the BooleanCallback here and the Dispatcher in
        // getScheduler.
        return getLocationJobs();
    }

    @Override
    public Dispatcher getScheduler() {
        return getLocationJobs();
    }

    @Override
    public GeofenceListener getStore() {
        // A fresh no-op GeofenceListener on each call. It ignores start, stop and setListener, so
        // no geofencing happens through this factory.
        return new GeofenceListener() {
            @Override
            public void start(BeaconNotifier beaconNotifier, Optional<DebugRecord> debugRecord) {}

            @Override
            public void setListener(TriggerCallback triggerCallback) {}

            @Override
            public void stop(BeaconNotifier beaconNotifier, Optional<DebugRecord> debugRecord) {}
        };
    }

    @Override
    public Collection<IntentHandler> getBeaconTriggers(final DatabaseManager databaseManager) {
        // These three calls are made for their caching effect: they make sure all three fields are
        // non-null before the list is built from them.
        createTriggerHandler(databaseManager);
        createGeofenceHandler(databaseManager);
        getTriggerSettings();

        return Arrays.asList(fallbackLocationScheduler, locationScheduler, fallbackJobScheduler);
    }
}

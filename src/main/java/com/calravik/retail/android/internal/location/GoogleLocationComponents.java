/*
 * Builds and caches the components based on Google Play services: the beacon monitor, triggers,
 * geofence and activity sources, availability check and location DAO. All of them share one
 * GoogleTaskRunner created over the given task queue. Each getter builds its component on the
 * first call and returns the same instance after that, so a component built with one
 * DatabaseManager is kept for later calls with another. getBeaconTriggers forces the
 * intent-handling components to be built and lists them so intents can be routed to them.
 */
package com.calravik.retail.android.internal.location;

import android.content.Context;

import com.google.android.gms.common.GoogleApiAvailability;
import com.calravik.retail.android.internal.IntentHandler;
import com.calravik.retail.android.internal.LocationMonitor;
import com.calravik.retail.android.internal.data.Clock;
import com.calravik.retail.android.internal.data.IdentifierStore;
import com.calravik.retail.android.internal.database.DatabaseManager;
import com.calravik.retail.android.internal.trigger.BeaconScanner;
import com.calravik.retail.android.internal.trigger.BooleanCallback;
import com.calravik.retail.android.internal.trigger.Dispatcher;
import com.calravik.retail.android.internal.trigger.JobControl;
import com.calravik.retail.android.internal.trigger.LocationFilter;
import com.calravik.retail.android.internal.trigger.LocationHandler;
import com.calravik.retail.android.internal.trigger.SessionListener;
import com.calravik.retail.android.internal.trigger.TriggerControl;
import com.calravik.retail.android.internal.trigger.TriggerFactory;
import com.calravik.retail.android.internal.reporting.PlotContextManager;
import com.calravik.retail.android.internal.util.Optional;
import com.calravik.retail.android.internal.util.PermissionService;
import com.calravik.retail.android.internal.util.Present;

import java.util.Arrays;
import java.util.Collection;

public final class GoogleLocationComponents implements TriggerFactory {
    private final Context context;
    private final GoogleTaskRunner taskRunner;
    private final LocationMonitor taskQueue;
    private final IdentifierStore activityConfig;
    private final Clock eventConfig;
    private final LocationFilter locationStateHolder;
    private final MatchTracer locationPolicy;
    private final PlotContextManager sessionPolicy;
    private final int maxWaitTime;
    /**
     * Permission check passed to every component built here that calls Play services.
     */
    private PermissionService scheduler;
    private BeaconMonitor beaconMonitor;
    private GoogleSlcTrigger foregroundSource;
    private AndroidXWorkScheduler regionMonitor;
    private LocationHandler areaSource;
    private GeofenceDetectionService geofenceSource;
    private AwarenessGeofenceMonitor locationSource;
    private GcmTopicService placesSource;
    private DeviceLocationAvailabilityClient locationCheck;
    private LocationDao locationDao;
    private ActivityDetectionService activitySource;

    public GoogleLocationComponents(Context context, LocationMonitor taskQueue, IdentifierStore activityConfig, Clock eventConfig, LocationFilter locationStateHolder, MatchTracer locationPolicy, PermissionService scheduler, PlotContextManager sessionPolicy, int maxWaitTime) {
        this.context = context;
        this.locationPolicy = locationPolicy;
        // The one runner shared by every component built here, so their Play services callbacks
        // all run through taskQueue.
        this.taskRunner = new GoogleTaskRunner(context, taskQueue);
        this.taskQueue = taskQueue;
        this.activityConfig = activityConfig;
        this.eventConfig = eventConfig;
        this.locationStateHolder = locationStateHolder;
        this.scheduler = scheduler;
        this.sessionPolicy = sessionPolicy;
        this.maxWaitTime = maxWaitTime;
    }

    @Override
    public Optional<Integer> getStickyNotificationId() {
        // Returns the Play services client library version constant compiled into the app, not the
        // version installed on the device.
        return new Present<>(GoogleApiAvailability.GOOGLE_PLAY_SERVICES_VERSION_CODE);
    }

    @Override
    public Optional<BeaconScanner> getPendingTriggers() {
        // Created once. getBeaconTriggers returns the same BeaconMonitor, so its batching state is
        // shared by both callers.
        if (this.beaconMonitor == null) {
            this.beaconMonitor = new BeaconMonitor(this.context, this.taskRunner, this.taskQueue, this.scheduler, this.maxWaitTime, this.sessionPolicy);
        }

        return new Present<>(this.beaconMonitor);
    }

    @Override
    public JobControl getTriggerSettings() {
        if (this.regionMonitor == null) {
            this.regionMonitor = new AndroidXWorkScheduler(this.context, this.activityConfig, this.sessionPolicy, this.taskRunner);
        }

        return this.regionMonitor;
    }

    @Override
    public TriggerControl createTriggerHandler(DatabaseManager database) {
        // The database passed on the first call is the one kept; later arguments are not used once
        // the trigger exists.
        if (this.foregroundSource == null) {
            this.foregroundSource = new GoogleSlcTrigger(this.context, this.activityConfig, this.locationStateHolder, this.taskRunner, this.eventConfig, this.scheduler, database, this.sessionPolicy);
        }

        return this.foregroundSource;
    }

    @Override
    public LocationHandler createGeofenceHandler(DatabaseManager database) {
        // Keyed on areaSource only. The geofence and awareness monitors are created together with
        // it, and getBeaconTriggers relies on them being set here.
        if (this.areaSource == null) {
            this.geofenceSource = new GeofenceDetectionService(this.context, this.activityConfig, this.taskRunner, this.scheduler, this.sessionPolicy);
            this.locationSource = new AwarenessGeofenceMonitor(this.context, this.activityConfig, this.taskRunner, this.scheduler, this.sessionPolicy);
            this.areaSource = new GeofenceAreaHandler(this.geofenceSource, this.locationSource, this.activityConfig);
        }

        return this.areaSource;
    }

    @Override
    public Optional<SessionListener> getLocationOptional() {
        if (this.placesSource == null) {
            this.placesSource = new GcmTopicService(this.context, this.activityConfig);
        }

        return new Present<>(this.placesSource);
    }

    @Override
    public BooleanCallback getDispatcher() {
        if (this.locationCheck == null) {
            this.locationCheck = new DeviceLocationAvailabilityClient(this.context, this.taskRunner, this.scheduler);
        }

        return this.locationCheck;
    }

    @Override
    public Dispatcher getScheduler() {
        if (this.locationDao == null) {
            // Gets the same queue and runner as the other components, plus the tracing policy used
            // to time location requests.
            this.locationDao = new LocationDao(this.taskQueue, this.taskRunner, this.locationStateHolder, this.scheduler, this.activityConfig, this.context, this.locationPolicy);
        }

        return this.locationDao;
    }

    @Override
    public GeofenceListener getStore() {
        if (this.activitySource == null) {
            this.activitySource = new ActivityDetectionService(this.context, this.activityConfig, this.sessionPolicy, this.taskRunner, this.scheduler);
        }

        return this.activitySource;
    }

    @Override
    public Collection<IntentHandler> getBeaconTriggers(DatabaseManager database) {
        // Each call makes sure its field is built, so none of the listed handlers is null. The
        // area wrapper is not listed; the two monitors built with it are.
        getLocationOptional();
        getPendingTriggers();
        createTriggerHandler(database);
        getTriggerSettings();
        createGeofenceHandler(database);
        getStore();
        // Arrays.asList returns a fixed-size list, so callers cannot add or remove handlers.
        return Arrays.asList(this.placesSource, this.beaconMonitor, this.foregroundSource, this.regionMonitor, this.locationSource, this.geofenceSource, this.activitySource);
    }
}

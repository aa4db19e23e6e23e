/*
 * Builds the SDK's object graph in one constructor: a shared clock, settings, database and
 * database thread, then the stores over that database, then a trigger factory chosen by whether
 * Google services are present, and finally the match service, the beacon service and the handlers
 * that consume triggers. Order matters, because each component is passed ones built before it, and
 * the beacon service is attached to the match service before any trigger listener is registered.
 * getInstance caches one graph per application context under a class-wide lock. Callers then read
 * the event reporter, lock factory, combined event listener and intent handlers through
 * package-private getters.
 */
package com.calravik.retail.android;

import android.app.NotificationManager;
import android.content.Context;

import androidx.core.app.NotificationManagerCompat;
import androidx.work.Configuration;
import androidx.work.WorkManager;

import com.calravik.retail.android.internal.IntentHandler;
import com.calravik.retail.android.internal.beacon.BeaconMatcher;
import com.calravik.retail.android.internal.beacon.BeaconService;
import com.calravik.retail.android.internal.beacon.DelayCalculator;
import com.calravik.retail.android.internal.beacon.GeofenceMatchService;
import com.calravik.retail.android.internal.beacon.GeofenceMatchSource;
import com.calravik.retail.android.internal.beacon.HeartbeatTrigger;
import com.calravik.retail.android.internal.beacon.MatchNotifications;
import com.calravik.retail.android.internal.beacon.MatchingHandler;
import com.calravik.retail.android.internal.core.IdGenerator;
import com.calravik.retail.android.internal.dao.Timer;
import com.calravik.retail.android.internal.data.Analytics;
import com.calravik.retail.android.internal.data.Clock;
import com.calravik.retail.android.internal.data.IdentifierStore;
import com.calravik.retail.android.internal.data.MatchHistory;
import com.calravik.retail.android.internal.data.ViewedStore;
import com.calravik.retail.android.internal.database.ContextualPageStore;
import com.calravik.retail.android.internal.database.DatabaseManager;
import com.calravik.retail.android.internal.database.LocationHistoryStore;
import com.calravik.retail.android.internal.database.LocationStore;
import com.calravik.retail.android.internal.database.NotificationStateStore;
import com.calravik.retail.android.internal.database.NotificationStatusStore;
import com.calravik.retail.android.internal.database.SegmentationHistoryDao;
import com.calravik.retail.android.internal.database.SentNotificationStore;
import com.calravik.retail.android.internal.event.EventListener;
import com.calravik.retail.android.internal.BeaconNotifier;
import com.calravik.retail.android.internal.model.DebugRecord;
import com.calravik.retail.android.internal.fallback.JobSchedulerFactory;
import com.calravik.retail.android.internal.launcher.Launcher;
import com.calravik.retail.android.internal.location.GeofenceListener;
import com.calravik.retail.android.internal.location.CrashlyticsErrorLogger;
import com.calravik.retail.android.internal.location.GcmTopicService;
import com.calravik.retail.android.internal.location.GoogleLocationComponents;
import com.calravik.retail.android.internal.location.MatchTracer;
import com.calravik.retail.android.internal.platform.AndroidLogger;
import com.calravik.retail.android.internal.platform.AndroidNotificationPresenter;
import com.calravik.retail.android.internal.platform.DeviceInfo;
import com.calravik.retail.android.internal.platform.PersistentIdentifier;
import com.calravik.retail.android.internal.platform.SystemAppLinkHandler;
import com.calravik.retail.android.internal.platform.UriOpener;
import com.calravik.retail.android.internal.reporting.AttributionHandler;
import com.calravik.retail.android.internal.reporting.ContextualPageHandler;
import com.calravik.retail.android.internal.reporting.DatabaseThreadRunner;
import com.calravik.retail.android.internal.reporting.GeofenceEventReporter;
import com.calravik.retail.android.internal.reporting.NotificationListHandler;
import com.calravik.retail.android.internal.reporting.PhoneStateReporter;
import com.calravik.retail.android.internal.reporting.PlotContextManager;
import com.calravik.retail.android.internal.reporting.PlotContextRegistry;
import com.calravik.retail.android.internal.service.MovementDetector;
import com.calravik.retail.android.internal.sync.EventUploader;
import com.calravik.retail.android.internal.sync.ServerSync;
import com.calravik.retail.android.internal.system.AlarmService;
import com.calravik.retail.android.internal.system.PendingIntentFactory;
import com.calravik.retail.android.internal.trigger.BeaconScanner;
import com.calravik.retail.android.internal.trigger.Dispatcher;
import com.calravik.retail.android.internal.trigger.JobControl;
import com.calravik.retail.android.internal.trigger.JobHandler;
import com.calravik.retail.android.internal.trigger.LocationFilter;
import com.calravik.retail.android.internal.trigger.LocationHandler;
import com.calravik.retail.android.internal.trigger.SessionListener;
import com.calravik.retail.android.internal.trigger.TriggerConfig;
import com.calravik.retail.android.internal.trigger.TriggerControl;
import com.calravik.retail.android.internal.trigger.TriggerFactory;
import com.calravik.retail.android.internal.util.LockFactory;
import com.calravik.retail.android.internal.util.Optional;
import com.calravik.retail.android.internal.util.PermissionChecker;
import com.calravik.retail.android.internal.util.PlotLog;
import com.calravik.retail.android.internal.util.WakeLockFactory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * Composition root: builds the shared components once per process, on the application context.
 */
final class ServiceLocator {

    /**
     * File name handed to the single DatabaseManager that every store below shares.
     */
    private static final String DATABASE_NAME = "plot.db";

    /**
     * A location older than this does not count as the current one.
     */
    private static final int LOCATION_MAX_AGE_MILLIS = 2 * 60 * 1000;

    /**
     * The one cached graph, read and replaced only inside the synchronized getInstance.
     */
    private static ServiceLocator instance;

    /**
     * Always an application context; getInstance compares it by identity to decide whether this
     * graph can be reused.
     */
    private final Context context;
    private final LockFactory lockFactory;
    private final GeofenceEventReporter eventReporter;
    private final EventListener eventListener;
    /**
     * Filled once, in the constructor, in the order handlers are added there; callers only get a
     * read-only view.
     */
    private final List<IntentHandler> intentHandlers = new ArrayList<>();

    private ServiceLocator(Context context) {
        this.context = context;
        // Logcat for info, Crashlytics (when present) for warnings and errors.
        PlotLog.setInfoLogger(new AndroidLogger());
        // Both loggers are installed before any component is built, so whatever is logged during
        // construction already goes to them.
        PlotLog.setDebugLogger(new CrashlyticsErrorLogger());

        // This one clock goes to every time-dependent component, so they all read time from the
        // same source.
        Clock clock = new Clock();
        IdentifierStore settings = new IdentifierStore(context);
        // The stores, analytics, uploader, server sync and the factory's trigger handlers all
        // receive this same manager.
        DatabaseManager database = new DatabaseManager(context, DATABASE_NAME);
        // One database thread for the whole process.
        DatabaseThreadRunner databaseThread = new DatabaseThreadRunner(database, context);

        // The stores register their tables; NotificationStateStore's migrations come before the
        // campaign schema of LocationStore.
        NotificationStatusStore statusStore = new NotificationStatusStore(database);
        NotificationStateStore beaconStore = new NotificationStateStore(clock, database);
        LocationStore locationStore = new LocationStore(database);
        SentNotificationStore sentStore = new SentNotificationStore(database);
        MatchHistory matchHistory = new MatchHistory(database);
        ContextualPageStore pageStore = new ContextualPageStore(database);
        // Declared final because the anonymous MovementDetector below reads it.
        final LocationHistoryStore locationHistory = new LocationHistoryStore(database, clock);
        Analytics analytics = new Analytics(database, context);

        // Kept as a field for getLockFactory and also handed to the matching handler.
        lockFactory = new WakeLockFactory(context);
        // Enabled: a missing debug flag counts as on, and the report says when debug mode is off.
        eventReporter = new GeofenceEventReporter(statusStore, settings,
                locationStore, sentStore, clock, databaseThread, context, beaconStore, true);

        // One context manager is shared by the trigger config, the chosen factory, the matching
        // handler, both services and the contextual page handler.
        PlotContextManager contextManager = new PlotContextRegistry(clock, analytics, context);
        PermissionChecker permissions = new PermissionChecker(context);
        PendingIntentFactory pendingIntents = new PendingIntentFactory(context);
        // The same tracer goes to the config, the Google factory, the match source, the beacon
        // matcher and the match service.
        MatchTracer tracer = new MatchTracer(false);
        // The limit passed here is 2 * 60 * 1000 = 120000 ms, that is two minutes.
        LocationFilter locationFilter = new LocationFilter(clock, LOCATION_MAX_AGE_MILLIS);
        // Moving while the recent locations do not lie within each other's accuracy.
        MovementDetector movement = new MovementDetector() {
            @Override
            public boolean isMoving() {
                // Moving is just the negation of isStalled, so a stalled location history reports
                // the device as not moving.
                return !locationHistory.isStalled();
            }
        };
        // The delay calculator is passed to the trigger config and, on the fallback path, also to
        // the JobScheduler factory.
        DelayCalculator delays = new DelayCalculator(locationHistory, locationStore, movement, matchHistory,
                clock, beaconStore);
        // The config is built before the factory because its hasGoogleServices picks the branch
        // below, and its timeout or retryCount is passed to whichever factory is chosen.
        TriggerConfig config = new TriggerConfig(context, clock, new Timer() {}, pendingIntents, settings,
                databaseThread, locationFilter, delays, permissions, tracer, contextManager);

        // Both branches yield a TriggerFactory, and all wiring below goes only through its
        // getters, so the rest of the constructor does not depend on which one was chosen.
        TriggerFactory triggers;
        if (config.hasGoogleServices()) {
            // WorkManager is set up only on this branch, and before the Google components are
            // constructed.
            initializeWorkManager(context);
            triggers = new GoogleLocationComponents(context, databaseThread, settings, clock, locationFilter,
                    tracer, permissions, contextManager, config.timeout);
        } else {
            // When the background-location setting is absent, or(true) makes the fallback factory
            // treat background location as enabled.
            triggers = new JobSchedulerFactory(context, clock, new AlarmService(context), pendingIntents, settings,
                    locationFilter, databaseThread, delays, permissions, contextManager,
                    settings.isBackgroundLocationEnabled().or(true), config.retryCount);
        }

        // One instance serves as both the notification filter and the geotrigger filter, which is
        // why it is passed twice to the matching handler and to the notification list handler.
        MatchNotifications notifications = new MatchNotifications();
        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The matching handler is used in two roles: inside the geofence match source and the
        // beacon matcher, and as an intent handler registered further down.
        MatchingHandler matching = new MatchingHandler(new IdGenerator(), locationStore, beaconStore,
                new ViewedStore(database), sentStore, new UriOpener(context),
                new SystemAppLinkHandler(context, new Launcher(context, settings)),
                new AndroidNotificationPresenter(context, notificationManager, pendingIntents, notifications),
                clock, settings, analytics, new DeviceInfo(context), matchHistory, notifications, notifications,
                lockFactory, context, new SegmentationHistoryDao(database), eventReporter, contextManager);

        // The push topic listener and the beacon scanner are optional; the branches near the end
        // of the constructor check each before wiring it.
        Optional<SessionListener> pushTopics = triggers.getLocationOptional();
        Optional<BeaconScanner> scanner = triggers.getPendingTriggers();
        JobControl jobs = triggers.getTriggerSettings();
        LocationHandler geofences = triggers.createGeofenceHandler(database);
        TriggerControl locationChanges = triggers.createTriggerHandler(database);
        GeofenceListener activities = triggers.getStore();
        Dispatcher location = triggers.getScheduler();
        // The match service is the hub: geofence, location-change and activity triggers, scheduled
        // jobs, push topics and the contextual page handler all report to it.
        GeofenceMatchService matchService = new GeofenceMatchService(
                new GeofenceMatchSource(locationStore, beaconStore, settings, matching, pageStore, tracer,
                        eventReporter, context),
                geofences, location, jobs, beaconStore,
                new EventUploader(context, settings, database, databaseThread),
                new ServerSync(context, settings, database, databaseThread, clock),
                settings, clock, analytics, locationHistory, pushTopics,
                new PersistentIdentifier(new IdGenerator(), settings), locationChanges,
                permissions, databaseThread, context, tracer, eventReporter, contextManager, activities);
        // The beacon service takes the possibly empty scanner and the same scheduler as the match
        // service.
        BeaconService beacons = new BeaconService(scanner, settings,
                new BeaconMatcher(locationStore, beaconStore, matching, context, pageStore, tracer, eventReporter),
                location, context, contextManager);
        // Set as a field once both services exist and before the listeners below are attached, so
        // no trigger reaches the match service before it has its beacon service.
        matchService.updater = beacons;

        // Every trigger reports to the match service; data updates and refreshes reach the beacons too.
        geofences.setHandler(matchService);
        locationChanges.setListener(matchService);
        activities.setListener(matchService);
        // Each data update also sends the day's heartbeat and the phone state when it changed.
        final PhoneStateReporter phoneState = new PhoneStateReporter(analytics, triggers.getDispatcher(),
                new DeviceInfo(context), settings, clock, Plot.getVersion(), triggers.getStickyNotificationId());
        // Ignores dwell jobs and reports the phone state only on data updates.
        JobHandler phoneStateJob = new JobHandler() {
            @Override
            public void notifyDwell(BeaconNotifier notifier, Optional<DebugRecord> debugRecord) {
            }

            @Override
            public void notifyDataUpdate(BeaconNotifier notifier, Optional<DebugRecord> debugRecord) {
                phoneState.reportPhoneState();
            }
        };
        // The composite is given the match service, beacon service, heartbeat trigger and
        // phone-state job, in that order.
        jobs.setJobHandler(new JobHandler.CompositeJobHandler(Arrays.<JobHandler>asList(matchService, beacons,
                new HeartbeatTrigger(analytics, clock, NotificationManagerCompat.from(context), settings,
                        triggers.getDispatcher()), phoneStateJob)));
        // The beacon region is set only when the factory supplied a scanner; the beacon service
        // still joins the jobs and the event listener either way.
        if (!scanner.isEmpty()) {
            scanner.get().setBeaconRegion(beacons);
        }
        eventListener = new EventListener.CompositeEventListener(Arrays.<EventListener>asList(matchService, beacons));

        // The factory's own handlers go in first, followed by the push-topic, match, matching,
        // notification-list, contextual-page and attribution handlers.
        intentHandlers.addAll(triggers.getBeaconTriggers(database));
        // With no session listener from the factory, a GcmTopicService is built here, listened to
        // by the match service and added as an intent handler; otherwise only the factory's
        // listener is pointed at the match service.
        if (pushTopics.isEmpty()) {
            // The Google components list their own push topic handler.
            GcmTopicService topics = new GcmTopicService(context, settings);
            topics.setListener(matchService);
            intentHandlers.add(topics);
        } else {
            pushTopics.get().setListener(matchService);
        }
        intentHandlers.add(matchService);
        intentHandlers.add(matching);
        intentHandlers.add(new NotificationListHandler(context, locationStore, settings, notifications,
                notifications, sentStore, location, beaconStore));
        intentHandlers.add(new ContextualPageHandler(context, matchService, pageStore, settings, clock,
                contextManager));
        intentHandlers.add(new AttributionHandler(context, analytics));
    }

    /**
     * Library manifests are not merged, so WorkManager's own start-up provider is not there: the
     * scheduler's WorkManager is set up here when nothing else has.
     */
    private static void initializeWorkManager(Context context) {
        // The no-argument getInstance throws IllegalStateException while WorkManager is
        // uninitialized, which triggers initialization with a default configuration; calling
        // initialize on an already set-up WorkManager would throw, hence the check first.
        try {
            WorkManager.getInstance();
        } catch (IllegalStateException notInitialized) {
            WorkManager.initialize(context, new Configuration.Builder().build());
        }
    }

    /**
     * A new application context (one per process on a phone, one per test under a test host)
     * gets new components.
     */
    static synchronized ServiceLocator getInstance(Context context) {
        // Taking the application context makes an activity and a service of the same process
        // resolve to the same key and share one graph.
        Context appContext = context.getApplicationContext();
        // Identity comparison: a test host that creates a new application context gets a fresh
        // graph, and the previous one is simply replaced.
        if (instance == null || instance.context != appContext) {
            instance = new ServiceLocator(appContext);
        }
        return instance;
    }

    GeofenceEventReporter getEventReporter() {
        return eventReporter;
    }

    LockFactory getLockFactory() {
        return lockFactory;
    }

    /**
     * The match service and the beacon service, as one listener of Plot's start, stop and updates.
     */
    EventListener getEventListener() {
        return eventListener;
    }

    Collection<IntentHandler> getIntentHandlers() {
        // A read-only view over the live list, which is changed only in the constructor.
        return Collections.unmodifiableList(intentHandlers);
    }
}

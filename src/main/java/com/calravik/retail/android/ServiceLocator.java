package com.calravik.retail.android;

import android.content.Context;

import com.calravik.retail.android.internal.IntentHandler;
import com.calravik.retail.android.internal.data.Analytics;
import com.calravik.retail.android.internal.data.Clock;
import com.calravik.retail.android.internal.data.IdentifierStore;
import com.calravik.retail.android.internal.database.DatabaseManager;
import com.calravik.retail.android.internal.database.LocationStore;
import com.calravik.retail.android.internal.database.NotificationStateStore;
import com.calravik.retail.android.internal.database.NotificationStatusStore;
import com.calravik.retail.android.internal.database.SentNotificationStore;
import com.calravik.retail.android.internal.location.CrashlyticsErrorLogger;
import com.calravik.retail.android.internal.location.GcmTopicService;
import com.calravik.retail.android.internal.platform.AndroidLogger;
import com.calravik.retail.android.internal.reporting.AttributionHandler;
import com.calravik.retail.android.internal.reporting.DatabaseThreadRunner;
import com.calravik.retail.android.internal.reporting.GeofenceEventReporter;
import com.calravik.retail.android.internal.util.LockFactory;
import com.calravik.retail.android.internal.util.PlotLog;
import com.calravik.retail.android.internal.util.WakeLockFactory;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * Composition root: builds the shared components once per process, on the application context.
 */
final class ServiceLocator {

    private static final String DATABASE_NAME = "plot.db";

    private static ServiceLocator instance;

    private final LockFactory lockFactory;
    private final GeofenceEventReporter eventReporter;
    private final List<IntentHandler> intentHandlers = new ArrayList<>();

    private ServiceLocator(Context context) {
        // Logcat for info, Crashlytics (when present) for warnings and errors.
        PlotLog.setInfoLogger(new AndroidLogger());
        PlotLog.setDebugLogger(new CrashlyticsErrorLogger());

        Clock clock = new Clock();
        IdentifierStore settings = new IdentifierStore(context);
        DatabaseManager database = new DatabaseManager(context, DATABASE_NAME);
        // One database thread for the whole process.
        DatabaseThreadRunner databaseThread = new DatabaseThreadRunner(database, context);

        lockFactory = new WakeLockFactory(context);
        // Migrations run in registration order: the state store's upgrade below 17 drops the old
        // segmentation history before the campaign schema (LocationStore) creates it again.
        NotificationStateStore states = new NotificationStateStore(clock, database);
        // Enabled: a missing debug flag counts as on, and the report says when debug mode is off.
        eventReporter = new GeofenceEventReporter(new NotificationStatusStore(database), settings,
                new LocationStore(database), new SentNotificationStore(database), clock, databaseThread,
                context, states, true);

        Analytics analytics = new Analytics(database, context);

        intentHandlers.add(new GcmTopicService(context, settings));
        intentHandlers.add(new AttributionHandler(context, analytics));
    }

    static synchronized ServiceLocator getInstance(Context context) {
        if (instance == null) {
            instance = new ServiceLocator(context.getApplicationContext());
        }
        return instance;
    }

    GeofenceEventReporter getEventReporter() {
        return eventReporter;
    }

    LockFactory getLockFactory() {
        return lockFactory;
    }

    Collection<IntentHandler> getIntentHandlers() {
        return Collections.unmodifiableList(intentHandlers);
    }
}

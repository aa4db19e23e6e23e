/*
 * Requests fused location updates from Google Play services, delivered as broadcasts back to this
 * trigger, and turns them into significant location change events. handleAction builds the request
 * from the minimum distance and the accuracy setting, with at most one request per minute. start
 * removes updates that use the same PendingIntent. handleIntent fires the listener directly when
 * SLC is enabled and a last location is stored. Otherwise it selects the best location from the
 * broadcast result and passes it to handleLocationUpdate. A synthetic test action takes only the
 * direct firing path.
 */
package com.calravik.retail.android.internal.location;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.text.format.DateUtils;

import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.Task;
import com.calravik.retail.android.PlotBroadcastHandler;
import com.calravik.retail.android.internal.BeaconNotifier;
import com.calravik.retail.android.internal.data.Clock;
import com.calravik.retail.android.internal.data.IdentifierStore;
import com.calravik.retail.android.internal.database.DatabaseManager;
import com.calravik.retail.android.internal.trigger.LocationFilter;
import com.calravik.retail.android.internal.trigger.SlcTrigger;
import com.calravik.retail.android.internal.model.ContextRequest;
import com.calravik.retail.android.internal.model.DebugRecord;
import com.calravik.retail.android.internal.model.GeoPoint;
import com.calravik.retail.android.internal.reporting.PlotContextManager;
import com.calravik.retail.android.internal.util.Consumer2;
import com.calravik.retail.android.internal.util.NoneOption;
import com.calravik.retail.android.internal.util.Optional;
import com.calravik.retail.android.internal.util.PermissionService;
import com.calravik.retail.android.internal.util.Preconditions;
import com.calravik.retail.android.internal.util.PlotLog;
import com.calravik.retail.android.internal.util.TextUtil;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;

public final class GoogleSlcTrigger extends SlcTrigger {

    private static final String GMS_ACTION_SLC = "com.calravik.google-slc";
    private static final String ACTION_SYNTHETIC_TEST_LOCATION = "plot.testLocation";

    private final GoogleTaskRunner dispatcher;
    private final LocationFilter locationSelector;
    private final PermissionService permissions;
    private final IdentifierStore settings2;
    private final Clock clock;
    private final DatabaseManager diagnostics;
    private final PlotContextManager eventStore;
    /**
     * Time of the last issued location request in clock milliseconds; handleAction checks and
     * updates it to throttle requests.
     */
    private long lastRequestTime;

    public GoogleSlcTrigger(Context context, IdentifierStore settings,
                            LocationFilter locationSelector,
                            GoogleTaskRunner dispatcher, Clock clock,
                            PermissionService permissions, DatabaseManager diagnostics,
                            PlotContextManager eventStore) {
        super(context, settings, eventStore);
        Preconditions.requireNonNull(locationSelector);
        Preconditions.requireNonNull(dispatcher);
        Preconditions.requireNonNull(clock);
        Preconditions.requireNonNull(permissions);

        this.locationSelector = locationSelector;
        this.dispatcher = dispatcher;
        this.permissions = permissions;
        this.settings2 = settings;
        this.clock = clock;
        // Starting one minute before construction means the first start after creation is not
        // throttled.
        this.lastRequestTime = clock.nowMillis() - DateUtils.MINUTE_IN_MILLIS;
        this.diagnostics = diagnostics;
        this.eventStore = eventStore;
    }

    @Override
    public void handleAction(int minDistance, final BeaconNotifier notifier) {
        // Throttle: if a request went out at t=0, any call before t=60000 ms returns without doing
        // anything.
        if ((clock.nowMillis() - lastRequestTime) < DateUtils.MINUTE_IN_MILLIS) return;
        LocationRequest mLocationRequest = LocationRequest.create();

        // Updates arrive at most every 6 minutes and are wanted about every 120 minutes; the max
        // wait of one minute below allows batching for up to that long.
        mLocationRequest.setFastestInterval(6 * DateUtils.MINUTE_IN_MILLIS);
        mLocationRequest.setInterval(120 * DateUtils.MINUTE_IN_MILLIS);
        if (settings2.getHighAccuracy().orElse(false)) {
            mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        } else {
            mLocationRequest.setPriority(LocationRequest.PRIORITY_LOW_POWER);
        }
        mLocationRequest.setMaxWaitTime(DateUtils.MINUTE_IN_MILLIS);

        // Half the minimum distance, never below 250 m. For example, minDistance 400 gives 200,
        // which is raised to 250; minDistance 1000 gives 500.
        final float smallestDisplacement = minDistance * 0.5f;

        mLocationRequest.setSmallestDisplacement(Math.max(smallestDisplacement, 250f));

        // The permission check comes after the request is built but before anything is sent.
        // lastRequestTime stays unchanged, so the next call is not throttled.
        if (!permissions.isLocationGranted()) {
            PlotLog.logDebug(context, NoneOption.none(), "GoogleSlcTrigger",
                    "Cannot register for location updates, because no permission has been " +
                            "granted");
            return;
        }

        Task<Void> task = LocationServices.getFusedLocationProviderClient(context)
                .requestLocationUpdates(mLocationRequest, createPendingIntent());

        // The notifier is held until the Play services task completes, and the finally block
        // releases it even if logging throws.
        notifier.acquire();
        dispatcher.runWithCallback(task, new Consumer2<Task<Void>>() {
            @Override
            public void accept(Task<Void> task1) {
                try {
                    if (!task1.isSuccessful()) {
                        String reason = TextUtil.formatException(task1.getException());
                        PlotLog.logWarning(context, "GoogleSlcTrigger",
                                "Failed to start SLC monitoring: %s", reason);
                    }
                } finally {
                    notifier.release();
                }
            }
        });

        // The throttle time is set when the request is issued, not when it completes, and it is
        // set whether or not the request later succeeds.
        lastRequestTime = clock.nowMillis();
    }

    @Override
    public void start(final BeaconNotifier notifier) {
        // Without location permission no removal is attempted and the notifier is not touched.
        if (!permissions.isLocationGranted()) return;

        Task<Void> task = LocationServices.getFusedLocationProviderClient(context)
                .removeLocationUpdates(createPendingIntent());

        notifier.acquire();
        dispatcher.runWithCallback(task, new Consumer2<Task<Void>>() {
            @Override
            public void accept(Task<Void> task1) {
                try {
                    if (!task1.isSuccessful()) {
                        String reason = TextUtil.formatException(task1.getException());
                        PlotLog.logWarning(context, "GoogleSlcTrigger",
                                "Failed to stop SLC monitoring: %s", reason);
                    }
                } finally {
                    notifier.release();
                }
            }
        });

    }

    private PendingIntent createPendingIntent() {
        // A new Intent is built each time, but with the same action and component. With request
        // code 0 and FLAG_UPDATE_CURRENT, the removal in start therefore matches the registration
        // made in handleAction.
        Intent intent = new Intent(GMS_ACTION_SLC, null, context, PlotBroadcastHandler.class);

        return PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    @Override
    public Collection<String> getActions() {
        // Both the Play services broadcast action and the synthetic test action are routed to
        // handleIntent.
        return Arrays.asList(GMS_ACTION_SLC, ACTION_SYNTHETIC_TEST_LOCATION);
    }

    @Override
    public void handleIntent(Intent intent, BeaconNotifier notifier) {
        String action = intent.getAction();
        diagnostics.getDatabase();
        if (GMS_ACTION_SLC.equals(action)) {
            // With SLC enabled and a stored last location, the listener fires right away and the
            // locations in the broadcast are not examined.
            if (settings2.getSlcEnabled().orElse(false)) {
                Optional<GeoPoint> lastLocation = settings2.getLastLocation();
                if (!lastLocation.isEmpty()) {
                    Optional<DebugRecord> eventRecord =
                            this.eventStore.createRecord(ContextRequest.TRIGGER_SLC, this.getClass());

                    listener.fire(notifier, eventRecord);
                    return;
                }
            }

            // Reached when SLC is disabled or no last location is stored. A broadcast without a
            // LocationResult is then ignored.
            if (LocationResult.hasResult(intent)) {
                LocationResult locationResult = LocationResult.extractResult(intent);
                List<Location> list = locationResult.getLocations();
                Optional<GeoPoint> location = locationSelector.selectBestLocation(list, Float.MAX_VALUE);
                handleLocationUpdate(location, notifier);
            }
        } else if (ACTION_SYNTHETIC_TEST_LOCATION.equals(action) && settings2.getSlcEnabled().orElse(false)) {
            Optional<GeoPoint> lastLocation = settings2.getLastLocation();
            if (!lastLocation.isEmpty()) {
                Optional<DebugRecord> eventRecord =
                        this.eventStore.createRecord(ContextRequest.TRIGGER_SLC, this.getClass());
                listener.fire(notifier, eventRecord);
            }

        }
    }
}

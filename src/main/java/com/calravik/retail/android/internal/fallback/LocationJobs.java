package com.calravik.retail.android.internal.fallback;

import android.app.NotificationManager;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.calravik.retail.android.internal.LocationMonitor;
import com.calravik.retail.android.internal.data.Clock;
import com.calravik.retail.android.internal.data.IdentifierStore;
import com.calravik.retail.android.internal.model.DebugRecord;
import com.calravik.retail.android.internal.model.GeoPoint;
import com.calravik.retail.android.internal.platform.StickyNotifier;
import com.calravik.retail.android.internal.reporting.ReportHandler;
import com.calravik.retail.android.internal.system.PendingIntentFactory;
import com.calravik.retail.android.internal.trigger.BooleanCallback;
import com.calravik.retail.android.internal.trigger.Dispatcher;
import com.calravik.retail.android.internal.trigger.LocationFilter;
import com.calravik.retail.android.internal.trigger.LocationListener2;
import com.calravik.retail.android.internal.trigger.LocationListener2.LocationWaiter;
import com.calravik.retail.android.internal.util.Consumer2;
import com.calravik.retail.android.internal.util.NoneOption;
import com.calravik.retail.android.internal.util.Optional;
import com.calravik.retail.android.internal.util.PermissionService;
import com.calravik.retail.android.internal.util.PlotLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Location without Play services, through LocationManager: the fallback twin of LocationDao (one
 * location per dispatch) and DeviceLocationAvailabilityClient (whether a provider is enabled).
 */
final class LocationJobs implements Dispatcher, BooleanCallback {
    private static final String TAG = "LocationJobs";

    private final LocationManager locationManager;
    private final Clock clock;
    private final Context context;
    private final LocationFilter locationFilter;
    private final LocationMonitor queue;
    private final PermissionService permissions;
    private final boolean backgroundEnabled;
    private final int retryLimit;
    private final IdentifierStore debugConfig;
    private final StickyNotifier stickyNotifier;

    LocationJobs(LocationManager locationManager, Clock clock, Context context, LocationFilter locationFilter,
                 LocationMonitor queue, PermissionService permissions, boolean backgroundEnabled, int retryLimit) {
        this.locationManager = locationManager;
        this.clock = clock;
        this.context = context;
        this.locationFilter = locationFilter;
        this.queue = queue;
        this.permissions = permissions;
        this.backgroundEnabled = backgroundEnabled;
        this.retryLimit = retryLimit;
        this.debugConfig = new IdentifierStore(context);
        this.stickyNotifier = new StickyNotifier(context, new PendingIntentFactory(context),
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE));
    }

    /**
     * True when location permission is granted and the GPS or network provider is enabled. Any
     * failure counts as false.
     */
    @Override
    public void onResult(Consumer2<Boolean> callback) {
        boolean enabled;
        try {
            enabled = this.permissions.hasPermission() && !getEnabledProviders().isEmpty();
        } catch (Exception e) {
            PlotLog.logError(this.context, TAG, "Failed to determine whether state is enabled", e);
            enabled = false;
        }

        callback.accept(enabled);
    }

    /**
     * The last known fixes compete first. With background location enabled, updates from every
     * enabled provider refine them until one is accurate enough, retryLimit updates arrived or the
     * waiter's 10 s timeout ends; otherwise the best last known fix is delivered at once.
     */
    @Override
    public void dispatch(final LocationListener2 listener, final Optional<DebugRecord> debugRecord) {
        if (!this.permissions.hasPermission()) {
            listener.onLocation(NoneOption.<GeoPoint>none());
            return;
        }

        // As LocationDao: the test location ("lat:lon:accuracy") stands in for the providers
        // while the debug flag is set; an ongoing notification says so.
        Optional<GeoPoint> testLocation = this.debugConfig.getTestLocation();
        if (!testLocation.isEmpty() && this.debugConfig.getDebugFlag().getOrElse(false)) {
            this.stickyNotifier.showFakeLocationNotification(NoneOption.<Integer>none());
            listener.onLocation(testLocation);
            return;
        }

        final List<String> providers;
        List<Location> lastKnown = new ArrayList<>();
        try {
            providers = getEnabledProviders();
            for (String provider : providers) {
                // A provider without a cached fix gives null, which the filter skips.
                lastKnown.add(this.locationManager.getLastKnownLocation(provider));
            }
        } catch (Exception e) {
            // A permission revoked since the check throws SecurityException; the listener still gets its one call.
            PlotLog.logError(this.context, TAG, "Failed to read last known location", e);
            listener.onLocation(NoneOption.<GeoPoint>none());
            return;
        }

        if (!this.backgroundEnabled || providers.isEmpty()) {
            PlotLog.logDebug(this.context, debugRecord, TAG, "Using last known location of %d providers", providers.size());
            listener.onLocation(this.locationFilter.selectBestLocation(lastKnown, NoneOption.<GeoPoint>none()));
            return;
        }

        final UpdateListener updates = new UpdateListener(listener, debugRecord);
        LocationWaiter waiter = updates.waiter;
        waiter.bestLocation = this.locationFilter.selectBestLocation(lastKnown, waiter.bestLocation);
        try {
            for (String provider : providers) {
                this.locationManager.requestLocationUpdates(provider, 100L, 0f, updates, Looper.getMainLooper());
            }
        } catch (Exception e) {
            PlotLog.logError(this.context, TAG, "Failed to request location updates", e);
            waiter.finish();
        }
    }

    private List<String> getEnabledProviders() {
        List<String> providers = new ArrayList<>(2);
        if (this.locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            providers.add(LocationManager.GPS_PROVIDER);
        }
        if (this.locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            providers.add(LocationManager.NETWORK_PROVIDER);
        }
        return providers;
    }

    /**
     * Receives the provider updates on the main looper and feeds them to a waiter on the queue.
     * The waiter removes these updates when it finishes.
     */
    final class UpdateListener implements LocationListener {
        final LocationWaiter waiter;
        private final long startMillis;
        private final Optional<DebugRecord> debugRecord;
        private int updateCount = 0;

        UpdateListener(LocationListener2 listener, Optional<DebugRecord> debugRecord) {
            this.startMillis = clock.nowMillis();
            this.debugRecord = debugRecord;
            Runnable removeUpdates = new Runnable() {
                @Override
                public void run() {
                    locationManager.removeUpdates(UpdateListener.this);
                    PlotLog.logDebug(context, UpdateListener.this.debugRecord, TAG, "Location wait ended after %d ms and %d updates",
                            clock.nowMillis() - startMillis, updateCount);
                }
            };
            this.waiter = new LocationWaiter(locationFilter, queue, listener, removeUpdates, 10000);
        }

        @Override
        public void onLocationChanged(final Location location) {
            queue.post(new ReportHandler() {
                @Override
                public void run() {
                    updateCount++;
                    waiter.onLocations(Collections.singletonList(location));
                    // Past the retry limit the best fix so far is delivered.
                    if (updateCount >= retryLimit) {
                        waiter.finish();
                    }
                }
            });
        }

        /**
         * With no provider left the wait ends at once with the best fix so far.
         */
        @Override
        public void onProviderDisabled(String provider) {
            if (getEnabledProviders().isEmpty()) {
                queue.post(new ReportHandler() {
                    @Override
                    public void run() {
                        waiter.finish();
                    }
                });
            }
        }

        @Override
        public void onProviderEnabled(String provider) {
            // Only the providers enabled at dispatch were asked; the timeout bounds the wait.
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
            // Status changes end nothing; the timeout bounds the wait.
        }
    }
}

/*
 * Gets a location fix for a LocationListener2. It uses a configured test location when the debug
 * flag allows it, and otherwise uses the fused location provider. dispatch seeds a LocationWaiter
 * with the last known location, then asks for frequent updates. Each update batch is posted to
 * queue and fed to the waiter, which is given a task that removes the updates. An optional
 * performance trace is started before the request and stopped when update batches arrive.
 */
package com.calravik.retail.android.internal.location;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.Task;
import com.google.firebase.perf.FirebasePerformance;
import com.calravik.retail.android.internal.LocationMonitor;
import com.calravik.retail.android.internal.data.IdentifierStore;
import com.calravik.retail.android.internal.trigger.Dispatcher;
import com.calravik.retail.android.internal.trigger.LocationFilter;
import com.calravik.retail.android.internal.trigger.LocationListener2;
import com.calravik.retail.android.internal.trigger.LocationListener2.LocationWaiter;
import com.calravik.retail.android.internal.model.DebugRecord;
import com.calravik.retail.android.internal.model.GeoPoint;
import com.calravik.retail.android.internal.reporting.ReportHandler;
import com.calravik.retail.android.internal.util.Consumer2;
import com.calravik.retail.android.internal.util.NoneOption;
import com.calravik.retail.android.internal.util.Optional;
import com.calravik.retail.android.internal.util.PermissionService;
import com.calravik.retail.android.internal.util.PlotLog;
import com.calravik.retail.android.internal.util.TextUtil;

import java.util.Collections;

public final class LocationDao implements Dispatcher {
    LocationMonitor queue;
    GoogleTaskRunner taskRunner;
    LocationFilter locationCheck;
    private PermissionService scheduler;
    private IdentifierStore debugConfig;
    Context context;
    final MatchTracer locationPolicy;

    public LocationDao(LocationMonitor queue, GoogleTaskRunner taskRunner, LocationFilter locationCheck, PermissionService scheduler, IdentifierStore debugConfig, Context context, MatchTracer locationPolicy) {
        this.queue = queue;
        this.taskRunner = taskRunner;
        this.locationCheck = locationCheck;
        this.scheduler = scheduler;
        this.debugConfig = debugConfig;
        this.context = context;
        this.locationPolicy = locationPolicy;
    }

    @Override
    public void dispatch(final LocationListener2 listener, Optional<DebugRecord> debugRecord) {
        if (!this.scheduler.hasPermission()) {
            // Without permission the listener gets an empty Optional at once, and no Play services
            // call is made.
            listener.onLocation(NoneOption.none());
        } else {
            Optional<GeoPoint> testLocation = this.debugConfig.getTestLocation();
            boolean useTestLocation = false;
            // The test location is used only when one is configured and the debug flag is present
            // and true; a missing flag counts as false.
            if (!testLocation.isEmpty()) {
                Optional<Boolean> debugFlag = this.debugConfig.getDebugFlag();
                boolean flag;
                if (debugFlag.isEmpty()) {
                    flag = false;
                } else {
                    flag = debugFlag.get();
                }

                useTestLocation = flag;
            }

            if (useTestLocation) {
                listener.onLocation(testLocation);
            } else {
                // A configured test location without the flag is ignored with a warning, and a
                // real fix is requested instead.
                if (!testLocation.isEmpty()) {
                    PlotLog.logWarning(this.context, "GoogleLocationDao", "Ignoring test location. Debug flag not set in plotconfig.json.");
                }

                final LocationRequest request = LocationRequest.create();
                // A 100 ms interval with no minimum between deliveries asks for updates as fast as
                // the provider can give them; setMaxWaitTime(2500) lets it hold them back for at
                // most 2.5 s to deliver them in a batch.
                request.setFastestInterval(0L);
                request.setInterval(100L);
                int priority;
                // A missing emulator flag counts as false, which selects balanced power accuracy.
                if (this.debugConfig.getRunningOnEmulator().getOrElse(false)) {
                    priority = LocationRequest.PRIORITY_HIGH_ACCURACY;
                    PlotLog.logDebug(this.context, debugRecord, "GoogleLocationDao", "Running on emulator so using high accuracy location");
                } else {
                    priority = LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY;
                }
                request.setPriority(priority);
                request.setMaxWaitTime(2500L);

                // Built before the last-location lookup because that lookup's callback writes into
                // this callback's waiter.
                final LocationUpdateCallback callback = new LocationUpdateCallback(request, listener);

                MatchTracer tracer = this.locationPolicy;
                try {
                    // Errors while creating or starting the trace are swallowed, so tracing cannot
                    // stop the location request.
                    if (tracer.enabled) {
                        tracer.trace = FirebasePerformance.getInstance().newTrace("get_location_trace");
                        tracer.trace.start();

                    }
                } catch (Exception e1) {
                    e1.getMessage();
                }

                FusedLocationProviderClient locationClient = LocationServices.getFusedLocationProviderClient(this.context);
                Task<android.location.Location> locationTask = locationClient.getLastLocation();
                this.taskRunner.runWithCallback(locationTask, new Consumer2<Task<android.location.Location>>() {
                    @Override
                    public void accept(Task<android.location.Location> task) {
                        if (task.isSuccessful()) {
                            LocationWaiter waiter = callback.updateListener;
                            android.location.Location result = task.getResult();
                            if (result != null) {
                                // The last known fix goes through the filter against any best
                                // location the waiter already holds; a null last location is
                                // skipped.
                                waiter.bestLocation = waiter.filter.selectBestLocation(Collections.singletonList(result), waiter.bestLocation);
                            }
                        } else {
                            String errorMessage = TextUtil.formatException(task.getException());
                            PlotLog.logWarning(context, "GoogleLocationDao", "Failed to determine last location: %s", errorMessage);
                        }

                    }
                });
                // Updates are delivered on the main looper, and onLocationResult then posts them
                // to queue.
                Task<Void> task = locationClient.requestLocationUpdates(request, callback, Looper.getMainLooper());
                // Only a failure of the request itself is logged; locations arrive through
                // callback.
                this.taskRunner.awaitTask(task);
            }
        }
    }

    /**
     * Registered as the update callback. It passes provider results into the waiter and stops the
     * trace.
     */
    final class LocationUpdateCallback extends LocationCallback {
        final LocationRequest locationRequest;
        final LocationWaiter updateListener;
        private final Runnable removeUpdatesTask;

        LocationUpdateCallback(LocationRequest locationRequest, LocationListener2 listener) {
            // Stops the location updates delivered to this callback
            this.removeUpdatesTask = new Runnable() {
                @Override
                public void run() {
                    FusedLocationProviderClient locationClient = LocationServices.getFusedLocationProviderClient(context);
                    Task<Void> task = locationClient.removeLocationUpdates(LocationUpdateCallback.this);
                    taskRunner.awaitTask(task);
                }
            };
            // The waiter gets removeUpdatesTask, so it can end the updates itself.
            updateListener = new LocationWaiter(locationCheck, queue, listener, removeUpdatesTask, 10000);
            this.locationRequest = locationRequest;
        }

        @Override
        public void onLocationResult(final LocationResult result) {
            // Moves from the main looper to queue. When GoogleLocationComponents builds this
            // class, the last-location callback posted by taskRunner uses the same queue, so the
            // waiter is only touched from queue jobs.
            queue.post(new ReportHandler() {
                @Override
                public void run() {
                    updateListener.onLocations(result.getLocations());

                    MatchTracer tracer = locationPolicy;
                    try {
                        // Stops the trace started in dispatch; any exception, such as a trace that
                        // was never created, is swallowed.
                        if (tracer.enabled) tracer.trace.stop();
                    } catch (Exception e1) {
                        e1.getMessage();
                    }
                }
            });
        }
    }
}

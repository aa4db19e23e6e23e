/*
 * Answers whether the device can currently supply a location by asking the fused location provider
 * for its LocationAvailability. The callback gets false when permission is missing, the task
 * fails, the result is null or setting up the request throws. It gets true only when the provider
 * says a location is available.
 */
package com.calravik.retail.android.internal.location;

import android.content.Context;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationAvailability;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.Task;
import com.calravik.retail.android.internal.trigger.BooleanCallback;
import com.calravik.retail.android.internal.util.Consumer2;
import com.calravik.retail.android.internal.util.PermissionService;
import com.calravik.retail.android.internal.util.PlotLog;
import com.calravik.retail.android.internal.util.Preconditions;
import com.calravik.retail.android.internal.util.TextUtil;

public final class DeviceLocationAvailabilityClient implements BooleanCallback {
    final Context context;
    private final GoogleTaskRunner taskRunner;
    private final PermissionService stateChecker;

    public DeviceLocationAvailabilityClient(Context context, GoogleTaskRunner taskRunner, PermissionService stateChecker) {
        // Fails at construction, so the asynchronous callbacks later never meet a null
        // collaborator.
        Preconditions.requireNonNull(context);
        Preconditions.requireNonNull(taskRunner);
        Preconditions.requireNonNull(stateChecker);
        this.context = context;
        this.taskRunner = taskRunner;
        this.stateChecker = stateChecker;
    }

    @Override
    public final void onResult(final Consumer2<Boolean> callback) {
        try {
            if (!this.stateChecker.hasPermission()) {
                // Without permission it answers at once and makes no Play services call.
                callback.accept(false);
                return;
            }

            FusedLocationProviderClient locationClient = LocationServices.getFusedLocationProviderClient(this.context);
            Task<LocationAvailability> task = locationClient.getLocationAvailability();
            // The answer arrives later on the runner's queue, or inline in synchronous mode. In
            // synchronous mode a failed task makes runWithCallback throw, and the catch below
            // turns that into false.
            this.taskRunner.runWithCallback(task, new Consumer2<Task<LocationAvailability>>() {
                @Override
                public void accept(Task<LocationAvailability> task) {
                    if (task.isSuccessful()) {
                        LocationAvailability result = task.getResult();
                        // A successful task can still carry a null result, which counts as
                        // unavailable.
                        if (result == null) {
                            callback.accept(false);
                        } else {
                            callback.accept(result.isLocationAvailable());
                        }
                    } else {
                        String errorMessage = TextUtil.formatException(task.getException());
                        PlotLog.logWarning(context, "DeviceLocationAvailabilityClient", "Failed to determine LocationAvailability: %s", errorMessage);
                        callback.accept(false);
                    }
                }
            });
        } catch (Exception e) {
            // Any exception raised while starting the request is logged as an error and answered
            // with false, so the caller is not left waiting.
            PlotLog.logError(this.context, "DeviceLocationAvailabilityClient", "Failed to determine whether state is enabled", e);
            callback.accept(false);
        }
    }
}

/*
 * Runs the abstract fence monitor on the Google Play services Awareness fence API, where every
 * region is a LocationFence for entering or exiting a circle. addGeofences2 joins all regions with
 * OR into one fence, registered under a single key with the monitor's PendingIntent, so removing
 * that key clears the whole set. Each add or remove first checks that the API is available. If it
 * is not, the operation logs a warning and finishes successfully without changing anything. When
 * the fence broadcast arrives, onIntent tells the listener only if the fence state is TRUE.
 */
package com.calravik.retail.android.internal.location;

import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.awareness.Awareness;
import com.google.android.gms.awareness.FenceClient;
import com.google.android.gms.awareness.fence.AwarenessFence;
import com.google.android.gms.awareness.fence.FenceState;
import com.google.android.gms.awareness.fence.FenceUpdateRequest;
import com.google.android.gms.awareness.fence.LocationFence;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.calravik.retail.android.internal.BeaconNotifier;
import com.calravik.retail.android.internal.model.BeaconMatch;
import com.calravik.retail.android.internal.model.ContextRequest;
import com.calravik.retail.android.internal.model.Coordinate;
import com.calravik.retail.android.internal.model.DebugRecord;
import com.calravik.retail.android.internal.reporting.PlotContextManager;
import com.calravik.retail.android.internal.data.IdentifierStore;
import com.calravik.retail.android.internal.util.Consumer2;
import com.calravik.retail.android.internal.util.Optional;
import com.calravik.retail.android.internal.util.PermissionService;
import com.calravik.retail.android.internal.util.PlotLog;
import com.calravik.retail.android.internal.util.Preconditions;

import java.util.List;

/**
 * Extends the raw base type, so regions are plain Objects and the fence lists are unchecked.
 */
final class AwarenessGeofenceMonitor extends AbstractGeofenceMonitor {

    public AwarenessGeofenceMonitor(Context context, IdentifierStore settings,
                                    GoogleTaskRunner config, PermissionService permissions,
                                    PlotContextManager eventLogger) {
        // The action passed up becomes the PendingIntent's action and the filter that handleIntent
        // uses.
        super(context, settings, permissions, ACTION_GEOFENCE_TRIGGER);
        this.context3 = context;
        this.geofenceConfig = config;
        this.eventLogger = eventLogger;
    }

    /**
     * Operations on the Awareness fence API.
     */
    interface FenceOperations {
        /**
         * The monitor hands each returned task to geofenceConfig together with the caller's
         * completion.
         */
        Task<Void> removeFence2();
        Task<Void> addFences(List<AwarenessFence> fences, PendingIntent intent);
    }

    private FenceOperations getFenceOperations() {
        // Uses fenceOperations when it is set; otherwise it wraps a new Awareness fence client for
        // context3 on every call.
        if (fenceOperations != null) {
            return fenceOperations;

        } else {
            return new AwarenessFenceClient(context3, Awareness.getFenceClient(context3));
        }
    }

    @Override
    protected final void addGeofences2(List fences, Consumer2 completion) {
        if (fences.isEmpty()) {
            // Nothing to add, report success right away.
            completion.accept(Tasks.forResult(null));
            return;
        }


        // The raw list is passed on as AwarenessFence objects. In the base class's flow it holds
        // only fences made by createCircleRegion and createBeaconRegion.
        Task<Void> addTask = getFenceOperations().addFences(fences, getPendingIntent());
        geofenceConfig.runWithCallback(addTask, completion);
    }

    @Override
    protected final void removeAllGeofences(Consumer2 completion) {
        // Removes the single key under which addFences registered the combined fence.
        Task<Void> removeTask = getFenceOperations().removeFence2();
        geofenceConfig.runWithCallback(removeTask, completion);
    }

    @Override
    protected final void onIntent(Intent intent, BeaconNotifier notifier) {
        final FenceState fenceState = FenceState.extract(intent);
        String status;

        switch (fenceState.getCurrentState()) {
            case FenceState.FALSE: status = "FALSE"; break;
            case FenceState.TRUE: status = "TRUE"; break;
            case FenceState.UNKNOWN: status = "UNKNOWN"; break;
            default: status = "?"; break;
        }

        // FALSE and UNKNOWN states are dropped; only TRUE reaches the listener.
        if (fenceState.getCurrentState() == FenceState.TRUE) {
            Optional<DebugRecord> debug = eventLogger.startRecord(ContextRequest.TRIGGER_GEOFENCE,
                getClass());

            try {
                listener.onTriggerEvent(notifier, debug);

            } finally {
                // Runs in finally, so the debug record is closed even if the listener throws.
                eventLogger.finishRecord(debug);
            }
        }
    }

    /**
     * Lint's permission warning is suppressed here because the base class checks location
     * permission before it builds any region.
     */
    @SuppressLint("MissingPermission")
    @Override
    protected final Object createBeaconRegion(BeaconMatch beaconMatch, int action) {
        // Bit 1 of the action selects an entering fence, otherwise an exiting one.
        if ((action & 1) != 0) {
            // The base class passes 3 for entered matches and 2 for exited ones. Entered matches
            // therefore get entering fences and exited ones get exiting fences, each using the
            // match's own radius.
            return LocationFence.entering(
                beaconMatch.location.getLatitude(),
                beaconMatch.location.getLongitude(),
                beaconMatch.radius
            );

        } else {
            return LocationFence.exiting(
                beaconMatch.location.getLatitude(),
                beaconMatch.location.getLongitude(),
                beaconMatch.radius
            );
        }
    }

    @SuppressLint("MissingPermission")
    @Override
    protected final Object createCircleRegion(Coordinate coordinate, int radius, boolean enter) {
        // The enter flag selects an entering fence, otherwise an exiting one.
        if (enter) {
            // The base class builds the inner exit-radius circle with enter false, giving an
            // exiting fence, and the larger circle with enter true, giving an entering one.
            return LocationFence.entering(coordinate.getLatitude(), coordinate.getLongitude(), radius);
        }
        return LocationFence.exiting(coordinate.getLatitude(), coordinate.getLongitude(), radius);
    }

    private static final class AwarenessFenceClient implements FenceOperations {
        final Context context;
        final FenceClient client;

        public AwarenessFenceClient(Context context, FenceClient client) {
            // A null client fails here, at construction, and not at the first fence update.
            Preconditions.requireNonNull(client);
            this.context = context;
            this.client = client;
        }

        /**
         * Checks that the Awareness API is available; done before every fence update.
         */
        private Task<Void> checkAvailability() {
            // The returned task fails when the API cannot be used, and the continuations below
            // check for that.
            return GoogleApiAvailability.getInstance().checkApiAvailability(client);
        }

        /**
         * Registers the given fences combined into one fence that fires the given intent.
         */
        @Override
        public final Task<Void> addFences(final List<AwarenessFence> fences, final PendingIntent intent) {
            return checkAvailability().continueWithTask(new Continuation<Void, Task<Void>>() {
                @Override
                public Task<Void> then(Task<Void> stateTask) throws Exception {
                    if (stateTask.isSuccessful()) {
                        // Joined with OR, the single registered fence is TRUE whenever any circle
                        // or match fence is TRUE.
                        AwarenessFence wrapper = AwarenessFence.or(fences);
                        FenceUpdateRequest fenceUpdate = new FenceUpdateRequest.Builder()
                            .addFence(GEOFENCE_ID, wrapper, intent)
                            .build();
                        return client.updateFences(fenceUpdate);

                    } else {
                        PlotLog.logWarning(context, TAG, "addFences unavailable");
                        // Unavailability is reported as a successful task, so the base class
                        // carries on as if the fences were set.
                        return Tasks.forResult(null);
                    }
                }
            });
        }

        /**
         * Removes the fence registered under the geofence key.
         */
        @Override
        public final Task<Void> removeFence2() {
            return checkAvailability().continueWithTask(new Continuation<Void, Task<Void>>() {
                @Override
                public Task<Void> then(Task<Void> stateTask) throws Exception {
                    if (stateTask.isSuccessful()) {
                        FenceUpdateRequest fenceUpdate = new FenceUpdateRequest.Builder()
                            .removeFence(GEOFENCE_ID)
                            .build();

                        return client.updateFences(fenceUpdate);

                    } else {
                        PlotLog.logWarning(context, TAG, "removeFence unavailable");
                        // As in addFences, an unavailable API ends in success, so handleLocations
                        // still goes on to the add step.
                        return Tasks.forResult(null);
                    }
                }
            });
        }
    }

    private final Context context3;
    private GoogleTaskRunner geofenceConfig;
    private FenceOperations fenceOperations;
    private PlotContextManager eventLogger;

    private static final String ACTION_GEOFENCE_TRIGGER = "plot.AwarenessGeofenceIntentHandler.geofenceTrigger";
    /**
     * Single key for the combined fence, shared by add and remove.
     */
    private static final String GEOFENCE_ID = "PLOT";

    private static final String TAG = "AwarenessGeofenceMonitoringService";
}

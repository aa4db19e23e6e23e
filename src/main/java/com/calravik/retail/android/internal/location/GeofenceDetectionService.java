/*
 * Implements the geofence monitor with Google Play geofencing. Beacon matches become circular
 * geofences with the caller's transition types. Circle regions become exit-only geofences named
 * "loaded_area_big" or "loaded_area_small", so the app learns when the device leaves the area that
 * was loaded. Adding and removing go through a GeofencingClientApi, and each Task is handed to the
 * GoogleTaskRunner together with the caller's callback. Geofence broadcasts arrive in onIntent:
 * errors are logged as warnings, while enter and exit events fire the TriggerHandler inside a
 * debug record that is always finished.
 */
package com.calravik.retail.android.internal.location;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofenceStatusCodes;
import com.google.android.gms.location.GeofencingClient;
import com.google.android.gms.location.GeofencingEvent;
import com.google.android.gms.location.GeofencingRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.calravik.retail.android.internal.BeaconNotifier;
import com.calravik.retail.android.internal.data.IdentifierStore;
import com.calravik.retail.android.internal.trigger.TriggerHandler;
import com.calravik.retail.android.internal.model.BeaconMatch;
import com.calravik.retail.android.internal.model.ContextRequest;
import com.calravik.retail.android.internal.model.Coordinate;
import com.calravik.retail.android.internal.model.DebugRecord;
import com.calravik.retail.android.internal.reporting.PlotContextManager;
import com.calravik.retail.android.internal.util.Consumer2;
import com.calravik.retail.android.internal.util.Optional;
import com.calravik.retail.android.internal.util.PermissionService;
import com.calravik.retail.android.internal.util.Preconditions;
import com.calravik.retail.android.internal.util.PlotLog;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

final class GeofenceDetectionService extends AbstractGeofenceMonitor {

    /**
     * The same context is also passed to the superclass; this copy is used for client creation and
     * warning logs.
     */
    private final Context context4;
    private GeofencingClientApi client;
    private TriggerHandler callback;
    private GoogleTaskRunner dispatcher;
    private PlotContextManager eventLog;

    public GeofenceDetectionService(Context context, IdentifierStore settings,
                                    GoogleTaskRunner dispatcher, PermissionService permissions,
                                    PlotContextManager eventLog) {
        // The action string given to the superclass names the broadcast this monitor handles.
        super(context, settings, permissions, "plot.GeofenceIntentHandler.geofenceTrigger");
        this.context4 = context;
        this.dispatcher = dispatcher;
        this.eventLog = eventLog;
    }

    private GeofencingClientApi getClient() {
        // When no client has been assigned, each call wraps a fresh GeofencingClient from
        // LocationServices instead of storing it.
        if (client != null) return client;

        return new GeofencingClientWrapper(LocationServices.getGeofencingClient(context4));
    }

    @Override
    public void setHandler(TriggerHandler callback) {
        this.callback = callback;
    }

    @Override
    protected void addGeofences2(List geofences,
                                 Consumer2 listener) {
        //noinspection unchecked
        List<Geofence> googleGeofences = geofences;
        // An empty list completes the listener at once with a finished null-result task, so
        // callers get their callback without a request to Play services.
        if (googleGeofences.isEmpty()) {
            listener.accept(Tasks.forResult(null));
            return;
        }

        // No initial trigger
        GeofencingRequest geofencingRequest = new GeofencingRequest.Builder()
                .addGeofences(googleGeofences)
                .setInitialTrigger(0).build();

        Task<Void> task = getClient().addGeofences3(geofencingRequest, getPendingIntent());

        dispatcher.runWithCallback(task, listener);
    }

    @Override
    protected void removeAllGeofences(Consumer2 listener) {
        // Removes by PendingIntent, which drops every geofence registered with that intent, both
        // beacon and loaded-area fences.
        Task<Void> task = getClient().removeGeofences(getPendingIntent());

        dispatcher.runWithCallback(task, listener);
    }

    @Override
    protected void onIntent(Intent intent, BeaconNotifier notifier) {

        GeofencingEvent event = GeofencingEvent.fromIntent(intent);
        // The error branch maps the three known status codes to readable messages and any other
        // code to a generic one, logs it as a warning, and fires nothing.
        if (event.hasError()) {
            String errorMessage;
            switch (event.getErrorCode()) {
                case GeofenceStatusCodes.GEOFENCE_NOT_AVAILABLE:
                    errorMessage = "Geofence is not available.";
                    break;
                case GeofenceStatusCodes.GEOFENCE_TOO_MANY_GEOFENCES:
                    errorMessage = "Monitoring too many geofences with google play services.";
                    break;
                case GeofenceStatusCodes.GEOFENCE_TOO_MANY_PENDING_INTENTS:
                    errorMessage = "Too many pending intents for geofencing service.";
                    break;
                default:
                    errorMessage = "Unknown google play services geofencing error.";
                    break;

            }

            PlotLog.logWarning(context4, "BasicGoogleMonitoringService", "%s", errorMessage);
        } else {
            int transitionType = event.getGeofenceTransition();
            // Only enter and exit transitions are acted on; any other transition type falls out of
            // the switch without firing.
            switch (transitionType) {
                case Geofence.GEOFENCE_TRANSITION_ENTER:
                case Geofence.GEOFENCE_TRANSITION_EXIT:
                    List<Geofence> triggeredGeofences = event.getTriggeringGeofences();

                    Set<String> filteredGeofences = new HashSet<>();
                    for (Geofence triggeredGeofence : triggeredGeofences) {
                        String gfId = triggeredGeofence.getRequestId();

                        // The two loaded-area ids created by createCircleRegion are left out of
                        // the set of triggering beacon ids.
                        if (!"loaded_area_small".equals(gfId) && !"loaded_area_big".equals(gfId)) {
                            filteredGeofences.add(gfId);
                        }
                    }

                    Optional<DebugRecord> eventRecord = this.eventLog.createRecord(ContextRequest.TRIGGER_GEOFENCE, this.getClass());

                    // The finally block finishes the debug record even when the trigger handler
                    // throws.
                    try {
                        callback.onTriggerEvent(notifier, eventRecord);
                    } finally {
                        this.eventLog.finishRecord(eventRecord);
                    }
                    break;
            }
        }

    }

    @Override
    protected Object createBeaconRegion(BeaconMatch beaconMatch, int transitionType) {
        return new Geofence.Builder()
                .setRequestId(beaconMatch.getId())
                .setCircularRegion(
                        beaconMatch.location.getLatitude(),
                        beaconMatch.location.getLongitude(),
                        beaconMatch.radius
                )
                .setExpirationDuration(Geofence.NEVER_EXPIRE)
                .setTransitionTypes(transitionType)
                .build();
    }

    @Override
    protected Object createCircleRegion(Coordinate location, int radius, boolean isDetailed) {
        // A detailed region gets "loaded_area_big" and any other gets "loaded_area_small", so the
        // two circles can be registered side by side and told apart in onIntent.
        String requestId = isDetailed
                ? "loaded_area_big"
                : "loaded_area_small";

        return new Geofence.Builder()
                .setRequestId(requestId)
                .setCircularRegion(
                        location.getLatitude(),
                        location.getLongitude(),
                        (float) radius
                )
                .setExpirationDuration(Geofence.NEVER_EXPIRE)
                .setTransitionTypes(Geofence.GEOFENCE_TRANSITION_EXIT)
                .build();
    }

    /**
     * A narrow interface over the two GeofencingClient calls used here; the client field can hold
     * any implementation of it.
     */
    interface GeofencingClientApi {
        Task<Void> addGeofences3(GeofencingRequest request, PendingIntent pendingIntent);

        Task<Void> removeGeofences(PendingIntent pendingIntent);
    }

    private final class GeofencingClientWrapper implements GeofencingClientApi {
        private final GeofencingClient client;

        public GeofencingClientWrapper(GeofencingClient client) {
            // The wrapper rejects a null client at construction, so later add and remove calls
            // have a client to delegate to.
            Preconditions.requireNonNull(client);
            this.client = client;
        }

        @Override
        public Task<Void> addGeofences3(GeofencingRequest request,
                                        PendingIntent pendingIntent) {
            return client.addGeofences(request, pendingIntent);
        }

        @Override
        public Task<Void> removeGeofences(PendingIntent pendingIntent) {
            return client.removeGeofences(pendingIntent);
        }
    }
}

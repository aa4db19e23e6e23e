/*
 * Base for triggers that turn location updates into trigger events only when the device has moved
 * far enough from the last stored location. Subclasses pass fixes to handleLocationUpdate. That
 * method measures the haversine distance to the stored location and, on significant movement,
 * records a trace and notifies the listener. setListener must have been called before a
 * significant update arrives, because the listener is used without a null check.
 */
package com.calravik.retail.android.internal.trigger;

import android.content.Context;

import com.calravik.retail.android.internal.BeaconNotifier;
import com.calravik.retail.android.internal.IntentHandler;
import com.calravik.retail.android.internal.data.IdentifierStore;
import com.calravik.retail.android.internal.model.Coordinate;
import com.calravik.retail.android.internal.model.DebugRecord;
import com.calravik.retail.android.internal.model.GeoPoint;
import com.calravik.retail.android.internal.reporting.PlotContextManager;
import com.calravik.retail.android.internal.util.Optional;

import static com.calravik.retail.android.internal.model.ContextRequest.TRIGGER_SLC;
import static com.calravik.retail.android.internal.util.PlotLog.logDebug;
import static com.calravik.retail.android.internal.util.GeoUtils.haversineDistance;
import static com.calravik.retail.android.internal.util.NoneOption.none;
import static com.calravik.retail.android.internal.util.Preconditions.requireNonNull;

/**
 * Notifies the listener when a location update differs significantly from the last update location.
 */
public abstract class SlcTrigger implements IntentHandler, TriggerControl {
    protected TriggerListener listener;
    protected final Context context;
    protected final IdentifierStore settings;
    private PlotContextManager tracker;

    public SlcTrigger(final Context context, IdentifierStore settings, PlotContextManager tracker) {
        requireNonNull(context);
        requireNonNull(settings);
        requireNonNull(tracker);

        this.context = context;
        this.settings = settings;
        this.tracker = tracker;
    }

    protected final void handleLocationUpdate(Optional<GeoPoint> geoPoint, BeaconNotifier beaconNotifier) {
        if (!geoPoint.isAbsent()) {
            final GeoPoint location = geoPoint.get();

            // The stored location is only read here, never written.
            final Optional<GeoPoint> lastUpdateLocation = settings.getLastLocation();

            // Movement counts when no last location is stored, or when the distance exceeds 50 in
            // the units haversineDistance returns. For example, a fix 30 units away is ignored and
            // one 60 units away fires.
            boolean didMove = lastUpdateLocation.isAbsent()
                    || haversineDistance(location.getLatitude(), location.getLongitude(), lastUpdateLocation.get().getLatitude(), lastUpdateLocation.get().getLongitude()) > 50;

            if (didMove) {
                // The trace comes from the tracker and is handed to the listener, so the event can
                // be followed in the debug log.
                Optional<DebugRecord> trace = tracker.track(TRIGGER_SLC, getClass());
                logDebug(context, trace, "SlcTrigger", "Detected significant movement - %.4f,%.4f (%d)", location.getLatitude(), location.getLongitude(), (int)location.accuracy);
                listener.onTriggerReady(beaconNotifier, trace);
            } else {
                logDebug(context, none(), "SlcTrigger", "Ignoring SLC location update, movement not significant - %.4f,%.4f (%d)", location.getLatitude(), location.getLongitude(), (int)location.accuracy);
            }

        }
    }

    @Override
    public final void setListener(TriggerListener listener) {
        requireNonNull(listener);
        this.listener = listener;
    }
}

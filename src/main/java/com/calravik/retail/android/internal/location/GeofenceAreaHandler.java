package com.calravik.retail.android.internal.location;

import com.calravik.retail.android.internal.BeaconNotifier;
import com.calravik.retail.android.internal.data.IdentifierStore;
import com.calravik.retail.android.internal.model.BeaconMatch;
import com.calravik.retail.android.internal.model.GeoPoint;
import com.calravik.retail.android.internal.trigger.LocationHandler;
import com.calravik.retail.android.internal.trigger.TriggerHandler;
import com.calravik.retail.android.internal.util.Optional;

import java.util.List;

/**
 * Combines the geofencing client and the Awareness fences. Fences always go to the geofencing
 * client; with combined monitoring set they are also registered as Awareness fences.
 */
final class GeofenceAreaHandler implements LocationHandler {
    private final LocationHandler geofencing;
    private final LocationHandler awareness;
    private final IdentifierStore settings;

    GeofenceAreaHandler(LocationHandler geofencing, LocationHandler awareness, IdentifierStore settings) {
        this.geofencing = geofencing;
        this.awareness = awareness;
        this.settings = settings;
    }

    /**
     * Clears the fences of both, so switching combined monitoring off leaves no Awareness fence.
     */
    @Override
    public void startHandling(BeaconNotifier caller) {
        this.geofencing.startHandling(caller);
        this.awareness.startHandling(caller);
    }

    @Override
    public void setHandler(TriggerHandler handler) {
        this.geofencing.setHandler(handler);
        this.awareness.setHandler(handler);
    }

    @Override
    public void handleLocations(Optional<GeoPoint> location, Optional<List<BeaconMatch>> currentBeaconMatches,
                                Optional<List<BeaconMatch>> previousBeaconMatches, BeaconNotifier caller) {
        this.geofencing.handleLocations(location, currentBeaconMatches, previousBeaconMatches, caller);
        if (this.settings.getCombinedMonitoring().getOrElse(false)) {
            this.awareness.handleLocations(location, currentBeaconMatches, previousBeaconMatches, caller);
        }
    }
}

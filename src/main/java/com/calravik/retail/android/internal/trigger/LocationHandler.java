package com.calravik.retail.android.internal.trigger;

import com.calravik.retail.android.internal.BeaconNotifier;
import com.calravik.retail.android.internal.model.BeaconMatch;
import com.calravik.retail.android.internal.model.GeoPoint;
import com.calravik.retail.android.internal.util.Optional;

import java.util.List;

/**
 * The current and previous beacon match lists are separate Optionals, so either can be absent
 * independently of the location.
 */
public interface LocationHandler {
    void startHandling(BeaconNotifier caller);
    void setHandler(TriggerHandler handler);
    void handleLocations(Optional<GeoPoint> location, Optional<List<BeaconMatch>> currentBeaconMatches, Optional<List<BeaconMatch>> previousBeaconMatches, BeaconNotifier caller);
}

/*
 * Runs matches for beacons that were entered and exited at a known location; BeaconService calls
 * it from its dispatcher callback.
 */
package com.calravik.retail.android.internal.reporting;

import com.calravik.retail.android.internal.BeaconNotifier;
import com.calravik.retail.android.internal.model.BeaconId;
import com.calravik.retail.android.internal.model.DebugRecord;
import com.calravik.retail.android.internal.model.GeoPoint;
import com.calravik.retail.android.internal.util.Optional;

import java.util.Collection;

/**
 * Handler of beacon changes.
 */
public interface BeaconMatchHandler {
    /**
     * BeaconService calls this only with a present location and skips it when no location is
     * found.
     */
    void handleBeaconChanges(Collection<BeaconId> entered,
                             Collection<BeaconId> exited,
                             BeaconNotifier notifier, GeoPoint location,
                             Optional<DebugRecord> optionalRecord);
}

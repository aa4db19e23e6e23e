/*
 * Beacon scanning contract: start scanning, set a region-change listener, and range for a set of
 * UUIDs. Each call reports to a BeaconNotifier caller, and ranging also takes an optional debug
 * trace.
 */
package com.calravik.retail.android.internal.trigger;

import com.calravik.retail.android.internal.BeaconNotifier;
import com.calravik.retail.android.internal.model.DebugRecord;
import com.calravik.retail.android.internal.location.RegionChangeListener;
import com.calravik.retail.android.internal.util.Optional;

import java.util.Collection;
import java.util.UUID;

public interface BeaconScanner {
    void startScanning(BeaconNotifier caller);
    void setBeaconRegion(RegionChangeListener regionChangeListener);
    void startRanging(Collection<UUID> uuids, BeaconNotifier caller, Optional<DebugRecord> trace);
}

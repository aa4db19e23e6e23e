/*
 * Declares one callback for the region ids that were added and removed, delivered together with
 * the beacon notifier.
 */
package com.calravik.retail.android.internal.location;

import com.calravik.retail.android.internal.BeaconNotifier;
import com.calravik.retail.android.internal.model.BeaconId;

import java.util.Collection;

public interface RegionChangeListener {
    void onRegionsChanged(Collection<BeaconId> addedRegionIds,
                          Collection<BeaconId> removedBeaconIds,
                          BeaconNotifier notifier);
}

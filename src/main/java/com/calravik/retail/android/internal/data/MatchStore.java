package com.calravik.retail.android.internal.data;

import com.calravik.retail.android.internal.model.BeaconMatch;
import com.calravik.retail.android.internal.model.GeoPoint;
import com.calravik.retail.android.internal.reporting.TriggerTypes;

import java.util.Collection;
import java.util.List;
import java.util.Set;

/**
 * The stored triggers as matches: by area, by nearness and by internal id, with the pending mark
 * set while a match waits for the app's filter. Implemented by database.LocationStore.
 */
public interface MatchStore {

    // Triggers whose range around location may hold the device, plus the given ids.
    List<BeaconMatch> findCandidates(GeoPoint location, Set<String> ids, TriggerTypes.MatchCallback callback);

    Collection<BeaconMatch> findNearest(GeoPoint location, int limit, boolean geofencesOnly, Collection<String> ids,
                                        TriggerTypes.MatchCallback callback);

    Collection<BeaconMatch> findByInternalIds(Collection<Integer> internalIds);

    void setPending(Set<Integer> internalIds, boolean pending);
}

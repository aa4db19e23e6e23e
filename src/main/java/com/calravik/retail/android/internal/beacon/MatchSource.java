package com.calravik.retail.android.internal.beacon;

import com.calravik.retail.android.internal.BeaconNotifier;
import com.calravik.retail.android.internal.model.BeaconMatch;
import com.calravik.retail.android.internal.model.DebugRecord;
import com.calravik.retail.android.internal.model.GeoPoint;
import com.calravik.retail.android.internal.util.Optional;

import java.util.Collection;

/**
 * A source of matches for a given location.
 */
public interface MatchSource {
    /**
     * Collect the matches for the given location.
     *
     * @param location Location of the client at the time of this request.
     * @return The matches.
     */
    Collection<BeaconMatch> fetchMatches(GeoPoint location, Collection<String> eventIds);

    /**
     * Clears whatever state this source keeps.
     */
    void clearAll();

    /**
     * Handles a request for the given position. The locker and debug record are passed along for
     * the duration of the request.
     */
    void processRequest(GeoPoint currentPosition, BeaconNotifier locker,
                        Optional<DebugRecord> debugRecord);
}

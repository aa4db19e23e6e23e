/*
 * Target of GeofenceMatchSource: supplies the callback for candidate queries, filters regions by
 * cooldown, receives the final sorted matches, and can be reset.
 */
package com.calravik.retail.android.internal.reporting;

import com.calravik.retail.android.internal.BeaconNotifier;
import com.calravik.retail.android.internal.model.BeaconMatch;
import com.calravik.retail.android.internal.model.DebugRecord;
import com.calravik.retail.android.internal.util.Optional;

import java.util.List;
import java.util.Set;

public interface BeaconConfig {

    TriggerTypes.MatchCallback getCallback();

    Set<BeaconMatch> filterCooldown(Set<BeaconMatch> matches, boolean includeActiveCooldowns);

    void handleMatches(List<BeaconMatch> triggers, BeaconNotifier config, Optional<DebugRecord> optionalRecord);

    void reset();
}

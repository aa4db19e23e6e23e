/*
 * Contract for running one update step, given a BeaconNotifier and an optional debug record.
 */
package com.calravik.retail.android.internal.beacon;

import com.calravik.retail.android.internal.BeaconNotifier;
import com.calravik.retail.android.internal.model.DebugRecord;
import com.calravik.retail.android.internal.util.Optional;

public interface Updater {
    void update(BeaconNotifier locker, Optional<DebugRecord> debugRecord);
}

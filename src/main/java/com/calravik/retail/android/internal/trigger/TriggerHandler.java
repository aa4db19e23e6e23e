/*
 * Receives a trigger event together with the BeaconNotifier caller and an optional debug trace.
 */
package com.calravik.retail.android.internal.trigger;

import com.calravik.retail.android.internal.BeaconNotifier;
import com.calravik.retail.android.internal.model.DebugRecord;
import com.calravik.retail.android.internal.util.Optional;

public interface TriggerHandler {
    void onTriggerEvent(BeaconNotifier caller, Optional<DebugRecord> traceEvent);
}

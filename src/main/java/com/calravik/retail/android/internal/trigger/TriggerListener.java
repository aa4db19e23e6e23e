/*
 * Listener for ready triggers. fire is a default method that forwards to onTriggerReady, so
 * implementers only need to supply onTriggerReady.
 */
package com.calravik.retail.android.internal.trigger;

import com.calravik.retail.android.internal.BeaconNotifier;
import com.calravik.retail.android.internal.model.DebugRecord;
import com.calravik.retail.android.internal.util.Optional;

public interface TriggerListener {
    void onTriggerReady(BeaconNotifier caller, Optional<DebugRecord> trace);
    default void fire(BeaconNotifier caller, Optional<DebugRecord> trace) { onTriggerReady(caller, trace); }
}

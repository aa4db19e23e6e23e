/*
 * Callback run when a trigger fires. It receives the BeaconNotifier caller and an optional debug
 * trace.
 */
package com.calravik.retail.android.internal.trigger;

import com.calravik.retail.android.internal.BeaconNotifier;
import com.calravik.retail.android.internal.model.DebugRecord;
import com.calravik.retail.android.internal.util.Optional;

public interface TriggerCallback {
    void onTrigger(BeaconNotifier caller, Optional<DebugRecord> trace);
}

/*
 * Declares a component that takes a trigger callback and can be started and stopped with a
 * notifier and an optional debug record.
 */
package com.calravik.retail.android.internal.location;

import com.calravik.retail.android.internal.BeaconNotifier;
import com.calravik.retail.android.internal.trigger.TriggerCallback;
import com.calravik.retail.android.internal.model.DebugRecord;
import com.calravik.retail.android.internal.util.Optional;

public interface GeofenceListener {
    void setListener(TriggerCallback callback);
    void start(BeaconNotifier notifier, Optional<DebugRecord> debug);
    void stop(BeaconNotifier notifier, Optional<DebugRecord> debug);
    /**
     * Unless overridden, finish simply calls start again with the same arguments.
     */
    default void finish(BeaconNotifier notifier, Optional<DebugRecord> debug) { start(notifier, debug); }
}

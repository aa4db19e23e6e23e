package com.calravik.retail.android.internal.location;

import com.calravik.retail.android.internal.BeaconNotifier;
import com.calravik.retail.android.internal.trigger.TriggerCallback;
import com.calravik.retail.android.internal.model.DebugRecord;
import com.calravik.retail.android.internal.util.Optional;

/**
 * Receives enter and exit events, each with the notifier and an optional debug record.
 */
public interface GeofenceListener {
    void setCallback(TriggerCallback callback);
    void onEnter(BeaconNotifier notifier, Optional<DebugRecord> debug);
    void onExit(BeaconNotifier notifier, Optional<DebugRecord> debug);
}

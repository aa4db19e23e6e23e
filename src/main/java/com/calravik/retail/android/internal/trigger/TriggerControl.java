/*
 * Contract to start a trigger, handle an integer action, and set the listener it notifies.
 */
package com.calravik.retail.android.internal.trigger;

import com.calravik.retail.android.internal.BeaconNotifier;

public interface TriggerControl {
    void start(BeaconNotifier caller);

    void handleAction(int action, BeaconNotifier caller);

    void setListener(TriggerListener listener);
}

package com.calravik.retail.android.internal.util;

import com.calravik.retail.android.internal.BeaconNotifier;

/**
 * Makes wake-lock notifiers. createLock registers the lock so getLock finds it by id.
 */
public interface LockFactory {

    BeaconNotifier createLock(String tag);

    BeaconNotifier newLock(String tag);

    BeaconNotifier getLock(int lockId);

    // holds a registered lock until its timeout, e.g. while an app receiver handles a broadcast
    default void register(String tag) {
        createLock(tag);
    }
}

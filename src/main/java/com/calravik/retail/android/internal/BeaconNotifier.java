package com.calravik.retail.android.internal;

/**
 * A counted hold on the device wake lock; each acquire is paired with a release.
 */
public interface BeaconNotifier {

    void acquire();

    void release();

    int getId();

    default void begin() {
        acquire();
    }

    default void end() {
        release();
    }

    default int getLockIndex() {
        return getId();
    }
}

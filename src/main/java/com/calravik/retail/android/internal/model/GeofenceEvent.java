package com.calravik.retail.android.internal.model;

/**
 * A match together with the reason it is reported for.
 */
public final class GeofenceEvent {
    public final BeaconMatch match;
    public final NotificationReason reason;

    public GeofenceEvent(BeaconMatch match, NotificationReason reason) {
        this.match = match;
        this.reason = reason;
    }
}

package com.calravik.retail.android.internal.model;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Why a notification was or was not sent, as shown in the debug report.
 */
public enum NotificationReason {
    DEBUG_MODE_OFF("Debug mode is off"),
    PUBLIC_TOKEN_NOT_SET("Public token is not set"),
    NO_LOCATION_PERMISSION("No location permission"),
    NO_LOCATION_DETERMINED("No location determined yet"),
    NOTIFICATIONS_NOT_LOADED_YET("Notifications are not loaded yet"),
    NO_NOTIFICATION_PERMISSIONS("Notifications are disabled for this app"),
    REJECTED_NOTIFICATION_FILTER("Rejected by the notification filter"),
    INACCURATE_LOCATION("Location not accurate enough"),
    ENTER_STILL_IN_GEOFENCE("Still inside the geofence since the previous check"),
    EXIT_STILL_IN_GEOFENCE("Left the geofence since the previous check"),
    ENTER_NOT_IN_GEOFENCE("Entered the geofence since the previous check"),
    EXIT_NOT_IN_GEOFENCE("Still outside the geofence since the previous check"),
    DWELL_SCHEDULLED("Dwell notification scheduled for %s"),
    IN_COOLDOWN_PERIOD("In cooldown period until %s");

    public final String value;

    NotificationReason(String value) {
        this.value = value;
    }

    // ripple: the check came from a location update instead of a match run.
    public String text(boolean ripple) {
        return ripple ? value + " (location update)" : value;
    }

    public String format(Date date) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        return String.format(Locale.US, value, dateFormat.format(date));
    }

    // epochSeconds: a time in seconds since the epoch, as the stores keep it.
    public String format(long epochSeconds) {
        return format(new Date(epochSeconds * 1000));
    }
}

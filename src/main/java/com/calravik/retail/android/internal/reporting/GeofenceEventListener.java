/*
 * Receives geofence evaluation events, cooldown and dwell reports, and tracking state.
 * GeofenceMatchSource calls startMonitoring and addLocation before matching, then onLocationUpdate
 * for each candidate, and processLocations when no match is left.
 */
package com.calravik.retail.android.internal.reporting;

import com.calravik.retail.android.FilterableNotification;
import com.calravik.retail.android.internal.model.BeaconMatch;
import com.calravik.retail.android.internal.model.GeoPoint;
import com.calravik.retail.android.internal.model.GeofenceEvent;

import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Set;

/**
 * Interface for the geofence events listener.
 */
public interface GeofenceEventListener extends GeofenceEventCalls {

    void startMonitoring();

    void addLocation(GeoPoint location);

    void reportCooldown(BeaconMatch m, Date serverNow);

    void onGeofenceEvent(BeaconMatch m,
                         boolean enter,
                         boolean appendLocation,
                         GeoPoint location);

    /**
     * From GeofenceMatchSource, used is the in-range result and locationUpdate is true for matches
     * that do not track exits.
     */
    void onLocationUpdate(BeaconMatch m,
                          boolean used,
                          boolean locationUpdate,
                          boolean accurateEnough,
                          GeoPoint location);

    void recordEnter(Date date);

    void reportNotificationStates(List<GeofenceEvent> events, GeoPoint location);

    void onDwellSchedules(Set<BeaconMatch> dwellMatches,
                          Set<String> identifiers,
                          boolean scheduleDwellRun);

    void rejectFilteredNotifications(Collection<BeaconMatch> matches, List<FilterableNotification> notifications);

    /**
     * @param trackingActive true if tracking should be active
     */
    void setTrackingActive(boolean trackingActive);

    void finishLocations();

    void processLocations();

    void stopMonitoring();

    void recordExit(Date date);

    void setBeaconsActive(boolean isBeaconTriggerEnabled);
}

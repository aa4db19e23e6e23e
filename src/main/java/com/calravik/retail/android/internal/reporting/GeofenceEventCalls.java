/*
 * Declares the operations of a geofence event reporter. Implementers supply the nine abstract
 * methods. Every default method is an alias that only forwards to one of them, so callers may use
 * either name. Behavior therefore lives entirely in the abstract methods, and changing an alias
 * body changes which of them a caller reaches.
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
 * The names the beacon matcher and the matching handler use for GeofenceEventListener's
 * operations.
 */
public interface GeofenceEventCalls {
    void startMonitoring();

    void onGeofenceEvent(BeaconMatch m, boolean enter, boolean appendLocation, GeoPoint location);

    void finishLocations();

    void reportCooldown(BeaconMatch m, Date serverNow);

    void reportNotificationStates(List<GeofenceEvent> events, GeoPoint location);

    void onDwellSchedules(Set<BeaconMatch> dwellMatches, Set<String> identifiers, boolean scheduleDwellRun);

    void rejectFilteredNotifications(Collection<BeaconMatch> matches, List<FilterableNotification> notifications);

    void recordEnter(Date date);

    void recordExit(Date date);

    default void onMatchRunStarted() {
        startMonitoring();
    }

    default void onMatchEvaluated(BeaconMatch m, boolean enter, boolean appendLocation, GeoPoint location) {
        onGeofenceEvent(m, enter, appendLocation, location);
    }

    default void onNoMatches() {
        finishLocations();
    }

    /**
     * The Date a caller passes as cooldownEnd arrives unchanged as reportCooldown's serverNow
     * parameter, despite the different name.
     */
    default void onCooldown(BeaconMatch m, Date cooldownEnd) {
        reportCooldown(m, cooldownEnd);
    }

    default void onEvents(List<GeofenceEvent> events, GeoPoint location) {
        reportNotificationStates(events, location);
    }

    /**
     * Arguments pass through in order: idsInCooldown becomes identifiers and isBeacon becomes
     * scheduleDwellRun, so an implementation reads the beacon flag under that name.
     */
    default void onCooldownFiltered(Set<BeaconMatch> matches, Set<String> idsInCooldown, boolean isBeacon) {
        onDwellSchedules(matches, idsInCooldown, isBeacon);
    }

    default void onNotificationsFiltered(Collection<BeaconMatch> matches, List<FilterableNotification> notifications) {
        rejectFilteredNotifications(matches, notifications);
    }

    // The report shows the last geofence check as the enter date and the last beacon check as the
    // exit date.
    default void refreshGeofences() {
        // Each call stamps the device clock at the moment of the call; no time is taken from the
        // caller.
        recordEnter(new Date());
    }

    default void refreshBeacons() {
        recordExit(new Date());
    }
}

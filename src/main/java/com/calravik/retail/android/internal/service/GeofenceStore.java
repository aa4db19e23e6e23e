package com.calravik.retail.android.internal.service;

import com.calravik.retail.android.internal.model.GeofenceNotification;
import com.calravik.retail.android.internal.util.Optional;

import java.util.List;

/**
 * Match statuses of the current and the previous match run, for the debug report. The defaults
 * are the names GeofenceEventReporter and ReportStatusHandler use.
 */
public interface GeofenceStore {

    void insertNotificationStatus(GeofenceNotification status);

    void deleteGeofenceMatches();

    void deleteBeaconMatches();

    void updateReason(String id, String reason);

    void clearLatestGeofenceMatches();

    void clearLatestBeaconMatches();

    Optional<List<GeofenceNotification>> getClosestGeofenceMatches();

    List<GeofenceNotification> getPendingBeaconMatches();

    void updateDistance(String id, int distance);

    default void add(GeofenceNotification status) {
        insertNotificationStatus(status);
    }

    default void addReason(String id, String reason) {
        updateReason(id, reason);
    }

    default void setDistance(String id, int distance) {
        updateDistance(id, distance);
    }

    default Optional<List<GeofenceNotification>> getReport() {
        return getClosestGeofenceMatches();
    }

    default Iterable<GeofenceNotification> getNotifications() {
        return getPendingBeaconMatches();
    }

    // A geofence run starts: the current geofence statuses become the previous run.
    default void startMonitoring() {
        clearLatestGeofenceMatches();
    }

    default void stopMonitoring() {
        deleteGeofenceMatches();
    }

    // Beacon statuses roll over before their distances are refreshed from the new location.
    default void beginProcessing() {
        clearLatestBeaconMatches();
    }

    default void endProcessing() {
        deleteBeaconMatches();
    }
}

package com.calravik.retail.android.internal.service;

import com.calravik.retail.android.internal.model.GeoPoint;

/**
 * Recent locations, for the device's speed and whether its locations can be trusted.
 */
public interface SpeedTracker {

    void addLocation(GeoPoint location);

    boolean hasMinimumEntries();

    double averageSpeed();

    boolean hasConsistentLocations();

    default void recordLocation(GeoPoint location) {
        addLocation(location);
    }

    default boolean hasEnoughLocations() {
        return hasMinimumEntries();
    }

    default double getSpeed() {
        return averageSpeed();
    }

    // Stalled when the recent locations all lie within each other's accuracy.
    default boolean isStalled() {
        return hasConsistentLocations();
    }
}

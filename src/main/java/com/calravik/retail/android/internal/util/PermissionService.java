package com.calravik.retail.android.internal.util;

import android.app.Activity;

/**
 * Location and activity recognition permissions of this app.
 */
public interface PermissionService {

    boolean hasFineLocationPermission();

    boolean hasActivityRecognitionPermission();

    void requestLocationPermissions(Activity activity);

    default boolean hasLocationPermission() {
        return hasFineLocationPermission();
    }

    default boolean hasPermission() {
        return hasFineLocationPermission();
    }

    default boolean isLocationGranted() {
        return hasFineLocationPermission();
    }

    default boolean isActivityRecognitionGranted() {
        return hasActivityRecognitionPermission();
    }

    // without location permission no beacon can be scanned
    default boolean isDisabled() {
        return !hasFineLocationPermission();
    }
}

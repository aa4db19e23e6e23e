/*
 * Declares the app and device facts sent with the phone state and the lookup of an SDK receiver
 * class for an action. Implementers provide the abstract getters. The default methods only forward
 * to them under other names, so changing an abstract getter also changes what its forwarding
 * method returns.
 */
package com.calravik.retail.android.internal.dao;

import com.calravik.retail.android.internal.model.DebugRecord;
import com.calravik.retail.android.internal.util.Optional;

/**
 * The app and device facts sent with the phone state, and the app's SDK receivers. The defaults
 * are the names MatchingHandler and PhoneStateReporter use.
 */
public interface AppInfo {

    String getAppName();

    String getAppVersion();

    String getOsVersion();

    String getFrameworkName();

    String getFrameworkVersion();

    String getManufacturer();

    String getModel();

    String getPlatform();

    boolean isNotificationFilterEnabled();

    boolean hasPermission();

    boolean isGeotriggerEnabled();

    /**
     * Both the result and the trace record are optional; an absent result means no receiver class
     * was found for the action.
     */
    Optional<Class<?>> findReceiverClass(String action, Optional<DebugRecord> traceEvent);

    default Optional<Class<?>> findReceiver(String action, Optional<DebugRecord> traceEvent) {
        return findReceiverClass(action, traceEvent);
    }

    /**
     * The platform version is the OS version under another name; no separate value is kept.
     */
    default String getPlatformVersion() {
        return getOsVersion();
    }

    default String getFramework() {
        return getFrameworkName();
    }

    default String getHardwareManufacturer() {
        return getManufacturer();
    }

    default String getHardwareModel() {
        return getModel();
    }

    default boolean hasNotificationFilter() {
        return isNotificationFilterEnabled();
    }

    default boolean hasCustomGeotriggerHandler() {
        return isGeotriggerEnabled();
    }

    default boolean hasCustomNotificationHandler() {
        return hasPermission();
    }
}

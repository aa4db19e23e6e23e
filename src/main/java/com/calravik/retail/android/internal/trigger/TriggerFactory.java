/*
 * Contract that supplies trigger-related components, several of them built from a DatabaseManager.
 * The getters that return Optional mark components a setup may not provide, such as the session
 * listener, the beacon scanner or the sticky notification id.
 */
package com.calravik.retail.android.internal.trigger;

import com.calravik.retail.android.internal.IntentHandler;
import com.calravik.retail.android.internal.database.DatabaseManager;
import com.calravik.retail.android.internal.location.GeofenceListener;
import com.calravik.retail.android.internal.util.Optional;

import java.util.Collection;

public interface TriggerFactory {
    Collection<IntentHandler> getBeaconTriggers(final DatabaseManager databaseManager);

    LocationHandler createGeofenceHandler(DatabaseManager databaseManager);

    BooleanCallback getDispatcher();

    Optional<SessionListener> getLocationOptional();

    TriggerControl createTriggerHandler(DatabaseManager databaseManager);

    Optional<Integer> getStickyNotificationId();

    JobControl getTriggerSettings();

    Optional<BeaconScanner> getPendingTriggers();

    GeofenceListener getStore();

    Dispatcher getScheduler();
}

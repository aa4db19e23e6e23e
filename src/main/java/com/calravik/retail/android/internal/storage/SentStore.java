/*
 * Store contract for sent notifications and geotriggers, in which ten abstract methods do the work
 * and each default is a one-line alias forwarding to one of them. Notifications can be found by
 * match id or by campaign and region id. Both kinds can be marked opened with a timestamp, listed
 * and cleared.
 */
package com.calravik.retail.android.internal.storage;

import com.calravik.retail.android.FilterableNotification;
import com.calravik.retail.android.Geotrigger;
import com.calravik.retail.android.SentGeotrigger;
import com.calravik.retail.android.SentNotification;
import com.calravik.retail.android.internal.util.Optional;

import java.util.ArrayList;

/**
 * Sent notifications and geotriggers, keyed by match id. The defaults are the callers' names.
 */
public interface SentStore {

    void saveNotification(FilterableNotification notification, long dateSent);

    void saveGeotrigger(Geotrigger geotrigger, long dateSent);

    Optional<SentNotification> findNotification(String matchId);

    Optional<SentNotification> findNotificationByRegion(String campaignId, String regionId);

    void markNotificationOpened(String matchId, long dateOpened);

    void markGeotriggerOpened(String matchId, long dateOpened);

    ArrayList<SentNotification> getNotifications();

    ArrayList<SentGeotrigger> getGeotriggers();

    void clearNotifications();

    void clearGeotriggers();

    default void addNotification(FilterableNotification notification, long dateSent) {
        saveNotification(notification, dateSent);
    }

    default void addGeotrigger(Geotrigger geotrigger, long dateSent) {
        saveGeotrigger(geotrigger, dateSent);
    }

    /**
     * The two find overloads differ only in arity: one string looks up by match id, and two
     * strings look up by campaign id then region id, so swapped arguments search the wrong key.
     */
    default Optional<SentNotification> find(String matchId) {
        return findNotification(matchId);
    }

    default Optional<SentNotification> find(String campaignId, String regionId) {
        return findNotificationByRegion(campaignId, regionId);
    }

    default void markOpened(String matchId, long dateOpened) {
        markNotificationOpened(matchId, dateOpened);
    }

    /**
     * This forwards to markGeotriggerOpened, storing dateOpened as the opened time.
     */
    default void markGeotriggerHandled(String matchId, long dateOpened) {
        markGeotriggerOpened(matchId, dateOpened);
    }

    default ArrayList<SentNotification> getSentNotifications() {
        return getNotifications();
    }

    default ArrayList<SentGeotrigger> getSentGeotriggers() {
        return getGeotriggers();
    }

    default void clearSentNotifications() {
        clearNotifications();
    }

    default void clearSentGeotriggers() {
        clearGeotriggers();
    }
}

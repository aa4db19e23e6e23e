package com.calravik.retail.android.internal.beacon;

import com.calravik.retail.android.FilterableNotification;
import com.calravik.retail.android.Geotrigger;
import com.calravik.retail.android.internal.model.BeaconMatch;
import com.calravik.retail.android.internal.util.GeotriggerFilter;
import com.calravik.retail.android.internal.util.NotificationFilter;

/**
 * Builds the notification or geotrigger of a match. Nothing is deferred: the app's filter receiver
 * (when it has one) decides what is shown, and a notification is handed on as it was built.
 */
public final class MatchNotifications implements NotificationFilter, GeotriggerFilter {

    @Override
    public FilterableNotification transform(FilterableNotification notification) {
        return notification;
    }

    /**
     * The id is the match's (its geofence or beacon region: the cooldown and has-to-leave stores
     * key on it), the match id the message id given (null when only listed); the window and
     * maximum arguments play no part in the notification itself.
     */
    @Override
    public FilterableNotification create(BeaconMatch m, String distanceString, int typeId, int priority) {
        return new FilterableNotification(m.getMatchId(), distanceString, m.internalId, m.extra.message,
                m.extra.data, m.extra.campaignId, m.regionId, latitude(m), longitude(m), m.matchRange,
                m.extra.handlerType, regionType(m), trigger(m), m.dwellMinutes, null, 0, 0);
    }

    @Override
    public boolean isDeferred(FilterableNotification notification) {
        return false;
    }

    @Override
    public Geotrigger createGeotrigger(BeaconMatch m, String distanceString) {
        return new Geotrigger(m.getMatchId(), distanceString, m.internalId, m.extra.message, m.extra.data,
                m.extra.campaignId, m.regionId, latitude(m), longitude(m), m.matchRange, regionType(m),
                trigger(m), m.dwellMinutes);
    }

    @Override
    public boolean isDeferred(Geotrigger geotrigger) {
        return false;
    }

    // A beacon match has no position: NaN, as FilterableNotification's readers expect.
    private static double latitude(BeaconMatch m) {
        return m.location == null ? Double.NaN : m.location.getLatitude();
    }

    private static double longitude(BeaconMatch m) {
        return m.location == null ? Double.NaN : m.location.getLongitude();
    }

    private static String regionType(BeaconMatch m) {
        return m.trigger == BeaconMatch.TriggerKind.BEACON ? "beacon" : "geofence";
    }

    private static String trigger(BeaconMatch m) {
        return m.isExit ? "exit" : m.isDwell ? "dwell" : "enter";
    }
}

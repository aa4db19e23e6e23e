/*
 * Defines the match callback contract and one shared disabled instance of it. noOp returns that
 * same instance on every call; it ignores every match and reports that it is not enabled.
 * GeofenceMatchSource and NotificationListHandler pass it to store queries.
 */
package com.calravik.retail.android.internal.reporting;

import com.calravik.retail.android.internal.model.GeofenceEvent;
import com.calravik.retail.android.internal.model.GeoPoint;

import java.util.List;

/**
 * Holder of the default, disabled match callback.
 */
public final class TriggerTypes {

    /**
     * Callback interface for when a match occurs.
     */
    public interface MatchCallback {
        void onMatches(List<GeofenceEvent> filter, GeoPoint point);

        /**
         * The shared instance returns false here and does nothing in onMatches.
         */
        boolean isEnabled();
    }

    private static MatchCallback NO_OP =
            new MatchCallback() {
                @Override
                public void onMatches(List<GeofenceEvent> beaconBeaconMatches, GeoPoint point) {
                }

                @Override
                public boolean isEnabled() {
                    return false;
                }
            };

    public static MatchCallback noOp() {
        return NO_OP;
    }
}

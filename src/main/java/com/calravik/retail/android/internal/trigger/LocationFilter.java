/*
 * Picks the most accurate recent fix from a batch of platform locations and converts it to a
 * GeoPoint. A fix qualifies when its age, measured from the clock's current time, is at most
 * maxAgeMillis and its accuracy radius is at most the threshold. Smaller accuracy values mean
 * better fixes.
 */
package com.calravik.retail.android.internal.trigger;

import android.location.Location;

import com.calravik.retail.android.internal.data.Clock;
import com.calravik.retail.android.internal.model.GeoPoint;
import com.calravik.retail.android.internal.util.Optional;
import com.calravik.retail.android.internal.util.Present;

import java.util.Collection;

import static com.calravik.retail.android.internal.util.NoneOption.none;

public final class LocationFilter {
    private final boolean ignoreTime;

    /**
     * Accuracy radius in meters that LocationWaiter treats as good enough. It is fixed at 100.
     */
    final int accuracyThreshold;

    private final Clock clock;

    private final int maxAgeMillis;

    public LocationFilter(Clock clock, int maxAgeMillis) {
        this.clock = clock;
        this.ignoreTime = false;
        this.accuracyThreshold = 100;
        this.maxAgeMillis = maxAgeMillis;
    }

    // Only accepts locations more accurate than the current best one, falling back to it otherwise.
    public final Optional<GeoPoint> selectBestLocation(Collection<Location> locations, Optional<GeoPoint> bestAsOfNow) {
        // With no current best, every accuracy qualifies. With a current best of 30 m, a 25 m fix
        // can replace it and a 40 m fix is rejected, so the 30 m point is returned.
        float minimumAccuracy = bestAsOfNow.isAbsent() ? Float.MAX_VALUE : bestAsOfNow.get().accuracy;
        Optional<GeoPoint> bestLocation = selectBestLocation(locations, minimumAccuracy);

        return bestLocation.or(bestAsOfNow);
    }

    public final Optional<GeoPoint> selectBestLocation(final Collection<Location> locations, float accuracyThreshold) {
        if (locations.isEmpty()) {
            return none();
        }

        Location bestLocation = null;

        long nowMillis = clock.calendar().getTimeInMillis();

        for (Location location: locations) {
            if (location == null)
                continue;

            // Uses the absolute difference, so fixes stamped in the future are aged the same way
            // as past ones.
            long age = Math.abs(location.getTime() - nowMillis);

            boolean shouldDiscard = false;
            if (!this.ignoreTime) {
                shouldDiscard = (age > maxAgeMillis);
            }

            if (!shouldDiscard) {
                if (location.getAccuracy() > accuracyThreshold) {
                    continue;
                }
                // The strict comparison keeps the first of several equally accurate fixes.
                if (bestLocation == null || bestLocation.getAccuracy() > location.getAccuracy()) {
                    bestLocation = location;
                }

            }
        }

        if (bestLocation == null) {
            return none();
        }

        GeoPoint point = new GeoPoint(bestLocation.getLatitude(), bestLocation.getLongitude(), bestLocation.getAccuracy());
        return new Present<>(point);
    }
}

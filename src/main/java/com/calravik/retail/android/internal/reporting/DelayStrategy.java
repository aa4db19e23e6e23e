/*
 * Produces a delay in milliseconds, either on its own or from an optional last known location.
 */
package com.calravik.retail.android.internal.reporting;

import com.calravik.retail.android.internal.model.GeoPoint;
import com.calravik.retail.android.internal.util.Optional;

public interface DelayStrategy {
    double delayMillis();

    double delayFor(Optional<GeoPoint> lastKnownLocation);
}

package com.calravik.retail.android.internal.model;

import com.calravik.retail.android.internal.util.Optional;

/**
 * A segmentation event id, counted over the last checkInPeriod seconds (none: all time).
 */
public final class Segmentation {
    public final String id;
    public final Optional<Integer> checkInPeriod;

    public Segmentation(String id, Optional<Integer> checkInPeriod) {
        this.id = id;
        this.checkInPeriod = checkInPeriod;
    }
}

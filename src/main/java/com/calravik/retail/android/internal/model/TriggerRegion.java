package com.calravik.retail.android.internal.model;

/**
 * A stored region around which a trigger is monitored: an id, a center and a radius in meters.
 */
public final class TriggerRegion {
    public final String id;
    public final Coordinate center;
    public final int radius;

    public TriggerRegion(String id, Coordinate center, int radius) {
        this.id = id;
        this.center = center;
        this.radius = radius;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof TriggerRegion && id.equals(((TriggerRegion) o).id);
    }

    @Override
    public int hashCode() {
        return id.hashCode();
    }
}

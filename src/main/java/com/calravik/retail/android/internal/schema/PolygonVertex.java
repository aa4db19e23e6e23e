/*
 * Mutable vertex holder: the three-argument constructor fills it when an answer is parsed, while
 * the no-argument constructor and assign let one instance be overwritten in place.
 */
package com.calravik.retail.android.internal.schema;

/**
 * Wire record of one corner of a notification's polygon, with the match range around it.
 */
public final class PolygonVertex {
    private double latitude;
    private double longitude;
    private int matchRange;

    public PolygonVertex() {
    }

    public PolygonVertex(double latitude, double longitude, int matchRange) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.matchRange = matchRange;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public int getMatchRange() {
        return matchRange;
    }

    /**
     * Copies all three fields from the given vertex, which must not be null, and returns this so
     * the call can be chained.
     */
    PolygonVertex assign(PolygonVertex from) {
        latitude = from.latitude;
        longitude = from.longitude;
        matchRange = from.matchRange;
        return this;
    }
}

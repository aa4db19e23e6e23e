/*
 * Holds a latitude and longitude pair for the wire schema. Unlike the model Coordinate, it is
 * final and defines no equality, hashing or text form.
 */
package com.calravik.retail.android.internal.schema;

/**
 * Wire record of a position in degrees.
 */
public final class Coordinate {
    private final double latitude;
    private final double longitude;

    public Coordinate(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}

/*
 * Holds a latitude and longitude pair that cannot change once built. Two coordinates are equal
 * when both values are equal. GeoPoint extends it with an accuracy radius.
 */
package com.calravik.retail.android.internal.model;

import java.util.Locale;

/**
 * A position in degrees (WGS84).
 */
public class Coordinate {
    protected final double latitude;
    protected final double longitude;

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

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Coordinate)) return false;
        Coordinate that = (Coordinate) o;
        // Double.compare treats NaN as equal to NaN and treats 0.0 and -0.0 as different, so
        // equality agrees with the bit patterns that hashCode uses.
        return Double.compare(that.latitude, latitude) == 0 && Double.compare(that.longitude, longitude) == 0;
    }

    @Override
    public int hashCode() {
        // Combines the raw 64-bit patterns of both values, then XORs the upper half into the lower
        // half to fit them into an int.
        long bits = Double.doubleToLongBits(latitude) * 31 + Double.doubleToLongBits(longitude);
        return (int) (bits ^ (bits >>> 32));
    }

    @Override
    public String toString() {
        // The US locale keeps the decimal separator a period whatever the device setting; %f gives
        // six decimals, so (52.5, 13.4) prints as "52.500000,13.400000".
        return String.format(Locale.US, "%f,%f", latitude, longitude);
    }
}

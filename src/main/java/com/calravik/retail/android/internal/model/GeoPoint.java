package com.calravik.retail.android.internal.model;

/**
 * A measured location: a coordinate with its accuracy radius in meters.
 */
public class GeoPoint extends Coordinate {
    public final float accuracy;

    public GeoPoint(double latitude, double longitude, float accuracy) {
        super(latitude, longitude);
        this.accuracy = accuracy;
    }

    public double latitude() {
        return latitude;
    }

    public double longitude() {
        return longitude;
    }

    @Override
    public boolean equals(Object o) {
        return super.equals(o) && o instanceof GeoPoint && Float.compare(((GeoPoint) o).accuracy, accuracy) == 0;
    }

    @Override
    public int hashCode() {
        return 31 * super.hashCode() + Float.floatToIntBits(accuracy);
    }

    // The "lat:lon:accuracy" form that LocationParser.parseLocation reads back.
    @Override
    public String toString() {
        return latitude + ":" + longitude + ":" + accuracy;
    }
}

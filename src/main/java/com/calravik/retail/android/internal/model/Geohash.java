package com.calravik.retail.android.internal.model;

/**
 * A geohash cell whose notifications are loaded, with the version it was loaded at.
 */
public final class Geohash {
    public final String value;
    public final long version;

    public Geohash(String value, long version) {
        this.value = value;
        this.version = version;
    }
}

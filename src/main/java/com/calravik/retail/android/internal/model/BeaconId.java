/*
 * Value type for one iBeacon identity: equality and hashing cover all three fields, so equal
 * beacons collapse in sets and map keys.
 */
package com.calravik.retail.android.internal.model;

import java.util.UUID;

/**
 * An iBeacon seen nearby: proximity UUID with unsigned major and minor.
 */
public final class BeaconId {
    public final UUID uuid;
    public final int major;
    public final int minor;

    public BeaconId(UUID uuid, int major, int minor) {
        this.uuid = uuid;
        this.major = major;
        this.minor = minor;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof BeaconId)) return false;
        BeaconId that = (BeaconId) o;
        // A null uuid equals only another null uuid with the same major and minor.
        return major == that.major && minor == that.minor
                && (uuid != null ? uuid.equals(that.uuid) : that.uuid == null);
    }

    @Override
    public int hashCode() {
        // A null uuid hashes as 0, so null, 1, 2 gives (0 * 31 + 1) * 31 + 2 = 33.
        return ((uuid != null ? uuid.hashCode() : 0) * 31 + major) * 31 + minor;
    }

    @Override
    public String toString() {
        return uuid + ":" + major + ":" + minor;
    }
}

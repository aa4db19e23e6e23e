package com.calravik.retail.android.internal.model;

/**
 * A pending dwell notification: the match id and when it is due (seconds since the epoch).
 */
public final class DwellSchedule {
    public final String beaconId;
    public final long duration;

    public DwellSchedule(String beaconId, long duration) {
        this.beaconId = beaconId;
        this.duration = duration;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof DwellSchedule)) return false;
        DwellSchedule that = (DwellSchedule) o;
        return duration == that.duration && (beaconId != null ? beaconId.equals(that.beaconId) : that.beaconId == null);
    }

    @Override
    public int hashCode() {
        return (beaconId != null ? beaconId.hashCode() : 0) * 31 + (int) (duration ^ (duration >>> 32));
    }
}

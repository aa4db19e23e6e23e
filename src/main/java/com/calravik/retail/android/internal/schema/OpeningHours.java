/*
 * Immutable record of seven long values, one per weekday from Monday to Sunday. The constructor
 * fixes them once and the getters only read them; ServerSync.readGeofence fills it from the first
 * seven entries of a geofence's "opening_hours" array.
 */
package com.calravik.retail.android.internal.schema;

/**
 * Wire record of the opening hours per day of the week; 0 means not set for that day.
 */
public final class OpeningHours {
    private final long monday;
    private final long tuesday;
    private final long wednesday;
    private final long thursday;
    private final long friday;
    private final long saturday;
    private final long sunday;

    /**
     * Arguments go in weekday order, so array index 0 lands in monday and index 6 in sunday.
     */
    public OpeningHours(long monday, long tuesday, long wednesday, long thursday, long friday,
                        long saturday, long sunday) {
        this.monday = monday;
        this.tuesday = tuesday;
        this.wednesday = wednesday;
        this.thursday = thursday;
        this.friday = friday;
        this.saturday = saturday;
        this.sunday = sunday;
    }

    public long getMonday() {
        return monday;
    }

    public long getTuesday() {
        return tuesday;
    }

    public long getWednesday() {
        return wednesday;
    }

    public long getThursday() {
        return thursday;
    }

    public long getFriday() {
        return friday;
    }

    public long getSaturday() {
        return saturday;
    }

    public long getSunday() {
        return sunday;
    }
}

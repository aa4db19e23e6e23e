/*
 * An immutable record of one geotrigger match that can be put in intents as a Parcelable. The
 * public constructor, the Parcel constructor and writeToParcel all use the same field order, and
 * that order is the wire format. Two instances are equal when their ids are equal; every other
 * field is ignored for equality.
 */
package com.calravik.retail.android;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A match of a geotrigger campaign: instead of a notification, the application's geotrigger
 * handler receives it. Two geotriggers are equal when their ids are equal.
 */
public class Geotrigger implements Parcelable {

    /**
     * The only field read by equals and hashCode.
     */
    private final String id;
    private final String matchId;
    private final int internalId;
    private final String name;
    private final String data;
    private final String campaignId;
    private final String regionId;
    /**
     * NaN when the match has no geofence position, for example a beacon.
     */
    private final double geofenceLatitude;
    private final double geofenceLongitude;
    private final int matchRange;
    private final String regionType;
    private final String trigger;
    private final int dwellingMinutes;

    /**
     * Stores every value as given, with no checks. Any of the strings may be null, and the
     * coordinates may be NaN.
     */
    public Geotrigger(String id, String matchId, int internalId, String name, String data,
                      String campaignId, String regionId, double geofenceLatitude,
                      double geofenceLongitude, int matchRange, String regionType, String trigger,
                      int dwellingMinutes) {
        this.id = id;
        this.matchId = matchId;
        this.internalId = internalId;
        this.name = name;
        this.data = data;
        this.campaignId = campaignId;
        this.regionId = regionId;
        this.geofenceLatitude = geofenceLatitude;
        this.geofenceLongitude = geofenceLongitude;
        this.matchRange = matchRange;
        this.regionType = regionType;
        this.trigger = trigger;
        this.dwellingMinutes = dwellingMinutes;
    }

    protected Geotrigger(Parcel in) {
        // Java evaluates arguments left to right, so the reads run in parameter order: string,
        // string, int, then four strings, two doubles, an int, two strings and an int. That
        // sequence must match writeToParcel exactly. A new field must go in the same position in
        // the constructor, here and in writeToParcel, or every later value is read as the wrong
        // type.
        this(in.readString(), in.readString(), in.readInt(), in.readString(), in.readString(),
                in.readString(), in.readString(), in.readDouble(), in.readDouble(), in.readInt(),
                in.readString(), in.readString(), in.readInt());
    }

    public String getId() {
        return id;
    }

    public String getMatchId() {
        return matchId;
    }

    public int getInternalId() {
        return internalId;
    }

    public String getName() {
        return name;
    }

    public String getData() {
        return data;
    }

    public String getCampaignId() {
        return campaignId;
    }

    public String getRegionId() {
        return regionId;
    }

    public double getGeofenceLatitude() {
        return geofenceLatitude;
    }

    public double getGeofenceLongitude() {
        return geofenceLongitude;
    }

    public int getMatchRange() {
        return matchRange;
    }

    public String getRegionType() {
        return regionType;
    }

    public String getTrigger() {
        return trigger;
    }

    public int getDwellingMinutes() {
        return dwellingMinutes;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // getClass rather than instanceof, so an instance of a subclass never equals a plain
        // Geotrigger.
        if (o == null || getClass() != o.getClass()) return false;
        Geotrigger that = (Geotrigger) o;
        // Two geotriggers that both have a null id count as equal.
        return id != null ? id.equals(that.id) : that.id == null;
    }

    @Override
    public int hashCode() {
        // Consistent with equals: a null id hashes to 0, and equal ids give equal hashes.
        return id != null ? id.hashCode() : 0;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no flags are reported.
        return 0;
    }

    /**
     * Writes the fields in constructor order, which is the order the Parcel constructor reads.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(matchId);
        dest.writeInt(internalId);
        dest.writeString(name);
        dest.writeString(data);
        dest.writeString(campaignId);
        dest.writeString(regionId);
        // The coordinates are written as raw doubles, so a NaN coordinate comes back as NaN.
        dest.writeDouble(geofenceLatitude);
        dest.writeDouble(geofenceLongitude);
        dest.writeInt(matchRange);
        dest.writeString(regionType);
        dest.writeString(trigger);
        dest.writeInt(dwellingMinutes);
    }

    /**
     * Android finds this field by reflection when it unparcels the object, so it must stay public,
     * static and named CREATOR.
     */
    public static final Creator<Geotrigger> CREATOR = new Creator<Geotrigger>() {
        @Override
        public Geotrigger createFromParcel(Parcel in) {
            return new Geotrigger(in);
        }

        @Override
        public Geotrigger[] newArray(int size) {
            // The array's slots start as null; the caller fills them.
            return new Geotrigger[size];
        }
    };
}

/*
 * An immutable record of a geotrigger that was sent, with when it was sent and opened, that can
 * travel as a Parcelable. The public constructor, the Parcel constructor and writeToParcel share
 * one field order. Only the name and the send date have getters. Equality is not overridden, so
 * two records are equal only when they are the same object.
 */
package com.calravik.retail.android;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Record of a geotrigger Plot has handed to the application, as kept in the sent-geotrigger store.
 */
public class SentGeotrigger implements Parcelable {

    private final String campaignId;
    private final String regionId;
    private final String matchId;
    private final String name;
    private final String data;
    private final double geofenceLatitude;
    private final double geofenceLongitude;
    private final int matchRange;
    private final String regionType;
    private final String trigger;
    private final int dwellingMinutes;
    private final long dateSent;
    /**
     * -1 while the geotrigger has not been handled.
     */
    private final long dateOpened;

    public SentGeotrigger(String campaignId, String regionId, String matchId, String name,
                          String data, double geofenceLatitude, double geofenceLongitude,
                          int matchRange, String regionType, String trigger, int dwellingMinutes,
                          long dateSent, long dateOpened) {
        this.campaignId = campaignId;
        this.regionId = regionId;
        this.matchId = matchId;
        this.name = name;
        this.data = data;
        this.geofenceLatitude = geofenceLatitude;
        this.geofenceLongitude = geofenceLongitude;
        this.matchRange = matchRange;
        this.regionType = regionType;
        this.trigger = trigger;
        this.dwellingMinutes = dwellingMinutes;
        this.dateSent = dateSent;
        this.dateOpened = dateOpened;
    }

    protected SentGeotrigger(Parcel in) {
        // The order differs from Geotrigger's: five strings come first, and matchId is third as a
        // string rather than an int. It reads two doubles and an int, then two strings and an int,
        // and ends with two longs. writeToParcel must keep this order, because a parcel records no
        // field names.
        this(in.readString(), in.readString(), in.readString(), in.readString(), in.readString(),
                in.readDouble(), in.readDouble(), in.readInt(), in.readString(), in.readString(),
                in.readInt(), in.readLong(), in.readLong());
    }

    public String getName() {
        return name;
    }

    public long getDateSent() {
        return dateSent;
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
        dest.writeString(campaignId);
        dest.writeString(regionId);
        dest.writeString(matchId);
        dest.writeString(name);
        dest.writeString(data);
        dest.writeDouble(geofenceLatitude);
        dest.writeDouble(geofenceLongitude);
        dest.writeInt(matchRange);
        dest.writeString(regionType);
        dest.writeString(trigger);
        dest.writeInt(dwellingMinutes);
        // The two dates are the last values written, matching the final two longs that the Parcel
        // constructor reads.
        dest.writeLong(dateSent);
        dest.writeLong(dateOpened);
    }

    /**
     * Android finds this field by reflection when it unparcels the object, so it must stay public,
     * static and named CREATOR.
     */
    public static final Creator<SentGeotrigger> CREATOR = new Creator<SentGeotrigger>() {
        @Override
        public SentGeotrigger createFromParcel(Parcel in) {
            return new SentGeotrigger(in);
        }

        @Override
        public SentGeotrigger[] newArray(int size) {
            return new SentGeotrigger[size];
        }
    };
}

package com.calravik.retail.android;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Record of a notification Plot has shown, as kept in the sent-notification store. It is
 * broadcast to the application in the "notification" extra when a notification is sent or opened.
 */
public class SentNotification implements Parcelable {

    private final String campaignId;
    private final String regionId;
    private final String matchId;
    private final String message;
    private final String data;
    private final double geofenceLatitude;
    private final double geofenceLongitude;
    private final int matchRange;
    private final String handlerType;
    private final String regionType;
    private final String trigger;
    private final int dwellingMinutes;
    private final long dateSent;
    /**
     * -1 while the notification has not been opened.
     */
    private final long dateOpened;

    public SentNotification(String campaignId, String regionId, String matchId, String message,
                            String data, double geofenceLatitude, double geofenceLongitude,
                            int matchRange, String handlerType, String regionType, String trigger,
                            int dwellingMinutes, long dateSent, long dateOpened) {
        this.campaignId = campaignId;
        this.regionId = regionId;
        this.matchId = matchId;
        this.message = message;
        this.data = data;
        this.geofenceLatitude = geofenceLatitude;
        this.geofenceLongitude = geofenceLongitude;
        this.matchRange = matchRange;
        this.handlerType = handlerType;
        this.regionType = regionType;
        this.trigger = trigger;
        this.dwellingMinutes = dwellingMinutes;
        this.dateSent = dateSent;
        this.dateOpened = dateOpened;
    }

    protected SentNotification(Parcel in) {
        this(in.readString(), in.readString(), in.readString(), in.readString(), in.readString(),
                in.readDouble(), in.readDouble(), in.readInt(), in.readString(), in.readString(),
                in.readString(), in.readInt(), in.readLong(), in.readLong());
    }

    /**
     * @return The text that was shown to the user.
     */
    public String getMessage() {
        return message;
    }

    /**
     * @return The time the notification was sent, in milliseconds since the epoch.
     */
    public long getDateSent() {
        return dateSent;
    }

    @Override
    public int describeContents() {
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
        dest.writeString(message);
        dest.writeString(data);
        dest.writeDouble(geofenceLatitude);
        dest.writeDouble(geofenceLongitude);
        dest.writeInt(matchRange);
        dest.writeString(handlerType);
        dest.writeString(regionType);
        dest.writeString(trigger);
        dest.writeInt(dwellingMinutes);
        dest.writeLong(dateSent);
        dest.writeLong(dateOpened);
    }

    public static final Creator<SentNotification> CREATOR = new Creator<SentNotification>() {
        @Override
        public SentNotification createFromParcel(Parcel in) {
            return new SentNotification(in);
        }

        @Override
        public SentNotification[] newArray(int size) {
            return new SentNotification[size];
        }
    };
}

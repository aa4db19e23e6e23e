package com.calravik.retail.android;

import android.app.Notification;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * A notification that Plot is about to show. It is handed to the application's notification
 * filter, which may change its message and icon, and it comes back in the "notification" extra
 * when the user opens it. Two notifications are equal when their ids are equal.
 */
public class FilterableNotification implements Parcelable {

    private final String id;
    private final String matchId;
    private final int internalId;
    private String message;
    private final String data;
    private final String campaignId;
    private final String regionId;
    /**
     * NaN when the match has no geofence position, for example a beacon.
     */
    private final double geofenceLatitude;
    private final double geofenceLongitude;
    private final int matchRange;
    private final String handlerType;
    private final String regionType;
    private final String trigger;
    private final int dwellingMinutes;
    /**
     * The application's own notification to show instead of the default one, or null.
     */
    private final Notification notification;
    /**
     * 0 means no icon was set, and the application icon is used.
     */
    private int notificationSmallIcon;
    private final int notificationAccentColor;

    public FilterableNotification(String id, String matchId, int internalId, String message, String data,
                                  String campaignId, String regionId, double geofenceLatitude,
                                  double geofenceLongitude, int matchRange, String handlerType,
                                  String regionType, String trigger, int dwellingMinutes,
                                  Notification notification, int notificationSmallIcon,
                                  int notificationAccentColor) {
        this.id = id;
        this.matchId = matchId;
        this.internalId = internalId;
        this.message = message;
        this.data = data;
        this.campaignId = campaignId;
        this.regionId = regionId;
        this.geofenceLatitude = geofenceLatitude;
        this.geofenceLongitude = geofenceLongitude;
        this.matchRange = matchRange;
        this.handlerType = handlerType;
        this.regionType = regionType;
        this.trigger = trigger;
        this.dwellingMinutes = dwellingMinutes;
        this.notification = notification;
        this.notificationSmallIcon = notificationSmallIcon;
        this.notificationAccentColor = notificationAccentColor;
    }

    protected FilterableNotification(Parcel in) {
        id = in.readString();
        matchId = in.readString();
        internalId = in.readInt();
        message = in.readString();
        data = in.readString();
        campaignId = in.readString();
        regionId = in.readString();
        geofenceLatitude = in.readDouble();
        geofenceLongitude = in.readDouble();
        matchRange = in.readInt();
        handlerType = in.readString();
        regionType = in.readString();
        trigger = in.readString();
        dwellingMinutes = in.readInt();
        notification = in.readParcelable(Notification.class.getClassLoader());
        notificationSmallIcon = in.readInt();
        notificationAccentColor = in.readInt();
    }

    /**
     * @return The text shown to the user.
     */
    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * @return The data attached to the campaign (for example a URL or JSON), or null when it has
     * none.
     */
    public String getData() {
        return data;
    }

    /**
     * @param notificationSmallIcon Drawable resource id of the small icon to show.
     */
    public void setNotificationSmallIcon(int notificationSmallIcon) {
        this.notificationSmallIcon = notificationSmallIcon;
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

    public String getHandlerType() {
        return handlerType;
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

    public Notification getNotification() {
        return notification;
    }

    public int getNotificationSmallIcon() {
        return notificationSmallIcon;
    }

    public int getNotificationAccentColor() {
        return notificationAccentColor;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        FilterableNotification that = (FilterableNotification) o;
        return id != null ? id.equals(that.id) : that.id == null;
    }

    @Override
    public int hashCode() {
        return id != null ? id.hashCode() : 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the fields in the order the Parcel constructor reads them.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(matchId);
        dest.writeInt(internalId);
        dest.writeString(message);
        dest.writeString(data);
        dest.writeString(campaignId);
        dest.writeString(regionId);
        dest.writeDouble(geofenceLatitude);
        dest.writeDouble(geofenceLongitude);
        dest.writeInt(matchRange);
        dest.writeString(handlerType);
        dest.writeString(regionType);
        dest.writeString(trigger);
        dest.writeInt(dwellingMinutes);
        dest.writeParcelable(notification, flags);
        dest.writeInt(notificationSmallIcon);
        dest.writeInt(notificationAccentColor);
    }

    public static final Creator<FilterableNotification> CREATOR = new Creator<FilterableNotification>() {
        @Override
        public FilterableNotification createFromParcel(Parcel in) {
            return new FilterableNotification(in);
        }

        @Override
        public FilterableNotification[] newArray(int size) {
            return new FilterableNotification[size];
        }
    };
}

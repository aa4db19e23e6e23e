package com.calravik.retail.android.internal.model;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * One row of the debug status report: a match of a run, its distance and the reason it was or was
 * not notified. Kept by the geofence store in table notification_status.
 */
public final class GeofenceNotification {
    public static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);

    public final String id;
    public final String internalId;
    public final String geofenceName;
    public final String name;
    // Meters.
    public final Integer distance;
    // "Geofence" or "Beacon".
    public final String type;
    public final String regionType;
    public final String message;
    public final String regionId;
    public final String campaignId;
    public final String experimentId;
    // "enter", "exit" or "dwell".
    public final String triggerType;
    public final String reason;
    public final String status;
    // 1 for the current match run, 0 for the previous one.
    public final Integer isLatestMatchRun;
    public final Integer matchRange;
    public final Integer radius;
    public final Double latitude;
    public final Double longitude;
    // Keys of the sent-notification record: campaign id and region id.
    public final String sentKey;
    public final String sentId;
    // The formatted time the notification was sent, filled in for the report; "" when not sent.
    public String dateSentText = "";

    public GeofenceNotification(String id, String geofenceName, int distance, String type, String message,
                                String regionId, String campaignId, String experimentId, String triggerType,
                                String reason, int isLatestMatchRun, int matchRange, String latitude,
                                String longitude) {
        this.id = id;
        this.internalId = id;
        this.geofenceName = geofenceName;
        this.name = geofenceName;
        this.distance = distance;
        this.type = type;
        this.regionType = type;
        this.message = message;
        this.regionId = regionId;
        this.campaignId = campaignId;
        this.experimentId = experimentId;
        this.triggerType = triggerType;
        this.reason = reason;
        this.status = reason;
        this.isLatestMatchRun = isLatestMatchRun;
        this.matchRange = matchRange;
        this.radius = matchRange;
        this.latitude = Double.valueOf(latitude);
        this.longitude = Double.valueOf(longitude);
        this.sentKey = campaignId;
        this.sentId = regionId;
    }

    public GeofenceNotification(BeaconMatch match, double distance, String reason) {
        this(match.getId(),
                match.beaconName != null ? match.beaconName : match.getId(),
                (int) distance,
                match.trigger.isGeofence() ? "Geofence" : "Beacon",
                match.extra.message,
                match.regionId,
                match.extra.campaignId,
                null,
                match.isDwell ? "dwell" : match.isExit ? "exit" : "enter",
                reason,
                1,
                match.matchRange,
                Double.toString(match.location.getLatitude()),
                Double.toString(match.location.getLongitude()));
    }
}

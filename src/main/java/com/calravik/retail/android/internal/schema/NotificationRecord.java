/*
 * Holds one notification's wire fields. Its polygon and properties are exposed through counts and
 * indexed getters rather than lists, which lets a caller walk them with a single reused holder.
 */
package com.calravik.retail.android.internal.schema;

import java.util.Collections;
import java.util.List;

/**
 * Wire record of one notification (a geofence or beacon region of a campaign). getCoordinate and
 * getOpeningHours return the given default when the notification has none of its own; the indexed
 * getters fill and return the given record (a new one when it is null).
 */
public final class NotificationRecord {
    private final String geofenceId;
    private final Coordinate coordinate;
    private final int matchRange;
    private final OpeningHours openingHours;
    private final String beaconUuid;
    private final int beaconMajorId;
    // -1: any minor.
    private final int beaconMinorId;
    private final String regionLabel;
    private final List<PolygonVertex> polygon;
    private final List<NotificationProperty> properties;

    public NotificationRecord(String geofenceId, Coordinate coordinate, int matchRange,
                              OpeningHours openingHours, String beaconUuid, int beaconMajorId,
                              int beaconMinorId, String regionLabel, List<PolygonVertex> polygon,
                              List<NotificationProperty> properties) {
        this.geofenceId = geofenceId;
        this.coordinate = coordinate;
        this.matchRange = matchRange;
        this.openingHours = openingHours;
        this.beaconUuid = beaconUuid;
        this.beaconMajorId = beaconMajorId;
        this.beaconMinorId = beaconMinorId;
        this.regionLabel = regionLabel;
        // Null lists become empty lists, so both counts return 0 for a missing list. A non-null
        // list is kept by reference, so later changes by the caller show through the getters.
        this.polygon = polygon != null ? polygon : Collections.<PolygonVertex>emptyList();
        this.properties = properties != null ? properties : Collections.<NotificationProperty>emptyList();
    }

    public String getGeofenceId() {
        return geofenceId;
    }

    /**
     * Returns obj whenever no coordinate was given, for example on a beacon-only record, so the
     * result is null if obj is null.
     */
    public Coordinate getCoordinate(Coordinate obj) {
        return coordinate != null ? coordinate : obj;
    }

    public int getMatchRange() {
        return matchRange;
    }

    public OpeningHours getOpeningHours(OpeningHours obj) {
        return openingHours != null ? openingHours : obj;
    }

    public String getBeaconUuid() {
        return beaconUuid;
    }

    public int getBeaconMajorId() {
        return beaconMajorId;
    }

    public int getBeaconMinorId() {
        return beaconMinorId;
    }

    public String getRegionLabel() {
        return regionLabel;
    }

    public int getPolygonCount() {
        return polygon.size();
    }

    /**
     * i must lie between 0 and getPolygonCount() minus 1, or polygon.get throws
     * IndexOutOfBoundsException. With a non-null obj, that same instance is what gets passed to
     * assign.
     */
    public PolygonVertex getPolygonVertex(PolygonVertex obj, int i) {
        return (obj != null ? obj : new PolygonVertex()).assign(polygon.get(i));
    }

    public int getPropertyCount() {
        return properties.size();
    }

    /**
     * With a non-null obj, the same instance comes back overwritten by property i. A caller
     * reusing one holder in a loop must copy key and value before the next call. Indexes outside 0
     * to getPropertyCount() minus 1 make List.get throw.
     */
    public NotificationProperty getProperty(NotificationProperty obj, int i) {
        return (obj != null ? obj : new NotificationProperty()).assign(properties.get(i));
    }
}

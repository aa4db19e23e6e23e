package com.calravik.retail.android.internal.status;

import com.calravik.retail.android.internal.model.GeofenceNotification;
import com.calravik.retail.android.internal.model.GeoPoint;
import com.calravik.retail.android.internal.util.NoneOption;
import com.calravik.retail.android.internal.util.Optional;
import com.calravik.retail.android.internal.util.Present;

import java.util.Date;
import java.util.List;

/**
 * Fields are public and mutable. Each constructor fills either message or notifications and sets
 * the other to none, so at most one of them is present.
 */
public final class ReportResult {

    public Optional<String> message;
    public Optional<List<GeofenceNotification>> notifications;
    public Optional<GeoPoint> location;
    public Optional<Date> geofenceCheck;
    public Optional<Date> beaconCheck;
    public Optional<Date> locationUpdate;
    public Optional<Date> dataUpdate;

    /**
     * message is wrapped in Present without a null check, and notifications start as none.
     */
    public ReportResult(String message, Optional<GeoPoint> location, Optional<Date> geofenceCheck, Optional<Date> beaconCheck, Optional<Date> locationUpdate, Optional<Date> dataUpdate) {
        this.message = new Present<>(message);
        this.notifications = NoneOption.none();
        this.location = location;
        this.geofenceCheck = geofenceCheck;
        this.beaconCheck = beaconCheck;
        this.locationUpdate = locationUpdate;
        this.dataUpdate = dataUpdate;
    }

    /**
     * message is none here, and notifications come from the caller.
     */
    public ReportResult(Optional<List<GeofenceNotification>> notifications, Optional<GeoPoint> location, Optional<Date> geofenceCheck, Optional<Date> beaconCheck, Optional<Date> locationUpdate, Optional<Date> dataUpdate) {
        this.message = NoneOption.none();
        this.notifications = notifications;
        this.location = location;
        this.geofenceCheck = geofenceCheck;
        this.beaconCheck = beaconCheck;
        this.locationUpdate = locationUpdate;
        this.dataUpdate = dataUpdate;
    }
}

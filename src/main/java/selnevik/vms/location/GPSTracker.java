/*
 * Reads a one-off device location and offers a dialog that sends the user to the system location
 * settings. getLocation checks which of the network and GPS providers are enabled, registers a
 * listener whose callbacks ignore every update, and takes the fix from getLastKnownLocation,
 * trying network first and GPS only when network gave none. The result is kept in static fields
 * shared by all callers, so getLatitude and getLongitude report whatever the latest getLocation
 * call stored. stopUsingGPS removes the same shared listener that getLocation registered.
 */
package selnevik.vms.location;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import selnevik.vms.log.LogUploader;
import selnevik.vms.ui.HomeScreenActivityTEO;
import selnevik.vms.ui.teo.AppValidationActivity;
import selnevik.vms.ui.teo.StoreFilterSelection;
import selnevik.vms.util.AppBasedFunctions;
import selnevik.vms.util.UIUtil;
import selnevik.vms.util.UtilityFuncsKt;

import targeteveryone.teo.R;

public class GPSTracker {

    /**
     * Created once on the first getLocation call and reused for every later registration and for
     * removal in stopUsingGPS; its callbacks are empty, so fixes come only from
     * getLastKnownLocation.
     */
    static LocationListener listner;

    /**
     * Passed to both requestLocationUpdates calls as the minimum distance between updates,
     * together with the one-minute minimum interval below.
     */
    private static final long MIN_DISTANCE_CHANGE_FOR_UPDATES = 10; // 10 meters
    private static final long MIN_TIME_BW_UPDATES = 1000 * 60; // 1 minute

    protected static LocationManager locationManager;
    static boolean isGPSEnabled = false;
    static boolean isNetworkEnabled = false;
    /**
     * Set true whenever at least one of the two providers is enabled, even when no last known fix
     * exists and getLocation returns null.
     */
    public static boolean canGetLocation = false;
    static Location location;
    /**
     * Keep the coordinates of the last non-null fix; they are not reset when a later call finds
     * none, so they can outlive the location field, and they stay 0.0 until a fix is first read.
     */
    static double latitude;
    static double longitude;

    public static Location getLocation(final Context context) {
        try {
            if (listner == null) {
                listner = new LocationListener() {

                    @Override
                    public void onLocationChanged(Location loc) {

                    }

                    @Override
                    public void onProviderDisabled(String provider) {
                    }

                    @Override
                    public void onProviderEnabled(String provider) {
                    }

                    @Override
                    public void onStatusChanged(String provider, int status,
                                                Bundle extras) {
                    }
                };
            }

            if (locationManager == null)
                locationManager = (LocationManager) context
                        .getSystemService(Context.LOCATION_SERVICE);

            // getting GPS status
            isGPSEnabled = locationManager
                    .isProviderEnabled(LocationManager.GPS_PROVIDER);

            // getting network status
            isNetworkEnabled = locationManager
                    .isProviderEnabled(LocationManager.NETWORK_PROVIDER);

            if (!isGPSEnabled && !isNetworkEnabled) {
                // no network provider is enabled
                canGetLocation = false;
            } else {
                canGetLocation = true;
                // Clearing the previous fix means a call that finds no fresh last-known location
                // returns null rather than the old value.
                location = null;
                // First get location from Network Provider
                if (isNetworkEnabled) {
                    // Updates are requested before the last known fix is read, and this happens on
                    // every call with the same listener object.
                    locationManager.requestLocationUpdates(
                            LocationManager.NETWORK_PROVIDER,
                            MIN_TIME_BW_UPDATES, MIN_DISTANCE_CHANGE_FOR_UPDATES, listner);
                    LogUploader.addLog("Network", "Network");
                    if (locationManager != null) {
                        location = locationManager
                                .getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                        if (location != null) {
                            latitude = location.getLatitude();
                            longitude = location.getLongitude();
                        }
                    }
                }
                // if GPS Enabled and no location yet, get lat/long using GPS Services
                if (isGPSEnabled && location == null) {
                    // GPS is tried only while location is null. Location is cleared above, so this
                    // branch runs whenever the network provider gave no fix in this call.
                    locationManager.requestLocationUpdates(
                            LocationManager.GPS_PROVIDER,
                            MIN_TIME_BW_UPDATES, MIN_DISTANCE_CHANGE_FOR_UPDATES, listner);
                    LogUploader.addLog("GPS Enabled", "GPS Enabled");
                    if (locationManager != null) {
                        location = locationManager
                                .getLastKnownLocation(LocationManager.GPS_PROVIDER);
                        if (location != null) {
                            latitude = location.getLatitude();
                            longitude = location.getLongitude();
                        }
                    }
                }
            }

        } catch (Exception e) {
            // Any failure, such as a SecurityException when location permission is missing, leaves
            // the static location as it was when the failure occurred, and that value is returned.
            e.printStackTrace();
        }

        return location;
    }

    /**
     * Instance method acting on the static manager and listener; if getLocation never ran,
     * locationManager is null and nothing is removed.
     */
    public void stopUsingGPS() {
        if (locationManager != null) {
            locationManager.removeUpdates(listner);
        }
    }

    public static double getLatitude() {
        // Falls back to the cached latitude when location is null; for example, after a call that
        // found no fix, this still returns the coordinate from an earlier successful call.
        if (location != null) {
            latitude = location.getLatitude();
        }

        // return latitude
        return latitude;
    }

    public static double getLongitude() {
        // Same fallback as getLatitude, applied to longitude.
        if (location != null) {
            longitude = location.getLongitude();
        }

        // return longitude
        return longitude;
    }

    public static void showSettingsAlert(final Context context) {
        UIUtil.cancelAllVisibleDialogs(context);

        final Dialog dialog = UIUtil.showInformationDialogBox(context, true);
        TextView title = (TextView) dialog.findViewById(R.id.alert_title);
        title.setText(context.getString(R.string.checkGpsSettings));

        // When this flag holds, the skip button is hidden; the lines below still label it and
        // attach its listener, which then cannot be reached by the user.
        if (AppBasedFunctions.isCancelDisbleOnGPS()) {
            Button cancelBtn = (Button) dialog.findViewById(R.id.cancel_delete);
            cancelBtn.setVisibility(View.GONE);
        }
        Button cancelBtn = (Button) dialog.findViewById(R.id.cancel_delete);
        cancelBtn.setText(context.getString(R.string.skip));

        Button okBtn = (Button) dialog.findViewById(R.id.ok_delete);
        okBtn.setText(context.getString(R.string.buttonOK));

        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                ((Activity) context).startActivityForResult(new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS), 11033);

            }
        });

        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Skip lets the caller continue without GPS: StoreFilterSelection rechecks GPS
                // directly, the two other screens get a local filter.locationselection broadcast,
                // and any other context only sees the dialog close.
                if (context instanceof StoreFilterSelection)
                    ((StoreFilterSelection) context).checkGPS();
                else if (context instanceof HomeScreenActivityTEO) {
                    UtilityFuncsKt.sendLocalBroadcast(context, new Intent("filter.locationselection"));
                } else if (context instanceof AppValidationActivity) {
                    UtilityFuncsKt.sendLocalBroadcast(context, new Intent("filter.locationselection"));

                }
            }
        });

        dialog.show();

    }

}

/*
 * Starts and stops location updates in response to broadcast actions and relays each reading.
 * Registration creates a GPS and a network listener for whichever providers are enabled, stores
 * them in LocationClass and requests updates with zero minimum time and distance. Unregistering
 * removes them and clears the stored references, so a later registration starts fresh. The
 * listeners broadcast each reading locally, the network one also saves it as the current location,
 * and both use the static context last set by registerLocationListner or onReceive.
 */
package selnevik.vms.location;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import selnevik.vms.provider.ContentProviderManager;
import selnevik.vms.structs.LocationData;
import selnevik.vms.util.UtilityFuncsKt;

/**
 * Receives location listener register and unregister requests
 */
public class LocationProvider extends BroadcastReceiver {

    /**
     * Hold the last successful provider check; if the manager lookup throws, the check methods
     * return these earlier values instead of failing.
     */
    private static volatile boolean isGPSEnabled = false;
    private static volatile boolean isNetworkEnabled = false;
    /**
     * Background context
     */
    private static Context context = null;
    /**
     * Gets Class Name
     */
    private String TAG = LocationProvider.class.getName();

    /**
     * To check whether GPS available or not
     *
     * @return isGPSEnabled
     */
    public static boolean isGPSEnabled(Context context) {
        try {
            isGPSEnabled = LocationClass.getLocationManager(context).isProviderEnabled(LocationManager.GPS_PROVIDER);
        } catch (Throwable throwable) {
        }
        return isGPSEnabled;
    }

    /**
     * To check network based location available or not
     *
     * @return isNetworkEnabled
     */
    public static boolean isNetworkEnabled(Context context) {
        try {
            isNetworkEnabled = LocationClass.getLocationManager(context).isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        } catch (Throwable throwable) {
        }
        return isNetworkEnabled;
    }

    /**
     * Request updates from provider available
     */
    public static void registerLocationListner(Context ctx) {

        // Stored before any listener is created, so the listeners' callbacks have the context they
        // need to broadcast and write.
        context = ctx;

        if (!isGPSEnabled(context) && !isNetworkEnabled(context)) {

        }
        if (isGPSEnabled(context)) {

            // The null check prevents a second registration: calling this again while the GPS
            // listener is stored requests nothing new.
            if (LocationClass.getLocationListenerGps() == null) {
                LocationClass.setLocationListenerGps(new LocationListenerGPS());

                // A minimum time and distance of 0 ask for every update the provider produces.
                if (LocationClass.getLocationListenerGps() != null)
                    LocationClass.getLocationManager(context).requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, LocationClass.getLocationListenerGps());
            }
        }

        if (isNetworkEnabled(context)) {

            // The same rule applies to the network listener, checked independently, so either,
            // both or neither may be registered after this call.
            if (LocationClass.getLocationListenerNetwork() == null) {
                LocationClass.setLocationListenerNetwork(new LocationListenerNetwork());

                if (LocationClass.getLocationListenerNetwork() != null)
                    LocationClass.getLocationManager(context).requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, LocationClass.getLocationListenerNetwork());
            }
        }
    }

    /**
     * Removes location listeners
     */
    public void unRegisterLocationListener(Context context) {
        // Each listener is removed and its stored reference cleared, so a later
        // registerLocationListner creates and registers a new one.
        if (LocationClass.getLocationManager(context) != null) {
            if (LocationClass.getLocationListenerGps() != null) {
                LocationClass.getLocationManager(context).removeUpdates(LocationClass.getLocationListenerGps());
                LocationClass.setLocationListenerGps(null);
            }

            if (LocationClass.getLocationListenerNetwork() != null) {
                LocationClass.getLocationManager(context).removeUpdates(LocationClass.getLocationListenerNetwork());
                LocationClass.setLocationListenerNetwork(null);
            }
        }
    }

    /**
     * Removes GPS location listeners
     */
    private void unRegisterGpsLocationListener(Context context) {
        if (LocationClass.getLocationManager(context) != null) {
            if (LocationClass.getLocationListenerGps() != null) {
                LocationClass.getLocationManager(context).removeUpdates(LocationClass.getLocationListenerGps());
                LocationClass.setLocationListenerGps(null);
            }
        }
    }

    /**
     * Removes network location listeners
     */
    private void unRegisterNetworkLocationListener(Context context) {
        if (LocationClass.getLocationManager(context) != null) {
            if (LocationClass.getLocationListenerNetwork() != null) {
                LocationClass.getLocationManager(context).removeUpdates(LocationClass.getLocationListenerNetwork());
                LocationClass.setLocationListenerNetwork(null);
            }
        }
    }

    @Override
    public void onReceive(Context ctx, Intent intent) {

        context = ctx;

        // Actions are matched case-insensitively against each of the four names; an intent whose
        // action is null throws a NullPointerException at this first comparison.
        if (intent.getAction().equalsIgnoreCase("registerLocationListener")) {
            registerLocationListner(ctx);
        }

        if (intent.getAction().equalsIgnoreCase("unRegisterLocationListener")) {
            unRegisterLocationListener(ctx);
        }

        if (intent.getAction().equalsIgnoreCase("unRegisterGpsLocationListener")) {
            unRegisterGpsLocationListener(ctx);
        }

        if (intent.getAction().equalsIgnoreCase("unRegisterNetworkLocationListener")) {
            unRegisterNetworkLocationListener(ctx);
        }
    }

    /**
     * Network based location provider
     * Readings are broadcast locally and stored as the current location
     */
    public static class LocationListenerNetwork implements LocationListener {

        @Override
        public void onLocationChanged(Location loc) {
            // Each network reading is sent as LocationData with code 200 and also written to the
            // key-value table.
            if (loc != null) {

                Bundle mBundle = new Bundle();
                mBundle.putParcelable("requestMetaData", new LocationData(200, loc.getLatitude(), loc.getLongitude(), loc.getAltitude(), loc.getAccuracy()));

                Intent intent = new Intent("networkLocationReceiver");
                intent.putExtras(mBundle);
                UtilityFuncsKt.sendLocalBroadcast(context, intent);

                ContentProviderManager contentProviderManager = new ContentProviderManager();
                // Stored as latitude, longitude, accuracy, altitude, which differs from the
                // constructor order above; for example, a reading at 12.5, 77.6 with accuracy 20.0
                // and altitude 900.0 is saved as 12.5,77.6,20.0,900.0.
                contentProviderManager.setValueIntoKeyValueTable(context, "currentLocation", loc.getLatitude() + "," + loc.getLongitude() + "," + loc.getAccuracy() + "," + loc.getAltitude());

            }
        }

        @Override
        public void onProviderDisabled(String provider) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }
    }

    /**
     * GPS based location provider
     * Readings with altitude are broadcast locally
     */
    public static class LocationListenerGPS implements LocationListener {

        @Override
        public void onLocationChanged(Location loc) {
            // GPS readings without altitude are dropped; those kept are broadcast with code 300
            // and, unlike network readings, are not stored in the key-value table.
            if (loc != null)
                if (loc.hasAltitude()) {

                    Bundle mBundle = new Bundle();
                    mBundle.putParcelable("requestMetaData", new LocationData(300, loc.getLatitude(), loc.getLongitude(), loc.getAltitude(), loc.getAccuracy()));

                    Intent intent = new Intent("gpsLocationReceiver");
                    intent.putExtras(mBundle);
                    UtilityFuncsKt.sendLocalBroadcast(context, intent);
                }
        }

        @Override
        public void onProviderDisabled(String provider) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

    }
}

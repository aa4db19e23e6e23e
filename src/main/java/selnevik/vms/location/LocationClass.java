/*
 * Holds static references to the location manager and the two provider listeners, so
 * LocationProvider's register and unregister paths act on the same listener objects.
 */
package selnevik.vms.location;

import android.content.Context;
import android.location.LocationManager;

public class LocationClass {
    private static volatile LocationManager locationManager = null;

    /**
     * A null value means that provider's listener is not registered; LocationProvider checks this
     * before registering and resets it to null after removal.
     */
    private static volatile LocationProvider.LocationListenerGPS locationListenerGps = null;
    private static volatile LocationProvider.LocationListenerNetwork locationListenerNetwork = null;

    public static LocationManager getLocationManager(Context context) {
        try {
            // Refetched on every call; if the lookup throws, the previously cached manager is
            // returned, or null if none was ever obtained.
            locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        } catch (Throwable e) {
        }
        return locationManager;
    }

    public static LocationProvider.LocationListenerGPS getLocationListenerGps() {
        return locationListenerGps;
    }

    public static void setLocationListenerGps(LocationProvider.LocationListenerGPS locationListenerGps) {
        LocationClass.locationListenerGps = locationListenerGps;
    }

    public static LocationProvider.LocationListenerNetwork getLocationListenerNetwork() {
        return locationListenerNetwork;
    }

    public static void setLocationListenerNetwork(LocationProvider.LocationListenerNetwork locationListenerNetwork) {
        LocationClass.locationListenerNetwork = locationListenerNetwork;
    }
}

// Stand-in for the Play services Awareness API, which no registry serves: this phone lacks the API.
package com.google.android.gms.awareness.fence;

import java.util.Collections;

/** Circles the device enters or exits; radius in meters. */
public final class LocationFence {
    private LocationFence() {
    }

    public static AwarenessFence entering(double latitude, double longitude, double radius) {
        return new AwarenessFence("entering", latitude, longitude, radius, Collections.<AwarenessFence>emptyList());
    }

    public static AwarenessFence exiting(double latitude, double longitude, double radius) {
        return new AwarenessFence("exiting", latitude, longitude, radius, Collections.<AwarenessFence>emptyList());
    }
}

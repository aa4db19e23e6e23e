package com.calravik.retail.android;

import android.content.Context;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * A phone with Google Play services: Robolectric's phone has none, so the SDK's own check would
 * pick its fallback path. Tests of the Play services path (WorkManager jobs) use this.
 */
@Implements(GoogleApiAvailability.class)
public class ShadowPlayServicesPresent {

    @Implementation
    public int isGooglePlayServicesAvailable(Context context) {
        return ConnectionResult.SUCCESS;
    }
}

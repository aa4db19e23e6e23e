/*
 * Treats Google Play services as usable when it is available, when it needs an update or when it
 * is being updated, so a pending update does not turn off the features that depend on it.
 */
package com.calravik.retail.android.internal.location;

import android.content.Context;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.calravik.retail.android.internal.trigger.EnabledCheck;

public final class PlayServicesAvailability implements EnabledCheck {
    private final Context context;

    public PlayServicesAvailability(Context context) {
        this.context = context;
    }

    @Override
    public boolean isEnabled() {
        int statusCode = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this.context);
        return statusCode == ConnectionResult.SUCCESS ||
                statusCode == ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED ||
                statusCode == ConnectionResult.SERVICE_UPDATING;
    }
}

/*
 * Turns each Firebase token refresh into the internal "plot.internal.gcm_refresh" intent for
 * PlotBroadcastHandler, sent through IntentDispatcher. The static helper lets other code start the
 * same path with any context.
 */
package com.calravik.retail.android;

import android.content.Context;
import android.content.Intent;

import com.google.firebase.iid.FirebaseInstanceIdService;

/**
 * Forwards Firebase token refreshes to the Plot broadcast handler.
 */
public class QuickSyncFirebaseInstanceIdService extends FirebaseInstanceIdService {

    @Override
    public void onTokenRefresh() {
        handleTokenRefresh(this);
    }

    public static void handleTokenRefresh(Context context) {
        Intent i = new Intent("plot.internal.gcm_refresh", null, context, PlotBroadcastHandler.class);
        IntentDispatcher.dispatch("SyncInstanceId", context.getApplicationContext(), i);
    }
}

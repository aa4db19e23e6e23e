package com.calravik.retail.android;

import android.content.Context;

import com.calravik.retail.android.internal.BeaconNotifier;

/**
 * Hands out notifiers from the process-wide lock factory, so their ids are found again by
 * PlotBroadcastHandler.
 */
final class NotifierRegistry {

    private final Context context;

    private NotifierRegistry(Context context) {
        this.context = context;
    }

    static NotifierRegistry getInstance(Context context) {
        return new NotifierRegistry(context.getApplicationContext());
    }

    BeaconNotifier acquire(String tag) {
        return ServiceLocator.getInstance(context).getLockFactory().createLock(tag);
    }
}

package com.calravik.retail.android.internal.system;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

/**
 * Wraps the SDK's internal intents (all for PlotBroadcastHandler) as broadcast PendingIntents.
 */
public final class PendingIntentFactory {

    private final Context context;

    public PendingIntentFactory(Context context) {
        this.context = context;
    }

    public PendingIntent create(int requestCode, Intent intent, int flags) {
        // Android 12+ needs a mutability flag; nothing fills in these intents later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && (flags & PendingIntent.FLAG_MUTABLE) == 0) {
            flags |= PendingIntent.FLAG_IMMUTABLE;
        }
        return PendingIntent.getBroadcast(context, requestCode, intent, flags);
    }
}

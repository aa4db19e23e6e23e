package com.calravik.retail.android.internal;

import android.content.Context;
import android.content.Intent;

import com.calravik.retail.android.internal.model.DebugRecord;
import com.calravik.retail.android.internal.util.NoneOption;
import com.calravik.retail.android.internal.util.Optional;
import com.calravik.retail.android.internal.util.PlotLog;

/**
 * Sends an intent to the app's receiver for it. When the intent carries "lockIndex" the notifier
 * stays held until the receiver's answer releases it in PlotBroadcastHandler.
 */
public final class ServiceLauncher {

    private ServiceLauncher() {
    }

    public static void start(String tag, BeaconNotifier notifier, Intent intent,
                             Optional<Class<?>> receiverClass, Context context) {
        if (receiverClass.isEmpty()) {
            PlotLog.logDebug(context, NoneOption.<DebugRecord>none(), tag, "No receiver for %s", intent.getAction());
            return;
        }
        intent.setClass(context, receiverClass.get());
        boolean held = notifier != null && intent.hasExtra("lockIndex");
        if (held) {
            notifier.acquire();
        }
        try {
            context.sendBroadcast(intent);
        } catch (RuntimeException e) {
            PlotLog.logError(context, tag, "Failed to send " + intent.getAction(), e);
            if (held) {
                notifier.release();
            }
        }
    }
}

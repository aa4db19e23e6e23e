package com.calravik.retail.android;

import android.content.Context;
import android.content.Intent;

import com.calravik.retail.android.internal.util.NoneOption;
import com.calravik.retail.android.internal.util.PlotLog;

/**
 * Hands an intent built for PlotBroadcastHandler to its handlers in this process, on the calling
 * thread, so a Worker, a provider or a service can pass on work without a broadcast.
 */
final class IntentDispatcher {

    private IntentDispatcher() {
    }

    /**
     * @param tag Names the caller in the debug log.
     */
    static void dispatch(String tag, Context context, Intent intent) {
        PlotLog.logDebug(context, NoneOption.none(), tag, "Dispatching %s", intent.getAction());
        PlotBroadcastHandler.handleIntent(context, intent);
    }
}

package com.calravik.retail.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.calravik.retail.android.internal.BeaconNotifier;
import com.calravik.retail.android.internal.IntentHandler;
import com.calravik.retail.android.internal.util.LockFactory;
import com.calravik.retail.android.internal.util.PlotLog;

/**
 * Receives every internal intent and hands it to the handlers whose actions hold its action, under
 * a wake lock.
 */
public final class PlotBroadcastHandler extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        handleIntent(context, intent);
    }

    /**
     * Also the in-process path of IntentDispatcher. An intent with "lockIndex" carries a reference
     * to that lock, which is released here; otherwise a new lock is made for this intent.
     */
    static void handleIntent(Context context, Intent intent) {
        try {
            final String action = intent.getAction();
            // Only explicit intents with an action are sent here; anything else is ignored.
            if (action == null) return;

            ServiceLocator locator = ServiceLocator.getInstance(context);
            LockFactory lockFactory = locator.getLockFactory();

            BeaconNotifier notifier = null;
            if (intent.hasExtra("lockIndex")) {
                // null when the lock already timed out.
                notifier = lockFactory.getLock(intent.getIntExtra("lockIndex", -1));
            }
            if (notifier == null) {
                notifier = lockFactory.createLock(action);
            }

            try {
                for (IntentHandler handler : locator.getIntentHandlers()) {
                    if (handler.getActions().contains(action)) {
                        handler.handleIntent(intent, notifier);
                    }
                }
            } finally {
                // Handlers that go on in the background acquire the notifier themselves.
                notifier.release();
            }
        } catch (Exception e) {
            PlotLog.logError(context, "PlotBroadcastHandler", "Unhandled exception in handling intent", e);
        }
    }
}

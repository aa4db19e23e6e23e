/*
 * Builds a launcher from the context and settings, asks it for the app's launch intent, and starts
 * that intent. When there is none, it logs a warning with the notification's id and does nothing
 * more.
 */
package com.calravik.retail.android.internal.util;

import android.content.Context;
import android.content.Intent;

import com.calravik.retail.android.FilterableNotification;
import com.calravik.retail.android.internal.data.IdentifierStore;
import com.calravik.retail.android.internal.launcher.Launcher;

/**
 * Default action of a clicked notification when the app has no receiver for it: open the app.
 */
public final class ActionLauncher {

    private ActionLauncher() {
    }

    public static void launch(Context context, FilterableNotification notification, IdentifierStore settings) {
        Launcher launcher = new Launcher(context, settings);
        Intent intent = launcher.getLaunchIntent();
        if (intent == null) {
            PlotLog.logWarning(context, "ActionLauncher", "No launch activity to open for notification %s",
                    notification == null ? null : notification.getId());
            return;
        }
        launcher.launchApp(intent);
    }
}

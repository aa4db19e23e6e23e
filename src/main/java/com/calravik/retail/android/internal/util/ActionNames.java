package com.calravik.retail.android.internal.util;

import android.content.Context;
import android.content.Intent;

/**
 * Public broadcast actions are qualified with the app's package name, e.g.
 * "plot.OpenNotification" becomes "<package>.plot.OpenNotification".
 */
public final class ActionNames {

    private ActionNames() {
    }

    public static String qualify(Context context, String name) {
        return context.getPackageName() + "." + name;
    }

    public static String resolve(Context context, String name) {
        return qualify(context, name);
    }

    public static String getAction(Context context, String name) {
        return qualify(context, name);
    }

    // receivers in this app for the opened-notification broadcast
    public static int countOpenNotificationReceivers(Context context) {
        Intent intent = new Intent(resolve(context, "plot.OpenNotification"));
        intent.setPackage(context.getPackageName());
        return context.getPackageManager().queryBroadcastReceivers(intent, 0).size();
    }

    public static int getPermissionCount(Context context) {
        return countOpenNotificationReceivers(context);
    }
}

/*
 * Bundles a Context and a NotificationManager so the presenter's channel helper can check the
 * VIBRATE permission and create the channel from a single argument.
 */
package com.calravik.retail.android.internal.platform;

import android.annotation.TargetApi;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

@TargetApi(Build.VERSION_CODES.O)
final class ChannelContext {
    final Context context;
    final NotificationManager notificationManager;

    public ChannelContext(Context context, NotificationManager notificationManager) {
        this.context = context;
        this.notificationManager = notificationManager;
    }
}

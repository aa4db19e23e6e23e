/*
 * Builds low-priority ongoing notifications for background work, and posts the fake-location one
 * itself. Every public path goes through the private createNotification. That method creates the
 * notification channel once on API 26 and later, resolves the small icon, and marks the result
 * non-clearable and ongoing. channelCreated is kept per instance, so each StickyNotifier registers
 * the channel on its first build on API 26 and later.
 */
package com.calravik.retail.android.internal.platform;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.calravik.retail.android.internal.system.PendingIntentFactory;
import com.calravik.retail.android.internal.util.NoneOption;
import com.calravik.retail.android.internal.util.Optional;
import com.calravik.retail.android.internal.util.Present;

import static com.calravik.retail.android.internal.util.PlotLog.logDebug;
import static com.calravik.retail.android.internal.util.NoneOption.none;

public final class StickyNotifier implements NotificationFactory {
    private final Context context;
    private final PendingIntentFactory intentFactory;
    /**
     * Guards channel creation. It is only set on API 26 and later, so on older versions it stays
     * false.
     */
    private boolean channelCreated = false;
    private final NotificationManager notificationManager;

    public StickyNotifier(Context context, PendingIntentFactory intentFactory, NotificationManager notificationManager) {
        this.context = context;
        this.intentFactory = intentFactory;
        this.notificationManager = notificationManager;
    }

    @Override
    public final void showFakeLocationNotification(Optional<Integer> icon) {
        Notification notification = createNotification(getAppName(), NoneOption.<PendingIntent>none(),
                "You are using fake location testing (uses more battery)", icon);
        // The id is fixed at 10000, so posting again replaces the earlier fake-location
        // notification instead of adding another.
        notificationManager.notify(10000, notification);
    }

    @Override
    public final Notification createNotification(String message, Intent intent, Optional<Integer> icon) {
        // Every call passes the same request code, 1009, with FLAG_UPDATE_CURRENT. This variant
        // gets no title, only the message and the tap action.
        PendingIntent pendingIntent = intentFactory.create(1009, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        return createNotification(NoneOption.<String>none(), new Present<>(pendingIntent), message, icon);
    }

    private Optional<String> getAppName() {
        String appName;
        try {
            // labelRes is 0 when the label is a literal string rather than a resource, and
            // getString then throws, so the fallback name is used.
            appName = context.getString(context.getApplicationInfo().labelRes);
        } catch (Exception e) {
            logDebug(context, none(), "STICKY_NOTIFICATION", "App name resource not found, setting default");
            appName = "Sample App";
        }
        return new Present<>(appName);
    }

    private Notification createNotification(Optional<String> title, Optional<PendingIntent> pendingIntent, String message, Optional<Integer> icon) {
        // On API 26 and later a notification shows only on an existing channel. This channel id
        // matches the one passed to the builder below.
        if (!channelCreated && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            channelCreated = true;
            ChannelContext channelContext = new ChannelContext(context, notificationManager);
            NotificationChannel channel = new NotificationChannel("Plot-sticky-channel", "Background updates", NotificationManager.IMPORTANCE_LOW);

            channel.setShowBadge(false);
            channel.setLockscreenVisibility(Notification.VISIBILITY_SECRET);
            channel.enableLights(false);
            channelContext.notificationManager.createNotificationChannel(channel);
        }

        int resolvedIcon;
        // orDefault(0) treats an absent icon and an explicit 0 alike. Both fall back to the app
        // icon, or to a platform star drawable when the app has no icon.
        if (icon.orDefault(0) != 0) {
            resolvedIcon = icon.get();
        } else {
            if (context.getApplicationInfo().icon == 0) {
                resolvedIcon = android.R.drawable.star_on;
            } else {
                resolvedIcon = context.getApplicationInfo().icon;
            }
        }

        Notification notification;
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "Plot-sticky-channel")
                .setSmallIcon(resolvedIcon)
                .setAutoCancel(false)
                .setGroup("plot-sticky")
                .setContentText(message)
                .setPriority(NotificationCompat.PRIORITY_LOW)
                .setVisibility(NotificationCompat.VISIBILITY_SECRET)
                .setCategory("service")
                .setLocalOnly(true)
                .setShowWhen(false);

        if (pendingIntent.isPresent()) {
            builder.setContentIntent(pendingIntent.get());
        }

        if (title.isPresent()) {
            builder.setContentTitle(title.get());
        }

        notification = builder.build();
        // These flags are added after build, so the notification cannot be swiped away and counts
        // as ongoing, on top of setAutoCancel(false).
        notification.flags |= Notification.FLAG_NO_CLEAR | Notification.FLAG_ONGOING_EVENT;
        return notification;
    }

    @Override
    public final Notification createEmulatorNotification(Optional<Integer> icon) {
        Notification notification = createNotification(getAppName(), NoneOption.<PendingIntent>none(),
                "You are using a emulator test (uses more battery)", icon);
        return notification;
    }
}

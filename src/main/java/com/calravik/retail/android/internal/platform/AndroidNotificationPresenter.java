/*
 * Posts notifications to the system tray and routes their taps through a broadcast.
 * showNotification can reuse the platform Notification carried by a FilterableNotification,
 * swapping its tap action for a wrapper broadcast that carries the original. Otherwise it builds a
 * new high-priority notification from the message, with the app label as title. Both paths build
 * the tap action in createContentIntent, which serializes the notification into the broadcast
 * intent. On Android O and above, the default channel is created once per presenter, on the first
 * built notification that has no channel id.
 */
package com.calravik.retail.android.internal.platform;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.calravik.retail.android.FilterableNotification;
import com.calravik.retail.android.PlotBroadcastHandler;
import com.calravik.retail.android.internal.core.NotificationPresenter;
import com.calravik.retail.android.internal.system.PendingIntentFactory;
import com.calravik.retail.android.internal.util.NotificationFilter;
import com.calravik.retail.android.internal.util.Optional;

import java.util.Random;

public final class AndroidNotificationPresenter implements NotificationPresenter {
    private final Context context;
    private final NotificationManager notificationManager;
    /**
     * Supplies both the notification id and the PendingIntent request code.
     */
    private final Random random = new Random();
    private final PendingIntentFactory pendingIntentFactory;
    private boolean channelCreated; // Need to check for channel creation and only do it once.
    private final NotificationFilter serializer;

    public AndroidNotificationPresenter(Context context, NotificationManager notificationManager,
                                        PendingIntentFactory pendingIntentFactory, NotificationFilter serializer) {
        this.channelCreated = false;
        this.context = context;
        this.notificationManager = notificationManager;
        this.pendingIntentFactory = pendingIntentFactory;
        this.serializer = serializer;
    }

    @Override public void showNotification(
        FilterableNotification notification,
        boolean isLandingPage,
        boolean isFromDeepLink,
        Optional<String> channelId
    ) {
        Notification platformNotification;
        // A prebuilt notification is used only when this is not a landing page; landing pages
        // always get a built one. Its tap action is replaced only if it already had one, and the
        // wrapper always sets landing page and app link to false.
        if (notification.getNotification() != null && !isLandingPage) {
            platformNotification = notification.getNotification();

            PendingIntent pendingContent = platformNotification.contentIntent;
            if (pendingContent != null) {
                platformNotification.contentIntent = createContentIntent(
                    notification,
                    pendingContent,
                    false,
                    false
                );
            }
        } else {
            String ch = channelId.getOrElse("Plot-channel");

            // Only the default channel is created here. A channel id given by the caller is used
            // as is.
            if (channelId.isEmpty()) {
                // The flag is set before the call, so a failure inside createChannel is not
                // retried on later calls.
                if (!channelCreated && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    channelCreated = true;
                    createChannel(new ChannelContext(
                        context, notificationManager));
                }
            }
            PendingIntent contentIntent = createContentIntent(
                notification,
                null,
                isLandingPage,
                isFromDeepLink
            );

            int smallIcon;
            // The icon falls back from the notification's own icon, to the app icon, to a platform
            // star when both are 0.
            if (notification.getNotificationSmallIcon() != 0) {
                smallIcon = notification.getNotificationSmallIcon();
            } else if (context.getApplicationInfo().icon != 0) {
                smallIcon = context.getApplicationInfo().icon;
            } else {
                smallIcon = android.R.drawable.star_on;
            }

            int smallIconColor = notification.getNotificationAccentColor();

            CharSequence label = context.getApplicationInfo().loadLabel(context.getPackageManager());

            int defaults = Notification.DEFAULT_SOUND | Notification.DEFAULT_LIGHTS;

            // Vibration is added to the defaults only when the VIBRATE permission is held. Sound
            // and lights are always requested.
            if (context.checkCallingOrSelfPermission(Manifest.permission.VIBRATE) == PackageManager.PERMISSION_GRANTED) {
                defaults |= Notification.DEFAULT_VIBRATE;
            }

            String message = notification.getMessage();

            platformNotification = new NotificationCompat.Builder(context, ch)
                    .setAutoCancel(true)
                    .setContentIntent(contentIntent)
                    .setContentTitle(label)
                    .setContentText(message)
                    .setDefaults(defaults)
                    .setSmallIcon(smallIcon)
                    .setTicker(message)
                    .setColor(smallIconColor)
                    .setPriority(NotificationCompat.PRIORITY_HIGH)
                    .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                    .setStyle(new NotificationCompat.BigTextStyle()
                            .bigText(message)
                            .setSummaryText(null))
                    .build();
        }


        // A random id per call keeps each notification from replacing an earlier one posted under
        // the same id.
        notificationManager.notify(random.nextInt(), platformNotification);
    }

    @TargetApi(Build.VERSION_CODES.O)
    private static void createChannel(ChannelContext ctx) {
        String channeId = "Plot-channel";
        CharSequence channelName = "Location relevant notification";

        // Uses the same Plot-channel id that showNotification falls back to, so built
        // notifications without a channel id land in this channel.
        NotificationChannel c = new NotificationChannel(channeId, channelName, NotificationManager.IMPORTANCE_HIGH);
        c.enableLights(true);

        if (ctx.context.checkCallingOrSelfPermission(Manifest.permission.VIBRATE) == PackageManager.PERMISSION_GRANTED) {
            c.enableVibration(true);
        }

        c.setShowBadge(true);
        c.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);

        ctx.notificationManager.createNotificationChannel(c);
    }

    private PendingIntent createContentIntent(
        FilterableNotification notification,
        PendingIntent pendingIntent,
        boolean isLandingPage,
        boolean isFromDeepLink
    ) {
        // Explicit broadcast to PlotBroadcastHandler. The serialized notification and both flags
        // travel as extras under the keys notification, isLandingPage and isAppLink.
        final Intent intent = new Intent("com.calravik.internal.clicked", null, context, PlotBroadcastHandler.class);
        intent.putExtra("notification", serializer.transform(notification));
        intent.putExtra("isLandingPage", isLandingPage);
        intent.putExtra("isAppLink", isFromDeepLink);
        int flags = 0;

        // When there is an original PendingIntent to wrap, it goes along as an extra and no flags
        // are set. A built notification's intent gets FLAG_ONE_SHOT so it fires only once.
        if (pendingIntent != null) {
            intent.putExtra("pendingIntent", pendingIntent);
        } else {
            flags = PendingIntent.FLAG_ONE_SHOT;
        }

        // The request code is a fresh random value from 0 up to Integer.MAX_VALUE minus 1 on each
        // call.
        return pendingIntentFactory.create(random.nextInt(Integer.MAX_VALUE), intent, flags);
    }

    @Override public void cancelAll() {
        notificationManager.cancelAll();
    }
}

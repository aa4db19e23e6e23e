package com.calravik.retail.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import selnevik.vms.calravik.PlotProjectNotificationEventReceiver;

/**
 * The matches of a run near the Pit Lane Cafe are shown, or first handed to the app's filter
 * receiver through the NotificationFilterBroadcastReceiver round trip; a shown one is stored and
 * reaches the app's sent-notification receiver.
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationShowTest extends NotificationRun {

    @Test
    public void withoutFilterTheMatchesShowAndReachTheAppsSentReceiver() throws Exception {
        push(phone);

        List<String> shown = shown();
        assertTrue(shown.toString(), shown.contains(CAFE));
        assertEquals(NotificationManager.IMPORTANCE_HIGH, notifications.getNotificationChannel("Plot-channel").getImportance());

        int sent = 0;
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            if ("targeteveryone.teo.plot.SentNotification".equals(intent.getAction())) {
                assertEquals(PlotProjectNotificationEventReceiver.class.getName(), intent.getComponent().getClassName());
                assertTrue(shadowOf(app).getReceiversForIntent(intent).get(0) instanceof PlotProjectNotificationEventReceiver);
                sent++;
            }
        }
        assertEquals(shown.size(), sent);
    }

    @Test
    public void aSecondRunInsideTheCooldownShowsNothingNew() throws Exception {
        push(phone);
        int first = shown().size();
        assertTrue(first > 0);

        push(phone);
        assertEquals(first, shown().size());
    }

    @Test
    public void theFilterDroppingOneShowsOnlyTheRest() throws Exception {
        // A filter receiver of the app's own: it drops the Fan Shop's notification.
        ComponentName filter = new ComponentName(app, DropFanShop.class);
        ActivityInfo info = new ActivityInfo();
        info.name = filter.getClassName();
        info.packageName = app.getPackageName();
        shadowOf(app.getPackageManager()).addOrUpdateReceiver(info);
        shadowOf(app.getPackageManager()).addIntentFilterForReceiver(filter,
                new IntentFilter("targeteveryone.teo.plot.FilterNotifications"));
        app.registerReceiver(new DropFanShop(), new IntentFilter("targeteveryone.teo.plot.FilterNotifications"),
                Context.RECEIVER_NOT_EXPORTED);

        storeWithoutLandingPages();
        push(phone);
        assertEquals(1, DropFanShop.seen);
        // The filter's answer goes back through PlotBroadcastHandler; on a busy machine it takes longer.
        for (int i = 0; i < 100 && shown().isEmpty(); i++) SdkStart.tick(app, phone);
        assertEquals(List.of(CAFE), shown());
    }

    /** The app's filter: drops the Fan Shop's notification, keeps the rest. */
    public static final class DropFanShop extends NotificationFilterBroadcastReceiver {
        static int seen;

        @Override
        public List<FilterableNotification> filterNotifications(List<FilterableNotification> notifications) {
            seen++;
            List<FilterableNotification> kept = new ArrayList<>();
            for (FilterableNotification notification : notifications) {
                if (!FAN_SHOP.equals(notification.getMessage())) kept.add(notification);
            }
            return kept;
        }
    }
}

package com.calravik.retail.android;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.location.Location;

import com.calravik.retail.android.internal.data.IdentifierStore;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import selnevik.vms.gplus.MyFirebaseMessagingService;
import standin.sdk.SdkServer;

/**
 * The phone of the notification tests: the SDK started against the stand-in of its server, near
 * the Pit Lane Cafe, in a host app with the app's open and sent receiver and no config hook or
 * filter. Each run is a push of the SDK's server.
 */
abstract class NotificationRun {

    static final String CAFE = "Pit Lane Cafe: your coffee card is waiting";
    static final String FAN_SHOP = "Signed caps are in at the Team Fan Shop";

    final Application app = RuntimeEnvironment.getApplication();
    NotificationManager notifications;
    private SdkServer server;
    Location phone;

    @Before
    public void start() throws Exception {
        server = SdkServer.start(0);
        new IdentifierStore(app).setServerAddress(server.getBaseAddress());
        for (String receiver : new String[]{"CustomConfigHook", "MyNotificationFilterReceiver"}) {
            app.getPackageManager().setComponentEnabledSetting(
                    new ComponentName(app, "selnevik.vms.calravik." + receiver),
                    PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
        }
        notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        phone = SdkStart.phoneNearCafe(app);
        Plot.init(app);
    }

    @After
    public void stop() {
        server.stop();
    }

    /** A push of the SDK's server: a forced data update and match run at the given fix. */
    void push(Location fix) throws InterruptedException {
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onMessageReceived(
                new RemoteMessage.Builder("sdk@gcm.googleapis.com").addData("plot_v2", "{\"type\":\"update\"}").build());
        for (int i = 0; i < 40; i++) SdkStart.tick(app, fix);
    }

    /**
     * The campaigns are stored first, away from the shops (no match); the cafe's and the Fan
     * Shop's are then stored as campaigns without a landing page (which skips the filter).
     */
    void storeWithoutLandingPages() throws InterruptedException {
        storeAway("UPDATE campaign SET handler_type = ? WHERE server_id IN (?, ?)",
                0, "pitlane-coffee", "fanshop-caps");
    }

    /** The campaigns stored away from the shops (no match), then changed by the given update. */
    void storeAway(String update, Object... values) throws InterruptedException {
        Location away = new Location(phone);
        away.setLatitude(52.41);
        away.setLongitude(4.55);
        push(away);
        SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath("plot.db").getPath(), null,
                SQLiteDatabase.OPEN_READWRITE);
        try {
            db.execSQL(update, values);
        } finally {
            db.close();
        }
        assertEquals(0, shown().size());
    }

    /** The messages of the notifications the phone shows, each checked to be on Plot-channel. */
    List<String> shown() {
        List<String> messages = new ArrayList<>();
        for (Notification notification : shadowOf(notifications).getAllNotifications()) {
            assertEquals("Plot-channel", notification.getChannelId());
            messages.add(String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TEXT)));
        }
        return messages;
    }
}

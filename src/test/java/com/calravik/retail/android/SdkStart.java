package com.calravik.retail.android;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.webkit.WebView;

import androidx.fragment.app.FragmentActivity;

import com.calravik.retail.android.internal.data.IdentifierStore;
import com.google.firebase.messaging.RemoteMessage;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import selnevik.vms.gplus.MyFirebaseMessagingService;
import standin.sdk.SdkServer;

/**
 * The location SDK's start as a library: does a host app's part and no more, against the stand-in
 * of the SDK's server. Not a test (its name is outside Surefire's test patterns); the README runs it:
 *
 *   mvn -q test -Dtest=SdkStart -Dsurefire.failIfNoSpecifiedTests=false
 *
 * The phone grants the location permission and its GPS stands near the Pit Lane Cafe; the SDK is
 * started as HomeScreenActivityTEO starts it; the alarms it sets go off (time passes); then a push
 * of its server arrives, near the cafe and then away from every geofence. Each step prints what the
 * SDK stored and the notifications the phone shows, and at the end its debug console; the stand-in
 * prints what it received. The app's config hook, filter and open receivers are turned off (a host
 * app without hooks) unless -DappHooks=true.
 */
@RunWith(RobolectricTestRunner.class)
public class SdkStart {

    private final Application app = RuntimeEnvironment.getApplication();
    private Location nearCafe;

    @Test
    public void run() throws Exception {
        SdkServer server = SdkServer.start(Integer.getInteger("sdkPort", 0));
        try {
            // The setting that points the SDK at its server, here the stand-in on this machine.
            new IdentifierStore(app).setServerAddress(server.getBaseAddress());
            if (!Boolean.getBoolean("appHooks")) {
                turnOffAppHooks(app);
            }
            nearCafe = phoneNearCafe(app);

            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            Plot.init(activity);
            Plot.setStringSegmentationProperty("user_id",
                    Settings.Secure.getString(app.getContentResolver(), Settings.Secure.ANDROID_ID));
            System.out.println("== Plot.init, SDK version " + Plot.getVersion());
            runFor(3);
            printStored();

            ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Application.ALARM_SERVICE));
            for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
                System.out.println("== alarm goes off: " + shadowOf(alarm.operation).getSavedIntent().getAction());
                alarm.operation.send();
                runFor(3);
            }
            printStored();

            printShown();
            tapFirstShown();

            System.out.println("== push of the SDK's server to the app's messaging service");
            push();
            runFor(3);
            printStored();
            printShown();

            System.out.println("== the phone moves 430 m north, outside every geofence, and a push arrives");
            List<String> before = shown(app);
            nearCafe.setLatitude(52.3930);
            push();
            runFor(3);
            List<String> added = shown(app);
            added.removeAll(before);
            System.out.println("   new notifications: " + (added.isEmpty() ? "none" : added));
            printConsole();
            System.out.println("== events the stand-in received: " + server.receivedEvents().size());
        } finally {
            server.stop();
        }
    }

    /** A host app that registers no config hook, notification filter or open receiver. */
    static void turnOffAppHooks(Application app) {
        for (String receiver : new String[]{"CustomConfigHook", "MyNotificationFilterReceiver",
                "PlotProjectNotificationEventReceiver"}) {
            app.getPackageManager().setComponentEnabledSetting(
                    new ComponentName(app, "selnevik.vms.calravik." + receiver),
                    PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
        }
    }

    /** A push of the SDK's server, handed to the app's messaging service as Play services does. */
    static void push() {
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onMessageReceived(
                new RemoteMessage.Builder("sdk@gcm.googleapis.com").addData("plot_v2", "{\"type\":\"update\"}").build());
    }

    /** What the phone's notification shade shows: "title: text [channel]" per notification. */
    static List<String> shown(Application app) {
        List<String> shown = new ArrayList<>();
        for (Notification n : shadowOf((NotificationManager) app.getSystemService(Application.NOTIFICATION_SERVICE))
                .getAllNotifications()) {
            shown.add(n.extras.getCharSequence(Notification.EXTRA_TITLE) + ": "
                    + n.extras.getCharSequence(Notification.EXTRA_TEXT) + " [" + n.getChannelId() + "]");
        }
        return shown;
    }

    /**
     * The notifications shown; with the app's own receivers on, the app decides (in its mode its
     * config hook hands no configuration back and its filter drops every notification it gets).
     */
    private void printShown() {
        System.out.println("   notifications shown" + (Boolean.getBoolean("appHooks") ? " (the app's own receivers on)" : "")
                + ": " + (shown(app).isEmpty() ? "none" : ""));
        for (String notification : shown(app)) System.out.println("     " + notification);
    }

    /** A tap on the first notification shown (its content intent sent) and what it opens. */
    private void tapFirstShown() throws Exception {
        List<Notification> all = shadowOf((NotificationManager) app.getSystemService(Application.NOTIFICATION_SERVICE))
                .getAllNotifications();
        if (all.isEmpty()) return;
        System.out.println("== tap on: " + all.get(0).extras.getCharSequence(Notification.EXTRA_TEXT));
        all.get(0).contentIntent.send();
        runFor(1);
        Intent opened = shadowOf(app).getNextStartedActivity();
        System.out.println("   opens: " + (opened == null ? "nothing" : opened.getAction() + " " + opened.getDataString()));
    }

    /** The SDK's debug console as a host app shows it (ConsoleFragment in an activity): its text. */
    private void printConsole() throws InterruptedException {
        System.out.println("== the console (ConsoleFragment) shows the report of the match run before the last:");
        String html = console(app, nearCafe).replaceAll("(?s)<head>.*</head>|\n", "");
        for (String line : html.replaceAll("<div class=\"row\">|<tr>", "\n").replaceAll("<[^>]+>", " ").split("\n")) {
            if (!line.trim().isEmpty()) System.out.println("     " + line.trim().replaceAll("\\s+", " "));
        }
    }

    /** The console fragment in an activity: the HTML its web view loaded. */
    static String console(Application app, Location fix) throws InterruptedException {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ConsoleFragment fragment = ConsoleFragment.newInstance();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        WebView web = fragment.requireView().findViewById(R.id.plot_console_web_view);
        for (int i = 0; i < 50 && shadowOf(web).getLastLoadDataWithBaseURL() == null; i++) tick(app, fix);
        return shadowOf(web).getLastLoadDataWithBaseURL().data;
    }

    /** The phone: the location permission granted, its GPS on at a fix near the Pit Lane Cafe. */
    static Location phoneNearCafe(Application app) {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION);
        shadowOf((LocationManager) app.getSystemService(Application.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(52.3893);
        fix.setLongitude(4.5413);
        fix.setAccuracy(10);
        return fix;
    }

    /**
     * The phone runs on a tenth of a second (its clock too, so the SDK's waits end and the GPS may
     * deliver again); its GPS gives its fix to whoever asks.
     */
    static void tick(Application app, Location fix) throws InterruptedException {
        fix.setTime(System.currentTimeMillis());
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf((LocationManager) app.getSystemService(Application.LOCATION_SERVICE)).simulateLocation(fix);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Thread.sleep(100);
    }

    private void runFor(int seconds) throws InterruptedException {
        for (int i = 0; i < seconds * 10; i++) tick(app, nearCafe);
    }

    private void printStored() {
        if (!app.getDatabasePath("plot.db").exists()) {
            System.out.println("   stored: nothing");
            return;
        }
        SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath("plot.db").getPath(), null,
                SQLiteDatabase.OPEN_READONLY);
        try {
            print(db, "tile", "SELECT value || ' version ' || version FROM geohash WHERE version > 0");
            print(db, "campaign", "SELECT server_id || ': ' || message FROM campaign");
            print(db, "geofence", "SELECT geofence_id || ' ' || latitude || ',' || longitude FROM notification");
        } finally {
            db.close();
        }
    }

    private static void print(SQLiteDatabase db, String what, String sql) {
        try (Cursor c = db.rawQuery(sql, null)) {
            while (c.moveToNext()) System.out.println("   stored " + what + ": " + c.getString(0));
        } catch (RuntimeException noTableYet) {
            System.out.println("   stored " + what + ": none");
        }
    }
}

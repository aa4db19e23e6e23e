package com.calravik.retail.android;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.location.Location;

import com.calravik.retail.android.internal.data.IdentifierStore;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import selnevik.vms.gplus.MyFirebaseMessagingService;
import standin.sdk.SdkServer;

/**
 * The SDK's data update as the manifest joins it: a push of the SDK's server, handed to the app's
 * messaging service as Play services delivers it, goes on through the SDK to a forced data update
 * that stores the server's campaigns for the phone's location; an update the server refuses
 * schedules the retry. Robolectric's phone has no Play services: the fallback
 * location path (LocationManager) runs.
 */
@RunWith(RobolectricTestRunner.class)
public class DataUpdateTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private Location nearCafe;
    private SdkServer server;

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void pushStartsAForcedUpdate() throws Exception {
        startWithoutHook();
        // Started, the SDK schedules its data updates; it holds no campaign yet.
        assertFalse(awaitCampaign("pitlane-coffee", 1));

        RemoteMessage push = new RemoteMessage.Builder("sdk@gcm.googleapis.com")
                .addData("plot_v2", "{\"type\":\"update\"}").build();
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onMessageReceived(push);

        assertTrue(awaitCampaign("pitlane-coffee", 150));
    }

    @Test
    public void refusedUpdateSchedulesTheRetry() throws Exception {
        startWithoutHook();
        app.getSharedPreferences("PlotPreferences", 0).edit().putString("PLOT_PUBLIC_TOKEN", "not-the-token").commit();

        // Time passes: the alarms the SDK set go off, the location alarm's run asks for data.
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Application.ALARM_SERVICE));
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            alarm.operation.send();
        }

        assertFalse(awaitCampaign("pitlane-coffee", 50));
        boolean retry = false;
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            retry |= "com.calravik.job.dataupdate-retry".equals(shadowOf(alarm.operation).getSavedIntent().getAction());
        }
        assertTrue(retry);
    }

    /** The stand-in's address stored, no config hook (the SDK applies its own), the phone near the cafe. */
    private void startWithoutHook() throws Exception {
        server = SdkServer.start(0);
        new IdentifierStore(app).setServerAddress(server.getBaseAddress());
        app.getPackageManager().setComponentEnabledSetting(
                new ComponentName(app, "selnevik.vms.calravik.CustomConfigHook"),
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
        nearCafe = SdkStart.phoneNearCafe(app);
        Plot.init(app);
    }

    /** Waits until the stored campaigns hold the server's campaign id. */
    private boolean awaitCampaign(String serverId, int tries) throws Exception {
        for (int i = 0; i < tries; i++) {
            SdkStart.tick(app, nearCafe);
            if (app.getDatabasePath("plot.db").exists()) {
                SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath("plot.db").getPath(), null,
                        SQLiteDatabase.OPEN_READONLY);
                try (Cursor c = db.rawQuery("SELECT COUNT(*) FROM campaign WHERE server_id = ?", new String[]{serverId})) {
                    if (c.moveToFirst() && c.getInt(0) > 0) return true;
                } catch (RuntimeException tableNotYetThere) {
                    // the schema is created by the first update's transaction
                } finally {
                    db.close();
                }
            }
        }
        return false;
    }
}

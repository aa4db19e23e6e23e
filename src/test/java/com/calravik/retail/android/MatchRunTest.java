package com.calravik.retail.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.os.Looper;
import android.os.Parcelable;


import com.calravik.retail.android.internal.data.IdentifierStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPowerManager;

import java.util.ArrayList;
import java.util.List;

import standin.sdk.SdkServer;

/**
 * Match runs on the fallback path (LocationManager), each one forced by a push of the SDK's server
 * at the phone's fix, for a host app without hooks; a run is over once the stand-in received its
 * location_acquired event (sent after the matching).
 */
@RunWith(RobolectricTestRunner.class)
public class MatchRunTest {

    private static final String CAFE = "Pit Lane Cafe: your coffee card is waiting";
    private static final String STORE = "RW Racing Store Francorchamps is open today";
    private static final String GOODBYE = "Thanks for visiting RW Racing Store Francorchamps";

    private final Application app = RuntimeEnvironment.getApplication();
    private SdkServer server;
    private Location phone;

    @Before
    public void start() throws Exception {
        server = SdkServer.start(0);
        new IdentifierStore(app).setServerAddress(server.getBaseAddress());
        SdkStart.turnOffAppHooks(app);
        phone = SdkStart.phoneNearCafe(app);
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void outOfRangeOrInaccurateGivesNoMatch() throws Exception {
        Plot.init(app);
        // At the cafe, but 500 m accuracy is too coarse for its 100 m range.
        assertTrue(runAt(52.3893, 4.5413, 500));
        // Accurate, 430 m north of the cafe: outside every geofence's range and margin.
        assertTrue(runAt(52.3930, 4.5413, 10));
        assertEquals(new ArrayList<String>(), SdkStart.shown(app));
    }

    @Test
    public void exitTriggerFiresOnLeaving() throws Exception {
        Plot.init(app);
        assertTrue(runAt(50.4372, 5.9714, 10));
        assertTrue(shownText().contains(STORE));
        assertFalse(shownText().contains(GOODBYE));

        assertTrue(runAt(50.4462, 5.9714, 10));
        assertTrue(shownText().contains(GOODBYE));
        // Every wake lock the runs took is released.
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
    }

    @Test
    public void consoleShowsTheReportOrTheReasonThereIsNone() throws Exception {
        assertTrue(SdkStart.console(app, phone).contains("Public token is not set"));

        Plot.init(app);
        assertTrue(runAt(52.3893, 4.5413, 10));
        // The report is the previous run's: a run's statuses count once the next run starts.
        assertTrue(runAt(52.3930, 4.5413, 10));
        String report = SdkStart.console(app, phone);
        assertTrue(report, report.contains("Pit Lane Cafe") && report.contains("Team Fan Shop"));

        // The debug intents, sent to PlotBroadcastHandler as the SDK's own parts send them.
        assertTrue(debugList("list_nearest_notifications").contains(CAFE));
        assertTrue(debugList("list_sent_notifications").contains(CAFE));
        debugList("clear_sent_notifications");
        assertEquals(new ArrayList<String>(), debugList("list_sent_notifications"));
    }

    @Test
    public void debugTestLocationStandsInForTheGps() throws Exception {
        Plot.init(app);
        // The debug flag and its test location, as the SDK's settings hold them; the GPS stays at the cafe.
        app.getSharedPreferences("PlotPreferences", Context.MODE_PRIVATE).edit()
                .putBoolean("PLOT_DEBUG", true).putString("PLOT_TEST_LOCATION", "50.4372:5.9714:10").commit();
        assertTrue(runAt(50.4372, 5.9714, -1));
        assertTrue(shownText().contains(STORE));
        assertFalse(shownText().contains(CAFE));
        assertTrue(String.valueOf(SdkStart.shown(app)),
                SdkStart.shown(app).toString().contains("You are using fake location testing (uses more battery) [Plot-sticky-channel]"));
    }

    /**
     * Puts the GPS at the given fix (a negative accuracy leaves it where it is), forces a match run
     * and waits until the stand-in received that run's location.
     */
    private boolean runAt(double latitude, double longitude, float accuracy) throws InterruptedException {
        if (accuracy >= 0) {
            phone.setLatitude(latitude);
            phone.setLongitude(longitude);
            phone.setAccuracy(accuracy);
        }
        String acquired = "\"location\":\"" + latitude + "," + longitude + "\"";
        int before = count(acquired);
        SdkStart.push();
        for (int i = 0; i < 200; i++) {
            SdkStart.tick(app, phone);
            if (count(acquired) > before) return true;
        }
        return false;
    }

    private int count(String text) {
        int n = 0;
        for (String event : server.receivedEvents()) {
            if (event.contains(text)) n++;
        }
        return n;
    }

    private String shownText() {
        return SdkStart.shown(app).toString();
    }

    /** Sends a debug intent to PlotBroadcastHandler; the messages of its answer, if any. */
    private List<String> debugList(String action) throws InterruptedException {
        final List<String> messages = new ArrayList<>();
        BroadcastReceiver answer = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                for (Parcelable p : intent.<Parcelable>getParcelableArrayListExtra("value")) {
                    messages.add(p instanceof SentNotification ? ((SentNotification) p).getMessage()
                            : ((FilterableNotification) p).getMessage());
                }
            }
        };
        app.registerReceiver(answer, new IntentFilter("com.calravik.internal." + action + "_response"),
                Context.RECEIVER_NOT_EXPORTED);
        app.sendBroadcast(new Intent("com.calravik.internal." + action, null, app, PlotBroadcastHandler.class));
        for (int i = 0; i < 10; i++) SdkStart.tick(app, phone);
        shadowOf(Looper.getMainLooper()).idle();
        app.unregisterReceiver(answer);
        return messages;
    }
}

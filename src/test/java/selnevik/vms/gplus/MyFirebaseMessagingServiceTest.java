/*
 * Calls MyFirebaseMessagingService's onNewToken and onMessageReceived directly, as FCM would, and
 * then checks what the service leaves behind. That covers the account_data preferences, the
 * notification posted under VMSConstants.NEW_NOTIFICATION_BAR_ID, the token upload broadcast
 * locally on filter.updategcmtoken, and the dashboard screen a tap on the notification opens. Each
 * test starts its own VmsServer and seeds the logged-in state through DashboardState before the
 * service is created. After each test the driver is closed before the server stops.
 */
package selnevik.vms.gplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import selnevik.vms.AppDriver;
import selnevik.vms.constants.VMSConstants;
import selnevik.vms.structs.CampaignItem;
import selnevik.vms.structs.VMSCParsedResponse;
import selnevik.vms.structs.VMSCResponseStatus;
import selnevik.vms.ui.DashboardState;
import selnevik.vms.ui.HomeScreenActivityTEO;
import selnevik.vms.ui.teo.CampaignDetailedViewActivity;
import selnevik.vms.ui.teo.CampaignsList;
import selnevik.vms.ui.teo.StampCardsList;
import selnevik.vms.ui.teo.StoresList;
import standin.vms.VmsServer;
import targeteveryone.teo.R;

/**
 * Push (FCM): the service gets the token and the messages the way the phone hands them over; the
 * token goes to the stand-in server; a message's notification opens the dashboard on the drawer
 * item its type names; badge messages keep the unread count.
 */
@RunWith(RobolectricTestRunner.class)
public class MyFirebaseMessagingServiceTest {

	/**
	 * A new server for every test, started in loggedIn and stopped in stop.
	 */
	private VmsServer server;
	private final Context ctx = RuntimeEnvironment.getApplication();
	/**
	 * The driver that holds the activities opened by tapping notifications; stop closes them.
	 */
	private final AppDriver app = new AppDriver();
	private MyFirebaseMessagingService service;

	@Before
	public void loggedIn() throws Exception {
		// Port 0 lets the system pick any free port. The server must be running before
		// DashboardState points the app at its address.
		server = VmsServer.start(0);
		DashboardState.loggedIn(server);
		// setupService creates the service and runs its onCreate. The tests then call its
		// callbacks themselves instead of going through FCM.
		service = Robolectric.setupService(MyFirebaseMessagingService.class);
	}

	@After
	public void stop() {
		app.close();
		server.stop();
	}

	/**
	 * The same preference file the service writes; it is looked up anew on each call, so every
	 * read sees the service's latest commits.
	 */
	private SharedPreferences prefs() {
		return ctx.getSharedPreferences("account_data", Context.MODE_PRIVATE);
	}

	/** A data message as FCM hands it to the service. */
	private static RemoteMessage message(String... keysAndValues) {
		// Everything the tests send goes into the data map, so any notification found afterwards
		// was built by the service itself.
		RemoteMessage.Builder b = new RemoteMessage.Builder("rwracing@fcm.googleapis.com");
		// Arguments are read as key, value pairs. For example, message("Message", "News", "Type",
		// "1") adds the two entries Message=News and Type=1.
		for (int i = 0; i < keysAndValues.length; i += 2) {
			b.addData(keysAndValues[i], keysAndValues[i + 1]);
		}
		return b.build();
	}

	private Notification shownNotification() {
		NotificationManager nm = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
		// Robolectric's shadow keeps posted notifications by id. This returns null when nothing is
		// posted under this id, which is what the logged-out, blank and push-off checks rely on.
		return shadowOf(nm).getNotification(VMSConstants.NEW_NOTIFICATION_BAR_ID);
	}

	/**
	 * Without this, the lookup by id could return a notification left over from an earlier pass of
	 * a loop.
	 */
	private void clearNotifications() {
		((NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
	}

	/** Taps the notification: its pending intent opens the dashboard. */
	private HomeScreenActivityTEO open(Notification n) throws Exception {
		// send() fires the PendingIntent as a tap would. settle lets the driver bring the launched
		// activity up before current() is read, and the cast expects the dashboard on top.
		n.contentIntent.send();
		app.settle();
		return (HomeScreenActivityTEO) app.current();
	}

	private static Fragment shown(HomeScreenActivityTEO home) {
		// The screen of the chosen drawer item is whatever fragment sits in content_fragment.
		return home.getSupportFragmentManager().findFragmentById(R.id.content_fragment);
	}

	@Test
	public void aNewTokenIsStoredAndUploadedForALoggedInUserOnly() throws Exception {
		// Filled by the receiver below on the main thread, so the test only sees uploads after
		// idling the main looper.
		final List<VMSCParsedResponse> uploads = new ArrayList<>();
		LocalBroadcastManager.getInstance(ctx).registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				uploads.add((VMSCParsedResponse) intent.getParcelableExtra("resultMetaData"));
			}
		}, new IntentFilter("filter.updategcmtoken"));

		service.onNewToken("token-2");
		// Waits at most 50 rounds of 50 ms, about 2.5 s, and stops at the first upload. Each round
		// idles the main looper so the local broadcast can reach the receiver.
		for (int i = 0; i < 50 && uploads.isEmpty(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals("token-2", prefs().getString("gcm_registration_id", ""));
		// get(0) throws if no upload arrived within the wait, which fails the test.
		assertEquals(VMSCResponseStatus.SUCCESS, uploads.get(0).getResponseCode());
		// the dashboard marks it uploaded when it sees the reply: until then it counts as not sent
		assertFalse(prefs().getBoolean("gcm_token_updated_on_server", true));

		// logged out (stage 1): kept for the registration, not sent
		uploads.clear();
		// Stage 1 is the logged-out stage; DashboardState seeds stage 4.
		prefs().edit().putInt("appstartstatus", 1).commit();
		service.onNewToken("token-3");
		// No upload is expected here, so a fixed 300 ms pause and one idle give any upload the
		// chance to arrive before its absence is checked.
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("token-3", prefs().getString("gcm_registration_id", ""));
		assertTrue(uploads.isEmpty());
	}

	@Test
	public void aMessageShowsItsNotificationWhichOpensTheDrawerItemItsTypeNames() throws Exception {
		// an earlier push that was not tapped: the notification shown opens the newer one's item
		service.onMessageReceived(message("Message", "News", "Type", "1"));
		// Both pushes post under the same notification id, so the second replaces the first. The
		// title, the text and the stamp-card screen checked below all come from this type 2
		// message.
		service.onMessageReceived(message("Title", "Pit Lane Cafe", "Message", "A stamp is waiting for you", "Type", "2"));
		Notification n = shownNotification();
		assertNotNull(n);
		assertEquals("Pit Lane Cafe", n.extras.getString(Notification.EXTRA_TITLE));
		assertEquals("A stamp is waiting for you", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

		// Type 2 leads to the stamp cards list, and the drawer's row text for it is on screen.
		HomeScreenActivityTEO home = open(n);
		assertTrue(shown(home) instanceof StampCardsList);
		assertTrue(app.screenTexts().contains("Stamp cards"));
	}

	@Test
	public void eachPushTypeOpensItsDrawerItem() throws Exception {
		// Pairs of the push's Type value and the fragment class its tap should show. Types 4 and 9
		// both land on CampaignsList, the inbox.
		Object[][] types = {
				{"1", StoresList.class},
				{"3", CampaignsList.class},
				// loyalty cards (4) and unknown types are not in this mode's drawer: the inbox
				{"4", CampaignsList.class},
				{"9", CampaignsList.class},
		};
		for (Object[] type : types) {
			// Cleared each pass, so shownNotification finds this pass's notification and not the
			// previous type's.
			clearNotifications();
			service.onMessageReceived(message("Message", "News", "Type", (String) type[0]));
			HomeScreenActivityTEO home = open(shownNotification());
			assertTrue("type " + type[0] + " opens " + shown(home), ((Class<?>) type[1]).isInstance(shown(home)));
			// Closed after each pass, so the next tap starts a new dashboard.
			app.close();
		}

		// 6: the inbox, with the linked campaign page over it
		clearNotifications();
		// A type 6 push carries a Link that should reach the campaign page opened over the inbox.
		service.onMessageReceived(message("Message", "Read this", "Type", "6", "Link", "http://127.0.0.1:1/page"));
		// The tap is done by hand here, because open() casts the top activity to the dashboard and
		// CampaignDetailedViewActivity ends on top.
		shownNotification().contentIntent.send();
		app.settle();
		assertTrue(app.current() instanceof CampaignDetailedViewActivity);
		// The extra key is spelled as the app spells it.
		CampaignItem item = app.current().getIntent().getParcelableExtra("campaingslistItem");
		assertEquals("http://127.0.0.1:1/page", item.getcRawUrl());
		// 3 is the same whichCampaignView value the inbox fragment gets from its drawer row.
		assertEquals(3, app.current().getIntent().getIntExtra("whichCampaignView", 0));
	}

	@Test
	public void aBadgeMessageKeepsTheUnreadCount() {
		// A type 3 push with a numeric count turns the badge on and stores the count as given.
		service.onMessageReceived(message("Message", "3 new campaigns", "Type", "3", "NotificationCount", "3"));
		assertTrue(prefs().getBoolean("IsShowBadge", false));
		assertEquals(3, prefs().getInt("badgecount", -1));

		// A negative count is stored as 0: -2 becomes 0.
		service.onMessageReceived(message("Message", "none", "Type", "3", "NotificationCount", "-2"));
		assertEquals(0, prefs().getInt("badgecount", -1));

		// A count that is not a number turns the badge off and leaves the count at 0.
		service.onMessageReceived(message("Message", "?", "Type", "3", "NotificationCount", "many"));
		assertFalse(prefs().getBoolean("IsShowBadge", true));
		assertEquals(0, prefs().getInt("badgecount", -1));

		// other types leave the count alone
		prefs().edit().putInt("badgecount", 7).commit();
		service.onMessageReceived(message("Message", "News", "Type", "1", "NotificationCount", "1"));
		assertEquals(7, prefs().getInt("badgecount", -1));
	}

	@Test
	public void noNotificationLoggedOutBlankOrWithPushOffUnlessForced() {
		// Stage 1 (logged out) shows nothing, even with ForceMessage set.
		prefs().edit().putInt("appstartstatus", 1).commit();
		service.onMessageReceived(message("Message", "Hello", "Type", "3", "ForceMessage", "true"));
		assertNull("logged out", shownNotification());

		prefs().edit().putInt("appstartstatus", 4).commit();
		// A blank message and the literal text "null" both count as having no message.
		service.onMessageReceived(message("Message", " ", "Type", "3"));
		service.onMessageReceived(message("Message", "null", "Type", "3"));
		assertNull("blank", shownNotification());

		// The push setting is stored as the string "false", not as a boolean.
		prefs().edit().putString("PushNotificationsSetting", "false").commit();
		service.onMessageReceived(message("Message", "Hello", "Type", "3"));
		assertNull("push off", shownNotification());
		// ForceMessage "true" gets past push being turned off, and its text is what the
		// notification shows.
		service.onMessageReceived(message("Message", "Must read", "Type", "3", "ForceMessage", "true"));
		assertEquals("Must read", shownNotification().extras.getCharSequence(Notification.EXTRA_TEXT).toString());
	}
}

/*
 * Checks the push notification switch found under the dashboard drawer's "Others" row, against a
 * local VmsServer. After each tap it reads which drawable the toggle_status image was created
 * from. It also reads the "PushNotificationsSetting" value in the "account_data" preferences and
 * the "Pushnotifications" key-value entry. It then delivers a data message straight to
 * MyFirebaseMessagingService to see whether a notification appears under
 * VMSConstants.NEW_NOTIFICATION_BAR_ID.
 */
package selnevik.vms.ui.teo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import selnevik.vms.AppDriver;
import selnevik.vms.constants.VMSConstants;
import selnevik.vms.gplus.MyFirebaseMessagingService;
import selnevik.vms.provider.ContentProviderManager;
import selnevik.vms.ui.HomeScreenActivityTEO;
import standin.vms.VmsServer;
import targeteveryone.teo.R;

/** Others (drawer row of the dashboard): the push switch, and the push messages that follow it. */
@RunWith(RobolectricTestRunner.class)
public class OtherSettingsTest {

	private VmsServer server;
	private final Context ctx = RuntimeEnvironment.getApplication();
	private final AppDriver app = new AppDriver();

	@Before
	public void loggedIn() throws Exception {
		server = VmsServer.start(0);
		CampaignScreens.loggedIn(server);
	}

	@After
	public void stop() {
		app.close();
		server.stop();
	}

	private int toggleImage() {
		// Robolectric's shadow of the drawable records the resource id it was created from, which
		// is what tells the on and off images apart.
		return shadowOf(((ImageView) app.find("toggle_status")).getDrawable()).getCreatedFromResId();
	}

	/** A message arrives; true when it showed a notification. */
	private boolean messageNotifies() {
		NotificationManager nm = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
		// Earlier notifications are cancelled first, so a true result can only come from this
		// message.
		nm.cancelAll();
		// setupService creates the service, and its handler is called directly with a message
		// whose data holds a text and the type "3"; no network is involved.
		Robolectric.setupService(MyFirebaseMessagingService.class).onMessageReceived(
				new RemoteMessage.Builder("rwracing@fcm.googleapis.com").addData("Message", "Race day").addData("Type", "3").build());
		return shadowOf(nm).getNotification(VMSConstants.NEW_NOTIFICATION_BAR_ID) != null;
	}

	@Test
	public void theSwitchTurnsPushMessagesOffAndOn() {
		app.start(new Intent(ctx, HomeScreenActivityTEO.class));
		app.click("drawer_icon");
		app.clickRow("drawer_listview", "Others");
		assertTrue(app.screenTexts().contains("Push notifications"));
		assertEquals("on until switched off", R.drawable.toggle_notification_on, toggleImage());
		assertTrue(messageNotifies());

		app.click("toggle_status");
		assertEquals(R.drawable.toggle_notification_off, toggleImage());
		assertEquals("false", ctx.getSharedPreferences("account_data", Context.MODE_PRIVATE).getString("PushNotificationsSetting", ""));
		assertEquals("false", ContentProviderManager.getValueFromKeyValueTable(ctx, "Pushnotifications"));
		// With the switch off, the same message leaves no notification. Turning the switch on
		// again restores both the stored "true" and the notification.
		assertFalse(messageNotifies());

		app.click("toggle_status");
		assertEquals(R.drawable.toggle_notification_on, toggleImage());
		assertEquals("true", ContentProviderManager.getValueFromKeyValueTable(ctx, "Pushnotifications"));
		assertTrue(messageNotifies());
	}
}

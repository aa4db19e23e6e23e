package selnevik.vms.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static selnevik.vms.ui.AppStart.text;

import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.TextView;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import selnevik.vms.AppDriver;
import selnevik.vms.constants.VMSConstants;
import selnevik.vms.core.ApplicationStartPoint;
import selnevik.vms.provider.ContentProviderManager;
import selnevik.vms.structs.CategoryData;
import selnevik.vms.ui.teo.AppValidationActivity;
import selnevik.vms.ui.teo.CategorySelectionActivity;

import targeteveryone.teo.R;

/**
 * The start of the app from its launcher against the stand-in server, on what a user types:
 * process and splash, login, the hidden server picker, activation with the code from the SMS,
 * validation, categories and the dashboard.
 */
@RunWith(RobolectricTestRunner.class)
public class StartFlowTest {

	@Rule
	public final AppStart start = new AppStart();
	private final AppDriver app = start.app;

	@After
	public void liveServer() {
		// the picker's choice lives in a static field, which the next test's process would keep
		VMSConstants.teoWhichServer = 4;
	}

	private SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("account_data", Context.MODE_PRIVATE);
	}

	/** The manifest's Application runs; on a first start the splash opens the login, which asks for the country. */
	@Test
	public void firstStartOpensLoginWithCountries() {
		app.launch();
		assertTrue(RuntimeEnvironment.getApplication() instanceof ApplicationStartPoint);
		NotificationManager notifications = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
		assertNotNull(notifications.getNotificationChannel(text(R.string.notification_channel_id)));
		assertTrue(app.waitForActivity(LoginActivity.class, 10));
		assertTrue(app.waitForText("Netherlands", 10));
		assertEquals(start.server.getBaseAddress(), VMSConstants.teo_serverAddress);
	}

	/** Country and number send /Registration; the server texts the code and the activation screen shows the number. */
	@Test
	public void loginRegistersNumberAndOpensActivation() {
		start.login("Netherlands", "687654321");
		assertTrue(app.waitForActivity(RegistrationActivity.class, 10));
		assertTrue(app.screenTexts().contains("+31"));
		assertTrue(app.screenTexts().contains("687654321"));
		assertTrue(start.server.sentMessages().get(0).startsWith("SMS to +31687654321 :"));
	}

	/** "1234" opens the server picker; every preset keeps the configured server, and Done restarts on it. */
	@Test
	public void serverPickerKeepsConfiguredServer() {
		app.launch();
		assertTrue(app.waitForText("Netherlands", 10));
		app.pick("country_list", "Netherlands");
		app.type("msisdn", "1234");
		app.click("test");
		assertEquals(start.server.getBaseAddress(), ((TextView) app.find("serverlink")).getText().toString());
		app.click("done");
		assertEquals(0, prefs().getInt("whichserver", -1));
		assertEquals(start.server.getBaseAddress(), prefs().getString("serverlink", ""));
		assertTrue(start.created.contains(SplashActivity.class));
		assertTrue(app.waitForActivity(LoginActivity.class, 10));
		assertTrue(app.waitForText("Netherlands", 10));
		assertEquals(start.server.getBaseAddress(), VMSConstants.teo_serverAddress);
	}

	/** The code from the SMS activates; validation passes; the categories chosen are saved; the dashboard opens. */
	@Test
	public void activationValidationAndCategoriesOpenDashboard() {
		start.login("Netherlands", "687654321");
		assertTrue(app.waitForActivity(RegistrationActivity.class, 10));
		app.type("activation_code_view", start.smsCode());
		app.click("tos_checkbox");
		app.click("registration_done");
		assertTrue(app.waitForText(text(R.string.registeration_done), 10));
		app.click("btn_yes");
		assertTrue(app.waitForActivity(CategorySelectionActivity.class, 20));
		assertTrue(start.created.contains(AppValidationActivity.class));
		assertTrue(prefs().getBoolean("isappvalid", false));
		assertTrue(app.waitForText("Race events", 10));
		app.pick("category_listview", "Merchandise");
		app.click("done_button");
		assertTrue(start.waitForToast(text(R.string.catselectiondone), 10));
		assertTrue(start.created.contains(HomeScreenActivityTEO.class));
		assertTrue(prefs().getString("uniqueactivationkey", "").length() > 0);
		for (CategoryData category : ContentProviderManager.getCategoriesData(RuntimeEnvironment.getApplication()).getListData()) {
			assertEquals(!category.getTitle_english().equals("Merchandise"), category.isSelected());
		}
	}
}

package selnevik.vms.ui.teo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static selnevik.vms.ui.AppStart.text;

import android.content.Context;
import android.view.View;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import selnevik.vms.AppDriver;
import selnevik.vms.ui.AppStart;
import selnevik.vms.ui.DashboardState;
import selnevik.vms.ui.HomeScreenActivityTEO;
import selnevik.vms.ui.LoginActivity;
import selnevik.vms.ui.SplashActivity;
import selnevik.vms.util.PreferenceUtility;
import selnevik.vms.util.Util;

import targeteveryone.teo.R;

/**
 * The validation on a phone where the stand-in's contact 5001 is activated (it accepted terms
 * version 1 of the server's 2): the splash's way to it, an app version the server no longer
 * accepts, and updated terms.
 */
@RunWith(RobolectricTestRunner.class)
public class AppValidationActivityTest {

	@Rule
	public final AppStart start = new AppStart();
	private final AppDriver app = start.app;
	private final Context ctx = RuntimeEnvironment.getApplication();

	@Before
	public void registered() {
		DashboardState.loggedIn(start.server);
	}

	/** Past the login (stages 2 to 6) the splash opens the validation, which first gets a unique key when it has none. */
	@Test
	public void splashOpensValidationForRegisteredPhone() {
		PreferenceUtility.removePrefsForTOApp(ctx, "uniqueactivationkey");
		app.launch();
		assertTrue(app.waitForActivity(AppValidationActivity.class, 10));
		assertTrue(start.created.contains(SplashActivity.class));
		assertTrue(app.waitForText(text(R.string.terms_condition_text_for_dialog), 10));
		assertFalse(PreferenceUtility.getPrefsForTOApp(ctx, "uniqueactivationkey").isEmpty());
	}

	/** A version the server does not accept: "app not valid"; "register again" wipes the data and starts at the login. */
	@Test
	public void invalidAppVersionOffersRegisterAgain() {
		shadowOf(ctx.getPackageManager()).getInternalMutablePackageInfo(ctx.getPackageName()).versionName = "0.5";
		app.start(Util.getAppValidationScreen(ctx, null, false, false));
		assertTrue(app.waitForText(text(R.string.number_duplicate_alert), 10));
		app.click("cancel_delete");
		assertTrue(app.waitForActivity(LoginActivity.class, 15));
		assertEquals(1, PreferenceUtility.appStartStage(ctx));
	}

	/** Updated terms are shown until accepted; Agree appears once they are scrolled to the end; then the start goes on. */
	@Test
	public void updatedTermsMustBeAcceptedToGoOn() {
		app.start(Util.getAppValidationScreen(ctx, null, false, false));
		assertTrue(app.waitForText(text(R.string.terms_condition_text_for_dialog), 10));
		app.click("close_button");
		assertTrue(app.waitForText(text(R.string.terms_condition_text_for_dialog), 10));
		assertEquals(View.GONE, app.find("ok_button").getVisibility());
		app.find("webview").scrollTo(0, 10);
		app.settle();
		assertEquals(View.VISIBLE, app.find("ok_button").getVisibility());
		app.click("ok_button");
		assertTrue(app.waitForActivity(HomeScreenActivityTEO.class, 15));
		assertTrue(PreferenceUtility.getPrefsForTOAppBoolean(ctx, "isappvalid"));
	}
}

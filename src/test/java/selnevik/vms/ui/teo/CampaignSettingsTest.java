package selnevik.vms.ui.teo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.widget.RadioButton;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import selnevik.vms.AppDriver;
import selnevik.vms.util.PreferenceUtility;
import standin.vms.VmsServer;

/**
 * The campaign deletion settings: CampaignSettings, the dashboard's module 9 ("Campaign
 * settings" in the drawer), and what the inbox does with them. Contact 5001's campaigns reached it
 * on 2025-01-15 (Winter open day, ended 2025-02-28), 2025-03-01 (Season opener) and 2025-06-01 (New
 * driver line-up).
 */
@RunWith(RobolectricTestRunner.class)
public class CampaignSettingsTest {

	private VmsServer server;
	private final AppDriver app = new AppDriver();
	private final Context ctx = RuntimeEnvironment.getApplication();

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

	/** The dashboard (its inbox fetched once) and the drawer's "Campaign settings" row (module 9). */
	private void openSettings() {
		CampaignScreens.inbox(app);
		assertTrue(app.waitForText("New driver line-up", 5));
		assertTrue(CampaignScreens.drawer(app, "Campaign settings") instanceof CampaignSettings);
		assertTrue(app.screenTexts().toString(), app.screenTexts().contains("Deleting campaigns"));
	}

	/** From the settings back to the inbox through the drawer: a new fetch. */
	private void showInbox() {
		assertTrue(CampaignScreens.drawer(app, "Inbox") instanceof CampaignsList);
		assertTrue(app.waitForText("New driver line-up", 5));
	}

	@Test
	public void manualDeletionIsTheStartAndDeletesTheExpiredCampaignsOnRequest() {
		openSettings();
		assertTrue(((RadioButton) app.find("manualdel_radio")).isChecked());
		assertEquals(View.GONE, app.find("autodel_option_view").getVisibility());
		assertFalse(app.find("days_edit").isEnabled());

		// without automatic deletion the inbox keeps the ended campaign
		showInbox();
		assertTrue(app.screenTexts().contains("Winter open day"));

		CampaignScreens.drawer(app, "Campaign settings");
		app.click("manualdel_all_button");
		assertTrue(app.screenTexts().contains("Delete all expired campaigns now?"));
		app.click("btn_yes");
		assertEquals("Expired campaigns deleted", ShadowToast.getTextOfLatestToast());
		app.click("manualdel_all_button");
		app.click("btn_yes");
		assertEquals("There are no expired campaigns", ShadowToast.getTextOfLatestToast());

		showInbox();
		assertFalse(app.screenTexts().contains("Winter open day"));
		assertTrue(app.screenTexts().contains("Season opener: tickets on sale"));
	}

	@Test
	public void automaticDeletionOnExpiryLeavesOutTheEndedCampaigns() {
		openSettings();
		app.click("autodel_radio");
		assertTrue(((RadioButton) app.find("autodel_expire_radio")).isChecked());
		assertEquals(View.VISIBLE, app.find("autodel_option_view").getVisibility());
		assertEquals(View.GONE, app.find("manualdel_option_view").getVisibility());

		showInbox();
		assertFalse(app.screenTexts().contains("Winter open day"));
		assertTrue(app.screenTexts().contains("Season opener: tickets on sale"));
		assertTrue(app.screenTexts().contains("New driver line-up"));
	}

	@Test
	public void automaticDeletionAfterTheSetDaysCountsFromTheDayACampaignCame() throws Exception {
		// a number of days that reaches back to 2025-04-15: Season opener and Winter open day are
		// older, New driver line-up is not
		long since = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).parse("2025-04-15").getTime();
		long days = TimeUnit.MILLISECONDS.toDays(System.currentTimeMillis() - since);

		openSettings();
		app.click("autodel_radio");
		app.click("autodel_days_radio");
		assertTrue(app.find("days_edit").isEnabled());
		app.type("days_edit", "" + days);
		showInbox();
		assertEquals("" + days, PreferenceUtility.getPrefsForTOApp(ctx, "autodeletionmaxdate"));
		assertTrue(app.screenTexts().contains("New driver line-up"));
		assertFalse(app.screenTexts().contains("Season opener: tickets on sale"));
		assertFalse(app.screenTexts().contains("Winter open day"));

		// the settings page shows what was set
		CampaignScreens.drawer(app, "Campaign settings");
		assertTrue(((RadioButton) app.find("autodel_days_radio")).isChecked());
		assertEquals("" + days, ((android.widget.EditText) app.find("days_edit")).getText().toString());
	}
}

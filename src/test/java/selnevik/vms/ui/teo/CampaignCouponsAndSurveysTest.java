/*
 * Drives CampaignsList in its coupon, survey and completed-survey views by hosting it in a bare
 * FragmentActivity instead of the dashboard. Before each test a VmsServer is started and contact
 * 5001 is logged in. show() then builds the fragment's argument bundle and commits the fragment
 * synchronously. The coupon test counts rows through the content resolver to check that coupons go
 * to the server-saved table and not the ordinary campaign table, then empties that table with a
 * delete. The survey test shows view 6 and then view 7 in one test, closing the app between them.
 */
package selnevik.vms.ui.teo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import selnevik.vms.AppDriver;
import selnevik.vms.provider.ColumnNames;
import standin.vms.VmsServer;

/**
 * Coupons, surveys and completed surveys: CampaignsList views 5, 6 and 7, the drawer modules
 * 28, 36 and 37 of other app modes (not in this mode's drawer), shown here in a fragment activity
 * with the arguments those modules give. Coupons are the campaigns the contact saved on the server
 * (5001: New driver line-up); of the two surveys that reached 5001 it completed the winter one.
 */
@RunWith(RobolectricTestRunner.class)
public class CampaignCouponsAndSurveysTest {

	private VmsServer server;
	private final AppDriver app = new AppDriver();

	@Before
	public void loggedIn() throws Exception {
		server = VmsServer.start(0);
		CampaignScreens.loggedIn(server);
	}

	@After
	public void stop() {
		// The app closes first, while the server it was pointed at is still running.
		app.close();
		server.stop();
	}

	private void show(int whichCampaignView) {
		// The host activity has no layout of its own, so the list is placed in
		// android.R.id.content, the activity's root content view.
		app.start(new Intent(RuntimeEnvironment.getApplication(), FragmentActivity.class));
		CampaignsList list = new CampaignsList();
		Bundle bundle = new Bundle();
		// These arguments describe a list not opened from a store: fromstoredetails is false and
		// storeid is -1.
		bundle.putBoolean("fromstoredetails", false);
		bundle.putInt("storeid", -1);
		// Picks the list to show: 5 for coupons, 6 for surveys, 7 for completed surveys.
		bundle.putInt("whichCampaignView", whichCampaignView);
		list.setArguments(bundle);
		((FragmentActivity) app.current()).getSupportFragmentManager().beginTransaction()
				.replace(android.R.id.content, list).commitNow();
		// commitNow attaches the fragment at once, and settle gives its start-up work a chance to
		// run before the test waits for text.
		app.settle();
	}

	@Test
	public void couponsAreTheCampaignsSavedOnTheServerAndKeptInTheirOwnTable() {
		show(5);
		assertTrue(app.waitForText("New driver line-up", 5));
		assertEquals(Arrays.asList("New driver line-up"), CampaignScreens.titles(app));
		// Coupons fill only the server-saved table: one row there and none in the regular
		// campaigns table.
		assertEquals(1, rows(ColumnNames.CONTENT_CAMPAIGNS_SERVER_SAVED_DATA_URI));
		assertEquals(0, rows(ColumnNames.CONTENT_CAMPAIGNS_DATA_URI));

		// Delete asks first. Confirming it empties both the list, which then shows its
		// tap-to-retry text, and the server-saved table.
		CampaignScreens.clickInRow(app, "New driver line-up", "deletebutton");
		assertTrue(app.screenTexts().contains("Delete this campaign?"));
		app.click("btn_yes");
		assertTrue(app.waitForText("No coupons. Tap to try again.", 1));
		assertEquals(0, rows(ColumnNames.CONTENT_CAMPAIGNS_SERVER_SAVED_DATA_URI));
	}

	@Test
	public void surveysAndCompletedSurveysAreTwoLists() {
		show(6);
		assertTrue(app.waitForText("Fan survey: your favourite circuit", 5));
		assertEquals(Arrays.asList("Fan survey: your favourite circuit"), CampaignScreens.titles(app));
		CampaignScreens.clickInRow(app, "Fan survey: your favourite circuit", "deletebutton");
		assertTrue(app.screenTexts().contains("Delete this survey?"));
		// Declining keeps the survey. app.close ends this host so that show(7) starts a fresh one.
		app.click("btn_no");
		app.close();

		show(7);
		assertTrue(app.waitForText("Survey: the winter open day", 5));
		assertEquals(Arrays.asList("Survey: the winter open day"), CampaignScreens.titles(app));
		CampaignScreens.clickInRow(app, "Survey: the winter open day", "deletebutton");
		// The completed survey's dialog text differs from the open survey's, which tells the two
		// lists apart.
		assertTrue(app.screenTexts().contains("Delete this completed survey?"));
	}

	private static int rows(android.net.Uri uri) {
		// Queries with no projection or filter. A null cursor counts as zero rows, and
		// try-with-resources skips close when the cursor is null.
		try (Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(uri, null, null, null, null)) {
			return c == null ? 0 : c.getCount();
		}
	}
}

/*
 * Checks the detail mode of the campaign list, opened by sending the local broadcast that the
 * list's header menu sends. Before each test the dashboard inbox is loaded with contact 5001's
 * three campaigns. openDetailMode then broadcasts the menu action and waits for
 * CampaignDetailedListActivity. The tests check each row's inline page and its Open toggle, that
 * the list's search text carries over, and that a deletion made in detail mode also shows in the
 * dashboard list.
 */
package selnevik.vms.ui.teo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import selnevik.vms.AppDriver;
import selnevik.vms.util.UtilityFuncsKt;
import standin.vms.VmsServer;

/**
 * The detailed mode of the campaign list: CampaignDetailedListActivity shows the loaded
 * campaigns with their pages inline, filtered by the list's search text. The list opens it on the
 * header menu's "detail mode" item ("filter.showmenuwindow" with the item's id).
 */
@RunWith(RobolectricTestRunner.class)
public class CampaignDetailedListActivityTest {

	private VmsServer server;
	private final AppDriver app = new AppDriver();

	@Before
	public void loggedIn() throws Exception {
		server = VmsServer.start(0);
		CampaignScreens.loggedIn(server);
		CampaignScreens.inbox(app);
		// Waiting for the loaded inbox matters because detail mode shows the campaigns the list
		// already holds.
		assertTrue(app.waitForText("New driver line-up", 5));
	}

	@After
	public void stop() {
		app.close();
		server.stop();
	}

	private void openDetailMode() {
		Intent menu = new Intent("filter.showmenuwindow");
		// menuclickedid carries the menu item's resource id, which selects detail mode.
		menu.putExtra("menuclickedid", targeteveryone.teo.R.id.action_detail_mode);
		// Sending the broadcast directly skips opening the menu window; settle lets the receiver
		// run and start the activity.
		UtilityFuncsKt.sendLocalBroadcast(RuntimeEnvironment.getApplication(), menu);
		app.settle();
		assertTrue(app.waitForActivity(CampaignDetailedListActivity.class, 2));
	}

	@Test
	public void detailModeShowsEachCampaignWithItsPage() {
		openDetailMode();
		assertEquals(Arrays.asList("Season opener: tickets on sale", "New driver line-up", "Winter open day"),
				CampaignScreens.titles(app));
		View row = CampaignScreens.row(app, "New driver line-up");
		WebView page = row.findViewById(targeteveryone.teo.R.id.webview);
		assertEquals(server.getBaseAddress().replace("teomob.svc", "") + "Campaign.aspx?CampaignId=1003&ContactId=5001",
				shadowOf(page).getLastLoadedUrl());

		// the page shows 180dp high until "Open" lets it take its own height, and back
		View pageArea = row.findViewById(targeteveryone.teo.R.id.webview_layout);
		int collapsed = pageArea.getLayoutParams().height;
		// 180dp converts to pixels by screen density, for example 180 px at density 1.0 or 360 at
		// 2.0; the tolerance of 1 covers rounding to int.
		assertEquals(180 * RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().density, collapsed, 1);
		Button more = row.findViewById(targeteveryone.teo.R.id.morebutton);
		assertEquals("Open", more.getText().toString());
		more.performClick();
		app.settle();
		// Open switches the page area to WRAP_CONTENT, and a second tap restores the collapsed
		// pixel height.
		assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, pageArea.getLayoutParams().height);
		more.performClick();
		app.settle();
		assertEquals(collapsed, pageArea.getLayoutParams().height);
	}

	@Test
	public void theSearchTextOfTheListCarriesOver() {
		// The filter is typed into the dashboard list before detail mode opens, and detail mode
		// keeps it.
		app.type("search_textview", "winter");
		assertEquals(Arrays.asList("Winter open day"), CampaignScreens.titles(app));
		openDetailMode();
		assertEquals(Arrays.asList("Winter open day"), CampaignScreens.titles(app));
		app.type("search_textview", "");
		// Clearing the text brings back all three campaigns.
		assertEquals(3, CampaignScreens.titles(app).size());
	}

	@Test
	public void deletingInDetailModeRemovesTheCampaignFromBothLists() {
		openDetailMode();
		// Saving New driver line-up first shows that a save in detail mode leaves it listed after
		// another campaign is deleted.
		CampaignScreens.clickInRow(app, "New driver line-up", "savebutton");
		assertEquals("Campaign saved successfully", ShadowToast.getTextOfLatestToast());

		CampaignScreens.clickInRow(app, "Season opener: tickets on sale", "deletebutton");
		assertTrue(app.screenTexts().contains("Delete this campaign from your inbox?"));
		app.click("btn_yes");
		assertEquals("Campaign deleted successfully", ShadowToast.getTextOfLatestToast());
		assertEquals(Arrays.asList("New driver line-up", "Winter open day"), CampaignScreens.titles(app));

		app.back();
		assertTrue(CampaignScreens.backOnDashboard(app));
		// The dashboard list also lacks Season opener, so the deletion reached both lists.
		assertEquals(Arrays.asList("New driver line-up", "Winter open day"), CampaignScreens.titles(app));
	}
}

/*
 * Covers the dashboard's campaign inbox and saved list, and a store's campaign list, against the
 * server's data for contact 5001. Each test starts a server and logs the contact in, then drives
 * the screens through AppDriver and CampaignScreens and checks titles, toasts and row buttons. Two
 * static helpers are shared with other tests. item() finds a loaded CampaignItem by id in the list
 * adapter's full data. pullDown() fakes a pull-to-refresh gesture and waits for the refresh to
 * end. Several tests close the app and reopen a screen to check what lasts across fetches.
 */
package selnevik.vms.ui.teo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import selnevik.vms.AppDriver;
import selnevik.vms.structs.CampaignItem;
import standin.vms.VmsServer;

/**
 * The campaign inbox (the dashboard's module 1) and the saved campaigns (module 2), as
 * the dashboard's drawer shows them, against the stand-in server's campaigns of contact 5001 (it
 * follows categories 1 and 3).
 */
@RunWith(RobolectricTestRunner.class)
public class CampaignsListTest {

	private VmsServer server;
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

	@Test
	public void theInboxShowsTheCampaignsOfTheFollowedCategories() {
		CampaignScreens.inbox(app);
		assertTrue(app.waitForText("New driver line-up", 5));
		// category 2 (20% off the team jacket) is not followed; surveys have lists of their own
		assertEquals(Arrays.asList("Season opener: tickets on sale", "New driver line-up", "Winter open day"),
				CampaignScreens.titles(app));
		// This text is checked among all screen texts, since titles() returns only campaign names.
		assertTrue(app.screenTexts().contains("RW Racing"));
	}

	/** From a store's details (LaunchFromStoreDetailActivity view 1): that store's campaigns, without delete. */
	@Test
	public void aStoresCampaignsOpenFromItsDetails() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), LaunchFromStoreDetailActivity.class);
		intent.putExtra("fromstoredetails", true);
		intent.putExtra("storeid", 1);
		intent.putExtra("isStoreFollowing", 0);
		// These extras match what a store's details pass: store 1, not followed, view 1.
		intent.putExtra("whichViewforstore", 1);
		app.start(intent);
		assertTrue(app.waitForText("New driver line-up", 5));
		assertTrue(app.screenTexts().contains("Campaigns"));
		assertEquals(Arrays.asList("Season opener: tickets on sale", "New driver line-up", "Winter open day"),
				CampaignScreens.titles(app));
		View row = CampaignScreens.row(app, "New driver line-up");
		// In a store's list, rows hide delete but keep save.
		assertEquals(View.GONE, row.findViewById(targeteveryone.teo.R.id.deletebutton).getVisibility());
		assertEquals(View.VISIBLE, row.findViewById(targeteveryone.teo.R.id.savebutton).getVisibility());

		CampaignScreens.clickInRow(app, "New driver line-up", "main_layout");
		assertTrue(app.waitForActivity(CampaignDetailedViewActivity.class, 2));
		// The detail opened from a store's list also hides delete.
		assertEquals(View.GONE, app.find("deletebutton").getVisibility());
	}

	@Test
	public void pullingTheInboxDownFetchesItAgainAndTellsWhatIsNew() throws Exception {
		CampaignScreens.inbox(app);
		assertTrue(app.waitForText("New driver line-up", 5));
		// the contact follows merchandise too, from another phone
		CampaignScreens.serverGet(server, "/FollowCategories" + CampaignScreens.contactSegments() + "/selectedcategoresdata=1,2,3");

		// The follow change was made on the server behind the app, so only a new fetch can bring
		// category 2's campaign.
		pullDown(app);

		assertTrue(CampaignScreens.titles(app).contains("20% off the team jacket"));
		// The message counts campaigns absent from the previous fetch: one here, the jacket offer.
		assertTrue(app.screenTexts().toString(), app.screenTexts().contains("1 new campaign"));
	}

	@Test
	public void theSavedListShowsTheCampaignsSavedOnThisPhone() {
		CampaignScreens.saved(app);
		// Before anything is saved, the saved list shows its empty text.
		assertTrue(app.waitForText("You have no saved campaigns.", 2));
		app.close();

		CampaignScreens.inbox(app);
		assertTrue(app.waitForText("Season opener: tickets on sale", 5));
		CampaignScreens.clickInRow(app, "Season opener: tickets on sale", "savebutton");
		assertEquals("Campaign saved successfully", ShadowToast.getTextOfLatestToast());
		// A second save of the same campaign is refused with a toast.
		CampaignScreens.clickInRow(app, "Season opener: tickets on sale", "savebutton");
		assertEquals("Campaign already saved", ShadowToast.getTextOfLatestToast());
		app.close();

		CampaignScreens.saved(app);
		// New driver line-up is saved on the server (the coupons of other app modes), not on this phone
		assertEquals(Arrays.asList("Season opener: tickets on sale"), CampaignScreens.titles(app));
		// a saved campaign cannot be saved again, only deleted
		View row = CampaignScreens.row(app, "Season opener: tickets on sale");
		assertEquals(View.GONE, row.findViewById(targeteveryone.teo.R.id.savebutton).getVisibility());
		assertEquals(View.VISIBLE, row.findViewById(targeteveryone.teo.R.id.deletebutton).getVisibility());
	}

	/** Saved and inbox are two lists: deleting from one leaves the other, and the inbox remembers. */
	@Test
	public void deletingFromTheInboxOrFromSavedLeavesTheOtherList() {
		CampaignsList inbox = CampaignScreens.inbox(app);
		assertTrue(app.waitForText("Season opener: tickets on sale", 5));
		// Both campaigns are saved on the phone before the inbox deletion, so the saved list can
		// later show what the deletion left.
		CampaignScreens.clickInRow(app, "Season opener: tickets on sale", "savebutton");
		CampaignScreens.clickInRow(app, "New driver line-up", "savebutton");

		CampaignScreens.clickInRow(app, "Season opener: tickets on sale", "deletebutton");
		assertTrue(app.screenTexts().contains("Delete this campaign from your inbox?"));
		app.click("btn_yes");
		assertEquals("Campaign deleted successfully", ShadowToast.getTextOfLatestToast());
		assertEquals(Arrays.asList("New driver line-up", "Winter open day"), CampaignScreens.titles(app));

		// a new fetch does not bring it back
		pullDown(app);
		// The deleted campaign stays out after a refresh, so the inbox remembers the deletion
		// rather than taking the server's list as is.
		assertEquals(Arrays.asList("New driver line-up", "Winter open day"), CampaignScreens.titles(app));
		app.close();

		CampaignScreens.saved(app);
		// Saved still has both campaigns, including the one deleted from the inbox.
		assertEquals(Arrays.asList("Season opener: tickets on sale", "New driver line-up"), CampaignScreens.titles(app));
		CampaignScreens.clickInRow(app, "New driver line-up", "deletebutton");
		assertTrue(app.screenTexts().contains("Delete this campaign?"));
		app.click("btn_yes");
		assertEquals(Arrays.asList("Season opener: tickets on sale"), CampaignScreens.titles(app));
		app.close();

		inbox = CampaignScreens.inbox(app);
		assertTrue(app.waitForText("New driver line-up", 5));
		// After its saved copy is deleted, campaign 1003 in a freshly fetched inbox has save
		// status 0.
		assertEquals(0, item(inbox, 1003).getSaveStatus());
	}

	@Test
	public void aFailedFetchShowsTheEmptyListToTapAgain() throws Exception {
		// The port is kept so the server can restart at the same address the app was pointed at.
		int port = server.getPort();
		server.stop();
		CampaignScreens.inbox(app);
		assertTrue(app.waitForText("No campaigns. Tap to try again.", 5));
		// The failed fetch shows the empty view and a toast together.
		assertEquals("Could not reach the server.", ShadowToast.getTextOfLatestToast());

		server = VmsServer.start(port);
		// Tapping the empty view retries the fetch, which now reaches the restarted server.
		app.click("empty_view");
		assertTrue(app.waitForText("New driver line-up", 5));
	}

	static CampaignItem item(CampaignsList list, int id) {
		// Searches the adapter's whole data, not only the rows on screen.
		for (CampaignItem item : list.mAdapter.getTotalListData().getListData()) {
			if (item.getId() == id) {
				return item;
			}
		}
		// Returns null for an absent id, so a caller that chains a getter fails there with a
		// NullPointerException.
		return null;
	}

	/**
	 * A finger pulling the top of the list down by half the screen and letting go; waits (up to 5
	 * s) until the list's refresh is over.
	 */
	static void pullDown(AppDriver app) {
		PullToRefreshListView list = (PullToRefreshListView) app.find("list");
		long t = SystemClock.uptimeMillis();
		// Touches at the list's horizontal middle.
		float x = list.getWidth() / 2f;
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 20, 0));
		for (int i = 1; i <= 10; i++) {
			// Down at y 20, then ten moves 40 px apart and 10 ms apart, ending at y 420.
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, 20 + i * 40, 0));
		}
		// Up at 120 ms, at y 420, gives a 400 px drag.
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, 420, 0));
		// The list must be refreshing right after release, which shows the gesture triggered a
		// refresh.
		assertTrue("the pull starts a refresh", list.isRefreshing());
		// Polls at most 50 times at 0.1 s each, about 5 s, and stops early once the refresh ends;
		// the assert that follows fails if it never ends.
		for (int i = 0; i < 50 && list.isRefreshing(); i++) {
			app.waitFor(0.1);
		}
		assertFalse(list.isRefreshing());
	}
}

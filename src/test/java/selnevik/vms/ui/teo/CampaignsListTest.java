package selnevik.vms.ui.teo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import selnevik.vms.AppDriver;
import selnevik.vms.provider.ContentProviderManager;
import selnevik.vms.structs.CampaignItem;
import standin.vms.VmsServer;

/**
 * The campaign inbox (J19, the dashboard's module 1) and the saved campaigns (J20, module 2), as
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
		assertTrue(app.screenTexts().contains("Season opener: tickets on sale"));
		assertTrue(app.screenTexts().toString(), app.screenTexts().contains("Winter open day"));
		assertTrue(app.screenTexts().contains("RW Racing"));
		// category 2 is not followed
		assertFalse(app.screenTexts().contains("20% off the team jacket"));
	}

	@Test
	public void pullingTheInboxDownFetchesItAgainAndTellsWhatIsNew() throws Exception {
		CampaignScreens.inbox(app);
		assertTrue(app.waitForText("New driver line-up", 5));
		// the contact follows merchandise too, from another phone
		CampaignScreens.serverGet(server, "/FollowCategories" + CampaignScreens.contactSegments() + "/selectedcategoresdata=1,2,3");

		pullDown((PullToRefreshListView) app.find("list"));

		assertTrue(app.waitForText("20% off the team jacket", 5));
		assertTrue(app.screenTexts().toString(), app.screenTexts().contains("1 new campaign"));
	}

	@Test
	public void theSavedListShowsTheCampaignsSavedOnThisPhone() {
		CampaignScreens.saved(app);
		assertTrue(app.waitForText("You have no saved campaigns.", 2));
		app.close();

		CampaignScreens.inbox(app);
		assertTrue(app.waitForText("Season opener: tickets on sale", 5));
		CampaignScreens.clickInRow(app, "Season opener: tickets on sale", "savebutton");
		assertEquals("Campaign saved successfully", ShadowToast.getTextOfLatestToast());
		CampaignScreens.clickInRow(app, "Season opener: tickets on sale", "savebutton");
		assertEquals("Campaign already saved", ShadowToast.getTextOfLatestToast());
		app.close();

		CampaignScreens.saved(app);
		assertTrue(app.screenTexts().contains("Season opener: tickets on sale"));
		// 1003 is saved on the server (another phone's list), not on this phone
		assertFalse(app.screenTexts().contains("New driver line-up"));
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
		CampaignScreens.clickInRow(app, "Season opener: tickets on sale", "savebutton");
		CampaignScreens.clickInRow(app, "New driver line-up", "savebutton");

		CampaignScreens.clickInRow(app, "Season opener: tickets on sale", "deletebutton");
		assertTrue(app.screenTexts().contains("Delete this campaign from your inbox?"));
		app.click("btn_yes");
		assertEquals("Campaign deleted successfully", ShadowToast.getTextOfLatestToast());
		assertFalse(app.screenTexts().contains("Season opener: tickets on sale"));

		// a new fetch does not bring it back
		pullDown((PullToRefreshListView) app.find("list"));
		app.waitFor(1);
		assertTrue(app.screenTexts().contains("New driver line-up"));
		assertFalse(app.screenTexts().contains("Season opener: tickets on sale"));
		app.close();

		CampaignScreens.saved(app);
		assertTrue(app.screenTexts().contains("Season opener: tickets on sale"));
		CampaignScreens.clickInRow(app, "New driver line-up", "deletebutton");
		assertTrue(app.screenTexts().contains("Delete this campaign?"));
		app.click("btn_yes");
		assertFalse(app.screenTexts().contains("New driver line-up"));
		app.close();

		inbox = CampaignScreens.inbox(app);
		assertTrue(app.waitForText("New driver line-up", 5));
		assertEquals(0, item(inbox, 1003).getSaveStatus());
	}

	@Test
	public void aFailedFetchShowsTheEmptyListToTapAgain() {
		server.stop();
		CampaignScreens.inbox(app);
		assertTrue(app.waitForText("No campaigns. Tap to try again.", 5));
	}

	static CampaignItem item(CampaignsList list, int id) {
		for (CampaignItem item : list.mAdapter.getTotalListData().getListData()) {
			if (item.getId() == id) {
				return item;
			}
		}
		return null;
	}

	/** A finger pulling the top of the list down by half the screen and letting go. */
	static void pullDown(PullToRefreshListView list) {
		long t = SystemClock.uptimeMillis();
		float x = list.getWidth() / 2f;
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 20, 0));
		for (int i = 1; i <= 10; i++) {
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, 20 + i * 40, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, 420, 0));
	}
}

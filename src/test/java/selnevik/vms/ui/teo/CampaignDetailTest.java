/*
 * Exercises the campaign detail screen reached from the inbox, against a VmsServer with contact
 * 5001 logged in. open() starts the dashboard, waits for the campaign's row, taps its main layout
 * and waits for CampaignDetailedViewActivity. It returns the inbox fragment so a test can read its
 * adapter after coming back. The tests cover the page's address and content, liking with and
 * without the server, saving to the phone and deleting from the saved list, deleting from the
 * inbox, and a read mark that survives a new fetch.
 */
package selnevik.vms.ui.teo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import selnevik.vms.AppDriver;
import standin.vms.VmsServer;

/**
 * A campaign opened from the inbox: CampaignDetailedViewActivity with CampaignDetailFragment
 * shows the campaign's page from the stand-in server, likes it there, saves it on the phone,
 * deletes it from the inbox, and marks it read.
 */
@RunWith(RobolectricTestRunner.class)
public class CampaignDetailTest {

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

	private CampaignsList open(String title) {
		// The returned fragment belongs to this dashboard instance; after app.close a test has to
		// fetch a new one.
		CampaignsList inbox = CampaignScreens.inbox(app);
		assertTrue(app.waitForText(title, 5));
		CampaignScreens.clickInRow(app, title, "main_layout");
		assertTrue(app.waitForActivity(CampaignDetailedViewActivity.class, 2));
		return inbox;
	}

	@Test
	public void aCampaignOpensWithItsPageFromTheServer() throws Exception {
		open("New driver line-up");
		assertTrue(app.screenTexts().contains("New driver line-up"));
		assertTrue(app.screenTexts().contains("Meet the drivers for this season."));
		// Robolectric's WebView shadow records the last URL handed to the view; it does not load
		// the page.
		String url = shadowOf((WebView) app.find("webview_detail_normal")).getLastLoadedUrl();
		// The page sits beside the service: the teomob.svc segment is removed from the base
		// address, and Campaign.aspx with CampaignId 1003 and ContactId 5001 is appended.
		assertEquals(server.getBaseAddress().replace("teomob.svc", "") + "Campaign.aspx?CampaignId=1003&ContactId=5001", url);
		// Since the shadow loads nothing, the page is fetched directly over HTTP to check its
		// body.
		String page = CampaignScreens.httpGet(url);
		assertTrue(page, page.contains("The team presents its drivers for the new season."));

		app.click("includeBackButtonLyt");
		assertTrue(CampaignScreens.backOnDashboard(app));
	}

	@Test
	public void likeIsKeptOnTheServer() throws Exception {
		open("New driver line-up");
		app.click("likebutton");
		assertTrue(CampaignScreens.waitForToast(app, "You like this campaign", 3));
		String inbox = CampaignScreens.serverGet(server, "/GetCampaigns" + CampaignScreens.contactSegments());
		// (?s) lets .* run across lines, and the lazy .*? requires FBLike 1 and then IsLiked True
		// to follow the Id 1003 tag, in that order.
		assertTrue(inbox, inbox.matches("(?s).*<Id>1003</Id>.*?<FBLike>1</FBLike>.*?<IsLiked>True</IsLiked>.*"));
	}

	@Test
	public void likeWithoutTheServerSaysSo() {
		open("New driver line-up");
		// The server stops only after the detail is open, so the like call is the one that fails;
		// the activity must stay on top and report the failure in a toast.
		server.stop();
		app.click("likebutton");
		assertTrue(CampaignScreens.waitForToast(app, "Could not reach the server.", 3));
		assertTrue(app.current() instanceof CampaignDetailedViewActivity);
	}

	/** Save keeps a copy on the phone, in the saved list; its page there offers delete, not save. */
	@Test
	public void saveKeepsACopyOnThePhone() {
		open("New driver line-up");
		app.click("saveimage");
		assertEquals("Campaign saved successfully", ShadowToast.getTextOfLatestToast());
		// A second tap finds the copy already on the phone and gets a different toast.
		app.click("saveimage");
		assertEquals("Campaign already saved", ShadowToast.getTextOfLatestToast());
		app.back();
		assertTrue(CampaignScreens.backOnDashboard(app));

		CampaignScreens.drawer(app, "Saved");
		assertEquals(Arrays.asList("New driver line-up"), CampaignScreens.titles(app));
		CampaignScreens.clickInRow(app, "New driver line-up", "main_layout");
		assertTrue(app.waitForActivity(CampaignDetailedViewActivity.class, 2));
		// The saved copy's detail hides save and leaves delete.
		assertEquals(View.GONE, app.find("saveimage").getVisibility());
		app.click("deletebutton");
		assertTrue(app.screenTexts().contains("Delete this campaign?"));
		app.click("btn_yes");
		assertTrue(CampaignScreens.backOnDashboard(app));
		assertTrue(app.waitForText("You have no saved campaigns.", 2));
	}

	@Test
	public void deleteAsksThenClosesAndTheInboxLosesTheCampaign() {
		open("New driver line-up");
		app.click("deletebutton");
		assertTrue(app.screenTexts().contains("Delete this campaign from your inbox?"));
		// Answering no leaves the detail open; the second round answers yes.
		app.click("btn_no");
		assertTrue(app.current() instanceof CampaignDetailedViewActivity);

		app.click("deletebutton");
		app.click("btn_yes");
		assertTrue(CampaignScreens.backOnDashboard(app));
		assertEquals("Campaign deleted successfully", ShadowToast.getTextOfLatestToast());
		// The inbox keeps the other two campaigns in their order.
		assertEquals(Arrays.asList("Season opener: tickets on sale", "Winter open day"), CampaignScreens.titles(app));
	}

	/** Opening a campaign marks it read on the phone; the mark outlives the next fetch. */
	@Test
	public void anOpenedCampaignStaysRead() {
		CampaignsList inbox = open("New driver line-up");
		app.back();
		assertTrue(CampaignScreens.backOnDashboard(app));
		// The adapter item for opened campaign 1003 has read status 1, and untouched 1001 still
		// has 0.
		assertEquals(1, CampaignsListTest.item(inbox, 1003).getReadStatus());
		assertEquals(0, CampaignsListTest.item(inbox, 1001).getReadStatus());
		app.close();

		// A new dashboard fetches again; the read mark must still be 1 afterwards.
		inbox = CampaignScreens.inbox(app);
		assertTrue(app.waitForText("New driver line-up", 5));
		assertEquals(1, CampaignsListTest.item(inbox, 1003).getReadStatus());
		assertEquals(0, CampaignsListTest.item(inbox, 1001).getReadStatus());
	}
}

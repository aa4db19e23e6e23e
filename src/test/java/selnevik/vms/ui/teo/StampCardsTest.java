/*
 * Tests stamp cards against a local VmsServer, logged in through StoreScreens, with the camera
 * permission granted. The value a scan reads is set in advance with StoreScreens.nextScanReads,
 * and then scan_button is pressed. Stamps are compared on both sides: StoreScreens.localStamps
 * counts the phone's tables and serverStamps counts the server's. The "stampsscandata" and
 * "stampsresetoffline" preferences show what is still queued for the server. One test stops the
 * server and restarts it on the same port to exercise that queue.
 */
package selnevik.vms.ui.teo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.LinearLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import selnevik.vms.AppDriver;
import selnevik.vms.provider.ContentProviderManager;
import selnevik.vms.structs.StampCardsListData;
import standin.vms.VmsServer;

/**
 * The stamp card list, a card's detail (its stamps and its store's page), collecting a
 * stamp by the card's QR code, the queue of scans the server has not got yet, and the reset. The
 * stand-in's contact 5001 has 2 of the 5 stamps of the Pit Lane coffee card (101, store Pit Lane
 * Cafe, which the contact does not follow) and all 8 of the Francorchamps fan card (102).
 */
@RunWith(RobolectricTestRunner.class)
public class StampCardsTest {

	private VmsServer server;
	private final AppDriver app = new AppDriver();

	@Before
	public void loggedIn() throws Exception {
		server = VmsServer.start(0);
		StoreScreens.loggedIn(server);
		// The permission is granted in setup for every test, since each scan starts from a card's
		// detail screen.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
	}

	@After
	public void stop() {
		app.close();
		server.stop();
	}

	/**
	 * Opens the list from the dashboard and waits up to 10 seconds for the card's title. It then
	 * taps the row's main layout; the assert makes sure the detail activity is in front.
	 */
	private void openCard(String title) {
		StoreScreens.dashboard(app, "Stamp cards");
		assertTrue(app.screenTexts().toString(), app.waitForText(title, 10));
		StoreScreens.clickInRow(app, title, "main_layout");
		assertTrue(app.current() instanceof StampCardDetailedViewActivity);
	}

	@Test
	public void theListShowsTheServersCardsWithTheirStampsAndKeepsThem() {
		StoreScreens.dashboard(app, "Stamp cards");
		assertTrue(app.waitForText("Francorchamps fan card", 10));
		assertTrue(StoreScreens.texts(StoreScreens.row(app, "Pit Lane coffee card")).containsAll(java.util.Arrays.asList(
				"Pit Lane coffee card", "Pit Lane Cafe", "Five stamps, and the fifth coffee is on us.")));
		// Each card draws one child per stamp slot in gift_list, 5 for the coffee card and 8 for
		// the fan card, however many stamps are collected.
		assertEquals(5, ((LinearLayout) StoreScreens.row(app, "Pit Lane coffee card").findViewById(StoreScreens.id("gift_list"))).getChildCount());
		assertEquals(8, ((LinearLayout) StoreScreens.row(app, "Francorchamps fan card").findViewById(StoreScreens.id("gift_list"))).getChildCount());
		// kept in the tables StampCards and Stamps
		StampCardsListData stored = ContentProviderManager.getStampCardsData(StoreScreens.ctx(), null, -1);
		// getStampCardsData with null and -1 returns both cards, and the local stamp counts of 2
		// and 8 match the server's.
		assertEquals(2, stored.getListData().size());
		assertEquals(2, StoreScreens.localStamps(101));
		assertEquals(8, StoreScreens.localStamps(102));

		// Typing in the search field filters the list by title, so only the fan card is left.
		app.type("search_textview", "fan card");
		assertFalse(app.screenTexts().contains("Pit Lane coffee card"));
		assertTrue(app.screenTexts().contains("Francorchamps fan card"));
	}

	@Test
	public void scanningTheCardsQrCodeCollectsTheNextStampAndFollowsItsStore() throws Exception {
		openCard("Pit Lane coffee card");
		// the card's store page, fetched by the card's store id
		assertTrue(app.screenTexts().toString(), app.waitForText("+31 23 555 0110", 10));
		assertTrue(app.screenTexts().contains("05"));
		assertTrue(app.screenTexts().contains("Free coffee"));

		// The code "101" is this card's id, so the scan collects a stamp right away: 2 + 1 = 3 on
		// the phone.
		StoreScreens.nextScanReads(app, "101");
		app.click("scan_button");
		assertTrue(app.screenTexts().toString(), app.screenTexts().contains("Stamp collected at Pit Lane Cafe"));
		assertTrue(app.current() instanceof StampCardDetailedViewActivity);
		assertEquals(3, StoreScreens.localStamps(101));
		// sent, and off the queue once the server has it
		assertTrue(StoreScreens.await(app, () -> StoreScreens.pref("stampsscandata").isEmpty(), 10));
		// The queue preference empties only after the server accepts the scan, and the server then
		// counts 3 as well.
		assertEquals(3, StoreScreens.serverStamps(server, 101));
		// scanning needs the store followed: the app followed Pit Lane Cafe on the way
		assertTrue(StoreScreens.serverGet(server, "GetFollowedStores").contains("<Title>Pit Lane Cafe</Title>"));
		app.clickDialogButton(DialogInterface.BUTTON_POSITIVE);
		app.click("btn_yes");
	}

	@Test
	public void aCodeThatIsNotThisCardsCollectsNothing() throws Exception {
		openCard("Pit Lane coffee card");
		assertTrue(app.waitForText("+31 23 555 0110", 10));
		// Both another card's id and a web address are refused with the same toast. After 0.3
		// seconds neither side counts more than 2 stamps, and nothing is queued.
		StoreScreens.nextScanReads(app, "102");
		app.click("scan_button");
		assertEquals("This QR code is not the code of this stamp card.", ShadowToast.getTextOfLatestToast());
		StoreScreens.nextScanReads(app, "https://www.rwracing.example");
		app.click("scan_button");
		assertEquals("This QR code is not the code of this stamp card.", ShadowToast.getTextOfLatestToast());
		app.waitFor(0.3);
		assertEquals(2, StoreScreens.localStamps(101));
		assertEquals(2, StoreScreens.serverStamps(server, 101));
		assertEquals("", StoreScreens.pref("stampsscandata"));
	}

	@Test
	public void aFullCardTakesNoScanAndIsResetOnTheServer() throws Exception {
		openCard("Francorchamps fan card");
		assertTrue(app.waitForText("+32 80 555 0140", 10));
		// The fan card already has 8 of 8 stamps, so even a scan of its own code is refused and
		// the server count stays at 8.
		StoreScreens.nextScanReads(app, "102");
		app.click("scan_button");
		assertEquals("All stamps on this card are collected.", ShadowToast.getTextOfLatestToast());
		assertTrue(app.current() instanceof StampCardDetailedViewActivity);
		assertEquals(8, StoreScreens.serverStamps(server, 102));

		// The reset asks for confirmation first. After yes, the reset queue empties once the
		// server has it, the server counts 0, and the local count follows within 10 seconds.
		app.click("resetstamps_button");
		assertTrue(app.screenTexts().contains("Start this card again with no stamps?"));
		app.click("btn_yes");
		assertTrue(StoreScreens.await(app, () -> StoreScreens.pref("stampsresetoffline").isEmpty(), 10));
		assertEquals(0, StoreScreens.serverStamps(server, 102));
		assertTrue(StoreScreens.await(app, () -> StoreScreens.localStamps(102) == 0, 10));
		assertEquals("The stamp card is reset.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aScanTheServerDidNotGetGoesWithTheNextScan() throws Exception {
		openCard("Pit Lane coffee card");
		assertTrue(app.waitForText("+31 23 555 0110", 10));
		// The port is kept so the restarted server comes back at the same address, because
		// loggedIn pointed the app at it only once.
		int port = server.getPort();
		server.stop();

		StoreScreens.nextScanReads(app, "101");
		app.click("scan_button");
		app.clickDialogButton(DialogInterface.BUTTON_POSITIVE);
		// With the server down the scan still counts on the phone (2 + 1 = 3), and the card id
		// "101" is left in the queue.
		app.click("btn_yes");
		app.waitFor(1);
		// collected on the phone, queued for the server
		assertEquals(3, StoreScreens.localStamps(101));
		assertEquals("101", StoreScreens.pref("stampsscandata"));

		server = VmsServer.start(port);
		StoreScreens.nextScanReads(app, "101");
		// The next scan also sends the queued one: 2 + 1 queued + 1 new = 4 on both sides, and the
		// queue empties.
		app.click("scan_button");
		assertTrue(StoreScreens.await(app, () -> StoreScreens.pref("stampsscandata").isEmpty(), 10));
		assertEquals(4, StoreScreens.localStamps(101));
		assertEquals(4, StoreScreens.serverStamps(server, 101));
	}

	@Test
	public void aCardOpenedFromAStoreNotFollowedAsksToFollowItFirst() throws Exception {
		// the store's stamp cards, as its detail page opens them (LaunchFromStoreDetailActivity view 2)
		Intent i = new Intent(StoreScreens.ctx(), LaunchFromStoreDetailActivity.class);
		// These extras open store 2's stamp cards the way its detail page does, with
		// isStoreFollowing 0. Only that store's coffee card is listed.
		i.putExtra("whichViewforstore", 2);
		i.putExtra("fromstoredetails", true);
		i.putExtra("storeid", 2);
		i.putExtra("isStoreFollowing", 0);
		app.start(i);
		assertTrue(app.screenTexts().toString(), app.waitForText("Pit Lane coffee card", 10));
		assertFalse(app.screenTexts().contains("Francorchamps fan card"));
		StoreScreens.clickInRow(app, "Pit Lane coffee card", "main_layout");

		// Before any scan value is set, pressing scan brings up the follow prompt. Cancelling
		// follows nothing and collects nothing.
		app.click("scan_button");
		assertTrue(app.screenTexts().toString(), app.screenTexts().contains("You need to follow this store for its stamp card. Follow it now?"));
		app.click("btn_cancel");
		assertFalse(StoreScreens.serverGet(server, "GetFollowedStores").contains("<Title>Pit Lane Cafe</Title>"));
		assertEquals(2, StoreScreens.localStamps(101));

		// Agreeing to follow lets the scan of "101" go through. The server then lists Pit Lane
		// Cafe among the followed stores and counts 3 stamps.
		StoreScreens.nextScanReads(app, "101");
		app.click("scan_button");
		app.click("btn_yes");
		assertTrue(app.screenTexts().contains("Stamp collected at Pit Lane Cafe"));
		assertTrue(StoreScreens.await(app, () -> StoreScreens.pref("stampsscandata").isEmpty(), 10));
		assertEquals(3, StoreScreens.serverStamps(server, 101));
		assertTrue(StoreScreens.serverGet(server, "GetFollowedStores").contains("<Title>Pit Lane Cafe</Title>"));
	}
}

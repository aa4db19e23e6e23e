package selnevik.vms.ui.teo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import selnevik.vms.AppDriver;
import selnevik.vms.ui.HomeScreenActivityTEO;
import standin.vms.VmsServer;

/**
 * The QR scan screen (BarcodeScannerActivity, which asks ZXing's scanner for a QR code and
 * hands the text on), here as the dashboard's header scan on the stamp cards. The header's scan
 * button is invisible in this app mode; the test presses it where it is.
 */
@RunWith(RobolectricTestRunner.class)
public class BarcodeScannerTest {

	private VmsServer server;
	private final AppDriver app = new AppDriver();

	@Before
	public void loggedIn() throws Exception {
		server = VmsServer.start(0);
		StoreScreens.loggedIn(server);
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
	}

	@After
	public void stop() {
		app.close();
		server.stop();
	}

	@Test
	public void theHeaderScanOnTheStampCardsCollectsAStampOfTheScannedCard() throws Exception {
		StoreScreens.dashboard(app, "Stamp cards");
		assertTrue(app.waitForText("Pit Lane coffee card", 10));
		StoreScreens.nextScanReads(app, "101");
		app.click("barcode_button");
		// the scan screen has handed the code on and closed
		assertTrue(app.current() instanceof HomeScreenActivityTEO);
		assertTrue(app.screenTexts().toString(), app.screenTexts().contains("Stamp collected at 'Pit Lane Cafe' store"));
		assertTrue(app.screenTexts().contains("Stamp card 'Pit Lane coffee card'"));
		assertEquals(3, StoreScreens.localStamps(101));
		assertTrue(StoreScreens.await(app, () -> StoreScreens.pref("stampsscandata").isEmpty(), 10));
		assertEquals(3, StoreScreens.serverStamps(server, 101));

		StoreScreens.nextScanReads(app, "777");
		app.click("btn_yes");
		app.click("barcode_button");
		assertEquals("This QR code is not the code of this stamp card.", ShadowToast.getTextOfLatestToast());
		assertEquals(3, StoreScreens.serverStamps(server, 101));
	}

	@Test
	public void aCancelledOrEmptyScanReturnsNoCode() {
		Intent scan = new Intent(StoreScreens.ctx(), BarcodeScannerActivity.class);
		scan.putExtra("scanstampfromstampslist", true);
		StoreScreens.nextScanIsCancelled(app);
		app.start(scan);
		assertEquals("Scan cancelled.", ShadowToast.getTextOfLatestToast());
		// the scan screen closes whatever came back
		assertNull(app.current());

		app.answer("com.journeyapps.barcodescanner.CaptureActivity", Activity.RESULT_OK, new Intent());
		app.start(scan);
		assertEquals("No code was read.", ShadowToast.getTextOfLatestToast());
		assertNull(app.current());
	}
}

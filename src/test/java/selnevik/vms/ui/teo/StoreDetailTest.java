package selnevik.vms.ui.teo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import selnevik.vms.AppDriver;
import standin.vms.VmsServer;

/** A store's detail page opened from the store list, its contact rows and links. */
@RunWith(RobolectricTestRunner.class)
public class StoreDetailTest {

	private VmsServer server;
	private final AppDriver app = new AppDriver();

	@Before
	public void loggedIn() throws Exception {
		// The server has to exist first, because loggedIn writes its base address into the
		// preferences and VMSConstants.
		server = VmsServer.start(0);
		StoreScreens.loggedIn(server);
		StoreScreens.allStores(app);
		// The list loads asynchronously, and StoreScreens.row only sees rows that are laid out, so
		// every test starts from a filled list.
		assertTrue(app.waitForText("RW Racing Store Francorchamps", 10));
	}

	@After
	public void stop() {
		app.close();
		server.stop();
	}

	@Test
	public void aStoreRowOpensItsDetailWhoseRowsCallAndBrowse() {
		StoreScreens.clickInRow(app, "RW Racing Store Francorchamps", "store_layout");
		assertTrue(app.current() instanceof StoreDetailActivity);
		// The screen's texts are the failure message, so a timeout shows what was actually
		// displayed.
		assertTrue(app.screenTexts().toString(), app.waitForText("Route du Circuit 8", 10));
		List<String> texts = app.screenTexts();
		assertTrue(texts.contains("RW Racing Store Francorchamps"));
		assertTrue(texts.contains("The team's store at the Belgian circuit."));
		assertTrue(texts.contains("+32 80 555 0140"));
		assertTrue(texts.contains("www.rwracing.example"));

		app.click("phone_view");
		// Only the latest entry of handedOn is checked, so earlier intents don't affect the
		// result.
		Intent dial = app.handedOn.get(app.handedOn.size() - 1);
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		// The tel: URI keeps the number exactly as shown, spaces included.
		assertEquals("tel:+32 80 555 0140", dial.getData().toString());
		app.click("web_view");
		Intent web = app.handedOn.get(app.handedOn.size() - 1);
		assertEquals(Intent.ACTION_VIEW, web.getAction());
		// The row shows only the host, but the intent carries the full https address with its
		// path.
		assertEquals("https://www.rwracing.example/francorchamps", web.getData().toString());

		app.click("includeBackButtonLyt");
		assertTrue(app.current() instanceof LaunchFromStoreDetailActivity);
	}

	@Test
	public void openingHoursAndTheMapStayHiddenInThisAppMode() {
		// a sub-store's detail: the server sends its weekday and weekend hours and its position
		StoreScreens.clickInRow(app, "RW Racing Headquarters", "store_layout");
		// Opening the super store loads its sub-stores asynchronously, so the next row can only be
		// clicked after this wait.
		assertTrue(app.waitForText("Pit Lane Cafe", 10));
		StoreScreens.clickInRow(app, "Pit Lane Cafe", "store_layout");
		assertTrue(app.screenTexts().toString(), app.waitForText("Coffee and lunch next to the pit lane.", 10));
		List<String> texts = app.screenTexts();
		assertFalse(texts.toString(), texts.contains("Opening hours"));
		assertFalse(texts.contains("08:00 - 18:00"));
		assertFalse(texts.contains("Location"));
		assertTrue(texts.contains("+31 23 555 0110"));
	}
}

package selnevik.vms.ui.teo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import selnevik.vms.AppDriver;
import standin.vms.VmsServer;

/** The store lists (all, followed, sub-stores), their search, and following from a row. */
@RunWith(RobolectricTestRunner.class)
public class StoresListTest {

	private VmsServer server;
	private final AppDriver app = new AppDriver();

	@Before
	public void loggedIn() throws Exception {
		server = VmsServer.start(0);
		StoreScreens.loggedIn(server);
	}

	@After
	public void stop() {
		app.close();
		server.stop();
	}

	@Test
	public void allStoresShowsTheServersStoresWithTheirFollowState() {
		StoreScreens.allStores(app);
		assertTrue(app.screenTexts().toString(), app.waitForText("RW Racing Store Francorchamps", 10));
		List<String> texts = app.screenTexts();
		assertTrue(texts.contains("All stores"));
		// the super store comes first, marked as having sub-stores and without a follow button
		assertEquals(Arrays.asList("RW Racing Headquarters",
				"Home of the team: workshop, visitor centre and the start of the pit tours.", "Has sub-stores"),
				StoreScreens.texts(StoreScreens.row(app, "RW Racing Headquarters")));
		// StoreScreens.texts walks the row in tree order, so "Following" (the follow button's
		// label) comes before the title. The Headquarters row above has neither label.
		assertEquals(Arrays.asList("Following", "RW Racing Store Francorchamps", "The team's store at the Belgian circuit."),
				StoreScreens.texts(StoreScreens.row(app, "RW Racing Store Francorchamps")));
		// sub-stores are listed under their super store only
		assertFalse(texts.contains("Pit Lane Cafe"));
	}

	@Test
	public void searchKeepsTheStoresWhoseNameHoldsTheTextAccentsAside() {
		StoreScreens.allStores(app);
		assertTrue(app.waitForText("RW Racing Store Francorchamps", 10));
		// Upper-case input still matches "Francorchamps", so the search ignores case.
		app.type("search_textview", "FRANCO");
		assertFalse(app.screenTexts().contains("RW Racing Headquarters"));
		assertTrue(app.screenTexts().contains("RW Racing Store Francorchamps"));
		app.type("search_textview", "qualifying");
		// When nothing matches, the list shows this text instead of rows.
		assertTrue(app.screenTexts().contains("No stores found."));
		// An empty search brings back every store.
		app.type("search_textview", "");
		assertTrue(app.screenTexts().contains("RW Racing Headquarters"));
		assertTrue(app.screenTexts().contains("RW Racing Store Francorchamps"));

		// "café" finds "Pit Lane Cafe": both sides lose their accents
		StoreScreens.clickInRow(app, "RW Racing Headquarters", "store_layout");
		assertTrue(app.waitForText("Team Fan Shop", 10));
		app.type("search_textview", "café");
		assertTrue(app.screenTexts().contains("Pit Lane Cafe"));
		assertFalse(app.screenTexts().contains("Team Fan Shop"));
	}

	@Test
	public void aSuperStoreOpensItsSubStoresWhichCannotBeFollowedOneByOne() {
		StoreScreens.allStores(app);
		assertTrue(app.waitForText("RW Racing Headquarters", 10));
		StoreScreens.clickInRow(app, "RW Racing Headquarters", "store_layout");
		assertTrue(app.current() instanceof SubStoreListActivity);
		assertTrue(app.screenTexts().toString(), app.waitForText("Team Fan Shop", 10));
		assertTrue(app.screenTexts().contains("RW Racing Headquarters - Stores"));
		assertEquals(Arrays.asList("Pit Lane Cafe", "Coffee and lunch next to the pit lane."),
				StoreScreens.texts(StoreScreens.row(app, "Pit Lane Cafe")));
		// The follow button is GONE rather than INVISIBLE, so it takes no space in a sub-store
		// row.
		assertEquals(View.GONE, StoreScreens.row(app, "Team Fan Shop").findViewById(StoreScreens.id("followbutton")).getVisibility());
	}

	@Test
	public void followingFromAnAllStoresRowReachesTheServer() throws Exception {
		StoreScreens.allStores(app);
		assertTrue(app.waitForText("RW Racing Store Francorchamps", 10));
		// The row showed "Following", so this click unfollows. The label flips to "Follow" at
		// once, before the server has confirmed anything.
		StoreScreens.clickInRow(app, "RW Racing Store Francorchamps", "followbutton");
		assertTrue(StoreScreens.texts(StoreScreens.row(app, "RW Racing Store Francorchamps")).contains("Follow"));
		assertTrue(waitForServer("GetFollowedStores", false));
		StoreScreens.clickInRow(app, "RW Racing Store Francorchamps", "followbutton");
		// A second click follows again, and the server must list store 4 once more.
		assertTrue(waitForServer("GetFollowedStores", true));
		// the row shows the status of the last reply
		assertTrue(StoreScreens.await(app, () -> StoreScreens.texts(StoreScreens.row(app, "RW Racing Store Francorchamps")).contains("Following"), 10));
	}

	@Test
	public void followedStoresListWhatTheServerHasAndDropsAnUnfollowedStore() throws Exception {
		// Followed stores are reached through the drawer, the same way a user gets there.
		StoreScreens.dashboard(app, "Followed stores");
		assertTrue(app.screenTexts().toString(), app.waitForText("RW Racing Store Francorchamps", 10));
		assertTrue(app.screenTexts().contains("RW Racing Headquarters"));
		StoreScreens.clickInRow(app, "RW Racing Store Francorchamps", "followbutton");
		assertTrue(waitForServer("GetFollowedStores", false));
		// the reply takes the row away
		assertTrue(StoreScreens.await(app, () -> !app.screenTexts().contains("RW Racing Store Francorchamps"), 10));

		// the list fetched again is the server's: the store stays away
		StoreScreens.dashboard(app, "Followed stores");
		assertTrue(app.waitForText("RW Racing Headquarters", 10));
		assertFalse(app.screenTexts().contains("RW Racing Store Francorchamps"));
	}

	/** Waits until the server's answer on the contact's followed stores holds store 4 (or not). */
	private boolean waitForServer(String endpoint, boolean hasFrancorchamps) throws Exception {
		// Up to 100 tries 0.1 s apart, so about 10 seconds; each try is a fresh GET as another
		// device of the contact would make it.
		for (int i = 0; i < 100; i++) {
			// Returns as soon as the presence of store 4 equals the expected state, in either
			// direction.
			if (StoreScreens.serverGet(server, endpoint).contains("<StoreId>4</StoreId>") == hasFrancorchamps) {
				return true;
			}
			app.waitFor(0.1);
		}
		return false;
	}
}

package selnevik.vms.ui.teo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import selnevik.vms.AppDriver;
import selnevik.vms.location.GPSTracker;
import selnevik.vms.structs.StoreItem;
import selnevik.vms.structs.StoresDataList;
import standin.vms.VmsServer;

/**
 * The store filter (country / state / city, or the current location with a distance) and
 * the stores on a map, both reached from the store list's options menu. The menu's icon is never
 * shown in this app mode, so the tests send what its popup sends: "filter.showmenuwindow" with the
 * item's id.
 */
@RunWith(RobolectricTestRunner.class)
public class StoreFilterAndMapTest {

	private VmsServer server;
	private final AppDriver app = new AppDriver();

	@Before
	public void loggedIn() throws Exception {
		server = VmsServer.start(0);
		StoreScreens.loggedIn(server);
		StoreScreens.allStores(app);
		assertTrue(app.waitForText("RW Racing Store Francorchamps", 10));
	}

	@After
	public void stop() {
		app.close();
		server.stop();
	}

	private void menu(String itemIdName) {
		Intent i = new Intent("filter.showmenuwindow");
		i.putExtra("menuclickedid", StoreScreens.id(itemIdName));
		LocalBroadcastManager.getInstance(StoreScreens.ctx()).sendBroadcast(i);
		app.settle();
	}

	private SharedPreferences prefs() {
		return StoreScreens.ctx().getSharedPreferences("account_data", Context.MODE_PRIVATE);
	}

	@Test
	public void countryStateAndCityNarrowTheListAndNoneLiftsTheFilter() {
		menu("action_filter");
		assertTrue(app.current() instanceof StoreFilterSelection);
		assertTrue(app.screenTexts().contains("All categories"));
		app.click("country");
		assertTrue(app.waitForText("Belgium", 10));
		assertTrue(app.screenTexts().contains("Netherlands"));
		app.pick("country_list", "Belgium");
		app.click("state");
		assertTrue(app.waitForText("Liege", 10));
		app.pick("country_list", "Liege");
		app.click("city");
		assertTrue(app.waitForText("Stavelot", 10));
		app.pick("country_list", "Stavelot");
		assertEquals("Stavelot", prefs().getString("prefStorecity", ""));
		app.click("btn_yes");

		assertTrue(app.current() instanceof LaunchFromStoreDetailActivity);
		// the list fetched with the filter
		assertTrue(StoreScreens.await(app, () -> !app.screenTexts().contains("RW Racing Headquarters"), 10));
		assertTrue(app.screenTexts().contains("RW Racing Store Francorchamps"));
		assertEquals(2, prefs().getInt("storefilterselection", -1));

		// "None" as the country clears state and city: every store again
		menu("action_filter");
		assertTrue(app.screenTexts().contains("Stavelot"));
		app.click("country");
		assertTrue(app.waitForText("None", 10));
		app.pick("country_list", "None");
		assertFalse(app.screenTexts().contains("Stavelot"));
		app.click("btn_yes");
		assertTrue(app.waitForText("RW Racing Headquarters", 10));
		assertTrue(app.screenTexts().contains("RW Racing Store Francorchamps"));
	}

	@Test
	public void nearMyLocationWantsADistanceAndKeepsTheStoresWithinIt() throws Exception {
		// the phone's location: a fix at the circuit of Zandvoort, permission granted
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		resetStatic("locationManager");
		resetStatic("location");
		menu("action_filter");
		LocationManager lm = (LocationManager) app.current().getSystemService(Context.LOCATION_SERVICE);
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(52.3880);
		fix.setLongitude(4.5400);
		fix.setTime(System.currentTimeMillis());
		shadowOf(lm).simulateLocation(fix);

		app.click("currentlocation_rb");
		app.type("curloc_dist", "");
		app.click("btn_yes");
		assertEquals("Enter a distance in km", ShadowToast.getTextOfLatestToast());
		assertTrue(app.current() instanceof StoreFilterSelection);

		app.type("curloc_dist", "10");
		app.click("btn_yes");
		assertTrue(app.current() instanceof LaunchFromStoreDetailActivity);
		assertEquals("10", prefs().getString("prefStoredistance", ""));
		assertEquals(1, prefs().getInt("storefilterselection", -1));
		assertTrue(StoreScreens.await(app, () -> !app.screenTexts().contains("RW Racing Store Francorchamps"), 10));
		assertTrue(app.screenTexts().contains("RW Racing Headquarters"));
		assertFalse(app.screenTexts().contains("RW Racing Store Francorchamps"));
	}

	@Test
	public void theMapIsGivenTheListedStores() {
		app.type("search_textview", "franco");
		menu("action_detail_mode");
		assertTrue(app.current() instanceof MapViewActivity);
		StoresDataList stores = app.current().getIntent().getParcelableExtra("storelist");
		assertNotNull(stores);
		assertEquals(1, stores.getListData().size());
		StoreItem store = stores.getListData().get(0);
		assertEquals("RW Racing Store Francorchamps", store.getTitle());
		assertEquals("50.4372", store.getLattitude());
		assertEquals("5.9714", store.getLongitude());
		// the map itself needs Google Play services on the phone: the maps library shows its
		// "needs Google Play services" text in its place and hands the activity no map to pin on
		assertTrue(app.screenTexts().toString(), app.screenTexts().get(0).contains("Google Play services"));
	}

	/** What a new process starts with: GPSTracker keeps its location service and fix in statics. */
	private static void resetStatic(String name) throws Exception {
		Field f = GPSTracker.class.getDeclaredField(name);
		f.setAccessible(true);
		f.set(null, null);
	}
}

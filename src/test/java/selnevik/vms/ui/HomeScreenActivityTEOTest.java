/*
 * Starts HomeScreenActivityTEO through AppDriver with the account_data state that
 * DashboardState.loggedIn seeds, against a VmsServer started for each test. Each test then reads
 * the screen (drawer, header, content fragment), the preferences and key-value table, and the
 * replies the app broadcasts locally. A test that needs a different start writes its preferences
 * before openDashboard, because the dashboard reads them as it starts. After each test the driver
 * is closed before the server stops.
 */
package selnevik.vms.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import selnevik.vms.AppDriver;
import selnevik.vms.customviews.NavigationDrawer;
import selnevik.vms.provider.ContentProviderManager;
import selnevik.vms.structs.VMSCParsedResponse;
import selnevik.vms.structs.VMSCResponseStatus;
import selnevik.vms.structs.VehicleTypeData;
import selnevik.vms.structs.VehicleTypeDataList;
import selnevik.vms.ui.teo.AboutUs;
import selnevik.vms.ui.teo.CampaignSettings;
import selnevik.vms.ui.teo.CampaignsList;
import selnevik.vms.ui.teo.CategorySelectionActivity;
import selnevik.vms.ui.teo.LanguageSetting;
import selnevik.vms.ui.teo.ManageSpaceFragment;
import selnevik.vms.ui.teo.OtherSettings;
import selnevik.vms.ui.teo.ProfileView;
import selnevik.vms.ui.teo.ProfileViewActivity;
import selnevik.vms.ui.teo.StampCardsList;
import selnevik.vms.ui.teo.StoresList;
import selnevik.vms.util.Util;
import standin.vms.VmsServer;
import targeteveryone.teo.R;

/**
 * The dashboard started by its intent with the state the start flow leaves for seed contact 5001,
 * against the stand-in server: drawer and header, start-stage wizard, app-update check, push-token
 * check and vehicle-type prefetch.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenActivityTEOTest {

	/**
	 * A new server for every test, started in loggedIn and stopped in stop.
	 */
	private VmsServer server;
	private final Context ctx = RuntimeEnvironment.getApplication();
	private final AppDriver app = new AppDriver();

	@Before
	public void loggedIn() throws Exception {
		// Port 0 lets the system pick any free port. The server must be running before
		// DashboardState points the app at its address.
		server = VmsServer.start(0);
		// Seeds a fresh process with the logged-in state before any activity is started.
		DashboardState.loggedIn(server);
	}

	@After
	public void stop() {
		app.close();
		server.stop();
	}

	private SharedPreferences prefs() {
		return ctx.getSharedPreferences("account_data", Context.MODE_PRIVATE);
	}

	/** Starts the dashboard; the screen on top afterwards (the dashboard, or a stage it opened). */
	private Activity openDashboard() {
		// Returns whatever ends on top, which can be a stage screen such as the profile or
		// category selection opened by the dashboard.
		return app.start(new Intent(ctx, HomeScreenActivityTEO.class));
	}

	/** The title in the header bar (the drawer's group rows use the same id). */
	private String header() {
		// The lookup is scoped to content_frag_layout because the drawer's group rows use the same
		// header_title id and could be found first from the root.
		return ((TextView) app.find("content_frag_layout").findViewById(R.id.header_title)).getText().toString();
	}

	private Fragment shown(HomeScreenActivityTEO home) {
		// The screen of the chosen drawer item is the fragment in content_fragment.
		return home.getSupportFragmentManager().findFragmentById(R.id.content_fragment);
	}

	/** Collects the replies broadcast on the filters (the network's and the provider's copies). */
	private List<VMSCParsedResponse> replies(String... filters) {
		// One receiver registered for all the given actions. It has to be registered before
		// openDashboard, or replies sent during startup would be missed.
		final List<VMSCParsedResponse> got = new ArrayList<>();
		IntentFilter filter = new IntentFilter();
		for (String f : filters) {
			filter.addAction(f);
		}
		LocalBroadcastManager.getInstance(ctx).registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				got.add((VMSCParsedResponse) intent.getParcelableExtra("resultMetaData"));
			}
		}, filter);
		return got;
	}

	private void waitUntil(java.util.function.BooleanSupplier done) {
		// Waits up to 50 times 0.1 s, about 5 s, and returns quietly either way; the caller's
		// assertions report a timeout.
		for (int i = 0; i < 50 && !done.getAsBoolean(); i++) {
			app.waitFor(0.1);
		}
	}

	// ---------------------------------------------------------------- dashboard and drawer

	@Test
	public void theDrawerShowsThisModesRowsAndEachRowOpensItsScreen() {
		HomeScreenActivityTEO home = (HomeScreenActivityTEO) openDashboard();
		assertEquals("Inbox", header());
		assertTrue(shown(home) instanceof CampaignsList);
		NavigationDrawer drawer = (NavigationDrawer) app.find("navigation_drawer_layout");
		// The drawer starts closed; the drawer icon opens it.
		assertFalse(drawer.isMenuShown());

		app.click("drawer_icon");
		assertTrue(drawer.isMenuShown());
		List<String> menu = app.screenTexts();
		// Group rows and child rows of this mode's drawer, plus the version line at its foot.
		for (String row : new String[]{"Campaigns", "Inbox", "Saved", "Stores", "All stores", "Followed stores", "Cards",
				"Stamp cards", "Settings", "Version: 1.0"}) {
			assertTrue(row + " in " + menu, menu.contains(row));
		}

		// Each entry is the drawer row to click, the fragment class it should show, and the header
		// title. "My profile" shows "Personal profile". Inbox comes last, so the arguments read
		// after the loop belong to the inbox fragment.
		Object[][] rows = {
				{"Saved", CampaignsList.class, "Saved"},
				{"All stores", StoresList.class, "All stores"},
				{"Followed stores", StoresList.class, "Followed stores"},
				{"Stamp cards", StampCardsList.class, "Stamp cards"},
				{"My profile", ProfileView.class, "Personal profile"},
				{"Campaign settings", CampaignSettings.class, "Campaign settings"},
				{"Language", LanguageSetting.class, "Language"},
				{"Manage space", ManageSpaceFragment.class, "Manage space"},
				{"About us", AboutUs.class, "About us"},
				{"Others", OtherSettings.class, "Others"},
				{"Inbox", CampaignsList.class, "Inbox"},
		};
		for (Object[] row : rows) {
			// Each row click closes the drawer, so in practice it is reopened on every pass.
			if (!drawer.isMenuShown()) {
				app.click("drawer_icon");
			}
			app.clickRow("drawer_listview", (String) row[0]);
			assertTrue(row[0] + " opens " + shown(home), ((Class<?>) row[1]).isInstance(shown(home)));
			// The fragment must be resumed and have its view, not merely be attached.
			assertTrue(row[0] + " is shown", shown(home).isResumed() && shown(home).getView() != null);
			assertEquals(row[2], header());
			// the header's update button belongs to the profile only
			assertEquals(row[1] == ProfileView.class, app.find("update_button_header").getVisibility() == View.VISIBLE);
			// choosing a row closes the drawer
			assertFalse(row[0] + " closes the drawer", drawer.isMenuShown());
		}
		Bundle args = shown(home).getArguments();
		// The inbox fragment is opened with whichCampaignView 3.
		assertEquals(3, args.getInt("whichCampaignView"));
	}

	@Test
	public void backClosesTheDrawerFirstAndLeavesOnlyOnASecondPressWithinThreeSeconds() {
		HomeScreenActivityTEO home = (HomeScreenActivityTEO) openDashboard();
		// the inbox is fetched first under a progress dialog, which would take the back press
		waitUntil(() -> ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
		NavigationDrawer drawer = (NavigationDrawer) app.find("navigation_drawer_layout");
		app.click("drawer_icon");
		// With the drawer open, the first back only closes it.
		app.back();
		assertFalse(drawer.isMenuShown());
		assertFalse(home.isFinishing());

		// With the drawer closed, a back press starts the exit window but does not finish the
		// activity.
		app.back();
		assertFalse(home.isFinishing());
		// the exit window is a 3 s timer of the main looper
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
		// This press comes after the window closed, so it only opens a new window.
		app.back();
		assertFalse("the window closed after 3 s", home.isFinishing());
		// A second press inside the new window finishes the dashboard.
		home.onBackPressed();
		assertTrue(home.isFinishing());
	}

	// ---------------------------------------------------------------- start-stage wizard

	@Test
	public void afterRegistrationTheProfileComesBeforeTheDrawer() {
		// With the profile not done, the dashboard opens ProfileViewActivity first and moves the
		// stage from 4 to 6.
		prefs().edit().putBoolean("profiledonepref", false).commit();
		assertTrue(openDashboard() instanceof ProfileViewActivity);
		assertEquals(6, prefs().getInt("appstartstatus", 0));

		// the profile saved with Update: the server stores it and the screen closes
		app.click("update_button");
		app.waitForActivity(HomeScreenActivityTEO.class, 10);
		assertTrue(prefs().getBoolean("profiledonepref", false));
		// After the update, the profile is marked done and the stage returns to 4, so the
		// dashboard shows the inbox.
		assertEquals(4, prefs().getInt("appstartstatus", 0));
		assertEquals("Inbox", header());
		assertTrue(shown((HomeScreenActivityTEO) app.current()) instanceof CampaignsList);
	}

	@Test
	public void categoriesComeFirstWhenTheServerHasSeveralAndACancelOpensNothingMore() {
		// Stage 2 with showcategorylistting on opens CategorySelectionActivity in front of the
		// dashboard.
		prefs().edit().putInt("appstartstatus", 2).putBoolean("showcategorylistting", true).commit();
		Activity categories = openDashboard();
		assertTrue(categories instanceof CategorySelectionActivity);

		categories.setResult(Activity.RESULT_CANCELED);
		categories.finish();
		app.settle();
		assertTrue(app.current() instanceof HomeScreenActivityTEO);
		// A cancel keeps stage 2 and leaves the dashboard with an empty header, with no drawer
		// item shown.
		assertEquals(2, prefs().getInt("appstartstatus", 0));
		assertEquals("", header());
		app.close();

		// one category only: the stage moves on to the dashboard by itself
		prefs().edit().putBoolean("showcategorylistting", false).commit();
		openDashboard();
		assertEquals(4, prefs().getInt("appstartstatus", 0));
		assertEquals("Inbox", header());
	}

	// ---------------------------------------------------------------- app-update check

	private void installedVersion(String versionName) {
		// Changes the versionName the package manager reports for the app. The tests expect an
		// offer for 0.9 and none for 1.0 or 1.1.
		shadowOf(ctx.getPackageManager()).getInternalMutablePackageInfo(ctx.getPackageName()).versionName = versionName;
	}

	@Test
	public void aNewerVersionOnTheServerOffersTheStorePage() {
		installedVersion("0.9");
		openDashboard();
		assertTrue(app.waitForText("New version available", 5));
		assertTrue(app.screenTexts().contains("Update now"));
		// The offer is recorded as "1" under setAppUpdateValue in the key-value table.
		assertEquals("1", ContentProviderManager.getValueFromKeyValueTable(ctx, "setAppUpdateValue"));

		app.click("ok_delete");
		// handedOn holds the intents the driver passed out of the app; the last one is the store
		// page the dialog's OK button asked for.
		Intent store = app.handedOn.get(app.handedOn.size() - 1);
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("market://details?id=targeteveryone.teo", store.getDataString());
		assertFalse(app.screenTexts().contains("New version available"));
	}

	@Test
	public void theSameOrANewerInstalledVersionGetsNoOffer() {
		for (String installed : new String[]{"1.0", "1.1"}) {
			installedVersion(installed);
			// A new receiver each pass, registered before that pass's start.
			List<VMSCParsedResponse> got = replies("filter.getVmsAppVersionCheckHomeScreen");
			openDashboard();
			waitUntil(() -> !got.isEmpty());
			assertEquals(VMSCResponseStatus.SUCCESS, got.get(0).getResponseCode());
			// A short wait after the reply, so an offer dialog would have had time to appear if
			// one were coming.
			app.waitFor(0.2);
			assertFalse(installed, app.screenTexts().contains("New version available"));
			// No offer is recorded as "0".
			assertEquals("0", ContentProviderManager.getValueFromKeyValueTable(ctx, "setAppUpdateValue"));
			app.close();
		}
	}

	// ---------------------------------------------------------------- push token

	@Test
	public void aTokenTheServerNoLongerHoldsIsUploadedAgain() {
		// The server holds "seed-device-token-5001" for contact 5001, so this token is one it does
		// not know.
		prefs().edit().putString("gcm_registration_id", "token-after-reinstall").commit();
		List<VMSCParsedResponse> checks = replies("filter.gcmtokenverify");
		List<VMSCParsedResponse> uploads = replies("filter.updategcmtoken");
		openDashboard();
		waitUntil(() -> !uploads.isEmpty());
		// The verify reply GCM_TOKEN_EXPIRED is what leads the dashboard to upload the token.
		assertEquals(VMSCResponseStatus.GCM_TOKEN_EXPIRED, checks.get(0).getResponseCode());
		assertEquals(VMSCResponseStatus.SUCCESS, uploads.get(0).getResponseCode());
		// Unlike the push service's own upload, the dashboard marks the token as held by the
		// server once the upload reply arrives.
		assertTrue(prefs().getBoolean("gcm_token_updated_on_server", false));
		app.close();

		// the next start only checks it, and the server now holds it
		checks.clear();
		uploads.clear();
		openDashboard();
		// The second start gets SUCCESS from the check, so no upload should follow; the extra 0.3
		// s wait lets one show up if it were sent.
		waitUntil(() -> !checks.isEmpty());
		app.waitFor(0.3);
		assertEquals(VMSCResponseStatus.SUCCESS, checks.get(0).getResponseCode());
		assertTrue(uploads.isEmpty());
	}

	// ---------------------------------------------------------------- unread badge

	@Test
	public void theKeptUnreadCountIsClearedWhenTheServerConfirmsAResetAndNeverShownInThisMode() {
		// A kept badge of 4 is seeded before the start.
		prefs().edit().putBoolean("IsShowBadge", true).putInt("badgecount", 4).commit();
		openDashboard();
		app.click("drawer_icon");
		ExpandableListView list = (ExpandableListView) app.find("drawer_listview");
		// Child 1 of the drawer list is the Inbox row, as its title check confirms.
		View inboxRow = list.getChildAt(1);
		assertEquals("Inbox", ((TextView) inboxRow.findViewById(R.id.item_title)).getText().toString());
		// The badge view of the Inbox row stays GONE in this mode, even with a count of 4 kept.
		assertEquals(View.GONE, inboxRow.findViewById(R.id.badgecount).getVisibility());

		// what opening a campaign asks for
		Util.resetBadgeCount(ctx);
		// The reset goes through the server, so the test waits until the count reads 0.
		waitUntil(() -> prefs().getInt("badgecount", -1) == 0);
		assertEquals(0, prefs().getInt("badgecount", -1));
		assertFalse(prefs().getBoolean("IsShowBadge", true));
	}

	// ---------------------------------------------------------------- vehicle types

	@Test
	public void theVehicleTypesArePrefetchedIntoTheirTable() {
		openDashboard();
		waitUntil(() -> {
			// Polls the vehicle-type table with arguments 0 and 4 until it returns exactly 4
			// types.
			VehicleTypeDataList types = ContentProviderManager.getProfileSpecificTypeList(ctx, 0, 4);
			return types != null && types.getList() != null && types.getList().size() == 4;
		});
		List<String> names = new ArrayList<>();
		for (VehicleTypeData type : ContentProviderManager.getProfileSpecificTypeList(ctx, 0, 4).getList()) {
			names.add(type.getTypeId() + " " + type.getTypeText());
		}
		// Each type as its id and text, in the order the table returns them.
		assertEquals(java.util.Arrays.asList("1 Car", "2 Motorcycle", "3 Van", "4 Truck"), names);
	}
}

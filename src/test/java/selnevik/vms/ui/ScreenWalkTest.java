/*
 * Walks the app by touch, as a user would, through one long run of screens, and gathers layout
 * faults from every screen instead of stopping at the first. screenIsWhole and drawerIsWhole add
 * each fault that layoutFaults reports, labelled with the screen, to the faults list. Only the
 * final assertion checks that list, so a failure names every broken screen at once. Navigation
 * checks still fail at once, since later screens cannot be reached without them. Each touch acts
 * on whatever the previous step left on top, so the steps only work in this order.
 */
package selnevik.vms.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static selnevik.vms.ui.AppStart.text;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

import selnevik.vms.AppDriver;
import selnevik.vms.ui.teo.CampaignDetailedViewActivity;
import selnevik.vms.ui.teo.CategorySelectionActivity;
import selnevik.vms.ui.teo.StampCardDetailedViewActivity;
import selnevik.vms.ui.teo.StoreDetailActivity;
import selnevik.vms.ui.teo.SubStoreListActivity;

import targeteveryone.teo.R;

/**
 * The screens on a phone of 360 by 740 dp, walked by touch from the start: sign-in, the dashboard
 * and each drawer item, a campaign, the stores, a stamp card and their dialogs. Each tap goes
 * through the screen to whatever lies on top at the control's middle, and on each screen no text
 * or control is 0 px, off the screen or cut off.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp")
public class ScreenWalkTest {

	@Rule
	public final AppStart start = new AppStart();
	private final AppDriver app = start.app;
	/**
	 * JUnit builds a new instance for each test method, so this list starts empty on each run.
	 */
	private final List<String> faults = new ArrayList<>();

	private void screenIsWhole(String screen) {
		// Each fault is prefixed with the label, for example "login: …", so the final message says
		// where it was seen.
		for (String fault : app.layoutFaults()) {
			faults.add(screen + ": " + fault);
		}
	}

	/** The open drawer's menu: the screen beside it is slid aside, partly off the screen. */
	private void drawerIsWhole() {
		// The check stays inside drawer_slider_layout, so the slid-aside screen, partly off the
		// screen, is not reported.
		for (String fault : app.layoutFaults("drawer_slider_layout")) {
			faults.add("drawer: " + fault);
		}
	}

	@Test
	public void everyScreenIsWholeAndEachControlTakesATouch() {
		app.launch();
		assertTrue(app.waitForText("Netherlands", 10));
		screenIsWhole("countries");
		// touchRow touches the list row showing this text, at its middle, like any other control.
		app.touchRow("country_list", "Netherlands");
		app.type("msisdn", "687654321");
		screenIsWhole("login");
		app.touch("next");
		screenIsWhole("is this your number");
		app.touch("ok_delete");
		// The activation screen opens only after the confirmed number has gone to the server and
		// its reply has come back, hence the wait.
		assertTrue(app.waitForActivity(RegistrationActivity.class, 10));
		app.type("activation_code_view", start.smsCode());
		screenIsWhole("activation");
		app.touch("tos_checkbox");
		app.touch("registration_done");
		assertTrue(app.waitForText(text(R.string.registeration_done), 10));
		screenIsWhole("registration done");
		app.touch("btn_yes");
		// The longer wait covers the steps that run between activation and the categories screen.
		assertTrue(app.waitForActivity(CategorySelectionActivity.class, 20));
		assertTrue(app.waitForText("Race events", 10));
		screenIsWhole("categories");
		app.touch("done_button");
		assertTrue(app.waitForText(text(R.string.update), 10));
		screenIsWhole("first profile");
		app.touch("update_button");
		assertTrue(app.waitForActivity(HomeScreenActivityTEO.class, 10));
		assertTrue(app.waitForText("Winter open day", 10));
		screenIsWhole("inbox");

		app.touchRow("list", "Season opener: tickets on sale");
		assertTrue(app.waitForActivity(CampaignDetailedViewActivity.class, 10));
		screenIsWhole("campaign");
		// Back returns to the dashboard; the delete button then opens a confirmation dialog, which
		// is checked and dismissed with btn_no, so no campaign is deleted.
		app.touch("includeBackButtonLyt");
		assertTrue(app.waitForActivity(HomeScreenActivityTEO.class, 10));
		app.touch("deletebutton");
		screenIsWhole("delete campaign");
		app.touch("btn_no");

		// each drawer item and the title its screen shows
		String[][] items = {{"Saved", "Saved"}, {"Followed stores", "Followed stores"}, {"My profile", "Personal profile"},
				{"Campaign settings", "Campaign settings"}, {"Language", "Language"}, {"Manage space", "Manage space"},
				{"About us", "About us"}, {"Others", "Others"}, {"Stamp cards", "Stamp cards"}, {"All stores", "All stores"}};
		for (String[] item : items) {
			// The drawer is opened again for each item, and its menu is checked each time.
			app.touch("drawer_icon");
			drawerIsWhole();
			app.touchRow("drawer_listview", item[0]);
			app.waitFor(2);
			// The title is looked up inside content_frag_layout, so a header_title elsewhere on
			// the screen cannot match.
			assertEquals(item[1], ((android.widget.TextView) app.find("content_frag_layout").findViewById(R.id.header_title)).getText().toString());
			screenIsWhole(item[0]);
		}

		// The loop ends on "All stores", so this row is in that screen's list.
		app.touchRow("list", "RW Racing Headquarters");
		assertTrue(app.waitForActivity(SubStoreListActivity.class, 10));
		assertTrue(app.waitForText("Pit Lane Cafe", 10));
		screenIsWhole("sub-stores");
		app.touchRow("list", "Pit Lane Cafe");
		assertTrue(app.waitForActivity(StoreDetailActivity.class, 10));
		app.waitFor(2);
		screenIsWhole("store");
		// Two backs unwind the store detail and then the sub-store list.
		app.touch("includeBackButtonLyt");
		assertTrue(app.waitForActivity(SubStoreListActivity.class, 10));
		app.touch("includeBackButtonLyt");
		assertTrue(app.waitForActivity(HomeScreenActivityTEO.class, 10));

		app.touch("drawer_icon");
		app.touchRow("drawer_listview", "Stamp cards");
		app.waitFor(2);
		app.touchRow("list", "Pit Lane coffee card");
		assertTrue(app.waitForActivity(StampCardDetailedViewActivity.class, 10));
		app.waitFor(2);
		screenIsWhole("stamp card");
		app.touch("desc");
		screenIsWhole("card information");
		// The card information dialog uses the id ok_delete, like the number confirmation earlier;
		// its button must read OK.
		assertEquals(text(R.string.buttonOK), ((android.widget.TextView) app.find("ok_delete")).getText().toString());
		app.touch("ok_delete");
		app.touch("page_arrow_right");
		screenIsWhole("the card's store");
		app.touch("page_arrow_left");
		app.touch("resetstamps_button");
		assertTrue(start.waitForToast(text(R.string.stamp_already_reset), 5));
		// Comparing with an empty list instead of calling isEmpty makes the failure message print
		// every collected fault.
		assertEquals(new ArrayList<String>(), faults);
	}
}

package selnevik.vms.ui.teo;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import selnevik.vms.AppDriver;
import selnevik.vms.constants.VMSConstants;
import selnevik.vms.structs.CampaignItem;
import selnevik.vms.ui.DashboardState;
import selnevik.vms.ui.HomeScreenActivityTEO;
import standin.vms.VmsServer;

/**
 * What the campaign tests share: the logged-in state of the stand-in's seeded contact 5001, the
 * campaign lists of the dashboard (inbox and saved), their rows, and a look at the server's state.
 */
final class CampaignScreens {

	static final String CONTACT = "5001";

	private CampaignScreens() {
	}

	/** A new process of the app, logged in as contact 5001 and pointed at the server. */
	static void loggedIn(VmsServer server) {
		DashboardState.loggedIn(server);
	}

	/** The dashboard (the start screen once logged in) with its first module, the inbox. */
	static CampaignsList inbox(AppDriver app) {
		app.start(new Intent(RuntimeEnvironment.getApplication(), HomeScreenActivityTEO.class));
		return shown(app);
	}

	/** The dashboard, and the drawer's "Saved" row (module 2). */
	static CampaignsList saved(AppDriver app) {
		inbox(app);
		return (CampaignsList) drawer(app, "Saved");
	}

	/** Opens the dashboard's drawer and taps the row; the screen it shows. */
	static androidx.fragment.app.Fragment drawer(AppDriver app, String row) {
		app.click("drawer_icon");
		app.clickRow("drawer_listview", row);
		return ((HomeScreenActivityTEO) app.current()).getSupportFragmentManager()
				.findFragmentById(targeteveryone.teo.R.id.content_fragment);
	}

	/** The list the dashboard shows (its content fragment). */
	static CampaignsList shown(AppDriver app) {
		return (CampaignsList) ((HomeScreenActivityTEO) app.current()).getSupportFragmentManager()
				.findFragmentById(targeteveryone.teo.R.id.content_fragment);
	}

	/** Waits until the dashboard is on top again. */
	static boolean backOnDashboard(AppDriver app) {
		return app.waitForActivity(HomeScreenActivityTEO.class, 2);
	}

	/** The row of the list whose title is the text, scrolled onto the screen. */
	static View row(AppDriver app, String title) {
		ListView list = ((PullToRefreshListView) app.find("list")).getRefreshableView();
		for (int pos = 0; pos <= list.getCount(); pos++) {
			for (int i = 0; i < list.getChildCount(); i++) {
				View v = list.getChildAt(i);
				TextView t = v.findViewById(targeteveryone.teo.R.id.title);
				if (t != null && title.contentEquals(t.getText())) {
					return v;
				}
			}
			list.setSelection(pos);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		}
		throw new AssertionError("no row " + title + " in " + app.screenTexts());
	}

	/** The titles of the list's rows, all of them, scrolled or not. */
	static List<String> titles(AppDriver app) {
		ListView list = ((PullToRefreshListView) app.find("list")).getRefreshableView();
		List<String> out = new ArrayList<>();
		for (int pos = 0; pos < list.getAdapter().getCount(); pos++) {
			Object item = list.getAdapter().getItem(pos);
			if (item instanceof CampaignItem) {
				out.add(((CampaignItem) item).getcName());
			}
		}
		return out;
	}

	/** Clicks a view (by id name) inside the row of the campaign. */
	static void clickInRow(AppDriver app, String title, String idName) {
		Context ctx = RuntimeEnvironment.getApplication();
		int id = ctx.getResources().getIdentifier(idName, "id", ctx.getPackageName());
		row(app, title).findViewById(id).performClick();
		app.settle();
	}

	/** Waits (up to the given seconds) until the latest toast says the text. */
	static boolean waitForToast(AppDriver app, String text, double seconds) {
		for (int i = 0; i < Math.max(1, Math.round(seconds * 10)); i++) {
			if (text.equals(ShadowToast.getTextOfLatestToast())) {
				return true;
			}
			app.waitFor(0.1);
		}
		return false;
	}

	/** A call to the server as another phone of the contact would make it (path segments). */
	static String serverGet(VmsServer server, String pathAndSegments) throws Exception {
		return httpGet(server.getBaseAddress() + pathAndSegments);
	}

	/** The text the address answers (a server page). */
	static String httpGet(String url) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		StringBuilder out = new StringBuilder();
		try (BufferedReader in = new BufferedReader(new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8))) {
			for (String line; (line = in.readLine()) != null;) {
				out.append(line).append('\n');
			}
		}
		return out.toString();
	}

	/** The auth and contact segments of contact 5001's requests. */
	static String contactSegments() {
		return "/ServiceAuthToken=" + VMSConstants.ACCOUNT_ID + "/AppId=" + VMSConstants.TEO_APPLICATION_ID
				+ "/ContactId=" + CONTACT + "/uniqueRegisteredId=" + CONTACT;
	}
}

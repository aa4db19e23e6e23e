package selnevik.vms.ui.teo;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.robolectric.RuntimeEnvironment;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import selnevik.vms.AppDriver;
import selnevik.vms.constants.VMSConstants;
import standin.vms.VmsServer;

/**
 * What the store and stamp card tests share: the logged-in state of the stand-in's seeded contact
 * 5001 in a new process, the screens started by their intents, the rows of a list, and a
 * look at the server's state as another device of the contact would take it.
 */
final class StoreScreens {

	static final String CONTACT = "5001";

	private StoreScreens() {
	}

	/**
	 * A new start of the app's process (AppDriver.newProcess; AppDriver.start creates the content
	 * provider), in the state after activation of contact 5001, pointed at the server.
	 */
	static void loggedIn(VmsServer server) {
		AppDriver.newProcess();
		VMSConstants.teo_serverAddress = server.getBaseAddress();
		Context ctx = RuntimeEnvironment.getApplication();
		SharedPreferences.Editor e = ctx.getSharedPreferences("account_data", Context.MODE_PRIVATE).edit();
		e.putString("serverlink", server.getBaseAddress());
		e.putInt("appstartstatus", 4);
		e.putString("prefuniqueauthid", CONTACT);
		e.putString("uniqueactivationkey", "5001seedkey0000000000000000000a");
		e.putBoolean("isappvalid", true);
		e.putBoolean("profiledonepref", true);
		e.commit();
	}

	static Context ctx() {
		return RuntimeEnvironment.getApplication();
	}

	/** "All stores" as LaunchFromStoreDetailActivity hosts it (view 4: StoresList, whichStoreView 1). */
	static void allStores(AppDriver app) {
		Intent i = new Intent(ctx(), LaunchFromStoreDetailActivity.class);
		i.putExtra("whichViewforstore", 4);
		app.start(i);
	}

	/**
	 * The dashboard (HomeScreenActivityTEO started by its intent, logged in) switched to a drawer
	 * entry the way a person does it: a click on the drawer row with that title.
	 */
	static void dashboard(AppDriver app, String drawerEntry) {
		app.start(new Intent(ctx(), selnevik.vms.ui.HomeScreenActivityTEO.class));
		View title = findText(app.current().getWindow().getDecorView(), drawerEntry);
		if (title == null) {
			throw new AssertionError("no drawer entry " + drawerEntry);
		}
		View row = title;
		while (!(row.getParent() instanceof android.widget.AdapterView)) {
			row = (View) row.getParent();
		}
		row.performClick();
		app.settle();
	}

	private static View findText(View v, String text) {
		if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
			return v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View found = findText(((ViewGroup) v).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** The row of the list that shows the text (laid out rows only). */
	static View row(AppDriver app, String text) {
		ListView list = ((PullToRefreshListView) app.find("list")).getRefreshableView();
		for (int i = 0; i < list.getChildCount(); i++) {
			List<String> texts = new ArrayList<>();
			texts(list.getChildAt(i), texts);
			if (texts.contains(text)) {
				return list.getChildAt(i);
			}
		}
		throw new AssertionError("no row " + text + " in " + app.screenTexts());
	}

	/** The visible texts of a view, in tree order. */
	static List<String> texts(View v) {
		List<String> out = new ArrayList<>();
		texts(v, out);
		return out;
	}

	private static void texts(View v, List<String> out) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			out.add(((TextView) v).getText().toString());
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				texts(((ViewGroup) v).getChildAt(i), out);
			}
		}
	}

	static int id(String idName) {
		return ctx().getResources().getIdentifier(idName, "id", ctx().getPackageName());
	}

	/** Clicks a view (by id name) inside the row that shows the text. */
	static void clickInRow(AppDriver app, String text, String idName) {
		app.clickInRow(idName, text);
	}

	/** The camera's next QR scan reads this text. */
	static void nextScanReads(AppDriver app, String text) {
		app.nextScanReads(text);
	}

	/** The person leaves the scanner without scanning (back). */
	static void nextScanIsCancelled(AppDriver app) {
		app.answer("com.journeyapps.barcodescanner.CaptureActivity", android.app.Activity.RESULT_CANCELED, null);
	}

	/** How many stamps of the card the server has collected for the contact. */
	static int serverStamps(VmsServer server, int cardId) throws Exception {
		String xml = serverGet(server, "GetStampCards");
		int start = xml.indexOf("<CardId>" + cardId + "</CardId>");
		int end = xml.indexOf("</StampCard>", start);
		String card = xml.substring(start, end);
		return card.split("<IsScanned>1</IsScanned>", -1).length - 1;
	}

	/** How many stamps of the card are collected in the app's own table (Stamps). */
	static int localStamps(int cardId) {
		int n = 0;
		for (selnevik.vms.structs.StampItem stamp : selnevik.vms.provider.ContentProviderManager.getStampsData(ctx(), cardId, -1)) {
			n += stamp.getIsScanned() == 1 ? 1 : 0;
		}
		return n;
	}

	/** Waits (up to the given seconds) until the condition holds. */
	static boolean await(AppDriver app, java.util.function.BooleanSupplier condition, double seconds) {
		for (long i = 0; i < Math.round(seconds * 10); i++) {
			if (condition.getAsBoolean()) {
				return true;
			}
			app.waitFor(0.1);
		}
		return condition.getAsBoolean();
	}

	static String pref(String key) {
		return ctx().getSharedPreferences("account_data", Context.MODE_PRIVATE).getString(key, "");
	}

	/** A server call as another device of the contact would make it (GET path segments). */
	static String serverGet(VmsServer server, String endpoint, String... segments) throws Exception {
		StringBuilder path = new StringBuilder(server.getBaseAddress()).append('/').append(endpoint)
				.append("/ServiceAuthToken=").append(VMSConstants.ACCOUNT_ID).append("/AppId=").append(VMSConstants.TEO_APPLICATION_ID)
				.append("/ContactId=").append(CONTACT).append("/uniqueRegisteredId=").append(CONTACT);
		for (String s : segments) {
			path.append('/').append(s);
		}
		HttpURLConnection c = (HttpURLConnection) new URL(path.toString()).openConnection();
		StringBuilder out = new StringBuilder();
		try (BufferedReader in = new BufferedReader(new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8))) {
			for (String line; (line = in.readLine()) != null;) {
				out.append(line).append('\n');
			}
		}
		return out.toString();
	}
}

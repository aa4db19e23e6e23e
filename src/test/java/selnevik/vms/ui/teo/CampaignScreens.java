package selnevik.vms.ui.teo;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import org.robolectric.RuntimeEnvironment;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import selnevik.vms.AppDriver;
import selnevik.vms.constants.VMSConstants;
import standin.vms.VmsServer;

/**
 * What the campaign tests share: the logged-in state of the stand-in's seeded contact 5001, the
 * campaign list hosted the way the dashboard's drawer hosts it, and a look at the server's state.
 */
final class CampaignScreens {

	static final String CONTACT = "5001";

	private CampaignScreens() {
	}

	/**
	 * Each test is a new start of the app's process: Robolectric gives it a new application and
	 * data directory but keeps the static fields of the classes, so the database handles, the
	 * provider's receiver and the local broadcast manager of the test before are let go here.
	 */
	static void newProcess() {
		setStatic(selnevik.vms.provider.Provider.class, "receiver", null);
		setStatic(selnevik.vms.provider.Provider.class, "dbWritableObj", null);
		setStatic(selnevik.vms.provider.Databasehelper.class, "mInstance", null);
		setStatic(selnevik.vms.provider.Databasehelper.class, "dbWritableObj", null);
		setStatic(selnevik.vms.provider.Databasehelper.class, "dbReadableObj", null);
		setStatic(androidx.localbroadcastmanager.content.LocalBroadcastManager.class, "mInstance", null);
		setStatic(selnevik.vms.util.Util.class, "mBadgeResultReceiver", null);
		setStatic(selnevik.vms.util.UIUtil.class, "mProgressDialog", null);
	}

	private static void setStatic(Class<?> type, String field, Object value) {
		try {
			java.lang.reflect.Field f = type.getDeclaredField(field);
			f.setAccessible(true);
			f.set(null, value);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(type.getSimpleName() + "." + field, e);
		}
	}

	/** The app's state after activation of contact 5001, pointed at the server. */
	static void loggedIn(VmsServer server) {
		newProcess();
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

	/**
	 * Shows CampaignsList with the arguments the dashboard's drawer gives it (module 1: the inbox,
	 * fromstoredetails true, storeid -1, whichCampaignView 3; module 2: saved, fromstoredetails
	 * false, whichCampaignView 2), in the content area of a fragment activity.
	 */
	static CampaignsList showList(AppDriver app, boolean fromStoreDetails, int whichCampaignView) {
		Context ctx = RuntimeEnvironment.getApplication();
		app.start(new Intent(ctx, FragmentActivity.class));
		CampaignsList list = new CampaignsList();
		Bundle bundle = new Bundle();
		bundle.putBoolean("fromstoredetails", fromStoreDetails);
		bundle.putInt("storeid", -1);
		bundle.putInt("whichCampaignView", whichCampaignView);
		list.setArguments(bundle);
		((FragmentActivity) app.current()).getSupportFragmentManager().beginTransaction()
				.replace(android.R.id.content, list).commitNow();
		app.settle();
		return list;
	}

	static CampaignsList inbox(AppDriver app) {
		return showList(app, true, 3);
	}

	static CampaignsList saved(AppDriver app) {
		return showList(app, false, 2);
	}

	/** The row of the list whose title is the text (laid out rows only). */
	static View row(AppDriver app, String title) {
		ListView list = ((PullToRefreshListView) app.find("list")).getRefreshableView();
		for (int i = 0; i < list.getChildCount(); i++) {
			View v = list.getChildAt(i);
			TextView t = v.findViewById(targeteveryone.teo.R.id.title);
			if (t != null && title.contentEquals(t.getText())) {
				return v;
			}
		}
		throw new AssertionError("no row " + title + " in " + app.screenTexts());
	}

	/** Clicks a view (by id name) inside the row of the campaign. */
	static void clickInRow(AppDriver app, String title, String idName) {
		Context ctx = RuntimeEnvironment.getApplication();
		int id = ctx.getResources().getIdentifier(idName, "id", ctx.getPackageName());
		row(app, title).findViewById(id).performClick();
		app.settle();
	}

	/** A server call as another device of the contact would make it (GET path segments). */
	static String serverGet(VmsServer server, String pathAndSegments) throws Exception {
		return httpGet(server.getBaseAddress() + pathAndSegments);
	}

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

	static String contactSegments() {
		return "/ServiceAuthToken=" + VMSConstants.ACCOUNT_ID + "/AppId=" + VMSConstants.TEO_APPLICATION_ID
				+ "/ContactId=" + CONTACT + "/uniqueRegisteredId=" + CONTACT;
	}
}

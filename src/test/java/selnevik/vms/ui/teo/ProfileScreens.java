package selnevik.vms.ui.teo;

import android.content.Context;
import android.content.SharedPreferences;

import android.os.Environment;
import android.widget.EditText;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import selnevik.vms.AppDriver;
import selnevik.vms.constants.VMSConstants;
import selnevik.vms.provider.Provider;
import standin.vms.VmsServer;

/**
 * What the profile, language, manage space and about tests share: the logged-in state of the
 * stand-in's seeded contact 5001 and a look at (or a change of) the server's state the way
 * another device of the contact would make it.
 */
final class ProfileScreens {

	static final String CONTACT = "5001";

	private ProfileScreens() {
	}

	/**
	 * The app's state after activation of contact 5001, pointed at the server, with nothing
	 * stored yet: the tests of a class share one process, whose provider keeps its database open
	 * from test to test (as on a phone), so its tables are emptied the way the app empties them.
	 */
	static void loggedIn(VmsServer server, boolean profileDone) {
		if (Provider.dbWritableObj != null) {
			Provider.deleteDBData();
		}
		VMSConstants.teo_serverAddress = server.getBaseAddress();
		Context ctx = RuntimeEnvironment.getApplication();
		SharedPreferences.Editor e = ctx.getSharedPreferences("account_data", Context.MODE_PRIVATE).edit();
		e.putString("serverlink", server.getBaseAddress());
		e.putInt("appstartstatus", 4);
		e.putString("prefuniqueauthid", CONTACT);
		e.putString("prefcountrycode", "31");
		e.putString("prefIsocountrycode", "NL");
		e.putString("prefcountryname", "Netherlands");
		e.putString("prefmsisdn", "612345678");
		e.putString("uniqueactivationkey", "5001seedkey0000000000000000000a");
		e.putBoolean("isappvalid", true);
		e.putBoolean("showcategorylistting", false);
		e.putBoolean("profiledonepref", profileDone);
		e.commit();
		// a phone with its storage in place (the picture and the logs are kept there)
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	/** Types into the value field of a profile row (the rows are included layouts). */
	static void typeInRow(AppDriver app, String rowIdName, String text) {
		((EditText) app.find(rowIdName).findViewById(targeteveryone.teo.R.id.value)).setText(text);
		app.settle();
	}

	/** Lets the app run (timers, replies) until the condition holds, at most the seconds given. */
	static boolean waitUntil(AppDriver app, BooleanSupplier condition, double seconds) {
		for (int i = 0; i < seconds * 10 && !condition.getAsBoolean(); i++) {
			app.waitFor(0.1);
		}
		return condition.getAsBoolean();
	}

	/** The contact's profile as the server answers GetProfile. */
	static String serverProfile(VmsServer server) throws Exception {
		return new String(get(server.getBaseAddress() + "/GetProfile/ServiceAuthToken=" + VMSConstants.ACCOUNT_ID
				+ "/AppId=" + VMSConstants.TEO_APPLICATION_ID + "/ContactId=" + CONTACT + "/uniqueRegisteredId=" + CONTACT),
				StandardCharsets.UTF_8);
	}

	/** The text of an element of an XML answer, null when absent. */
	static String element(String xml, String name) {
		int start = xml.indexOf("<" + name + ">");
		if (start < 0) {
			return null;
		}
		start += name.length() + 2;
		return xml.substring(start, xml.indexOf("</" + name + ">", start));
	}

	/** A profile picture uploaded for the contact from another device. */
	static void uploadPicture(VmsServer server, byte[] picture) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(server.getBaseAddress() + "/UpdateProfile").openConnection();
		c.setRequestMethod("POST");
		c.setDoOutput(true);
		c.setRequestProperty("ContactXmlFile", "<Result><ServiceAuthToken>" + VMSConstants.ACCOUNT_ID
				+ "</ServiceAuthToken><ContactsXml><Contact><ContactId>" + CONTACT + "</ContactId></Contact></ContactsXml></Result>");
		try (OutputStream out = c.getOutputStream()) {
			out.write(picture);
		}
		c.getInputStream().close();
	}

	static byte[] get(String url) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			in.transferTo(out);
			return out.toByteArray();
		}
	}
}

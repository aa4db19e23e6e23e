package selnevik.vms.ui;

import android.content.Context;
import android.content.SharedPreferences;

import org.robolectric.RuntimeEnvironment;

import selnevik.vms.AppDriver;
import selnevik.vms.constants.VMSConstants;
import standin.vms.VmsServer;

/**
 * What the dashboard's tests share: the state the start flow (registration, app check, categories,
 * profile) leaves for the stand-in's seeded contact 5001, whose device token the server holds.
 */
public final class DashboardState {

	private DashboardState() {
	}

	/** A new process of the app, logged in as contact 5001 and pointed at the server. */
	public static SharedPreferences loggedIn(VmsServer server) {
		AppDriver.newProcess();
		VMSConstants.teo_serverAddress = server.getBaseAddress();
		SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("account_data", Context.MODE_PRIVATE);
		prefs.edit()
				.putInt("appstartstatus", 4)
				.putString("prefuniqueauthid", "5001")
				.putString("prefcountrycode", "31")
				.putString("prefIsocountrycode", "NL")
				.putString("prefcountryname", "Netherlands")
				.putString("prefStorecountryname", "Netherlands")
				.putString("prefmsisdn", "612345678")
				.putString("uniqueactivationkey", "5001seedkey0000000000000000000a")
				.putBoolean("isappvalid", true)
				.putBoolean("showcategorylistting", false)
				.putBoolean("profiledonepref", true)
				.putString("gcm_registration_id", "seed-device-token-5001")
				.putBoolean("gcm_token_updated_on_server", true)
				.commit();
		return prefs;
	}
}

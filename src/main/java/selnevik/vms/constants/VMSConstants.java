package selnevik.vms.constants;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Arrays;
import java.util.List;

import selnevik.vms.core.ApplicationStartPoint;
import selnevik.vms.util.AppBasedFunctions;

/*
 * SETTINGS OF THE APPLICATION
 */
public class VMSConstants {

	/*
	 * Server
	 *
	 * No server address is built in. The app reaches its server through the "serverlink" setting
	 * (SharedPreferences "account_data"), which SplashActivity applies to teo_serverAddress at
	 * every start because serverSelectionEnabled is true. The address has the form
	 * "<server>/teomob.svc"; web pages and the Retrofit calls start from "<server>/".
	 */

	/**
	 * With this flag SplashActivity applies "serverlink", "userauthtoken", "gcmsender" and
	 * "whichserver", FileDirHandlingUtil keeps them over a data wipe, and typing 1234 as the
	 * login number opens the server picker.
	 */
	public static final boolean serverSelectionEnabled = true;

	/**
	 * 0 = test, 1 = dev, 2 = preprod, 4 = live.
	 */
	public static int teoWhichServer = 4;

	/**
	 * Base of every API call: serverApiCall appends "/Path" and the path segments. Empty until the
	 * "serverlink" setting is applied.
	 */
	public static String teo_serverAddress = "";

	/**
	 * Server root with its trailing "/", for "teomob.svc/..." URLs. SetData keeps it in step with
	 * teo_serverAddress; empty until then.
	 */
	public static String serverIP = "";

	private static final String SERVICE_NAME = "teomob.svc";

	public static String TEO_USER_AUTHENTICATION_TOKEN = "";

	public static String TEO_GCM_SENDER_ID = "";

	/**
	 * Sent as ServiceAuthToken with every request.
	 */
	public static final String ACCOUNT_ID = "rwracing";

	/**
	 * Sent as AppId. joinToURL leaves the segment out for 0.
	 */
	public static final int TEO_APPLICATION_ID = 1;

	/**
	 * Root of the web pages (AboutUs.aspx, the video link ...), always read from the current
	 * teo_serverAddress, so it follows the "serverlink" setting. Example:
	 * "http://10.0.2.2:8080/teomob.svc" gives "http://10.0.2.2:8080/". Empty while no server is
	 * set.
	 */
	public static String getServerIPForHTML() {
		return getServerRoot(teo_serverAddress);
	}

	/**
	 * Called by the server picker after it changed teoWhichServer. None of the presets names a
	 * host of its own: test, dev, preprod and live all take the server configured for this
	 * install, that is the "serverlink", "userauthtoken" and "gcmsender" settings, and keep the
	 * current values where a setting is absent. As in SplashActivity, the token is taken only
	 * when the app does not fetch it from the server.
	 */
	public static void SetData() {
		String serverAddress = teo_serverAddress;
		String userAuthToken = TEO_USER_AUTHENTICATION_TOKEN;
		String gcmSenderId = TEO_GCM_SENDER_ID;

		Context context = ApplicationStartPoint.getAppContext();
		if (context != null) {
			SharedPreferences prefs = context.getSharedPreferences("account_data", 0);
			if (prefs.contains("serverlink")) {
				serverAddress = prefs.getString("serverlink", serverAddress);
			}
			if ((!AppBasedFunctions.isFetchUserAuthFromServer()) && prefs.contains("userauthtoken")) {
				userAuthToken = prefs.getString("userauthtoken", userAuthToken);
			}
			if (prefs.contains("gcmsender")) {
				gcmSenderId = prefs.getString("gcmsender", gcmSenderId);
			}
		}

		// The same for every teoWhichServer value.
		teo_serverAddress = serverAddress;
		TEO_USER_AUTHENTICATION_TOKEN = userAuthToken;
		TEO_GCM_SENDER_ID = gcmSenderId;
		serverIP = getServerRoot(teo_serverAddress);
	}

	/**
	 * "<server>/teomob.svc" or "<server>/teomob.svc/" gives "<server>/"; an address without the
	 * service part only gets the trailing "/". Blank gives "".
	 */
	private static String getServerRoot(String serverAddress) {
		if (serverAddress == null || serverAddress.trim().length() <= 0) {
			return "";
		}
		String root = serverAddress.trim();
		if (root.endsWith("/")) {
			root = root.substring(0, root.length() - 1);
		}
		if (root.toLowerCase().endsWith(SERVICE_NAME)) {
			root = root.substring(0, root.length() - SERVICE_NAME.length());
		}
		if (!root.endsWith("/")) {
			root = root + "/";
		}
		return root;
	}


	/*
	 * Application
	 */
	public static final String APPLICATION_IDS = "RWRacing";

	/**
	 * The callers append the package name.
	 */
	public static final String MARKET_URL_INITIAL = "market://details?id=";

	/**
	 * HomeScreenActivityTEO replaces it with MARKET_URL_INITIAL + the package name.
	 */
	public static String ANDROID_MARKET_URL = "https://play.google.com/store/apps/details?id=targeteveryone.teo";

	public static final String APP_EMAIL_SHARE_VMSC_LINK_FOR_USER = "https://play.google.com/store/apps/details?id=targeteveryone.teo";

	/**
	 * An SMS holding this text carries the activation code in its last four characters.
	 */
	public static final String REGISTERATION_TEXT = "activation code";

	public static final String SUPPORT_EMAIL = "";
	public static final String SUPPORT_PHONE = "";
	public static final String SUPPORT_WEBSITE = "";

	public static final boolean isComscoreAnalyticsActivated = false;

	public static boolean isWifiConnected = false;

	public static int SCREEN_WIDTH = 0;

	/*
	 * Notifications
	 */
	public static final int NEW_NOTIFICATION_BAR_ID = 9001;
	public static final int APP_UPDATE_AVAILABLE_NOTIFICATION_BAR_ID = 9002;

	/*
	 * Broadcasts
	 */
	/**
	 * The badge timer's action, received by MultipleActionReceiver (manifest).
	 */
	public static final String FILTER_TEO_LAUNCH_GET_BADGE_FROM_TIMER = "filter.teogetbadgefromtimer";

	/**
	 * Opened and sent notifications of the location SDK, which qualifies "plot.OpenNotification"
	 * and "plot.SentNotification" with the package name.
	 */
	public static final String FILTER_TEO_LAUNCH_PLOT_PROJECT_NOTIFICATION = "targeteveryone.teo.plot.OpenNotification";
	public static final String FILTER_TEO_LAUNCH_PLOT_PROJECT_SENT_NOTIFICATION = "targeteveryone.teo.plot.SentNotification";

	public static final String C2DM_REGISTRATION_FILTER_CATEGORY = "targeteveryone.teo";

	public static final String TWITTER_SHARE_STATUS = "filter.twittersharestatus";
	public static final String GMAIL_SHARE_STATUS = "filter.gmailsharestatus";

	/*
	 * Social media and other services (no keys are built in)
	 */
	public static final String TWITTER_CONSUMER_KEY = "";
	public static final String TWITTER_CONSUMER_SECRET = "";
	public static final String TWITTER_OAUTH_CALLBACK_URL = "oauth://twitterhandler";

	public static final List<String> PERMISSIONS = Arrays.asList("public_profile", "email");

	public static final String KONTACT_IO_API_KEY = "";

	public static final String MIXPANEL_KEY_EVENT_HITS = "Hits";
	public static final String MIXPANEL_KEY_EVENT_NAVIGATION = "Navigation";
	public static final String MIXPANEL_KEY_EVENT_PROFILE_CARD = "Profile Card";
	public static final String MIXPANEL_KEY_EVENT_APP_SIGNUP_CONFIRM = "App Signup Confirm";
	public static final String MIXPANEL_KEY_EVENT_APP_LAUNCH = "App Launch";

	/*
	 * Files
	 */
	/**
	 * Set to the thumb directory by FileDirHandlingUtil.createFolderForImagesInSDCard.
	 */
	public static String vms_dir_path = "";

	/**
	 * Folder under vms_dir_path holding the profile pictures.
	 */
	public static final String profileImagePath = "profile";
	public static final String profile_pic_name = "profile_pic";
	public static final String picExtension = ".jpg";

	/**
	 * vms_dir_path/profileImagePath/profile_pic_name + picExtension and ".../Temp" + picExtension,
	 * set by FileDirHandlingUtil.createFolderForImagesInSDCard.
	 */
	public static String profile_pic_full_path = "";
	public static String profile_pic_Temp_name = "";

	/**
	 * The app's folder on the external storage; externalLogsDir is the log folder inside it.
	 */
	public static final String LOGS_FOLDER_NAME = "RWRacing";
	public static final String externalLogsDir = "Logs";

	/**
	 * Appended to the external storage path.
	 */
	public static final String folderForDownloadedVideo = "/" + LOGS_FOLDER_NAME + "/Videos";
}

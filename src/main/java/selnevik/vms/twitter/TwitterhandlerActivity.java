/*
 * Runs Twitter login and status posting as a short-lived activity that shows no transition
 * animation, reports each outcome through a local broadcast or a toast, and then finishes.
 * Credentials are stored in the default SharedPreferences under oauth_token and oauth_token_secret
 * along with profile keys, and having both token keys is what counts as logged in. Login takes two
 * steps. LoginAsync gets a request token and opens its authentication URL in WebViewActivity. The
 * callback URI then arrives through onNewIntent and drives GetAccessTokenAsync, which uses the
 * static client and request token from the first step. When the activity is opened from a share
 * screen by a logged-in user, ShareTwitter posts the message instead.
 */
package selnevik.vms.twitter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;

import selnevik.vms.constants.VMSConstants;
import selnevik.vms.log.LogUploader;
import selnevik.vms.structs.NetworkStatus;
import selnevik.vms.structs.TvigAccout;
import selnevik.vms.ui.SocialMediaShareActivity;
import selnevik.vms.ui.WebViewActivity;
import selnevik.vms.ui.teo.BaseActivity;
import selnevik.vms.util.AppBasedFunctions;
import selnevik.vms.util.CommonFunctions;
import selnevik.vms.util.UIUtil;
import selnevik.vms.util.UtilityFuncsKt;

import targeteveryone.teo.R;

import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.TwitterFactory;
import twitter4j.User;
import twitter4j.auth.AccessToken;
import twitter4j.auth.RequestToken;
import twitter4j.conf.Configuration;
import twitter4j.conf.ConfigurationBuilder;

public class TwitterhandlerActivity extends BaseActivity {

	String TAG = getClass().getName();

	/**
	 * These are result codes passed from the background methods to onPostExecute, matched ignoring
	 * case; any other string returned is shown to the user as an error message.
	 */
	String success = "success";
	String cancelled = "cancelled";
	String loggedin = "loggedin";

	/**
	 * These are static so that the client and request token set in loginToTwitter are still
	 * present when getAccessToken handles the callback.
	 */
	private static Twitter twitter;
	private static RequestToken requestToken;
	SharedPreferences prefs = null;

	/**
	 * This static form lets callers with only a Context check login state; it is true only when
	 * both the token and the secret are stored.
	 */
	public static boolean isTwitterLoggedIn(Context context) {

		SharedPreferences _prefs = PreferenceManager.getDefaultSharedPreferences(context);

		String token = _prefs.getString("oauth_token", null);
		String tokenSecret = _prefs.getString("oauth_token_secret", null);

		return !((token == null) || (tokenSecret == null));
	}

	/**
	 * Removes all six keys that getAccessToken writes. commit is synchronous, so anything reacting
	 * to the logout broadcast already sees isTwitterLoggedIn as false.
	 */
	public static void clearCredentials(Context context, boolean broadcastLoggedOutSuccessfully) {

		SharedPreferences.Editor e = PreferenceManager.getDefaultSharedPreferences(context).edit();

		e.remove("oauth_token");
		e.remove("oauth_token_secret");
		e.remove("screen_name");
		e.remove("tw_name");
		e.remove("user_id");
		e.remove("tw_picture");

		e.commit();

		if (broadcastLoggedOutSuccessfully) {
			Intent intent = new Intent();
			intent.setAction("filterTwitterLogoutSuccess");
			UtilityFuncsKt.sendLocalBroadcast(context, intent);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// When offline, the activity shows the error and closes at once, and no login or share is
		// attempted.
		if (!CommonFunctions.isInternetConnectionAvaliable(TwitterhandlerActivity.this, false)) {
			UIUtil.handleErrorDialogs(this, NetworkStatus.NO_INTERNET_CONNECTION,
					false);
			finish();
			overridePendingTransition(0, 0);
		} else {
			prefs = PreferenceManager.getDefaultSharedPreferences(this);

			isShareCallFrom = getIntent().getStringExtra("twsharescreencallfrom");

			// Sharing runs only when the extra is non-empty and credentials exist. Otherwise the
			// login flow starts, which ends in a login broadcast and does not post the message.
			if (isShareCallFrom != null && isShareCallFrom.length() > 0 && isTwitterLoggedIn()) {
				new ShareTwitter().execute(getIntent().getStringExtra("message"));
			} else {
				callhandler(getIntent());
			}
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// A later intent to this activity, such as the OAuth redirect, goes through the same
		// routing as the first one.
		callhandler(intent);

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	void callhandler(Intent intent) {
		if (!isTwitterLoggedIn()) {
			Uri uri = intent.getData();
			// Intent data that starts with the callback URL is treated as the OAuth redirect.
			// Anything else starts a new login.
			if ((uri != null) && uri.toString().startsWith(VMSConstants.TWITTER_OAUTH_CALLBACK_URL)) {
				new GetAccessTokenAsync().execute(uri);
			} else {
				new LoginAsync().execute();
			}
		} else {
			getLoggedInDetailsAndBC();
		}
	}

	/**
	 * Builds a TvigAccout from the stored preferences with whichLogin set to 2, broadcasts it as a
	 * login success, and closes the activity.
	 */
	void getLoggedInDetailsAndBC() {

		if (prefs == null)
			prefs = PreferenceManager.getDefaultSharedPreferences(this);

		String token		= prefs.getString("oauth_token", null);
		String tokenSecret	= prefs.getString("oauth_token_secret", null);
		String screen_name	= prefs.getString("screen_name", null);
		String name			= prefs.getString("tw_name", null);
		String uId			= prefs.getString("user_id", null);
		String picStr		= prefs.getString("tw_picture", null);

		TvigAccout loginInfoObj = new TvigAccout();
		loginInfoObj.setWhichLogin(2);
		loginInfoObj.setToken(token);
		loginInfoObj.setSecret(tokenSecret);
		// The combined form is "token=" followed by the token, secret and screen name, separated
		// by "|", for example token=T|S|alice.
		loginInfoObj.setAccessToken("token=" + token + "|" + tokenSecret + "|" + screen_name);
		loginInfoObj.setEmail(screen_name != null ? screen_name.replace("[", "").replace("]", "").concat("@twitter.com") : "");
		loginInfoObj.setName(name);
		loginInfoObj.setId(uId);
		loginInfoObj.setImageUrl(picStr);

		LogUploader.addLog(TAG, "Profile Picture : TW : "+picStr+"     Email : "+loginInfoObj.getEmail());

		// Logged in successfully BC
		Intent intent1 = new Intent();
		intent1.setAction("filterTwitterLoginSuccess");
		intent1.putExtra("logininfoobject", loginInfoObj);
		UtilityFuncsKt.sendLocalBroadcast(this, intent1);

		finish();
		overridePendingTransition(0, 0);

	}

	/**
	 * Any failure path ends here: open dialogs are closed, the message is shown, and the activity
	 * finishes.
	 */
	void showErrorToast(String errorMessage) {
		UIUtil.cancelAllVisibleDialogs(TwitterhandlerActivity.this);
		UIUtil.showToast(TwitterhandlerActivity.this,
				errorMessage);
		finish();
		overridePendingTransition(0, 0);
	}

	// get the access token from temp access token.
	String getAccessToken(Uri uri) {
		// Runs on a background thread and returns success, cancelled, or the exception message,
		// which onPostExecute then maps to a user-facing outcome.
		try {
			// oAuth verifier
			String verifier = uri
					.getQueryParameter("oauth_verifier");
			// A missing or empty oauth_verifier means the user did not authorize, so the result is
			// cancelled.
			if ((verifier != null) && (verifier.length() > 0)) {

				// Get the access token
				AccessToken accessToken = twitter.getOAuthAccessToken(
						requestToken, verifier);

				// Get Account Details
				long uId = accessToken.getUserId();
				User user = twitter.showUser(uId);

				String token = accessToken.getToken();
				String secret = accessToken.getTokenSecret();
				String sName = user.getScreenName();
				String picStr = user.getBiggerProfileImageURL();
				String name = user.getName();

				// Store access token
				if (prefs == null)
					prefs = PreferenceManager.getDefaultSharedPreferences(this);
				SharedPreferences.Editor editor = prefs.edit();

				editor.putString("oauth_token", token);
				editor.putString("oauth_token_secret", secret);
				editor.putString("screen_name", sName);
				editor.putString("tw_name", name);
				// The numeric user id is stored as a string, because every value here is read back
				// with getString.
				editor.putString("user_id", uId + "");
				editor.putString("tw_picture", picStr);

				// commit is synchronous, so when onPostExecute calls getLoggedInDetailsAndBC it
				// reads the values just written.
				editor.commit();

				return success;
			}
			else {
				String denied = uri
						.getQueryParameter("denied");
				if ((denied != null) && (denied.length() > 0)) {
					return cancelled;
				}
				else {
					return cancelled;
				}
			}
		}
		catch (Exception e) {
			LogUploader.addLog(TAG, e.getMessage());
			// The message may be null, and GetAccessTokenAsync then shows the generic error text.
			return e.getMessage();
		}
	}

	// Without temp access token. Start login.
	private String loginToTwitter() {
		// If credentials already exist, this returns loggedin without contacting Twitter.
		if (!isTwitterLoggedIn()) {
			ConfigurationBuilder builder = new ConfigurationBuilder();
			builder.setOAuthConsumerKey(VMSConstants.TWITTER_CONSUMER_KEY);
			builder.setOAuthConsumerSecret(VMSConstants.TWITTER_CONSUMER_SECRET);

			Configuration configuration = builder.build();
			TwitterFactory factory = new TwitterFactory(configuration);
			twitter = factory.getInstance();

			try {
				requestToken = twitter.getOAuthRequestToken(VMSConstants.TWITTER_OAUTH_CALLBACK_URL);
				String requestTokenURl = requestToken.getAuthenticationURL();

				// Only starts the browser step. The result comes back later as a callback intent
				// with an oauth_verifier.
				openLinkOnWebView(requestTokenURl, true, true);

				// Here success means only that the authentication page was opened, not that login
				// finished.
				return success;
			}
			catch (TwitterException e) {
				LogUploader.addLog(TAG, android.util.Log.getStackTraceString(e));
				return e.getMessage();
			}
		}
		else {
			return loggedin;
		}
	}

	public void openLinkOnWebView(String url, boolean isNotToShowTop, boolean isLoginCall) {

		Intent utilityActivityIntent = new Intent(TwitterhandlerActivity.this,
				WebViewActivity.class);
		utilityActivityIntent
				.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		utilityActivityIntent.putExtra("url", url);
		utilityActivityIntent.putExtra("twloginwebcall", true);

		// Both the tab bar and the top bar are hidden together under isNotToShowTop, while the
		// back bar is hidden in every case.
		if (isNotToShowTop)
			utilityActivityIntent.putExtra("hideTabBar", true);
		if (isNotToShowTop)
			utilityActivityIntent.putExtra("hideTopBar", true);
		utilityActivityIntent.putExtra("hidebackBar", true);

		startActivity(utilityActivityIntent);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Reads through the cached prefs field and fills it on first use, so it can be called before
	 * onCreate assigns prefs.
	 */
	public boolean isTwitterLoggedIn() {
		if (prefs == null) {
			prefs = PreferenceManager.getDefaultSharedPreferences(this);
		}

		String token = prefs
				.getString("oauth_token", null);
		String tokenSecret = prefs.getString(
				"oauth_token_secret", null);

		return !((token == null) || (tokenSecret == null));
	}

	String isShareCallFrom = "";
	// async task for starting the login.
	class LoginAsync extends AsyncTask<Void, Void, String> {

		@Override
		protected String doInBackground(Void... Void) {
			return loginToTwitter();
		}

		@Override
		protected void onPostExecute(String response) {
			if (response != null) {
				// The activity stays open waiting for the callback intent, so nothing is done
				// here.
				if (response.equalsIgnoreCase(success)) {
					// Login process started. Waiting for response.
				}
				else if (response.equalsIgnoreCase(loggedin)) {
					// Setting Logged in Info & BC
					getLoggedInDetailsAndBC();
				}
				else if (response.equalsIgnoreCase(cancelled)) {
					showErrorToast(getString(R.string.request_cancelled));
				}
				else {
					showErrorToast(response);
				}
				// BC after login will be from the accessToken method : GetAcToken Async
			}
			else {
				showErrorToast(getString(R.string.errortextmessage));
			}
		}
	}

	// asyncTask for getting access token from tempToken.
	class GetAccessTokenAsync extends AsyncTask<Uri, Void, String> {

		@Override
		protected String doInBackground(Uri... args) {
			// Only the first URI is used, which is the callback URI passed in by callhandler.
			return getAccessToken(args[0]);
		}

		@Override
		protected void onPostExecute(String response) {
			if (response != null) {
				if (response.equalsIgnoreCase(success)) {
					getLoggedInDetailsAndBC();
				}
				else if (response.equalsIgnoreCase(cancelled)) {
					showErrorToast(getString(R.string.request_cancelled));
				}
				else {
					showErrorToast(response);
				}
			}
			else {
				showErrorToast(getString(R.string.errortextmessage));
			}
		}
	}
	// Share intent is called Success or Failure, sending result to BC

	private void responseShareScreen(String result) {
		// A success result is replaced with a message only when the caller was
		// SocialMediaShareActivity, and with an empty string otherwise. Any other result is
		// broadcast as it stands, as error text.
		Intent intent = new Intent(VMSConstants.TWITTER_SHARE_STATUS);
		if (result.equalsIgnoreCase(success)) {

			// The extra is non-null here because the share path in onCreate runs only when it was
			// present and non-empty.
			if (getIntent().getStringExtra("twsharescreencallfrom").equalsIgnoreCase(SocialMediaShareActivity.class.getSimpleName())) {
				result = getString(AppBasedFunctions.isTOApps() ? R.string.share_campaignsuccess : R.string.share_messagesuccess);
			} else {
				result = "";
			}
		}
		intent.putExtra("fbshare.status", result);
		UtilityFuncsKt.sendLocalBroadcast(this, intent);

		finish();
		overridePendingTransition(0, 0);
	}

	// Share and getting result
	class ShareTwitter extends AsyncTask<String, String, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			UIUtil.showProgressDialog(TwitterhandlerActivity.this, "", "",
					true, null);
		}

		@Override
		protected String doInBackground(String... messages) {
			String sMessage = messages[0];
			try {
				ConfigurationBuilder builder = new ConfigurationBuilder();
				builder.setOAuthConsumerKey(VMSConstants.TWITTER_CONSUMER_KEY);
				builder.setOAuthConsumerSecret(VMSConstants.TWITTER_CONSUMER_SECRET);

				// Empty defaults are used because onCreate only starts this task after
				// isTwitterLoggedIn found both keys.
				String access_token = prefs.getString("oauth_token", "");
				String access_token_secret = prefs.getString("oauth_token_secret", "");

				AccessToken accessToken = new AccessToken(access_token,
						access_token_secret);
				// A separate client is built from the stored access token and does not use the
				// static instance from the login flow.
				Twitter twitter = new TwitterFactory(builder.build())
						.getInstance(accessToken);

				// Update status
				twitter4j.Status response = twitter.updateStatus(sMessage);
				LogUploader.addLog(TAG, "Status > " + response.getText());
				return success;
			}
			catch (TwitterException e) {
				LogUploader.addLog(TAG, "Twitter Update Error " + e.getMessage());
				// For Twitter errors the API's own error message is returned instead of the
				// exception message, or a generic error text when there is none.
				return e.getErrorMessage() != null ? e.getErrorMessage() : getString(R.string.errortextmessage);
			}
			catch (Exception e) {
				LogUploader.addLog(TAG, "Twitter Error " + e.getMessage());
				return e.getMessage();
			}
		}

		@Override
		protected void onPostExecute(String response) {
			super.onPostExecute(response);

			// The progress dialog opened in onPreExecute is closed before the result is broadcast
			// and the activity finishes.
			UIUtil.cancelProgressDialog(TwitterhandlerActivity.this);
			responseShareScreen(response);
		}
	}

}

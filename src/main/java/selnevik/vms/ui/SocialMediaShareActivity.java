/*
 * Shows a dialog-style screen that shares a link, a title and a picture link, read from the
 * starting intent, over Facebook, Twitter, Google, SMS, email, WhatsApp or a system chooser. Each
 * button handler calls share(int) with a channel code. When a social login is needed, the
 * Facebook, Twitter and Google handlers start it instead, and the result returns either through
 * mCallbackManager or as a local broadcast to ResultReceiver. That broadcast path calls
 * startHomeAfterloginSuccess, which re-enters share with the account's login kind. The static
 * Util.gLoginClass and Util.inviteShareTemplate are shared with other screens, and the receiver is
 * registered in onCreate and unregistered in finishActivity or onDestroy.
 */
package selnevik.vms.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;

import selnevik.vms.analytics.GAAnalytics;
import selnevik.vms.constants.VMSConstants;
import selnevik.vms.facebook.FacebookLoginClass;
import selnevik.vms.gplus.GoogleLoginClass;
import selnevik.vms.log.LogUploader;
import selnevik.vms.provider.ContentProviderManager;
import selnevik.vms.structs.NetworkStatus;
import selnevik.vms.structs.TvigAccout;
import selnevik.vms.twitter.TwitterhandlerActivity;
import selnevik.vms.ui.teo.BaseActivity;
import selnevik.vms.util.ApiLevelCheckerUtil;
import selnevik.vms.util.AppBasedFunctions;
import selnevik.vms.util.CommonFunctions;
import selnevik.vms.util.TypeFaceSettings;
import selnevik.vms.util.UIUtil;
import selnevik.vms.util.Util;
import selnevik.vms.util.UtilityFuncsKt;

import org.json.JSONObject;

import targeteveryone.teo.R;

public class SocialMediaShareActivity extends BaseActivity {
	/**
	 * Shared by the Facebook login button callback and every share dialog callback;
	 * onActivityResult forwards request codes it does not consume to this manager, and without
	 * that neither callback fires.
	 */
	private CallbackManager mCallbackManager;
	ShareDialog shareDialog;
	/**
	 * shareLink, title and pictureLink are overwritten in onCreate from intent extras, so they
	 * become null when the caller omits an extra.
	 */
	String shareLink = "";
	String title = "";
	String pictureLink = "";
	private String TAG = SocialMediaShareActivity.class.getSimpleName();
	/**
	 * A null value means no receiver is registered; registerDataReceiver and clearReceivers rely
	 * on this.
	 */
	private ResultReceiver mReceiver = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.social_media_share);
		// Registered before any button can start a login, so login broadcasts reach this screen.
		registerDataReceiver();
		GAAnalytics.addPageViewToGA(SocialMediaShareActivity.this, "SocialSharePage");

		// Must exist before the registerCallback calls below, which bind to it.
		mCallbackManager = CallbackManager.Factory.create();
		shareLink = getIntent().getStringExtra("share_message_link");
		title = getIntent().getStringExtra("share_message_text");
		pictureLink = getIntent().getStringExtra("share_picture_link");

		/*
		 * alert title..
		 */
		TextView new_version = ((TextView) findViewById(R.id.alert_title));
		// TO apps replace the default alert title with the campaign-sharing string.
		if (AppBasedFunctions.isTOApps()) {
			new_version.setText(getString(R.string.share_campaign));
		}
		/*
		 * We are hiding button1 (new_version)..
		 */
		((Button) findViewById(R.id.button1)).setVisibility(View.GONE);

		/*
		 * Close button click event
		 */
		((Button) findViewById(R.id.button2)).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				finish();
				overridePendingTransition(0, 0);

			}
		});

		// TO apps restyle the layout and close button and hide the Gmail button, so the Google
		// path cannot be reached there.
		if (AppBasedFunctions.isTOApps()) {
			((LinearLayout) findViewById(R.id.sharelayout)).setBackgroundResource(R.drawable.alert_window);

			(findViewById(R.id.gmail_share)).setVisibility(View.GONE);

			((Button) findViewById(R.id.button2)).setBackgroundResource(R.drawable.btn_blnk);
			if (AppBasedFunctions.isOddenApp()) {
				((Button) findViewById(R.id.button2)).setTextColor(getResources().getColor(R.color.app_color));
			}
		}

		// Applies bold custom fonts to the new_version and alert_title texts and to both buttons.
		if (AppBasedFunctions.isToApplyCustomFont()) {
			TypeFaceSettings.INSTANCE.setTypefaceBold((TextView) findViewById(R.id.new_version),
					(Button) findViewById(R.id.button1));
			TypeFaceSettings.INSTANCE.setTypefaceBold((TextView) findViewById(R.id.alert_title),
					(Button) findViewById(R.id.button2));
		}

		((LoginButton) findViewById(R.id.fb_share)).setReadPermissions(VMSConstants.PERMISSIONS);

		((LoginButton) findViewById(R.id.fb_share)).registerCallback(mCallbackManager,
				new FacebookCallback<LoginResult>() {
					@Override
					public void onSuccess(LoginResult loginResult) {

						// After login succeeds, a Graph "me" request runs asynchronously; its
						// callback ignores the returned profile and response and only calls
						// share(1), so the share dialog opens once the request completes, whatever
						// its outcome.
						GraphRequest request = GraphRequest.newMeRequest(loginResult.getAccessToken(),
								new GraphRequest.GraphJSONObjectCallback() {

									@Override
									public void onCompleted(JSONObject object, GraphResponse response) {
										share(1);
									}
								});
						Bundle parameters = new Bundle();
						parameters.putString("fields", "id,first_name,last_name,name,email,verified,gender,picture,birthday");
						request.setParameters(parameters);
						request.executeAsync();
					}

					@Override
					public void onCancel() {

						LogUploader.addLog(TAG, "FB login canceled");
						UIUtil.showToast(SocialMediaShareActivity.this, "Facebook login cancelled", 0);

					}

					@Override
					public void onError(FacebookException exception) {

						LogUploader.addLog(TAG, "FB login error :" + exception.getMessage());
						UIUtil.showToast(SocialMediaShareActivity.this, "Facebook login error", 0);
					}
				});

		((Button) findViewById(R.id.fb_share1)).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {

				LogUploader.addLog(TAG, "FACEBOOK : setOnClickListener : Share");

				// With no connection, an error dialog is shown and nothing else happens.
				if (!CommonFunctions.isInternetConnectionAvaliable(SocialMediaShareActivity.this, false)) {
					UIUtil.handleErrorDialogs(SocialMediaShareActivity.this, NetworkStatus.NO_INTERNET_CONNECTION, false);
					return;
				}

				// With a stored token the dialog opens directly; otherwise the click is forwarded
				// to the fb_share login button, whose onSuccess callback above ends in share(1).
				if (FacebookLoginClass.isAccessTokenAvailable()) {
					share(1);
				} else {
					((LoginButton) findViewById(R.id.fb_share)).performClick();
				}
			}
		});

		((Button) findViewById(R.id.twitter_share)).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {

				if (!CommonFunctions.isInternetConnectionAvaliable(SocialMediaShareActivity.this, false)) {
					UIUtil.handleErrorDialogs(SocialMediaShareActivity.this, NetworkStatus.NO_INTERNET_CONNECTION, false);
					return;
				}

				// Code 2 asks whether the Twitter login is still valid. If not, stored credentials
				// are cleared and TwitterhandlerActivity is started with this class's name; the
				// login outcome comes back as a broadcast.
				if (ContentProviderManager.isSocialLoginValidForDetails(
						SocialMediaShareActivity.this, 2)) {
					share(2);
				} else {

					UIUtil.showProgressDialog(SocialMediaShareActivity.this, "", "", true, null);
					TwitterhandlerActivity.clearCredentials(SocialMediaShareActivity.this, false);
					Intent twitterIntent = new Intent(SocialMediaShareActivity.this,
							TwitterhandlerActivity.class);
					twitterIntent.putExtra("twsharescreencallfrom",
							SocialMediaShareActivity.class.getSimpleName());
					startActivity(twitterIntent);
				}
			}

		});

		((Button) findViewById(R.id.gmail_share)).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {

				if (!CommonFunctions.isInternetConnectionAvaliable(SocialMediaShareActivity.this, false)) {
					UIUtil.handleErrorDialogs(SocialMediaShareActivity.this, NetworkStatus.NO_INTERNET_CONNECTION, false);
					return;
				}

				// Code 3 is the Google login. When it is valid but the static login object is
				// null, the object is recreated first because share(3) dereferences it. Otherwise
				// a fresh object is initialised, and the progress dialog stays until
				// startHomeAfterloginSuccess cancels it.
				if (ContentProviderManager.isSocialLoginValidForDetails(
						SocialMediaShareActivity.this, 3)) {
					if (Util.gLoginClass == null) {
						Util.gLoginClass = new GoogleLoginClass(SocialMediaShareActivity.this, false, true);
					}
					share(3);
				} else {
					UIUtil.showProgressDialog(SocialMediaShareActivity.this, "", "", true, null);
					Util.gLoginClass = null;
					Util.gLoginClass = new GoogleLoginClass(SocialMediaShareActivity.this, false, true);
					Util.gLoginClass.setContext(SocialMediaShareActivity.this);
					Util.gLoginClass.init();
				}
			}
		});

		((Button) findViewById(R.id.phone_share)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The SMS, email, WhatsApp and generic buttons skip the connectivity and login
				// checks.
				share(6);
			}
		});

		((Button) findViewById(R.id.email_share)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				share(8);

			}
		});

		((Button) findViewById(R.id.whatsapp_share)).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				share(9);
			}
		});

		((Button) findViewById(R.id.more_share)).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				share(10);
			}
		});

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onResume()
	 */
	@Override
	protected void onResume() {
		super.onResume();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onPause()
	 */
	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * Dispatches on a channel code: 1 Facebook, 2 Twitter, 3 Google, 6 SMS, 8 email, 9 WhatsApp,
	 * 10 generic send; any other value does nothing. startHomeAfterloginSuccess passes an
	 * account's getWhichLogin value here, so login kinds must use these same numbers.
	 */
	void share(int whichPost) {

		if (whichPost == 1) {
			// A new dialog is built per call on the shared callback manager. Success shows a toast
			// and closes the screen through finishActivity; cancel or error only shows a toast,
			// and the screen stays open.
			shareDialog = new ShareDialog(this);
			shareDialog.registerCallback(mCallbackManager, new FacebookCallback<Sharer.Result>() {
				@Override
				public void onSuccess(Sharer.Result result) {
					UIUtil.showToast(SocialMediaShareActivity.this, R.string.postSuccessfully, 0);
					finishActivity();
				}

				@Override
				public void onCancel() {
					UIUtil.showToast(SocialMediaShareActivity.this, R.string.requestSentcancel, 0);
				}

				@Override
				public void onError(FacebookException e) {
					UIUtil.showToast(SocialMediaShareActivity.this, getString(R.string.postUnsuccessfully)
							+ ":" + e.getMessage(), 0);
				}

			});

			/*
			 * Now we courier the information to facebook dialog..
			 */
			if (ShareDialog.canShow(ShareLinkContent.class)) {
				// When ShareDialog.canShow returns false, nothing is shown and the user gets no
				// feedback.
				ShareLinkContent linkContent = new ShareLinkContent.Builder()
						.setContentUrl(Uri.parse(shareLink))
						.setContentTitle(title)
						.setImageUrl(Uri.parse(pictureLink))
						.setContentDescription(Util.inviteShareTemplate.getShareCaption()).build();
				shareDialog.show(linkContent);
			}
		} else if (whichPost == 2) {
			// This progress dialog is cancelled when the TWITTER_SHARE_STATUS broadcast arrives in
			// ResultReceiver.
			UIUtil.showProgressDialog(SocialMediaShareActivity.this, "", "", true, null);
			Intent twitterIntent = new Intent(SocialMediaShareActivity.this,
					TwitterhandlerActivity.class);
			twitterIntent.putExtra("twsharescreencallfrom",
					SocialMediaShareActivity.class.getSimpleName());
			// The tweet holds the caption, the share text (left empty on TO apps, which leaves a
			// blank line), the title, a blank line and the link.
			twitterIntent.putExtra("message", Util.inviteShareTemplate.getShareCaption() + "\n"
					+ (!AppBasedFunctions.isTOApps() ? Util.inviteShareTemplate.getShareText() : "")
					+ "\n" + title + "\n\n" + shareLink);
			startActivity(twitterIntent);
		} else if (whichPost == 3) {
			// Needs Util.gLoginClass to be non-null; the Gmail click handler and the login
			// broadcast path both set it before reaching here.
			Util.gLoginClass.sharePost(this, shareLink, Util.inviteShareTemplate.getShareCaption() + "\n"
					+ Util.inviteShareTemplate.getShareText() + "\n" + title);
		} else if ((whichPost == 8) || (whichPost == 6) || (whichPost == 9) || (whichPost == 10)) {
			/*
			 * Here we are setting subject and text body..
			 */
			Intent emailIntent;
			StringBuffer buf = new StringBuffer();

			// Email bodies go through Html.fromHtml, which treats newlines as plain whitespace, so
			// email uses "<br/>" instead. Either way the body is caption, blank line, share text,
			// blank line, share_text2 plus title, blank line, share_text3 plus link.
			String separator = "\n";

			if (whichPost == 8) {
				separator = "<br/>";
			}
			buf.append(Util.inviteShareTemplate.getShareCaption());
			buf.append(separator);
			buf.append(separator);
			buf.append(Util.inviteShareTemplate.getShareText());
			buf.append(separator);
			buf.append(separator);
			buf.append(getString(R.string.share_text2) + title);
			buf.append(separator);
			buf.append(separator);
			buf.append(getString(R.string.share_text3) + shareLink);

			if (whichPost == 8) {
				// The mailto URI has an empty address, so the user picks the recipient in the
				// chosen mail app.
				emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", "", null));
				emailIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.share_subject2));
				emailIntent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(buf.toString()));
				/*
				 * This we call to chose mail application..
				 */
				startActivity(Intent.createChooser(emailIntent, getString(R.string.share_dialogtext)));
			} else if (whichPost == 6) {
				// From KitKat on, a plain-text ACTION_SEND is used; older builds use ACTION_VIEW
				// with an sms_body extra and the mms-sms type.
				if (ApiLevelCheckerUtil.isApiBuildGreaterThanEqualtoKitKat()) {
					emailIntent = new Intent(Intent.ACTION_SEND);
					emailIntent.setType("text/plain");
					emailIntent.putExtra(Intent.EXTRA_TEXT, buf.toString());
				} else {
					emailIntent = new Intent(Intent.ACTION_VIEW);
					emailIntent.putExtra("sms_body", buf.toString());
					emailIntent.setType("vnd.android-dir/mms-sms");
				}
				startActivity(emailIntent);
			} else if (whichPost == 9) {
				try {
					// The installed check runs first, so a missing app gets its own toast; any
					// exception while sending shows the whatsapp_error toast instead.
					boolean installed = whatsappInstalledOrNot("com.whatsapp");
					if (installed) {
						Intent sendIntent = new Intent("android.intent.action.SEND");
						sendIntent.putExtra("android.intent.extra.TEXT", buf.toString());
						sendIntent.setType("text/plain");
						sendIntent.setPackage("com.whatsapp");
						startActivity(sendIntent);
					} else {
						UIUtil.showToast(this, getString(R.string.whatsapp_not_installed), 0);
					}
				} catch (Exception e) {
					UIUtil.showToast(this, getString(R.string.whatsapp_error), 0);
				}
			} else if (whichPost == 10) {
				Intent sendIntent = new Intent(Intent.ACTION_SEND);
				sendIntent.putExtra(Intent.EXTRA_TEXT, buf.toString());
				sendIntent.setType("text/plain");
				startActivity(sendIntent);
			}
		}
	}

	/**
	 * Despite the parameter name it takes a package name. It returns true when getPackageInfo
	 * succeeds and false on NameNotFoundException.
	 */
	private boolean whatsappInstalledOrNot(String uri) {
		PackageManager pm = getPackageManager();
		boolean app_installed = false;
		try {
			pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
			app_installed = true;
		} catch (PackageManager.NameNotFoundException e) {
			app_installed = false;
		}
		return app_installed;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Request codes 1 to 4 are consumed here and never reach the callback manager, so Facebook
		// results are delivered only when they use other codes. Codes 1 and 2 pass the result code
		// to the Google login object, and code 3 asks it to retrieve a token.
		if ((requestCode == 1) || (requestCode == 2)) {
			if (Util.gLoginClass != null) {
				Util.gLoginClass.checkResult(resultCode);
			}
		} else if (requestCode == 3) {
			if (Util.gLoginClass != null) {
				Util.gLoginClass.retrieveToken();
			}
		} else if (requestCode == 4) {
			// Code 4 only closes the progress dialog, with a toast when the result is cancelled.
			UIUtil.cancelProgressDialog(this);
			if (resultCode == Activity.RESULT_OK) { // The call succeeded.
			} else if (resultCode == Activity.RESULT_CANCELED) {
				UIUtil.showToast(SocialMediaShareActivity.this,
						getString(R.string.share_messageerror3));
			}
		} else {
			mCallbackManager.onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * Called after a login broadcast is accepted; the account's login kind becomes the share code,
	 * so a completed Twitter or Google login proceeds straight to sharing.
	 */
	void startHomeAfterloginSuccess(Context context, TvigAccout accountInfo) {
		UIUtil.cancelProgressDialog(context);

		int which = accountInfo.getWhichLogin();
		share(which);
	}

	void finishActivity() {
		// The receiver is unregistered before finish so no broadcast arrives while the screen is
		// closing.
		clearReceivers();
		finish();
		overridePendingTransition(0, 0);
	}

	private void clearReceivers() {
		/*
		 * receiver getting called for unregister
		 */
		UtilityFuncsKt.unregisterLocalBroadcast(this, mReceiver);
		// Clearing the field lets registerDataReceiver register again and lets onDestroy run after
		// finishActivity.
		mReceiver = null;
	}

	/**
	 * 
	 * Purpose: For registering broadcast receiver.
	 * 
	 */
	private void registerDataReceiver() {
		// The null guard prevents a second registration of the same screen.
		if (mReceiver == null) {
			mReceiver = new ResultReceiver();
			IntentFilter filter = new IntentFilter();
			filter.addAction("filter.killYourselfNow");
			filter.addAction("filter.facebookLoginSuccess");
			filter.addAction("filter.facebookLogoutSuccess");
			filter.addAction("filterTwitterLoginSuccess");
			filter.addAction("filterTwitterLogoutSuccess");
			filter.addAction("filter.gmailLoginSuccess");
			filter.addAction("filter.gmailLogoutSuccess");
			// The share-status actions are listed next to the login and logout actions;
			// ResultReceiver decides what each one does.
			filter.addAction(VMSConstants.TWITTER_SHARE_STATUS);
			filter.addAction(VMSConstants.GMAIL_SHARE_STATUS);
			UtilityFuncsKt.registerLocalBroadcast(this, mReceiver, filter);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Unregisters the receiver and dismisses any dialogs still attached to this activity.
		clearReceivers();
		UIUtil.cancelAllVisibleDialogs(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		/*
		 * Back key closes this screen without a transition animation.
		 */

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(0, 0);
		}
		// The key event is still passed to the superclass, and its return value is returned.
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * public inner class : BroadcastReceiver broadcast receiver interface used
	 * to receive broadcast
	 */
	class ResultReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(final Context context, final Intent intent) {

			// The kill actions close the screen; any other action falls through to the status or
			// login branches below.
			if (intent.getAction().equalsIgnoreCase("filter.killYourselfNow")) {
				finish();
			} else if (intent.getAction().equalsIgnoreCase("filter.killactivitiesbeforeregsiter")) {
				finish();
			} else if (intent.getAction().equalsIgnoreCase(VMSConstants.TWITTER_SHARE_STATUS)) {
				// The Twitter status text is read from the "fbshare.status" extra, logged, shown
				// as a toast, and the progress dialog opened before launching Twitter is
				// cancelled.
				String msg = intent.getStringExtra("fbshare.status");
				LogUploader.addLog(TAG, "Share Status : " + msg);
				UIUtil.showToast(SocialMediaShareActivity.this, msg);
				UIUtil.cancelProgressDialog(SocialMediaShareActivity.this);
			} else if (!intent.getAction().equalsIgnoreCase(VMSConstants.GMAIL_SHARE_STATUS)) {
				if (Util.receiveLoginCallBack(SocialMediaShareActivity.this, intent,
						SocialMediaShareActivity.class.getSimpleName())) {

					/*
					 * we get accountinfo object from intent and converting it
					 * into TvigAccount Object here
					 */
					TvigAccout accountInfo = (TvigAccout) intent
							.getParcelableExtra("logininfoobject");

					// The account parcel under "logininfoobject" supplies getWhichLogin, which
					// picks the channel for share.
					startHomeAfterloginSuccess(SocialMediaShareActivity.this, accountInfo);
				}
			}
		}
	}
}

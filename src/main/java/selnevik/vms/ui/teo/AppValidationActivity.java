/*
 * Runs the startup checks for an installation and sends the user on to the home screen, a terms
 * dialog, an invalid-app or blocked-user dialog, a location permission step or a paid-status page.
 * Every server call goes through Util.commonFunctionToCreateTEORequest with a filter string, and
 * the inner ResultReceiver listens for those same strings as local broadcast actions. Each step
 * therefore sends a request, and the handler for its reply starts the next step. Shared
 * preferences carry state between steps, such as "uniqueactivationkey", "isappvalid",
 * "vehicleregisterdonepref", "showcategorylistting" and "launchBeacon". The receiver is registered
 * before the first request is sent and is unregistered in onDestroy.
 */
package selnevik.vms.ui.teo;

import android.Manifest;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.mixpanel.android.mpmetrics.MixpanelAPI;

import selnevik.vms.analytics.GAAnalytics;
import selnevik.vms.analytics.MixpanelLaunchValidationModel;
import selnevik.vms.constants.VMSConstants;
import selnevik.vms.customviews.CustomWebview;
import selnevik.vms.location.GPSTracker;
import selnevik.vms.log.LogUploader;
import selnevik.vms.network.ApiEndPoints;
import selnevik.vms.structs.CategoryDataList;
import selnevik.vms.structs.GymLocationData;
import selnevik.vms.structs.NetworkStatus;
import selnevik.vms.structs.ReferenceId;
import selnevik.vms.structs.StringClass;
import selnevik.vms.structs.VMSCParsedResponse;
import selnevik.vms.structs.VMSCResponseStatus;
import selnevik.vms.util.AppBasedFunctions;
import selnevik.vms.util.CommonFunctions;
import selnevik.vms.util.FileDirHandlingUtil;
import selnevik.vms.util.PermissionManager;
import selnevik.vms.util.PreferenceUtility;
import selnevik.vms.util.TypeFaceSettings;
import selnevik.vms.util.UIUtil;
import selnevik.vms.util.Util;
import selnevik.vms.util.UtilityFuncsKt;

import targeteveryone.teo.R;

public class AppValidationActivity extends BaseActivity {
	/**
	 * Log tag passed to LogUploader in onStart and onDestroy.
	 */
	private String TAG = AppValidationActivity.class.getSimpleName();
	/**
	 * Stays null until registerDataReceiver runs; the null check there stops a second
	 * registration, and onDestroy sets it back to null after unregistering.
	 */
	private ResultReceiver mReceiver = null;
	/**
	 * Shared by the invalid-app dialog and the blocked-user dialog; before each one is built, the
	 * previous dialog is passed to UIUtil.dismissDialog and its return value is stored here.
	 */
	private Dialog appInvalidDialog = null;
	/**
	 * Holds the terms web dialog, which its button listeners dismiss by reading this field.
	 */
	private Dialog dialog = null;
	/**
	 * Set in onCreate and read only by launchHome, which sends a launch event for GoCore builds.
	 */
	MixpanelAPI mixpanelAPI;
	private ApiEndPoints apiEndPoints = null;
	
	@Override
	public void onCreate(Bundle instances) {
		super.onCreate(instances);
		GAAnalytics gaAnalytics=new GAAnalytics();
		// The analytics instance is created first so that launchHome can use it, even when GoCore
		// reaches home without waiting for any reply.
		mixpanelAPI=gaAnalytics.mixpanelApiInstance(AppValidationActivity.this);
		//check status of app validity and then decide to register,
		//fetch further data or launch home activity
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		// Window features must be requested before content is set, so the title removal just above
		// has to stay ahead of this call.
		setContentView(R.layout.app_validity);
		
		String screenLabel = "App Validity Screen";
		GAAnalytics.addPageViewToGA(this, screenLabel);
		
		if(AppBasedFunctions.isToApplyCustomFont()) {
			TypeFaceSettings.INSTANCE.setTypefaceBold(((TextView)findViewById(R.id.text1)), null);
			TypeFaceSettings.INSTANCE.setTypefaceBold(((TextView)findViewById(R.id.appname)), null);
		}

		// TB builds swap in the alternate logo; Digis builds hide both logos, both texts and the
		// progress bar and show the header image instead.
		if (AppBasedFunctions.isTBApp()){
			((ImageView)findViewById(R.id.logo)).setVisibility(View.GONE);
			((ImageView)findViewById(R.id.logo_tb)).setVisibility(View.VISIBLE);
		} else if (AppBasedFunctions.isDigisApp()){
			((ImageView)findViewById(R.id.logo)).setVisibility(View.GONE);
			((ImageView)findViewById(R.id.logo_tb)).setVisibility(View.GONE);
			((ImageView)findViewById(R.id.header_view)).setVisibility(View.VISIBLE);
			((TextView)findViewById(R.id.text1)).setVisibility(View.GONE);
			((TextView)findViewById(R.id.appname)).setVisibility(View.GONE);
			((ProgressBar)findViewById(R.id.progress_bar)).setVisibility(View.GONE);
		}
		// Defaults the category-listing flag to true only when it has never been stored, so a
		// value saved by an earlier category reply is kept.
		if (!PreferenceUtility.IsPrefsForTOAppExists(this,
				"showcategorylistting"))
		PreferenceUtility.setPrefsForTOAppBoolean(this,
				"showcategorylistting", true);

		// The receiver must be registered before checkAppValidity sends its request, otherwise the
		// reply broadcast could arrive with nobody listening.
		registerDataReceiver();
		//start first step of TO App workflow
		checkAppValidity();
		
		Util.verifyIfAlarmIsRunning(this);
	}
	
	/**
	 * GoCore builds skip the server check, mark the app valid and continue at once. Other builds
	 * with no stored activation key send GenerateUniqueKey; that reply saves the key and calls
	 * this method again, so the second pass takes the UpdateAppVersion branch.
	 */
	void checkAppValidity() {
		if(AppBasedFunctions.isGoCoreApp()) {
			PreferenceUtility.setPrefsForTOAppBoolean(AppValidationActivity.this,
					"isappvalid",true);
			
			followNextStep();
			return;
		}
		
		String authId = PreferenceUtility.getUniqueContactID(this, "prefuniqueauthid");
		String pref = PreferenceUtility.getPrefsForTOApp(this, "uniqueactivationkey");
		
		// A null, empty or whitespace-only key counts as missing.
		if (pref != null && pref.trim().length() > 0) { //update app version
			String version = CommonFunctions.getVersionInfo(this);

			// The chain is built from its tail, so reading from val the order is
			// "id.updateappversion", key, "uniqueactivationkey", version, "appversionmetadata",
			// authId, "uniqueRegisteredId"; after the leading id, each value comes before its name
			// string.
			ReferenceId val6 = new ReferenceId("uniqueRegisteredId", null);
			ReferenceId val5 = new ReferenceId(authId, val6);
			ReferenceId val4 = new ReferenceId("appversionmetadata", val5);
			ReferenceId val3 = new ReferenceId(version, val4);
			ReferenceId val2 = new ReferenceId("uniqueactivationkey", val3);
			ReferenceId val1 = new ReferenceId(pref, val2);
			ReferenceId val = new ReferenceId("id.updateappversion", val1);
			
			String url = "/UpdateAppVersion";
			Util.commonFunctionToCreateTEORequest(this, val, url, "filter.updateappversion", null, null);
		} else { //get unique activation key
			ReferenceId val2 = new ReferenceId("uniqueRegisteredId", null);
			ReferenceId val1 = new ReferenceId(authId, val2);
			ReferenceId val = new ReferenceId("id.generateuniquekey", val1);
			
			String url = "/GenerateUniqueKey";
			Util.commonFunctionToCreateTEORequest(this, val, url, "filter.generateuniquekey", null, null);
		}
	}

	/**
	 * Carries no user id. The reply sets "showcategorylistting" and then goes on to
	 * fetchPaidStatus for GoCore builds, or to launchHome for the others.
	 */
	void fetchCategoryCount() {
		String url = "/GetCategoryList";
		ReferenceId val = new ReferenceId("id.teocategories", null);
		
		Util.commonFunctionToCreateTEORequest(this, val, url, "filter.teocategoriescount", null, null);
	}

	/**
	 * Sent when the version update reply returns TERMS_UPDATED; its reply opens showWebPage with
	 * the terms text and the version id.
	 */
	void getUpdatedTerms() {
		String authId = PreferenceUtility.getUniqueContactID(this, "prefuniqueauthid");
		ReferenceId val2 = new ReferenceId("uniqueRegisteredId", null);
		ReferenceId val1 = new ReferenceId(authId, val2);
		ReferenceId val = new ReferenceId("id.getupdatedterms", val1);

		String url = "/getupdatedterms";
		Util.commonFunctionToCreateTEORequest(this, val, url, "filter.getupdatedterms", null, null);
	}

	/**
	 * The progress dialog opened here is cancelled by the settermsacceptance handler. Acceptance
	 * is sent as "1" or "0", and both values lead to checkAppValidity when the server replies with
	 * success.
	 */
	void setTermsAcceptance(String id, boolean iAccept) {
		UIUtil.showProgressDialog(AppValidationActivity.this, "", "", false, null);
		String authId = PreferenceUtility.getUniqueContactID(this, "prefuniqueauthid");
		ReferenceId val6 = new ReferenceId("termsacceptance", null);
		ReferenceId val5 = new ReferenceId((iAccept)?"1":"0", val6);
		ReferenceId val4 = new ReferenceId("termsversionid", val5);
		ReferenceId val3 = new ReferenceId(id, val4);
		ReferenceId val2 = new ReferenceId("uniqueRegisteredId", val3);
		ReferenceId val1 = new ReferenceId(authId, val2);
		ReferenceId val = new ReferenceId("id.settermsacceptance", val1);

		String url = "/settermsacceptance";
		Util.commonFunctionToCreateTEORequest(this, val, url, "filter.settermsacceptance", null, null);

	}

	/**
	 * Used only for GoCore builds, after the category count reply.
	 */
	void fetchPaidStatus() {
		String authId = PreferenceUtility.getUniqueContactID(this, "prefuniqueauthid");

		ReferenceId val2 = new ReferenceId("uniqueRegisteredId", null);
		ReferenceId val1 = new ReferenceId(authId, val2);
		ReferenceId val = new ReferenceId("id.checkpaidstatus", val1);

		String url = "/CheckUserStatusByPartnerId";
		Util.commonFunctionToCreateTEORequest(this, val, url, "filter.checkpaidstatus", null, null);
	}
	
	/**
	 * Used for TB builds; a reply value of 1 opens the blocked-user dialog, and any other outcome
	 * goes to launchHome.
	 */
	void checkifUserBlocked() {
		String authId = PreferenceUtility.getUniqueContactID(this, "prefuniqueauthid");

		ReferenceId val2 = new ReferenceId("uniqueRegisteredId", null);
		ReferenceId val1 = new ReferenceId(authId, val2);
		ReferenceId val = new ReferenceId("id.isuserblocked", val1);

		String url = "/IsUserBlocked";
		Util.commonFunctionToCreateTEORequest(this, val, url, "filter.isuserblocked", null, null);

	}
	
	/**
	 * Finishing after startActivity keeps this screen off the back stack, and
	 * overridePendingTransition(0, 0) right after finish suppresses the exit animation.
	 */
	void launchHome() {
		if(AppBasedFunctions.isGoCoreApp()){
			MixpanelLaunchValidationModel mixpanelLaunchValidation = new MixpanelLaunchValidationModel();
			mixpanelLaunchValidation.currentScreen("AppValidation");
			mixpanelLaunchValidation.setIsSuccess("true");

			Util.sendMixpanelEventData(mixpanelAPI, mixpanelLaunchValidation,
					VMSConstants.MIXPANEL_KEY_EVENT_APP_LAUNCH);

		}

		startActivity(Util.getReturnHomeScreenIntent(AppValidationActivity.this,null,false,false));

		finish();
		overridePendingTransition(0, 0);
	}
	
	/**
	 * The first matching app type wins, so the generic askLocationOnActivation check applies only
	 * to types not tested above it. An app that is not valid gets the invalid-app dialog instead
	 * of any further step.
	 */
	void followNextStep() {
		if(PreferenceUtility.getPrefsForTOAppBoolean(this,"isappvalid")) { //check status of app validity
			if(AppBasedFunctions.isTBApp()) {
				checkifUserBlocked();
			} else if(AppBasedFunctions.isTBMobilityApp() || AppBasedFunctions.isTBTrucksApp()) {
				// Once vehicle registration is recorded locally, the server check is skipped on
				// later launches.
				if(PreferenceUtility.getPrefsForTOAppBoolean(this, "vehicleregisterdonepref")) {
					launchHome();
				} else {
					//check from service if record exists
					String authId = PreferenceUtility.getUniqueContactID(this, "prefuniqueauthid");
					ReferenceId val2 = new ReferenceId("uniqueRegisteredId", null);
					ReferenceId val1 = new ReferenceId(authId, val2);
					ReferenceId val = new ReferenceId("id.vehregalreadydone", val1);

					String url = "/CheckIsUserExistsStatus";
					Util.commonFunctionToCreateTEORequest(this, val, url, "filter.vehregalreadydone", null, null);
				}
			} else if(AppBasedFunctions.isLyseEnergiApp()) {
				fetchCategoryCount();
			} else if(AppBasedFunctions.isGoCoreApp()) {
				// When offline, GoCore goes straight home and skips both the category count and
				// the paid status check.
				if (CommonFunctions.isInternetConnectionAvaliable(this, false) )
					fetchCategoryCount();
				else
					launchHome();
			} else if (AppBasedFunctions.isRWRacing()) {
				fetchCategoryCount();
			} else if (AppBasedFunctions.isSWEmpApp() || AppBasedFunctions.isSWBrandedApp()) {
				fetchCategoryCount();
			} else if (AppBasedFunctions.askLocationOnActivation()) {
				locationPermissionDialog();
			}else {
				launchHome();
			}
		} else { //display dialog for invalid app
			
			// Dismisses any dialog already held in the field so only one information dialog is on
			// screen.
			appInvalidDialog = UIUtil.dismissDialog(appInvalidDialog);
			appInvalidDialog = UIUtil.showInformationDialogBox(this, false);
			((TextView)appInvalidDialog.findViewById(R.id.alert_title)).setText(R.string.number_duplicate_alert);
			
			String message = getString(R.string.appinvalid);
			message = String.format(message, getString(R.string.app_name));
			((TextView)appInvalidDialog.findViewById(R.id.new_version)).setText(message);

			((Button)appInvalidDialog.findViewById(R.id.cancel_delete)).setText(R.string.register_again);
			((Button)appInvalidDialog.findViewById(R.id.cancel_delete)).setOnClickListener(new View.OnClickListener() {
	            // "Register again" wipes all application data and external storage before
	            // restarting with true.
	            public void onClick(View v) {
	                appInvalidDialog.dismiss();
					
					//clear application data and register again
					FileDirHandlingUtil.clearWholeApplicationData(AppValidationActivity.this, true);
					FileDirHandlingUtil.deleteExternalStorage();

					Util.restartApp(getApplicationContext(), true);
	            }
	        });
			
			((Button)appInvalidDialog.findViewById(R.id.ok_delete)).setOnClickListener(new View.OnClickListener() {
	            // The other button only resets the badge and restarts with false, so stored data
	            // is kept.
	            public void onClick(View v) {
	                appInvalidDialog.dismiss();
					
					Util.resetBadgeFromLocal(AppValidationActivity.this);
					
					Util.restartApp(getApplicationContext(), false);
	            }
	        });
			
			appInvalidDialog.show();
		}
	}
	/**
	 * Request code shared by the permission window and onRequestPermissionsResult.
	 */
	private static final int PERMISSION_LOCATION_WINDOW = 10004;
	/**
	 * Returns the static GPSTracker.canGetLocation flag as it stands right after getLocation has
	 * run.
	 */
	boolean fetchLocation() {
		GPSTracker.getLocation(this);
		if(GPSTracker.canGetLocation) {
			return true;
		}
		
		return false;
	}
	
	/**
	 * Only the location request code is handled. If PermissionManager.setPermissionResult returns
	 * true, the flow goes back through locationPermissionDialog; otherwise it moves on to the
	 * category count.
	 */
	@Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case PERMISSION_LOCATION_WINDOW:
                if( PermissionManager.setPermissionResult(AppValidationActivity.this, findViewById(R.id.appname), Manifest.permission.ACCESS_FINE_LOCATION, PERMISSION_LOCATION_WINDOW) ) {
                    locationPermissionDialog();
                } else {
					fetchCategoryCount();
                }
                break;
        }
    }

	/**
	 * A non-null dialog from PermissionManager is shown, and the next step then comes from
	 * onRequestPermissionsResult. With no dialog, askLocationOnActivation builds either continue
	 * at once when a location is available, or show the settings alert. The settings path resumes
	 * through the "filter.locationselection" broadcast, which calls stepAfterLocationDialog.
	 */
	private void locationPermissionDialog() {
		Dialog dialog = PermissionManager.showTeoPermissionWindow(AppValidationActivity.this, Manifest.permission.ACCESS_FINE_LOCATION, findViewById(R.id.appname), PERMISSION_LOCATION_WINDOW);
		if( dialog != null ) {
			dialog.show();
		} else if(AppBasedFunctions.askLocationOnActivation()) {
			if(!fetchLocation()) {
                GPSTracker.showSettingsAlert(this);
            } else {
				stepAfterLocationDialog();
			}
		} else {
			fetchCategoryCount();
		}
	}

	/**
	 * Does nothing unless askLocationOnActivation is true. Digis fetches gym data first, NudgeIT,
	 * Lingerie and TEO fetch the category count, and Girmer and Odden go home. If none of these
	 * checks match, the method returns without a next step.
	 */
	void stepAfterLocationDialog() {
		if(AppBasedFunctions.askLocationOnActivation()) {
			if(AppBasedFunctions.isDigisApp()) {
				fetchGymData();
			} else if (AppBasedFunctions.isNudgeITApp()){
			    fetchCategoryCount();
			} else if (AppBasedFunctions.isLingerieApp()){
			    fetchCategoryCount();
			} else if (AppBasedFunctions.isTEOApp()){
			    fetchCategoryCount();
			} else if (AppBasedFunctions.isGirmerApp()){
			    launchHome();
			}else if(AppBasedFunctions.isOddenTypeApp()){
				launchHome();
			}
		}
	}

	/**
	 * Used only on the Digis path. Its reply sets "launchBeacon" and then always calls
	 * fetchCategoryCount.
	 */
	void fetchGymData() {
		String authId = PreferenceUtility.getUniqueContactID(this, "prefuniqueauthid");

		ReferenceId val2 = new ReferenceId("uniqueRegisteredId", null);
		ReferenceId val1 = new ReferenceId(authId, val2);
		ReferenceId val = new ReferenceId("id.fetchgymdata", val1);
		String url = "/FetchDigisGymDetailsByLatLong";

		Util.commonFunctionToCreateTEORequest(this, val, url, "filter.fetchgymdata", null, null);

	}

	/**
	 * Has two modes. With fromPaidStatus true (number changed), it shows the server's title and
	 * message, hides the second button and saves the new number details before restarting with
	 * true. With fromPaidStatus false (blocked user), it uses fixed strings and offers both logout
	 * and a plain restart.
	 */
	void showBlockUserDialog(final boolean fromPaidStatus, String title, String message,
							 final String countryCode, final String number, final String isocode, final String partnerID) {
		appInvalidDialog = UIUtil.dismissDialog(appInvalidDialog);
		appInvalidDialog = UIUtil.showInformationDialogBox(this, false);
		
		TextView titleView = ((TextView)appInvalidDialog.findViewById(R.id.alert_title));

		if(fromPaidStatus) {
			titleView.setText(title);
		} else {
			titleView.setText(R.string.block_contact_alert);
		}

		String msg = (fromPaidStatus)?message:getString(R.string.app_name) + getString(R.string.block_contact_alert1);
		((TextView)appInvalidDialog.findViewById(R.id.new_version)).setText(msg);

		((Button)appInvalidDialog.findViewById(R.id.cancel_delete)).setText((fromPaidStatus)?R.string.register_again:R.string.logout);
		((Button)appInvalidDialog.findViewById(R.id.cancel_delete)).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				appInvalidDialog.dismiss();

				// Data is cleared in stages: everything except login info, then external storage,
				// then the login info itself.
				FileDirHandlingUtil.cleanEverythingExceptLoginInfo(AppValidationActivity.this, true);
				FileDirHandlingUtil.deleteExternalStorage();

				//removing old loginInfo
				FileDirHandlingUtil.clearloginInfo(AppValidationActivity.this);

				if( fromPaidStatus) {
					// The new number details go to "account_data" through commit, which writes
					// synchronously, so they are on disk before the restart; "appstartstatus" is
					// set to 1 alongside them.
					SharedPreferences pref = AppValidationActivity.this.getSharedPreferences(
							"account_data", MODE_PRIVATE);
					SharedPreferences.Editor edit = pref.edit();

					edit.putString("preftempcountrycode", countryCode);
					edit.putString("preftempIsocountrycode", isocode);
					edit.putString("preftempmsisdn", number);
					edit.putString("preftemppartnerid", partnerID);
					edit.putInt("appstartstatus", 1);
					edit.commit();
				}
				
				Util.restartApp(getApplicationContext(),fromPaidStatus);
			}
		});

		((Button)appInvalidDialog.findViewById(R.id.ok_delete)).setVisibility((fromPaidStatus)?View.GONE:View.VISIBLE);
		((Button)appInvalidDialog.findViewById(R.id.ok_delete)).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				appInvalidDialog.dismiss();

				// Restarts without clearing any data.
				Util.restartApp(getApplicationContext(), false);
			}
		});
		
		appInvalidDialog.show();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// Only the start event is logged; the other lifecycle overrides just call through to the
		// superclass.
		LogUploader.addLog(TAG, "onStart() :");
		
	}

	@Override
	protected void onStop() {
		super.onStop();
	}
	
	/**
	 * Opens the URL from the paid-status reply with request code 1001; onActivityResult restarts
	 * the app when that activity returns, whatever its result code.
	 */
	void showWebActivity(String url) {
		startActivityForResult(new Intent("android.intent.action.VIEW", Uri.parse(url)), 1001);


	}
	/**
	 * Shows the terms HTML. Both buttons send setTermsAcceptance with the version id, declining
	 * with false and agreeing with true. setAppLocalLanguage is called with an empty string on
	 * show, on each button and on back.
	 */
	void showWebPage(String termsText, String termVersionId) {
		dialog = UIUtil.dismissDialog(dialog);
		dialog = UIUtil.showWebDialog1(this);
		PreferenceUtility.setAppLocalLanguage(this, "", null);
		((TextView)dialog.findViewById(R.id.title)).setText(R.string.terms_condition_text_for_dialog);
		((WebView)dialog.findViewById(R.id.webview)).loadDataWithBaseURL("", termsText, "text/html", "UTF-8", "");
		((Button)dialog.findViewById(R.id.ok_button)).setText(R.string.agree_text);
		((Button)dialog.findViewById(R.id.close_button)).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				PreferenceUtility.setAppLocalLanguage(AppValidationActivity.this.getApplicationContext(), "", null);
				dialog.dismiss();
				setTermsAcceptance(termVersionId, false);
			}
		});
		((Button)dialog.findViewById(R.id.ok_button)).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				PreferenceUtility.setAppLocalLanguage(AppValidationActivity.this.getApplicationContext(), "", null);
				dialog.dismiss();
				setTermsAcceptance(termVersionId, true);
			}
		});

		CustomWebview.OnScrollChangeListener listener = new CustomWebview.OnScrollChangeListener() {
			@Override
			public void onScrollChange(WebView webView, int x, int y, int oldX, int oldY) {
				// Content height is scaled to screen pixels and compared with the bottom of the
				// visible area. For example, content height 2000 at scale 1.5 gives 3000; with a
				// measured height of 800, the agree button becomes visible once scrollY reaches
				// 2200.
				int needScrollHeight = (int) Math.floor(webView.getContentHeight() * webView.getScale());
				int halfScrollHeight = webView.getMeasuredHeight();

				if (webView.getScrollY() + halfScrollHeight >= needScrollHeight) {
					// scrolled to the bottom, allow agreeing
					LogUploader.addLog(TAG, "reached");
					dialog.findViewById(R.id.ok_button).setVisibility(View.VISIBLE);
				}
			}
		};

		((CustomWebview)dialog.findViewById(R.id.webview)).setOnScrollChangeListener(listener);


		// Back returns false so the dialog's default back handling still runs; every other key is
		// consumed.
		dialog.setOnKeyListener(new Dialog.OnKeyListener() {
				@Override
				public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
					if (keyCode == KeyEvent.KEYCODE_BACK) {
						PreferenceUtility.setAppLocalLanguage(AppValidationActivity.this.getApplicationContext(), "", null);
						return false;
					} else {
						return true;//Don't Propagate Event
					}
				}
			});
		dialog.show();
	}

	/**
	 * Code 1001 is the paid-status web page and restarts the app. Code 11033 re-sends
	 * "filter.locationselection" to this screen's own receiver, which then calls
	 * stepAfterLocationDialog.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if(requestCode == 1001) {
			Util.restartApp(getApplicationContext(),false);
		} else 	if (requestCode == 11033) {
			Intent localFilter = new Intent("filter.locationselection");
			UtilityFuncsKt.sendLocalBroadcast(getApplicationContext(), localFilter);

		}
	}
	void finishScreen() {
		finish();
		overridePendingTransition(0,0);
	}

	private void showLoadingProgressBox() {
		if( !UIUtil.isProgressDialogVisible() )
			UIUtil.showProgressDialog(this, "", getString(R.string.list_loading), true, null);
	}
	
	/**
	 * The version, key, block, vehicle, category and paid-status actions are listened for only
	 * when isTOApps is true. "filter.locationselection" is added for Digis or
	 * askLocationOnActivation builds. The kill and terms actions are always registered.
	 */
	private void registerDataReceiver() {
		if( mReceiver == null) {
			mReceiver = new ResultReceiver();
			
			IntentFilter localFilter = new IntentFilter();
			if (AppBasedFunctions.isTOApps()) {
				localFilter.addAction("filter.updateappversion");
				localFilter.addAction("filter.generateuniquekey");
				localFilter.addAction("filter.isuserblocked");
				localFilter.addAction("filter.vehregalreadydone");
				localFilter.addAction("filter.teocategoriescount");
				localFilter.addAction("filter.checkpaidstatus");
				if (AppBasedFunctions.isDigisApp()) {
					localFilter.addAction("filter.fetchgymdata");
					localFilter.addAction("filter.locationselection");
				} else if(AppBasedFunctions.askLocationOnActivation()) {
					localFilter.addAction("filter.locationselection");
				}
			}
			localFilter.addAction("filter.killYourselfNow");
			localFilter.addAction("filter.getupdatedterms");
			localFilter.addAction("filter.settermsacceptance");;

			UtilityFuncsKt.registerLocalBroadcast(this, mReceiver, localFilter);
		}
	}
	
	// handles the responses of the requests made by this screen
	class ResultReceiver extends BroadcastReceiver { 
		@Override 
		public void onReceive(Context context, Intent intent) {
			// The kill and location actions carry no payload, so they are handled before the
			// bundle is read.
			if( intent == null ) return;
			if( intent.getAction().equalsIgnoreCase("filter.killYourselfNow")) {
				finish();
			} else if (intent.getAction().equalsIgnoreCase("filter.locationselection")) {
				stepAfterLocationDialog();
			} else {
				// Every other action needs a "resultMetaData" parcelable; if the bundle or the
				// response is missing, the broadcast is dropped silently.
				Bundle bundle = intent.getExtras();
				if( bundle == null ) return;
				
				VMSCParsedResponse response = (VMSCParsedResponse)bundle.getParcelable("resultMetaData");
				if( response == null ) return;
				
				// SUCCESS and FAILED are treated alike: both store "isappvalid" from
				// data.isSelected() and continue. CONTACT_ID_EXISTS also replaces the stored auth
				// id with data.getText(). TERMS_UPDATED fetches the terms, and any other outcome
				// shows an error and closes the screen.
				if(intent.getAction().equalsIgnoreCase("filter.updateappversion")) {
					if( (VMSCResponseStatus.SUCCESS == response.getResponseCode()
							|| VMSCResponseStatus.FAILED == response.getResponseCode())
							&& NetworkStatus.NO_ERROR == response.getErrorCode() ) {
						if(response.getData() != null) {
							StringClass data = (StringClass) response.getData();
							if(data != null) {
								PreferenceUtility.setPrefsForTOAppBoolean(AppValidationActivity.this,
										"isappvalid",data.isSelected());
							}
						}
						followNextStep();
					} else if( VMSCResponseStatus.CONTACT_ID_EXISTS == response.getResponseCode()
							&& NetworkStatus.NO_ERROR == response.getErrorCode() ) {
						StringClass data = (StringClass) response.getData();
						if(data != null) {
							PreferenceUtility.setPrefsForTOAppBoolean(AppValidationActivity.this,
									"isappvalid",data.isSelected());
							
							String authId = data.getText();
							PreferenceUtility.setPrefsForTOApp(AppValidationActivity.this,
									"prefuniqueauthid", authId);
						}

						followNextStep();
					} else if( VMSCResponseStatus.TERMS_UPDATED == response.getResponseCode()
							&& NetworkStatus.NO_ERROR == response.getErrorCode() ) {
						getUpdatedTerms();
					} else { //unknown error
						Util.handleErrorDialogsTO(AppValidationActivity.this, response);
						finish();
					}
				} else if(intent.getAction().equalsIgnoreCase("filter.generateuniquekey")) {
					// A key is stored only when it is non-blank, trimmed. checkAppValidity runs
					// again whether the call succeeded or failed.
					if( response != null && (VMSCResponseStatus.SUCCESS == response.getResponseCode()) 
							&& NetworkStatus.NO_ERROR == response.getErrorCode() ) {
						if(response.getData() != null) {
							StringClass data = (StringClass) response.getData();
							if(data != null) {
								if(data.getText() != null && data.getText().trim().length() > 0) {
									PreferenceUtility.setPrefsForTOApp(AppValidationActivity.this,
											"uniqueactivationkey",data.getText().trim());
								}
							}
						}
					} else {
						Util.handleErrorDialogs(AppValidationActivity.this, response);
					}
					
					checkAppValidity();
				} else if(intent.getAction().equalsIgnoreCase("filter.isuserblocked")) {
					// Only a successful reply with value 1 shows the block dialog and returns
					// before launchHome; errors show a dialog but still fall through to home.
					UIUtil.cancelProgressDialog(AppValidationActivity.this);
					if( (VMSCResponseStatus.SUCCESS == response.getResponseCode())
							&& NetworkStatus.NO_ERROR == response.getErrorCode() ) {
						if(response.getData() != null) {
							StringClass data = (StringClass) response.getData();
							if( data != null && data.getValue() == 1) {
								showBlockUserDialog(false, "","", "", "", "", "");
								return;
							}
						}
					} else {
						Util.handleErrorDialogsTO(AppValidationActivity.this, response);
					}

					launchHome();
				} else if(intent.getAction().equalsIgnoreCase("filter.vehregalreadydone")) {
					// SUCCESS marks the vehicle as registered and SUCCESS_WITH_NO_RECORD marks it
					// as not registered. Any other error also stores true, so the check is not
					// repeated on later launches. Every case ends in launchHome.
					UIUtil.cancelProgressDialog(AppValidationActivity.this);
					if( (VMSCResponseStatus.SUCCESS == response.getResponseCode()) 
							&& NetworkStatus.NO_ERROR == response.getErrorCode() ) {
						PreferenceUtility.setPrefsForTOAppBoolean(AppValidationActivity.this,
												"vehicleregisterdonepref", true);
					} else if( (VMSCResponseStatus.SUCCESS_WITH_NO_RECORD == response.getResponseCode()) 
							&& NetworkStatus.NO_ERROR == response.getErrorCode() ) {
						PreferenceUtility.setPrefsForTOAppBoolean(AppValidationActivity.this,
												"vehicleregisterdonepref", false);
					} else {
						Util.handleErrorDialogsTO(AppValidationActivity.this, response);
						PreferenceUtility.setPrefsForTOAppBoolean(AppValidationActivity.this,
								"vehicleregisterdonepref", true);
					}

					launchHome();
				} else if(intent.getAction().equalsIgnoreCase("filter.teocategoriescount")) {
					UIUtil.cancelProgressDialog(AppValidationActivity.this);
					if( (VMSCResponseStatus.SUCCESS == response.getResponseCode()) 
							&& NetworkStatus.NO_ERROR == response.getErrorCode() ) {
						CategoryDataList data = (CategoryDataList) response.getData();
						if(data != null && data.getListData() != null) {
							if(data.getListData().size() <= 1)
								PreferenceUtility.setPrefsForTOAppBoolean(AppValidationActivity.this,
										"showcategorylistting", false);
							else
								PreferenceUtility.setPrefsForTOAppBoolean(AppValidationActivity.this,
										"showcategorylistting", true);
						}
					} else if( (VMSCResponseStatus.SUCCESS_WITH_NO_RECORD == response.getResponseCode() 
							|| VMSCResponseStatus.NO_STORES == response.getResponseCode())
							&& NetworkStatus.NO_ERROR == response.getErrorCode() ) {
						PreferenceUtility.setPrefsForTOAppBoolean(AppValidationActivity.this,
												"showcategorylistting", false);
					} else {
						PreferenceUtility.setPrefsForTOAppBoolean(AppValidationActivity.this,
								"showcategorylistting", true);
					}
					if(AppBasedFunctions.isGoCoreApp())
						fetchPaidStatus();
					else
						launchHome();
				} else if(intent.getAction().equalsIgnoreCase("filter.fetchgymdata")) {
					// "launchBeacon" is true only for a successful reply that carries gym data;
					// every other case stores false.
					if( (VMSCResponseStatus.SUCCESS == response.getResponseCode()) 
							&& NetworkStatus.NO_ERROR == response.getErrorCode() ) {
						GymLocationData data = (GymLocationData) response.getData();
						if(data != null)
							PreferenceUtility.setPrefsForTOAppBoolean(AppValidationActivity.this,
									"launchBeacon", true);
						else
							PreferenceUtility.setPrefsForTOAppBoolean(AppValidationActivity.this,
									"launchBeacon", false);
					} else {
						PreferenceUtility.setPrefsForTOAppBoolean(AppValidationActivity.this,
								"launchBeacon", false);
					}

					fetchCategoryCount();
				} else if(intent.getAction().equalsIgnoreCase("filter.checkpaidstatus")) {
					UIUtil.cancelProgressDialog(AppValidationActivity.this);
					if( (VMSCResponseStatus.SUCCESS == response.getResponseCode())
						&& NetworkStatus.NO_ERROR == response.getErrorCode() ) {
						StringClass data = (StringClass) response.getData();
						if(data != null) {
							if(data.getValue() == 1) {
								launchHome();
							} else {
								showWebActivity(data.getText());
							}
						}
					} else if( VMSCResponseStatus.NUMBER_CHANGED == response.getResponseCode() ) {

						// NUMBER_CHANGED is matched without an error-code check. The server's
						// description and status are used when they are non-blank, and string
						// resources are used otherwise.
						String msg = (response.getResponseDesc() != null && response.getResponseDesc().trim().length() > 0)?response.getResponseDesc().trim():getString(R.string.number_changed_alert1);

						String title = (response.getResponeStatus() != null && response.getResponeStatus().trim().length() > 0)?response.getResponeStatus().trim():getString(R.string.number_changed);
						StringClass data = (StringClass) response.getData();
						// These stay empty when the reply has no data. The country code is built
						// from the numeric value, for example 47 becomes "47".
						String countryCode = "", number="", isocode="", partnerID="";
						if(data != null) {
							number = data.getNumber().trim();
							isocode = data.getImage().trim();
							countryCode = data.getValue()+"";
							partnerID = data.getText1();
						}

						showBlockUserDialog(true, title, msg,
										countryCode,
										number,
										isocode,
										partnerID);
					} else {
						Util.handleErrorDialogs(AppValidationActivity.this, response);
					}
				} else if(intent.getAction().equalsIgnoreCase("filter.getupdatedterms")) {
					// Empty or null terms text returns without showing any dialog.
					UIUtil.cancelProgressDialog(AppValidationActivity.this);
					if( (VMSCResponseStatus.SUCCESS == response.getResponseCode())
							&& NetworkStatus.NO_ERROR == response.getErrorCode() ) {
						StringClass data = (StringClass) response.getData();
						if(data != null) {
							String termText = data.getText();
							if(termText == null || termText.length() <= 0)
								return;
							showWebPage(termText, data.getText1());
						}
					} else {
						Util.handleErrorDialogs(AppValidationActivity.this, response);
					}
				} else if(intent.getAction().equalsIgnoreCase("filter.settermsacceptance")) {
					// On success, the whole validity check runs again from the start.
					UIUtil.cancelProgressDialog(AppValidationActivity.this);
					if( (VMSCResponseStatus.SUCCESS == response.getResponseCode())
							&& NetworkStatus.NO_ERROR == response.getErrorCode() ) {
						checkAppValidity();
					} else {
						Util.handleErrorDialogs(AppValidationActivity.this, response);
					}
				}
			}
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		if( mReceiver != null ) { 
	        try { 
	        	// If unregistering throws, the message is logged and mReceiver keeps its
	        	// reference.
	        	UtilityFuncsKt.unregisterLocalBroadcast(this, mReceiver);
	            mReceiver = null;
	        } catch (Exception e) { 
	        	LogUploader.addLog(TAG, e.getMessage());
	        } 
		}
		
		// Closes any dialogs still open so none outlive this screen.
		UIUtil.cancelAllVisibleDialogs(this);
	}
}

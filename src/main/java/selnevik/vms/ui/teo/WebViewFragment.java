/*
 * Shows a web page inside this fragment and lets the user go on to the app's validation screen.
 * onCreateView registers a local broadcast receiver and then builds the view. In the Digis app
 * branch it loads a welcome page whose URL carries the auth token and language, and three seconds
 * later it sends itself a "filter.webviewcheck" broadcast. The receiver answers that broadcast by
 * making the WebView visible. onDestroy unregisters the receiver; the OK button starts the
 * validation screen and finishes the host activity.
 */
package selnevik.vms.ui.teo;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import selnevik.vms.constants.VMSConstants;
import selnevik.vms.log.LogUploader;
import selnevik.vms.structs.VMSCParsedResponse;
import selnevik.vms.util.AppBasedFunctions;
import selnevik.vms.util.PreferenceUtility;
import selnevik.vms.util.TypeFaceSettings;
import selnevik.vms.util.UIUtil;
import selnevik.vms.util.Util;
import selnevik.vms.util.UtilityFuncsKt;

import targeteveryone.teo.R;

public class WebViewFragment extends BaseFragment {

	View screenview = null;
	Dialog dialog = null;
	Context context = null;
	WebView webView = null;
	private String TAG = WebViewFragment.class.getSimpleName();
	private ResultReceiver mReceiver = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		context = getActivity();
		screenview = inflater.inflate(R.layout.webview_frag, null);
		// The receiver is registered before initializeView, so it is in place before the delayed
		// "filter.webviewcheck" broadcast posted there is sent.
		registerDataReceiver();
		initializeView();
		return screenview;
	}

	void initializeView() {
		webView = screenview.findViewById(R.id.webview);
		LogUploader.addLog(TAG, "WebviewFragment : Initialized");

		//Apply Custom Font, if condition satisfies
		if (AppBasedFunctions.isToApplyCustomFont()) {
			// The title and OK button get the custom fonts only when the app-level flag asks for
			// them.
			TypeFaceSettings.INSTANCE.setTypefaceBold(((TextView) screenview.findViewById(com.facebook.R.id.title)), null);
			TypeFaceSettings.INSTANCE.setTypeface(null, ((Button) screenview.findViewById(R.id.ok_button)));
		}

		String mWebBaseAddress = VMSConstants.getServerIPForHTML();
		if (AppBasedFunctions.isDigisApp()) {		//Check the applications in which we have to show webview
			LogUploader.addLog(TAG, "WebviewFragment : In IQEY");
			// In this branch the title and divider are hidden, so only the WebView and OK button
			// remain.
			screenview.findViewById(com.facebook.R.id.title).setVisibility(View.GONE);
			screenview.findViewById(R.id.divider).setVisibility(View.GONE);
			// The token stored in preferences is used only when server-fetched auth is enabled and
			// the in-memory token is blank after trimming, for example "  ".
			if(AppBasedFunctions.isFetchUserAuthFromServer() && VMSConstants.TEO_USER_AUTHENTICATION_TOKEN.trim().length() <= 0){
				VMSConstants.TEO_USER_AUTHENTICATION_TOKEN = PreferenceUtility.getPrefsForTOApp(context, "UserAuthTokenKey");
			}
			// With base B, token T and language L, this builds B +
			// "Digis_WelcomeScreen.aspx?UserAuthToken=T&LanguageId=L".
			String mWebUrl = mWebBaseAddress +
					"Digis_WelcomeScreen.aspx?" +					//append the PAGE_NAME
					"UserAuthToken=" + VMSConstants.TEO_USER_AUTHENTICATION_TOKEN +	//append the URL KEY and VALUE along with AND Operator
					"&LanguageId=" + PreferenceUtility.getAppLocalLanguage(context);
			// The auth token is left out of the log
			LogUploader.addLog(TAG, "WebviewFragment : URL : " + mWebBaseAddress + "Digis_WelcomeScreen.aspx");
			webView.loadUrl(mWebUrl);  //load the updated URL
			webView.setWebViewClient(new WebViewClient() {
				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					try {
						LogUploader.addLog(TAG, "WebviewFragment : Loading URL : "+url);
						view.loadUrl(url);
					} catch (Exception e) {
						LogUploader.addLog(TAG, "WebviewFragment : Exception : "+e.getMessage());
					}
					return true;
				}

				@Override
				public void onPageFinished(WebView view, String url) {
					super.onPageFinished(view, url);
					LogUploader.addLog(TAG, "WebviewFragment : Loading Finished : "+url);
				}
			});

			// The no-argument Handler posts to the current thread's looper. The broadcast fires
			// after a fixed 3000 ms, whether or not the page has finished loading.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					LogUploader.addLog(TAG, "WebviewFragment : Webview Display");
					UtilityFuncsKt.sendLocalBroadcast(context, new Intent("filter.webviewcheck"));
				}
			}, 3000L);
		}

		((Button) screenview.findViewById(R.id.ok_button)).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The activity is finished after starting the validation screen, so Back does not
				// return to this web page.
				Intent redirectActivity = Util.getAppValidationScreen(context, null, true, false);
				startActivity(redirectActivity);
				((Activity) context).finish();
			}
		});
	}

	public void onResume(){
		super.onResume();
	}


	public void onPause(){
		super.onPause();
	}


	public void onDestroy(){
		super.onDestroy();
		// This undoes the registration made in onCreateView. Clearing the field lets
		// registerDataReceiver register a new receiver if the view is created again.
		UtilityFuncsKt.unregisterLocalBroadcast(context, mReceiver);
		mReceiver = null;
	}

	void showInformation(String htmlString) {
		// Any dialog that is already open is dismissed before the new one replaces it in the
		// field, so only one is tracked at a time.
		dialog = UIUtil.dismissDialog(dialog);
		dialog = UIUtil.showWebDialog(context);
		// The app's local language is reset to "" when the dialog opens, and again on close or
		// Back.
		PreferenceUtility.setAppLocalLanguage(context,"", null);
		((TextView) dialog.findViewById(com.facebook.R.id.title)).setText(R.string.privacy_policy);
		(((WebView) dialog.findViewById(R.id.webview))).loadDataWithBaseURL("", htmlString, "text/html", "UTF-8", "");
		((Button) dialog.findViewById(loyaltycommunication.rwracing.R.id.close_button)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PreferenceUtility.setAppLocalLanguage(context,"", null);
				dialog.dismiss();
			}
		});

		dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				// Back dismisses the dialog and returns false. Every other key returns true, which
				// consumes it.
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					PreferenceUtility.setAppLocalLanguage(context,"", null);
					dialog.dismiss();
					return false;
				}
				return true;
			}
		});
		dialog.show();
	}

	public void registerDataReceiver(){
		// The null check stops a second registration of the same receiver while one is active.
		if(mReceiver == null) {
			mReceiver = new ResultReceiver();
			IntentFilter intfilter = new IntentFilter();
			intfilter.addAction("filter.webviewcheck");
			UtilityFuncsKt.registerLocalBroadcast(context, mReceiver, intfilter);
		}
	}
	class ResultReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			LogUploader.addLog(TAG, "WebviewFragment : onReceive()  action: " + intent.getAction());
			try {
				// Actions are compared without regard to case. A kill request is ignored here. A
				// null action throws inside the try and is only logged.
				if (!intent.getAction().equalsIgnoreCase("filter.killYourselfNow")) { // Skip kill requests
					// This is the delayed broadcast from initializeView, and it reveals the
					// WebView.
					if (intent.getAction().equalsIgnoreCase("filter.webviewcheck")) {
						LogUploader.addLog(TAG, "WebviewFragment : Webview Display Done");
						webView.setVisibility(View.VISIBLE);
					} else {
						Bundle dataBundle = intent.getExtras();
						if (dataBundle != null) {
							VMSCParsedResponse resultHashMap = (VMSCParsedResponse) dataBundle.getParcelable("resultMetaData");
						}
					}
				}
			} catch (Exception ex) {
				LogUploader.addLog(TAG, Log.getStackTraceString(ex));
			}
		}
	}
}

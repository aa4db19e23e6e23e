/*
 * Runs the vehicle registration screen around a VehicleRegistrationView, giving it a reference id
 * chain, country info and a vehicle type list. Results from the server come back as local
 * broadcasts whose extras hold a parsed response. Pressing back opens a confirmation dialog; its
 * Save button asks the view to send data to the server. A successful "filter.vehicleregistration"
 * broadcast then stores preferences and closes the screen. ifFromWithinApp, read from the intent,
 * changes the result code, the start-status preference and whether the No button is shown. One
 * dialog field is shared by the terms dialog and the confirmation dialog, and each dismisses the
 * previous dialog before showing its own.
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
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import selnevik.vms.analytics.GAAnalytics;
import selnevik.vms.log.LogUploader;
import selnevik.vms.provider.ContentProviderManager;
import selnevik.vms.structs.NetworkStatus;
import selnevik.vms.structs.ReferenceId;
import selnevik.vms.structs.StringClass;
import selnevik.vms.structs.VMSCParsedResponse;
import selnevik.vms.structs.VMSCResponseStatus;
import selnevik.vms.util.PreferenceUtility;
import selnevik.vms.util.UIUtil;
import selnevik.vms.util.Util;
import selnevik.vms.util.UtilityFuncsKt;

import targeteveryone.teo.R;

public class VehicleRegistrationActivity extends BaseActivity {

	// ////////////////////////////////////////////////////////////////////////////////
	// ////////////////////////// VARIABLES
	VehicleRegistrationView view = null;
	/**
	 * Set from the "catselectionfromwithiapp" extra. False means RESULT_OK is set on finish,
	 * appstartstatus is written and the No button is hidden.
	 */
	boolean ifFromWithinApp = false;
	private String TAG = VehicleRegistrationActivity.class.getSimpleName();
	private ReferenceId mReferenceId = null;
	private ResultReceiver mReceiver = null;
	/**
	 * Shared by showInformation and setConfirmationDialog, so at most one of their dialogs is held
	 * at a time.
	 */
	private Dialog dialog;

	// ////////////////////////////////////////////////////////////////////////////////
	// ///////////////////////// LIFE CYCLE
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.vehicle_registration_view);
		GAAnalytics.addPageViewToGA(this, "Vehicle Registration");

		registerDataReceiver();
		// Must run before view.ifFromWithinApp is copied a few lines below, otherwise the view
		// would always see false.
		getDataFromIntent();
		retriveSavedActivityInstance(savedInstanceState);
		view = (VehicleRegistrationView) findViewById(R.id.veh_reg_view);
		view.setContext(this);
		view.ifFromWithinApp = ifFromWithinApp;
		callListViewForData();
		// Country info is set now only if the list is already loaded. Otherwise the
		// "filter.countrylistdone" broadcast calls setCountryInfo later.
		if(Util.mCountryList != null && Util.mCountryList.getCountryArr() != null) view.setCountryInfo();
	}

	void callListViewForData() {
		String uniqueID = PreferenceUtility.getUniqueContactID(this,"prefuniqueauthid");
		// Builds a three-level chain: "id.vehicleregistration", then the stored unique contact id,
		// then "uniqueRegisteredId" with a null tail.
		mReferenceId = new ReferenceId("id.vehicleregistration",new ReferenceId(uniqueID,new ReferenceId("uniqueRegisteredId", null)));
		view.setRefId(mReferenceId);
		setVehicleData();
	}
	
	void setVehicleData() {
		// The type list is pushed only when fetchProfileSpecificTypeData returns true. The
		// "filter.getvehicletype" success path calls this method again.
		if(Util.fetchProfileSpecificTypeData(this,true,4)) {
			view.setVehicleType(ContentProviderManager.getProfileSpecificTypeList(this,0,4));
		}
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
		LogUploader.addLog(this.TAG, "onStart() :");
	}

	@Override
	protected void onStop() {
		super.onStop();
	}
	
	void showInformation(String response) {
		// Any earlier dialog is dismissed before the web dialog replaces it in the field.
		this.dialog = UIUtil.dismissDialog(dialog);
    	this.dialog = UIUtil.showWebDialog(this);
    	// The same call runs before showing and again when the dialog is closed by button or back
    	// key.
    	PreferenceUtility.setAppLocalLanguage(this,"",null);
    	((TextView) dialog.findViewById(com.facebook.R.id.title)).setText(R.string.terms_condition_text);
	    WebView webView = (WebView) dialog.findViewById(R.id.webview); 
	    String mime = "text/html";
	    String encoding = "UTF-8";
	    // The HTML is passed as a string with an empty base URL and history URL.
	    webView.loadDataWithBaseURL("", response, mime, encoding, "");	    
	    ((Button) dialog.findViewById(loyaltycommunication.rwracing.R.id.close_button)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PreferenceUtility.setAppLocalLanguage(VehicleRegistrationActivity.this,"",null);
				dialog.dismiss();
			}
		});
    	
	    dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
				// Back dismisses and returns false. Every other key returns true and is consumed,
				// so it never reaches the dialog's default handling.
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					PreferenceUtility.setAppLocalLanguage(VehicleRegistrationActivity.this,"",null);					
					dialogInterface.dismiss();
					return false;
				} else
					return true;
			}
		});
	    dialog.show();
	}

	void finishScreen() {
		// Only the start-flow path reports RESULT_OK. From within the app the default result
		// stays.
		if(!ifFromWithinApp) this.setResult(Activity.RESULT_OK);
		finish();
		// Zero animation ids turn off the closing transition.
		overridePendingTransition(0, 0);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void showLoadingProgressBox() {
		if (!UIUtil.isProgressDialogVisible()) {
			UIUtil.showProgressDialog(this, "",getString(R.string.list_loading), true, null);
		}
	}
	
	private void getDataFromIntent() {
		Intent intent = getIntent();
		if(intent != null) {
			ifFromWithinApp = intent.getBooleanExtra("catselectionfromwithiapp", false);			
		}
	}

	private void retriveSavedActivityInstance(Bundle savedInstanceState) {
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	// ////////////////////////////////////////////////////////////////////////////////
	// ///////////////////////////////// broadcasts
	private void registerDataReceiver() {
		if (mReceiver == null) {
			mReceiver = new ResultReceiver();
			IntentFilter filter = new IntentFilter();
			filter.addAction("filter.vehicleregistration");
			filter.addAction("filter.vehreg_tos");
			filter.addAction("filter.getvehicletype");
			filter.addAction("filter.countrylistdone");
			filter.addAction("filter.networkchanged");
			filter.addAction("filter.killYourselfNow");
			UtilityFuncsKt.registerLocalBroadcast(VehicleRegistrationActivity.this, mReceiver,
					filter);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		UtilityFuncsKt.unregisterLocalBroadcast(VehicleRegistrationActivity.this, mReceiver);
		mReceiver = null;
		UIUtil.cancelAllVisibleDialogs(this);
	}

	class ResultReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent != null) {
				if (intent.getAction().equalsIgnoreCase("filter.killYourselfNow")) {
					finish();
				} else if(intent.getAction().equalsIgnoreCase("filter.countrylistdone")) {
					view.setCountryInfo();
				}else if (intent.getAction().equalsIgnoreCase("filter.networkchanged")) {
					// network changes need no handling on this screen
				} else {
					Bundle bundle = intent.getExtras();
					if (bundle != null) {
						// The parsed response travels under "resultMetaData". A missing bundle or
						// parcel makes the broadcast do nothing.
						VMSCParsedResponse parsedResponse = (VMSCParsedResponse) bundle.getParcelable("resultMetaData");
						if (parsedResponse != null) {
							if (intent.getAction().equalsIgnoreCase("filter.vehicleregistration")) {
								UIUtil.cancelProgressDialog(VehicleRegistrationActivity.this);								
								// Success needs both the SUCCESS response code and NO_ERROR.
								// Anything else goes to the shared error dialog handling.
								if (VMSCResponseStatus.SUCCESS == parsedResponse.getResponseCode()&& NetworkStatus.NO_ERROR == parsedResponse.getErrorCode()) {
									UIUtil.showToast(VehicleRegistrationActivity.this,R.string.reg_success);
									// Value 2 is written only on the start-flow path. The
									// registration-done flag below is written in both cases.
									if(!ifFromWithinApp) PreferenceUtility.setPrefsForTOAppInt(VehicleRegistrationActivity.this, "appstartstatus", 2);
									PreferenceUtility.setPrefsForTOAppBoolean(VehicleRegistrationActivity.this,"vehicleregisterdonepref", true);
									finishScreen();
								} else {
									Util.handleErrorDialogs(
											VehicleRegistrationActivity.this,
											parsedResponse);
								}
							} else if (intent.getAction().equalsIgnoreCase(
									"filter.getvehicletype")) {
								// Vehicle type responses are acted on only when isVPRFromProvider
								// accepts them; others are ignored.
								if (Util.isVPRFromProvider(parsedResponse)) {
									if (VMSCResponseStatus.SUCCESS == parsedResponse.getResponseCode()
											&& NetworkStatus.NO_ERROR == parsedResponse.getErrorCode()) {
										setVehicleData();
									}
									else {
										Util.handleErrorDialogsTO(VehicleRegistrationActivity.this,parsedResponse);
									}
								}
							} 
							else if (intent.getAction().equalsIgnoreCase("filter.vehreg_tos")) {							
								UIUtil.cancelProgressDialog(VehicleRegistrationActivity.this);
								if (VMSCResponseStatus.SUCCESS == parsedResponse.getResponseCode() && NetworkStatus.NO_ERROR == parsedResponse.getErrorCode()) {
									// The data is cast to StringClass and its text is shown as
									// HTML. A null result shows nothing.
									StringClass strRes = (StringClass) parsedResponse.getData();
									if(strRes != null) showInformation(strRes.getText());									
								} else {
									Util.handleErrorDialogs(VehicleRegistrationActivity.this, parsedResponse);
								}
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Yes saves through view.updateDataOnServer, whose result arrives as
	 * "filter.vehicleregistration". No, shown only when ifFromWithinApp is true, closes without
	 * saving. Cancel only dismisses.
	 */
	void setConfirmationDialog() {
    	this.dialog = UIUtil.dismissDialog(dialog);
    	this.dialog = UIUtil.showTeoAlertWindow(this);
    	this.dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    	((TextView) dialog.findViewById(R.id.alert_title)).setText(R.string.vehicle_register_confirmation);
    	((Button) dialog.findViewById(R.id.btn_yes)).setText(R.string.save);
    	((Button) dialog.findViewById(R.id.btn_no)).setText(R.string.no);
    	((Button) dialog.findViewById(R.id.btn_cancel)).setText(R.string.buttonCancel);
    	((Button) dialog.findViewById(R.id.btn_cancel)).setVisibility(View.VISIBLE);
    	if(ifFromWithinApp) {
    		((Button) dialog.findViewById(R.id.btn_no)).setVisibility(View.VISIBLE);
    	} else {
    		((Button) dialog.findViewById(R.id.btn_no)).setVisibility(View.GONE);
    	}
    	((Button) dialog.findViewById(R.id.btn_no)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				finishScreen();
			}
		});

    	((Button) dialog.findViewById(R.id.btn_cancel)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
    	((Button) dialog.findViewById(R.id.btn_yes)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				view.updateDataOnServer();
			}
		});
    	
    	dialog.show();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back opens the confirmation instead of closing the screen. Every other key goes to the
		// default Activity handling.
		if(keyCode == KeyEvent.KEYCODE_BACK) {
			setConfirmationDialog();
			// Returning false after showing the confirmation means back never closes the screen
			// directly.
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}
}

/*
 * An activity that hosts a CategorySelectionView, loads categories into it and saves the user's
 * selection when the user leaves with back. Intent extras decide whether the screen was opened
 * from within the app and what the selection is for, and both are copied into the view. Results
 * come back as local broadcasts: "filter.teocategories" fills the list,
 * "filter.teofollowcategories" confirms a save, updates the view's stored selection and closes the
 * screen, and "filter.killYourselfNow" just finishes. Outside the in-app flow, a successful save
 * also writes appstartstatus 4 and returns RESULT_OK.
 */
package selnevik.vms.ui.teo;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import selnevik.vms.analytics.GAAnalytics;
import selnevik.vms.log.LogUploader;
import selnevik.vms.structs.CategoryDataList;
import selnevik.vms.structs.NetworkStatus;
import selnevik.vms.structs.ReferenceId;
import selnevik.vms.structs.VMSCParsedResponse;
import selnevik.vms.structs.VMSCResponseStatus;
import selnevik.vms.util.AppBasedFunctions;
import selnevik.vms.util.PreferenceUtility;
import selnevik.vms.util.ReferenceIdUtil;
import selnevik.vms.util.UIUtil;
import selnevik.vms.util.Util;
import selnevik.vms.util.UtilityFuncsKt;

import targeteveryone.teo.R;

public class CategorySelectionActivity extends Activity implements View.OnClickListener {

	CategorySelectionView categorySelectionView = null;
	/**
	 * When false, finishScreen returns RESULT_OK, a successful save writes appstartstatus, and the
	 * back dialog hides its No button.
	 */
	boolean             ifFromWithinApp         = false;
	/**
	 * Defaults to 1 unless the "catselectionforcamorstore" extra overrides it.
	 */
	int categorySelectionForWhat        = 1;
	private Dialog      dialog;
	private String TAG = CategorySelectionActivity.class.getSimpleName();
	/**
	 * Restored from saved state in onCreate, then set to a new ReferenceId in callListViewForData,
	 * and written out in onSaveInstanceState.
	 */
	private ReferenceId mReferenceId = null;
	private ResultReceiver   mReceiver           = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.category_view);
		GAAnalytics.addPageViewToGA(this, "Category Selection");
		// The receiver is registered before fetchCategories runs in callListViewForData, and the
		// intent is read before its flags are copied into the view.
		registerDataReceiver();
		getDataFromIntent();
		retriveSavedActivityInstance(savedInstanceState);
		categorySelectionView = (CategorySelectionView)findViewById(R.id.categoryview);
		categorySelectionView.setContext(CategorySelectionActivity.this);
		categorySelectionView.ifFromWithinApp = ifFromWithinApp;
		categorySelectionView.categorySelectionForWhat = categorySelectionForWhat;
		callListViewForData();
	}

	void callListViewForData() {
		// The view receives this reference before fetchCategories is called.
		mReferenceId = new ReferenceId("id.teocategories", null);
		categorySelectionView.setRefId(mReferenceId);
		categorySelectionView.fetchCategories();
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
		LogUploader.addLog(TAG, "onStart() :");
	}
	@Override
	protected void onStop() {
		super.onStop();
	}
	/**
	 * RESULT_OK is set only for the flow started outside the app. overridePendingTransition(0, 0)
	 * right after finish removes the exit animation.
	 */
	void finishScreen() {
		if(!ifFromWithinApp){
			CategorySelectionActivity.this.setResult(Activity.RESULT_OK);
		}
		CategorySelectionActivity.this.finish();
		overridePendingTransition(0, 0);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
	/**
	 * Shows the loading dialog only when none is visible, so repeated calls do not stack dialogs.
	 */
	private void showLoadingProgressBox() {
		if (!UIUtil.isProgressDialogVisible()) {
			UIUtil.showProgressDialog(CategorySelectionActivity.this, "", getString(R.string.list_loading), true, null);
		}
	}

	private void getDataFromIntent() {
		Intent intentFromMain = this.getIntent();
		// With no intent the field defaults remain (false and 1), and missing extras give the same
		// defaults.
		if (intentFromMain != null) {
			ifFromWithinApp = intentFromMain.getBooleanExtra("catselectionfromwithiapp", false);
			this.categorySelectionForWhat = intentFromMain.getIntExtra("catselectionforcamorstore", 1);
		}
	}

	private void retriveSavedActivityInstance(Bundle icicle) {

		// Restores only when the activity is being recreated with a bundle and no reference is set
		// yet.
		if (mReferenceId == null && icicle != null) {
			Parcelable referenceActivityInstance = icicle.getParcelable("reference_id");
			if (referenceActivityInstance != null) {
				mReferenceId = (ReferenceId) referenceActivityInstance;
			}
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putParcelable("reference_id", mReferenceId);
		super.onSaveInstanceState(outState);
	}

	private void registerDataReceiver() {
		if (mReceiver == null) {
			mReceiver = new ResultReceiver();
			IntentFilter mIntentFilter = new IntentFilter();
			// Category actions are listened for only in TO apps; network-change and kill
			// broadcasts are always received.
			if (AppBasedFunctions.isTOApps()) {
				mIntentFilter.addAction("filter.teocategories");
				mIntentFilter.addAction("filter.teofollowcategories");
			}
			mIntentFilter.addAction("filter.networkchanged");
			mIntentFilter.addAction("filter.killYourselfNow");
			UtilityFuncsKt.registerLocalBroadcast(this, mReceiver, mIntentFilter);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		UtilityFuncsKt.unregisterLocalBroadcast(this, mReceiver);
		mReceiver = null;
		// Cancels any dialogs still showing so that none outlive the destroyed activity.
		UIUtil.cancelAllVisibleDialogs(this);
	}

	class ResultReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent == null) {
				return;
			}
			if (intent.getAction().equalsIgnoreCase("filter.killYourselfNow")) {
				CategorySelectionActivity.this.finish();
				return;
			}
			else if (intent.getAction().equalsIgnoreCase("filter.networkchanged")) {
				// The network flag is read with a default of true, and then handling stops with no
				// further action.
				boolean isNetworkAvailable = intent.getBooleanExtra("networkchangevalue", true);
				return;
			}
			// The remaining actions need a parsed response under "resultMetaData"; without extras
			// or without that response nothing happens.
			Bundle bundle = intent.getExtras();
			if (bundle != null) {
				VMSCParsedResponse vpr = bundle.getParcelable("resultMetaData");
				if (vpr == null) {
					return;
				}
				if (intent.getAction().equalsIgnoreCase("filter.teocategories")) {
					// Category responses that Util.isVPRFromProvider rejects are ignored, and the
					// progress dialog stays up.
					if (!Util.isVPRFromProvider( vpr)) {
						return;
					}
					UIUtil.cancelProgressDialog(CategorySelectionActivity.this);

					// Full success loads the list. "No record" or "no stores" without a network
					// error shows the empty text and still passes the data. Anything else goes to
					// the shared error dialogs.
					if (VMSCResponseStatus.SUCCESS == vpr.getResponseCode() && NetworkStatus.NO_ERROR == vpr.getErrorCode()) {
						categorySelectionView.setListData((CategoryDataList) vpr.getData());
					}
					else if ((VMSCResponseStatus.SUCCESS_WITH_NO_RECORD == vpr.getResponseCode() || VMSCResponseStatus.NO_STORES == vpr.getResponseCode()) && NetworkStatus.NO_ERROR == vpr.getErrorCode()) {
						categorySelectionView.setEmptyText();
						categorySelectionView.setListData((CategoryDataList) vpr.getData());
					} else {
						Util.handleErrorDialogs(CategorySelectionActivity.this, vpr);
					}
				}
				else if (intent.getAction().equalsIgnoreCase("filter.teofollowcategories")) {
					UIUtil.cancelProgressDialog(CategorySelectionActivity.this);
					if (VMSCResponseStatus.SUCCESS == vpr.getResponseCode() && NetworkStatus.NO_ERROR == vpr.getErrorCode()) {
						// The saved selection id is read from the request's reference under the
						// key "selectedcategoresdata" and handed to the view to update its stored
						// categories.
						categorySelectionView.updateSelectedCategoryDB(ReferenceIdUtil.getIdFromRef(vpr.getReqId(), "selectedcategoresdata"));
						UIUtil.showToast(CategorySelectionActivity.this, R.string.catselectiondone);
						if(!ifFromWithinApp){
							PreferenceUtility.setPrefsForTOAppInt(CategorySelectionActivity.this, "appstartstatus", 4);
						}
						finishScreen();
					}
					else {
						Util.handleErrorDialogs(CategorySelectionActivity.this, vpr);
					}
				}
			}
		}
	}

	/**
	 * Runs on back. With categories listed, it either warns that nothing is selected or opens a
	 * Save/No/Cancel dialog. With an empty list it refetches inside the app, and otherwise
	 * finishes with no result set.
	 */
	void setConfirmationDialog(){
		if(categorySelectionView.getCatAdapter().getCount()>0){
				UIUtil.cancelProgressDialog(CategorySelectionActivity.this);
				if (!categorySelectionView.isAnyCatSelected()) {
					UIUtil.showToast(CategorySelectionActivity.this, R.string.selectcategoryerror);
				}else{
					dialog = UIUtil.dismissDialog(dialog);
					dialog = UIUtil.showTeoAlertWindow(CategorySelectionActivity.this);
					dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
					((TextView) dialog.findViewById(R.id.alert_title)).setText(R.string.catselectionconfirmation);
					((Button) dialog.findViewById(R.id.btn_yes)).setText(R.string.save);
					((Button) dialog.findViewById(R.id.btn_no)).setText(R.string.no);
					((Button) dialog.findViewById(R.id.btn_cancel)).setText(R.string.buttonCancel);
					((Button) dialog.findViewById(R.id.btn_cancel)).setVisibility(View.VISIBLE);
					// Leaving without saving is offered only when the screen was opened from
					// within the app; otherwise only Save or Cancel can be chosen.
					if(ifFromWithinApp){
						((Button) dialog.findViewById(R.id.btn_no)).setVisibility(View.VISIBLE);
					}else{
						((Button) dialog.findViewById(R.id.btn_no)).setVisibility(View.GONE);
					}
					((Button) dialog.findViewById(R.id.btn_no)).setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View btn_no) {
							dialog.dismiss();
							finishScreen();
						}
					});
					((Button) dialog.findViewById(R.id.btn_cancel)).setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View btn_cancel) {
							dialog.dismiss();
						}
					});
					((Button) dialog.findViewById(R.id.btn_yes)).setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View btn_yes) {
							// Save only starts the update; the screen closes later, when the
							// "filter.teofollowcategories" broadcast reports success.
							dialog.dismiss();
							categorySelectionView.updateSelectedCategories();
						}
					});
					dialog.show();
				}
			}
			else {
				if (ifFromWithinApp) {
					UIUtil.showToast(CategorySelectionActivity.this, R.string.selectcategoryerror1);
					categorySelectionView.fetchCategories();
				} else {
					CategorySelectionActivity.this.finish();
				}
			}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 4 is KeyEvent.KEYCODE_BACK. Every other key goes to the default Activity handling.
		if (keyCode == 4) {
			// Back goes to setConfirmationDialog instead of super.onKeyDown, so leaving is decided
			// by that method's dialog and checks.
			setConfirmationDialog();
			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
	@Override
	public void onClick(View v) {
		v.getId();
	}
}

/*
 * Hosts the add-family-member form and relays the server's answer back into it. onCreateView
 * inflates the layout, logs a page view, hands the host activity to the embedded AddMemberView,
 * sets up its country and registers a local broadcast receiver; onDestroy unregisters that
 * receiver. The form sends the request itself, and the answer arrives here as a "filter.addmember"
 * broadcast. On that broadcast the progress dialog is closed. Success shows a toast and clears the
 * form, and any other result goes to Util's error dialog handling. The receiver and the form view
 * are fields shared between these steps.
 */
package selnevik.vms.ui.teo;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import selnevik.vms.analytics.GAAnalytics;
import selnevik.vms.log.LogUploader;
import selnevik.vms.structs.NetworkStatus;
import selnevik.vms.structs.VMSCParsedResponse;
import selnevik.vms.structs.VMSCResponseStatus;
import selnevik.vms.util.UIUtil;
import selnevik.vms.util.Util;
import selnevik.vms.util.UtilityFuncsKt;

import targeteveryone.teo.R;

/**
 * Fragment for adding family members
 *
 */
public class AddMemberFragment extends BaseFragment {

	View screenview=null;
	Dialog dialog=null;
	Context context=null;
	AddMemberView memberView=null;
	private String TAG = ManageSpaceFragment.class.getSimpleName();
	
	private ResultReceiver mReceiver = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		// The context must be set before setCountryInfo and registerDataReceiver, which both use
		// it.
		context=getActivity();
		screenview= inflater.inflate(R.layout.addmember_frag_view, null);
		GAAnalytics.addPageViewToGA(context, "Add Family Member Screen");
		memberView= (AddMemberView)screenview.findViewById(R.id.addmemberview);
		// The view's constructor already has a context, but it is replaced with the activity so
		// that toasts, dialogs and preference reads use it.
		memberView.setContext(context);
		setCountryInfo();
		
		RelativeLayout headerLayout=(RelativeLayout)screenview.findViewById(R.id.header_layout);
		// The shared header is hidden on this screen.
		headerLayout.setVisibility(View.GONE);
		registerDataReceiver();
		return screenview;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
	}

	@Override
	public void onPause() {
		super.onPause();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// This pairs with the registration in onCreateView. Nulling the field lets
		// registerDataReceiver build a new receiver if the fragment is created again.
		UtilityFuncsKt.unregisterLocalBroadcast(context, mReceiver);
		mReceiver = null;
	}
	
	/**
	 * Set Country info for showing the AddMemberview
	 */
	
	void setCountryInfo(){
		// With the country list loaded, the view resolves the country from the shown code or the
		// SIM's ISO code. Without it, a country already chosen with a non-empty ISO code is kept,
		// and otherwise the account's saved country is used.
		if(Util.mCountryList!=null && Util.mCountryList.getCountryArr()!=null){
			memberView.setLoginFirstPage(null);
		}else{
			if(memberView.userCountry!=null && memberView.userCountry.getmIsoCountryCode().length()>0){
				
			}else{
				memberView.setDefaultCountry(false);
			}
		}
	}
	
	void getDataFromIntent(Intent intent){
		
	}
	
	/**
	 * Register Broadcast receiver for receiving response from server
	 */
	
	public void registerDataReceiver() {
		// The null check stops a second receiver from being registered while one is still active.
		if (mReceiver == null) {
			mReceiver = new ResultReceiver();
			IntentFilter filter = new IntentFilter();
			// This action string must match the one AddMemberView passes with its save request.
			filter.addAction("filter.addmember");
			UtilityFuncsKt.registerLocalBroadcast(context, mReceiver, filter);
		}
	}
	
	/**
	 * BroadcastReceiver class for receiving response from the server 
	 * for add family member request from the server
	 *
	 */
	
	class ResultReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			LogUploader.addLog(TAG, "onReceive()  action: " + intent.getAction());

			try {
				if (intent.getAction().equalsIgnoreCase("filter.killYourselfNow")) {
					
				}else{

					Bundle data = intent.getExtras();
					if (data != null) {
						// The parsed server result travels in the extras under "resultMetaData". A
						// missing bundle or result is ignored.
						VMSCParsedResponse responseUtility = (VMSCParsedResponse) data.getParcelable("resultMetaData");
						if (responseUtility != null&&intent.getAction().equalsIgnoreCase("filter.addmember")) {
							// The progress dialog opened by AddMemberView.updateDataOnServer is
							// closed for any parsed add-member response, whether it succeeded or
							// failed.
							UIUtil.cancelProgressDialog(AddMemberFragment.this.context);
							// Success needs both a SUCCESS response code and a NO_ERROR network
							// code. Any other combination goes to the error dialogs.
							if(VMSCResponseStatus.SUCCESS==responseUtility.getResponseCode()&&NetworkStatus.NO_ERROR==responseUtility.getErrorCode()){
								UIUtil.showToast(AddMemberFragment.this.context, R.string.member_added_successfully, Toast.LENGTH_LONG);
								// The fields are cleared, and the resolved country is kept for the
								// next entry.
								memberView.resetInfo();
							}
							else{
								Util.handleErrorDialogs(AddMemberFragment.this.context, responseUtility);
							}
						}
					}
				}
			} catch(Exception e)
			{
				// Any exception is logged and swallowed, so a bad broadcast cannot crash the
				// receiver.
				LogUploader.addLog(TAG, Log.getStackTraceString(e));
			}
		}
	}
}

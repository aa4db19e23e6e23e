package selnevik.vms.ui.teo;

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
import selnevik.vms.structs.StringClass;
import selnevik.vms.structs.VMSCParsedResponse;
import selnevik.vms.structs.VMSCResponseStatus;
import selnevik.vms.util.UIUtil;
import selnevik.vms.util.Util;
import selnevik.vms.util.UtilityFuncsKt;

import targeteveryone.teo.R;

/**
 * Fragment of the drawer's maintenance module: the order form (MaintenanceRepairView) for a new
 * regular or repair order, filled from the profile. The view sends the order; this fragment gets
 * the answer.
 */
public class MaintenanceViewFragment extends BaseFragment {

	View screenview = null;
	Context context = null;
	MaintenanceRepairView maintenanceView = null;
	private String TAG = MaintenanceViewFragment.class.getSimpleName();

	private ResultReceiver mReceiver = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		context = getActivity();
		screenview = inflater.inflate(R.layout.maintenance_frag_view, null);
		GAAnalytics.addPageViewToGA(context, "Maintenance Order Screen");
		maintenanceView = (MaintenanceRepairView) screenview.findViewById(R.id.maintenanceview);
		maintenanceView.setContext(context);
		// The profile puts the driver's number and country first; the country is looked up
		// afterwards from that prefix.
		maintenanceView.prePopulateFromProfile();
		setCountryInfo();

		RelativeLayout headerLayout = (RelativeLayout) screenview.findViewById(R.id.header_layout);
		headerLayout.setVisibility(View.GONE);
		registerDataReceiver();
		return screenview;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		UtilityFuncsKt.unregisterLocalBroadcast(context, mReceiver);
		mReceiver = null;
	}

	/**
	 * Without the country list the saved account country is used, unless one is chosen already;
	 * the list arriving later ("filter.countrylistdone") sets it again.
	 */
	void setCountryInfo() {
		if (Util.mCountryList != null && Util.mCountryList.getCountryArr() != null) {
			maintenanceView.setLoginFirstPage(null);
		} else if (maintenanceView.userCountry == null
				|| maintenanceView.userCountry.getmIsoCountryCode().length() <= 0) {
			maintenanceView.setDefaultCountry(false);
		}
	}

	public void registerDataReceiver() {
		if (mReceiver == null) {
			mReceiver = new ResultReceiver();
			IntentFilter filter = new IntentFilter();
			// the filter MaintenanceRepairView sends the order with
			filter.addAction("filter.maintenanceview");
			filter.addAction("filter.countrylistdone");
			UtilityFuncsKt.registerLocalBroadcast(context, mReceiver, filter);
		}
	}

	class ResultReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			LogUploader.addLog(TAG, "onReceive()  action: " + intent.getAction());

			try {
				if (intent.getAction().equalsIgnoreCase("filter.countrylistdone")) {
					setCountryInfo();
				} else {
					Bundle data = intent.getExtras();
					if (data != null) {
						VMSCParsedResponse responseUtility = (VMSCParsedResponse) data.getParcelable("resultMetaData");
						if (responseUtility != null && intent.getAction().equalsIgnoreCase("filter.maintenanceview")) {
							UIUtil.cancelProgressDialog(MaintenanceViewFragment.this.context);
							if (VMSCResponseStatus.SUCCESS == responseUtility.getResponseCode() && NetworkStatus.NO_ERROR == responseUtility.getErrorCode()) {
								// The server answers with the number of the new order.
								String orderId = "";
								if (responseUtility.getData() instanceof StringClass) {
									orderId = ((StringClass) responseUtility.getData()).getText();
								}
								String message = getString(R.string.order_placed_successfully);
								if (orderId != null && orderId.trim().length() > 0) {
									message = message + "\n" + getString(R.string.orderid) + " : " + orderId.trim();
								}
								UIUtil.showToast(MaintenanceViewFragment.this.context, message, Toast.LENGTH_LONG);
								// The form is emptied so the same order is not sent twice, and the
								// contact details are filled again for the next one.
								maintenanceView.resetInfo();
								maintenanceView.prePopulateFromProfile();
							} else {
								Util.handleErrorDialogs(MaintenanceViewFragment.this.context, responseUtility);
							}
						}
					}
				}
			} catch (Exception e) {
				LogUploader.addLog(TAG, Log.getStackTraceString(e));
				UIUtil.cancelProgressDialog(MaintenanceViewFragment.this.context);
			}
		}
	}
}

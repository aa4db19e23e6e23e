/*
 * Shows one employee's details in an EmployeeDetailView and refreshes them from server responses.
 * onCreateView inflates the layout and registers a local broadcast receiver. It then gives the
 * view the context and sItem, loads stored data, starts a server fetch and renders; the view needs
 * sItem before it loads anything. When a successful "filter.getemployeedata" response arrives for
 * the displayed employee id, the receiver re-renders from the content provider if the employee is
 * stored there, and otherwise from the matching entry in the response list. onDestroy unregisters
 * the receiver and cancels visible dialogs.
 */
package selnevik.vms.ui.teo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import selnevik.vms.analytics.GAAnalytics;
import selnevik.vms.location.GPSTracker;
import selnevik.vms.provider.ContentProviderManager;
import selnevik.vms.structs.EmployeeItem;
import selnevik.vms.structs.EmployeeListData;
import selnevik.vms.structs.NetworkStatus;
import selnevik.vms.structs.ReferenceId;
import selnevik.vms.structs.VMSCParsedResponse;
import selnevik.vms.structs.VMSCResponseStatus;
import selnevik.vms.util.ReferenceIdUtil;
import selnevik.vms.util.UIUtil;
import selnevik.vms.util.Util;
import selnevik.vms.util.UtilityFuncsKt;

import targeteveryone.teo.R;

public class EmployeeDetailViewFragment extends BaseFragment {
    View screenview = null;
    Context context = null;
    EmployeeDetailView employeeView = null;
    ReferenceId refId = null;
    EmployeeItem sItem = null;

    private String TAG = EmployeeDetailViewFragment.class.getSimpleName();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getActivity();
        screenview = inflater.inflate(R.layout.employee_details, null);

        // The receiver is registered before fetchDataFromServer is called, so it is already in
        // place when that request's response is broadcast.
        registerDataReceiver();

        GAAnalytics.addPageViewToGA(context, "Employee Detail Page");

        employeeView = (EmployeeDetailView) screenview.findViewById(R.id.employeeview);

        employeeView.setContext(context);
        // sItem is whatever getDataFromIntent last stored; if that was never called, the view
        // receives null here.
        employeeView.setsItem(sItem);
        employeeView.loadDataFromDb();
        employeeView.fetchDataFromServer();
        employeeView.setData();

        return screenview;
    }


    @Override
    public void onPause() {
        super.onPause();
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Asks GPSTracker for a location, then reads its static canGetLocation flag; the only outcome
     * of a failure is a toast, and nothing is returned to the caller.
     */
    public void checkGPS() {
        GPSTracker.getLocation(context);
        if (!GPSTracker.canGetLocation) {
            UIUtil.showToast(context, R.string.gps_error);
        }
    }


    private void showLoadingProgressBox() {
        // The guard stops a second progress dialog from stacking on one that is already showing.
        if (!UIUtil.isProgressDialogVisible())
            UIUtil.showProgressDialog(context, "", context.getString(R.string.list_loading), true, null);
    }

    void getDataFromIntent(Intent intent) {
        // sItem is replaced only when the intent has extras, and then it takes whatever parcelable
        // is stored under "employeelistItem", which is null when that key is absent.
        if (intent != null && intent.getExtras() != null) {
            if (sItem == null) {
                sItem = new EmployeeItem();
            }
            sItem = intent.getParcelableExtra("employeelistItem");
        }
    }


    private ResultReceiver mReceiver = null;

    private void registerDataReceiver() {
        // The null check makes repeated calls no-ops until onDestroy clears mReceiver; the filter
        // takes two actions, but onReceive acts only on "filter.getemployeedata".
        if (mReceiver == null) {
            mReceiver = new ResultReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction("filter.killYourselfNow");
            filter.addAction("filter.getemployeedata");
            UtilityFuncsKt.registerLocalBroadcast(context, mReceiver, filter);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // This uses the context captured in onCreateView; clearing mReceiver lets a later
        // registerDataReceiver register a fresh receiver.
        UtilityFuncsKt.unregisterLocalBroadcast(context, mReceiver);
        mReceiver = null;

        UIUtil.cancelAllVisibleDialogs(context);
    }

    /**
     * Handles employee data responses; every step returns quietly on a null intent, a null bundle,
     * a missing "resultMetaData" or another action.
     */
    class ResultReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                Bundle bundle = intent.getExtras();

                if (bundle != null) {
                    VMSCParsedResponse vpr = bundle.getParcelable("resultMetaData");
                    String action;
                    if (vpr != null) {
                        action = intent.getAction();
                        if (action.equalsIgnoreCase("filter.getemployeedata")) {
                            // Responses that fail isVPRFromProvider are dropped before the
                            // progress dialog is cancelled, so the dialog stays up for them.
                            if (!Util.isVPRFromProvider(vpr)) {
                                return;
                            }
                            UIUtil.cancelProgressDialog(EmployeeDetailViewFragment.this.context);

                            if (VMSCResponseStatus.SUCCESS == vpr.getResponseCode() && NetworkStatus.NO_ERROR == vpr.getErrorCode()) {
                                // The employee id is read back from the request's reference chain
                                // under "empid"; a non-numeric value makes Integer.parseInt throw
                                // NumberFormatException out of onReceive.
                                int ref1 = Integer.parseInt(ReferenceIdUtil.getIdFromRef(vpr.getReqId(), "empid"));

                                // A response for a different employee is ignored, although the
                                // progress dialog has already been cancelled above.
                                if (employeeView.getsItem().getEmpId() == ref1) {
                                    if (ContentProviderManager.isEmployeeExists(context, employeeView.getsItem().getEmpId())) {
                                        EmployeeItem item = ContentProviderManager.getEmployeeData(EmployeeDetailViewFragment.this.context, employeeView.getsItem().getEmpId());
                                        if (item != null) {
                                            employeeView.setsItem(item);
                                            employeeView.setData();

                                            // Three seconds after re-rendering, the fragment
                                            // broadcasts the employee id followed by a comma, so
                                            // employee 42 is sent as "42,". The Handler posts to
                                            // the Looper of the thread that runs onReceive.
                                            new Handler().postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    String empIdStr = employeeView.getsItem().getEmpId() + ",";
                                                    Intent intent = new Intent("filter.updateonactionlist");
                                                    intent.putExtra("empidlistupdate", empIdStr);
                                                    UtilityFuncsKt.sendLocalBroadcast(EmployeeDetailViewFragment.this.context, intent);
                                                }
                                            }, 3000);
                                        }
                                    }else {
                                        // This branch runs when the content provider has no row
                                        // for the employee, so the response payload is used
                                        // instead.
                                        EmployeeListData listData = (EmployeeListData) vpr.getData();
                                        if (listData != null && listData.getListData() != null && listData.getListData().size() > 0) {
                                            // Show the entry matching the displayed employee, if the response has one
                                            for (EmployeeItem cItem : listData.getListData()) {
                                                if (cItem != null && cItem.getEmpId() == employeeView.getsItem().getEmpId()) {
                                                    employeeView.setsItem(cItem);
                                                    employeeView.setData();
                                                    return;
                                                }
                                            }
                                        }
                                    }
                                }
                            } else {
                                // Reached when either code is not the success value; the dialog
                                // helper gets the whole response to choose its message.
                                Util.handleErrorDialogs(EmployeeDetailViewFragment.this.context, vpr);
                            }
                        }
                    }
                }
            }
        }
    }
}

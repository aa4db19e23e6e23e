/*
 * Shows the details of one store. onCreateView inflates the layout once, gives the StoreDetailView
 * the context, store item and sub-store flag, and starts a one-second timer behind a progress
 * dialog. When the timer fires, the handler posts work that initialises the view, fills in the
 * store data, registers a local broadcast receiver and closes the dialog. The receiver then
 * handles follow/unfollow replies and external store lookups. getDataFromIntent must run before
 * onCreateView, because that is the only place sItem and isSubStoreList are handed to the view.
 */
package selnevik.vms.ui.teo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.google.android.gms.maps.SupportMapFragment;

import selnevik.vms.analytics.GAAnalytics;
import selnevik.vms.location.GPSTracker;
import selnevik.vms.log.LogUploader;
import selnevik.vms.structs.NetworkStatus;
import selnevik.vms.structs.StoreItem;
import selnevik.vms.structs.StoresDataList;
import selnevik.vms.structs.VMSCParsedResponse;
import selnevik.vms.structs.VMSCResponseStatus;
import selnevik.vms.util.PermissionManager;
import selnevik.vms.util.ReferenceIdUtil;
import selnevik.vms.util.UIUtil;
import selnevik.vms.util.Util;
import selnevik.vms.util.UtilityFuncsKt;

import java.util.Timer;
import java.util.TimerTask;

import targeteveryone.teo.R;

public class StoreDetailViewFragment extends BaseFragment {

    /**
     * Kept across view recreations, so the layout is inflated only the first time and the same
     * view tree is returned afterwards.
     */
    View screenview = null;
    Context context = null;
    StoreDetailView storeView = null;
    /**
     * Filled by getDataFromIntent and passed to the view in onCreateView; later changes here are
     * not seen by the view.
     */
    StoreItem sItem = null;
    boolean isSubStoreList = false;


    private String TAG = StoreDetailViewFragment.class.getSimpleName();
    //__________________________broadcast__________________________
    private ResultReceiver mReceiver = null;
    //______________timer___________________
    private Timer timer = null;
    /**
     * Created with no looper argument, so it is bound to the looper of the thread that constructs
     * the fragment; the timer posts through it to leave the background timer thread.
     */
    private Handler mHandler = new Handler();
    //______________timer__________________

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getActivity();
        if (screenview == null) {
            screenview = inflater.inflate(R.layout.store_details, container, false);
        }
        GAAnalytics.addPageViewToGA(context, "Store Details Page");


        storeView = (StoreDetailView) screenview.findViewById(R.id.storeview);
        storeView.setContext(context);
        storeView.setsItem(sItem);
        storeView.setSubStoreList(isSubStoreList);


        startTimer();

        return screenview;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only results for request code 10004 are handled; the view's verification dialog opens
        // only when PermissionManager reports the fine-location result as true.
        if (requestCode == 10004) {
            if ((PermissionManager.setPermissionResult(context, screenview, "android.permission.ACCESS_FINE_LOCATION", 10004))) {
                storeView.permissionVerificationDialog();
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        try {
            if (screenview != null) {
                // Removes the fragment with id map from the fragment manager when the view is torn
                // down; any exception here is only logged, so teardown continues.
                SupportMapFragment mapFragment = (SupportMapFragment) this.getFragmentManager().findFragmentById(R.id.map);
                if (mapFragment != null)
                    this.getFragmentManager().beginTransaction().remove(mapFragment).commit();
            }
        } catch (Exception e) {
            LogUploader.addLog(TAG, e.getMessage());
        }
    }

    private void startTimer() {
        // Cancelling an earlier timer leaves at most one pending start-up task per fragment.
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        LogUploader.addLog(TAG, "startTimerToStartNextPage()");
        // This dialog stays up until the posted task cancels it, about one second later.
        UIUtil.showProgressDialog(context, "", "", true, null);

        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // TimerTask.run executes on the Timer's own thread, so the view calls are posted
                // to the handler instead of running here.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        storeView.initialiseView();
                        storeView.setStoreData();
                        // The receiver is registered only after the store data is set, so
                        // broadcasts sent during the first second do not reach this fragment.
                        registerDataReceiver();
                        UIUtil.cancelProgressDialog(context);
                    }
                });
            }
        }, 1000);
    }

    @Override
    public void onPause() {
        super.onPause();
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    public void checkGPS() {
        // getLocation is called first because canGetLocation is a static flag read right after it.
        GPSTracker.getLocation(context);
        if (!GPSTracker.canGetLocation) {
            UIUtil.showToast(context, R.string.gps_error);
        }
    }

    private void showLoadingProgressBox() {
        // The visibility check keeps a second loading dialog from opening over one already shown.
        if (!UIUtil.isProgressDialogVisible()) {
            UIUtil.showProgressDialog(context, "", context.getString(R.string.list_loading), true, null);
        }
    }

    /**
     * this method will get data from Intent, so it retrieves the complete data of the store Item
     */
    void getDataFromIntent(Intent intent)
    {
        if(intent!=null && intent.getExtras()!=null)
        {

            if(sItem==null)
                sItem=new StoreItem();

            // getParcelableExtra returns null when the "storelistItem" extra is missing, so sItem
            // can end up null even after the line above.
            sItem=intent.getParcelableExtra("storelistItem");
            // Defaults to false when the extra is absent.
            isSubStoreList=intent.getBooleanExtra("substorelist",false);
        }
    }

    //_______________dynamic broadcast_______________
    private void registerDataReceiver() {
        // The null check limits registration to once; onDestroy clears the field so a later call
        // would register a fresh receiver.
        if (mReceiver == null) {
            mReceiver = new ResultReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("filter.killYourselfNow");
            intentFilter.addAction("filter.getfollowunfollowstore");
            intentFilter.addAction("filter.getExternalstore");
            UtilityFuncsKt.registerLocalBroadcast(context, mReceiver, intentFilter);
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling first stops a still-pending start-up task from registering the receiver after
        // it has been unregistered.
        if (timer != null) {
            timer.cancel();
        }

        UtilityFuncsKt.unregisterLocalBroadcast(context, mReceiver);
        mReceiver = null;
        UIUtil.cancelAllVisibleDialogs(this.context);
    }

    /**
     * Acts only on broadcasts whose extras hold a "resultMetaData" parcelable, branching on the
     * action name without regard to case.
     */
    class ResultReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context m_context, Intent intent) {
            if (intent != null && intent.getExtras() != null) {
                Bundle bundle = intent.getExtras();
                VMSCParsedResponse parsedResponse = null;
                if (bundle != null) {
                    parsedResponse = bundle.getParcelable("resultMetaData");
                    if (parsedResponse != null) {
                        if (intent.getAction().equalsIgnoreCase("filter.getfollowunfollowstore")) {
                            UIUtil.cancelProgressDialog(context);

                            if (VMSCResponseStatus.SUCCESS == parsedResponse.getResponseCode() && NetworkStatus.NO_ERROR == parsedResponse.getErrorCode()) {
                                // Both values are parsed with Integer.parseInt, so a non-numeric
                                // reference throws NumberFormatException. For example, a follow
                                // status of "1" and a store id of "42" set isFollowing to 1 when
                                // the shown item's id is 42.
                                int followStatus = Integer.parseInt(ReferenceIdUtil.getIdFromRef(parsedResponse.getReqId(),"storefollowstatus"));
                                int storeId = Integer.parseInt(ReferenceIdUtil.getIdFromRef(parsedResponse.getReqId(),"storeidmetadata"));
                                // Replies for any store other than the one on screen are ignored.
                                if (storeView != null && storeView.getsItem() != null && storeView.getsItem().getStoreId() == storeId) {
                                    storeView.getsItem().setIsFollowing(followStatus);
                                    storeView.setFollowButton();
                                }
                            } else {
                                Util.handleErrorDialogs(context, parsedResponse);
                            }

                        }
                        else if (intent.getAction().equalsIgnoreCase("filter.getExternalstore")) {
                            UIUtil.cancelProgressDialog(context);
                            // A reply with no records also passes this check; the list size test
                            // below then decides whether anything is opened.
                            if ((VMSCResponseStatus.SUCCESS == parsedResponse.getResponseCode() || VMSCResponseStatus.SUCCESS_WITH_NO_RECORD == parsedResponse.getResponseCode()) && NetworkStatus.NO_ERROR == parsedResponse.getErrorCode()) {
                                String storeId = ReferenceIdUtil.getIdFromRef(parsedResponse.getReqId(),"storeidmetadata");
                                // Compared as strings: an external store id of 57 becomes "57" and
                                // must equal the id taken from the request reference.
                                if (storeId.equalsIgnoreCase(storeView.getExternalStoreId() + "")) {
                                    StoresDataList storesDataList = (StoresDataList) parsedResponse.getData();
                                    if (storesDataList != null && storesDataList.getListData() != null && storesDataList.getListData().size() > 0) {
                                        Intent launchIntent = new Intent(context, StoreDetailActivity.class);
                                        launchIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                        // Only the first list entry is opened, under the same
                                        // "storelistItem" key that getDataFromIntent reads.
                                        launchIntent.putExtra("storelistItem", (Parcelable) storesDataList.getListData().get(0));
                                        startActivity(launchIntent);
                                    }
                                }
                            } else
                                Util.handleErrorDialogs(context, parsedResponse);
                        }
                    }
                }
            }//_______________null check for intent and bundle

        }


    }
}

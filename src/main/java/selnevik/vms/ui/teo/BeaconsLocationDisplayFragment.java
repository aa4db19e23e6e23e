/*
 * Shows the venue details for the device's current location and offers two ways to list beacons:
 * nearby ones found by a Kontakt BLE scan, or all beacons near the current latitude and longitude.
 * Scanned iBeacons collect in listData; after a short delay their major/minor pairs are posted to
 * the server, and the reply opens a list screen or refreshes one that is already open. Each server
 * call goes out through Util.commonFunctionToCreateTEORequest and its answer comes back as a local
 * broadcast handled by ResultReceiver, which routes on the intent action. A ReferenceId chain
 * attached to each request carries markers such as pull-to-refresh, which the receiver reads back
 * to choose where the results go. The lifecycle callbacks restart, stop and disconnect the scanner
 * and unregister the receiver.
 */
package selnevik.vms.ui.teo;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.kontakt.sdk.android.ble.configuration.ActivityCheckConfiguration;
import com.kontakt.sdk.android.ble.configuration.ForceScanConfiguration;
import com.kontakt.sdk.android.ble.configuration.ScanPeriod;
import com.kontakt.sdk.android.ble.configuration.scan.ScanMode;
import com.kontakt.sdk.android.ble.connection.OnServiceReadyListener;
import com.kontakt.sdk.android.ble.exception.ScanError;
import com.kontakt.sdk.android.ble.manager.ProximityManager;
import com.kontakt.sdk.android.ble.manager.ProximityManagerContract;
import com.kontakt.sdk.android.ble.manager.listeners.EddystoneListener;
import com.kontakt.sdk.android.ble.manager.listeners.IBeaconListener;
import com.kontakt.sdk.android.ble.manager.listeners.ScanStatusListener;
import com.kontakt.sdk.android.ble.manager.listeners.SpaceListener;
import com.kontakt.sdk.android.ble.manager.listeners.simple.SimpleEddystoneListener;
import com.kontakt.sdk.android.ble.manager.listeners.simple.SimpleIBeaconListener;
import com.kontakt.sdk.android.ble.rssi.RssiCalculators;
import com.kontakt.sdk.android.ble.spec.EddystoneFrameType;
import com.kontakt.sdk.android.cloud.IKontaktCloud;
import com.kontakt.sdk.android.cloud.KontaktCloud;
import com.kontakt.sdk.android.common.KontaktSDK;
import com.kontakt.sdk.android.common.Proximity;
import com.kontakt.sdk.android.common.log.LogLevel;
import com.kontakt.sdk.android.common.profile.IBeaconDevice;
import com.kontakt.sdk.android.common.profile.IBeaconRegion;
import com.kontakt.sdk.android.common.profile.IEddystoneDevice;
import com.kontakt.sdk.android.common.profile.IEddystoneNamespace;

import selnevik.vms.constants.VMSConstants;
import selnevik.vms.location.GPSTracker;
import selnevik.vms.log.LogUploader;
import selnevik.vms.staggeredview.ImageLoader;
import selnevik.vms.structs.BeaconDataModel;
import selnevik.vms.structs.BeaconsListData;
import selnevik.vms.structs.GymLocationData;
import selnevik.vms.structs.NetworkStatus;
import selnevik.vms.structs.ReferenceId;
import selnevik.vms.structs.VMSCParsedResponse;
import selnevik.vms.structs.VMSCResponseStatus;
import selnevik.vms.util.ApiLevelCheckerUtil;
import selnevik.vms.util.AppBasedFunctions;
import selnevik.vms.util.BMPUtil;
import selnevik.vms.util.FileDirHandlingUtil;
import selnevik.vms.util.PermissionManager;
import selnevik.vms.util.PreferenceUtility;
import selnevik.vms.util.ReferenceIdUtil;
import selnevik.vms.util.TypeFaceSettings;
import selnevik.vms.util.UIUtil;
import selnevik.vms.util.Util;
import selnevik.vms.util.UtilityFuncsKt;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import targeteveryone.teo.R;

public class BeaconsLocationDisplayFragment extends BaseFragment {
    View screenView = null;
    /**
     * Alert shown by showInformation(String); it is kept so the next call can dismiss the previous
     * alert before showing a new one.
     */
    Dialog dialog = null;
    RelativeLayout emptyViewLayout = null;

    Context context = null;
    /**
     * Request code passed to the system Bluetooth-enable screen in enableBT and matched in
     * onActivityResult.
     */
    int REQUEST_ENABLE_BT = 1;
    IKontaktCloud kontaktCloud;
    private String TAG = BeaconsLocationDisplayFragment.class.getSimpleName();
    /**
     * Created once in registerDataReceiver, which skips registration while this is non-null;
     * onDestroy unregisters it and sets it back to null.
     */
    private ResultReceiver mReceiver = null;
    /**
     * Null until initialiseKonkact runs, so the lifecycle callbacks skip scanner work until the
     * user first starts a nearby-beacon search.
     */
    private ProximityManagerContract proximityManager;
    /**
     * Beacons seen by the current scan. The iBeacon callbacks write to it, launchBeaconApiRequest
     * reads it to build the request, and launchBeaconActivity reads it to find the nearest beacon.
     * It is cleared before each new scan or request.
     */
    private BeaconsListData listData = new BeaconsListData();

    /**
     * Static, so it is shared by every instance of this fragment; the getbeaconinfo response
     * handler resets it to false.
     */
    public static boolean isNearBeaconsApiInProgress = false;
    public static boolean isAllBeaconsScreenOpened = false;
    public ImageLoader imageLoader;

    TextView emptyTextBox;
    TextView text_info, text_info1, ad_view, all_doors_button;
    ImageView icon;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getActivity();
        imageLoader = new ImageLoader(context);
        setHasOptionsMenu(false);
        // The layout is inflated without a parent, so the container's layout params are not
        // applied to the root view.
        screenView = inflater.inflate(R.layout.beacon_location_data, null);
        registerDataReceiver();
        initializeView();
        permissionVerificationDialog();
        return screenView;
    }

    private void permissionVerificationDialog() {
        // Request code 10004 ties this prompt to the matching case in onRequestPermissionsResult;
        // the helper may return null, and then no dialog is shown.
        Dialog dialog = PermissionManager.showTeoPermissionWindow(context, Manifest.permission.ACCESS_FINE_LOCATION, screenView, 10004);
        if (dialog != null) {
            dialog.show();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // Only the fine-location request raised in permissionVerificationDialog is handled;
        // results for any other request code are ignored.
        switch (requestCode) {

            case 10004:
                PermissionManager.setPermissionResult(context, screenView, Manifest.permission.ACCESS_FINE_LOCATION, 10004);
                break;

        }
    }

    /**
     * Binds the views, applies the custom typeface when the app enables it, and wires the click
     * handlers. The near button and layout_view2 start a Bluetooth scan. The two all-doors views
     * request every beacon near the current location. A tap on the empty view retries the venue
     * lookup.
     */
    void initializeView() {
        emptyTextBox = screenView.findViewById(loyaltycommunication.rwracing.R.id.empty_textbox);
        emptyViewLayout = screenView.findViewById(R.id.empty_view);
        text_info = screenView.findViewById(R.id.text_info);
        text_info1 = screenView.findViewById(R.id.text_info1);
        ad_view = screenView.findViewById(R.id.ad_view1);
        icon = screenView.findViewById(com.facebook.R.id.icon);
        all_doors_button = screenView.findViewById(R.id.all_doors_button);

        if (AppBasedFunctions.isToApplyCustomFont()) {
            TypeFaceSettings.INSTANCE.setTypefaceBold(emptyTextBox, null);
            TypeFaceSettings.INSTANCE.setTypefaceBold(text_info, null);
            TypeFaceSettings.INSTANCE.setTypeface(text_info1, null);
            TypeFaceSettings.INSTANCE.setTypefaceBold(ad_view, null);
            TypeFaceSettings.INSTANCE.setTypefaceBold((TextView) screenView.findViewById(R.id.youtat), null);
            TypeFaceSettings.INSTANCE.setTypefaceBold((TextView) screenView.findViewById(R.id.all_doors), null);
            TypeFaceSettings.INSTANCE.setTypefaceBold((TextView) screenView.findViewById(R.id.near_button), null);
            TypeFaceSettings.INSTANCE.setTypefaceBold(all_doors_button, null);
        }
        ((TextView) screenView.findViewById(R.id.near_button)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                launchBeaconsListing(false);
            }
        });
        ((TextView) screenView.findViewById(R.id.all_doors)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fetchLocation()) {
                    launchAllBeaconApiRequest(false, false);
                }
            }
        });
        all_doors_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fetchLocation()) {
                    launchAllBeaconApiRequest(false, false);
                }
            }
        });
        emptyViewLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fetchLocation()) {
                    fetchDatafromServer(true);
                }
            }
        });
        screenView.findViewById(R.id.layout_view2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                launchBeaconsListing(false);
            }
        });
    }

    /**
     * Requests every beacon near the current latitude and longitude. The reply arrives as
     * "filter.getbeaconinfobylatlong" and is passed to launchBeaconActivity with mode 2.
     */
    void launchAllBeaconApiRequest(boolean isRefresh, boolean isCalledfrombeaconssList) {
        UIUtil.showProgressDialog(context, "", "", true, null);
        String uniqueId = PreferenceUtility.getUniqueContactID(context, "prefuniqueauthid");
        ReferenceId reqId = null;
        // Builds a linked chain of markers that the response handler later checks with
        // hasMatchingReferenceId. For example, (isRefresh=true, isCalledfrombeaconssList=true)
        // gives id.getbeaconnearinfo, uniqueId, uniqueRegisteredId, frombeaconslist,
        // calledfrompulltorefresh. (true, false) drops the frombeaconslist link, and (false,
        // false) ends the chain after uniqueRegisteredId.
        reqId = new ReferenceId("id.getbeaconnearinfo", new ReferenceId(uniqueId, new ReferenceId("uniqueRegisteredId", isCalledfrombeaconssList ? new ReferenceId("frombeaconslist", isRefresh ? new ReferenceId("calledfrompulltorefresh", null) : null) : isRefresh ? new ReferenceId("calledfrompulltorefresh", null) : null)));
        Util.commonFunctionToCreateTEORequest(context, reqId, "/FetchBeaconsListByLatLong", "filter.getbeaconinfobylatlong", null, null);
    }

    /**
     * Does nothing beyond the information dialog shown by isBluetoothEnabled when the adapter is
     * missing or off. isFromBluetooth is true only when called after the user accepted the system
     * enable request, so the "turned on" toast shows only in that case.
     */
    public void launchBeaconsListing(boolean isFromBluetooth) {
        if (isBluetoothEnabled()) {
            if (isFromBluetooth) {
                UIUtil.showToast(context, R.string.bluetooth_turonon);
            }
            // The scanner is initialised and started before the delayed request in getBeacons,
            // which gives the scan time to fill listData before its contents are sent.
            initialiseKonkact();
            UIUtil.showProgressDialog(context, "", "", true, null);
            getBeacons(false);
        }
    }

    /**
     * Requires a usable location; otherwise fetchLocation shows the settings alert and no request
     * is made.
     */
    void getBeacons(final boolean isRefresh) {
        if (fetchLocation()) {
            if (listData != null) {
                // Starts the collection from empty, so the request sent after the delay lists only
                // beacons reported after this call.
                listData.getListData().clear();
            }
            Handler hr = new Handler();
            // The handler is created on the calling thread's looper. The request runs 3000 ms
            // later and reads whatever listData holds at that moment; if no beacon was reported by
            // then, the request carries an empty Data element.
            hr.postDelayed(new Runnable() {
                @Override
                public void run() {
                    launchBeaconApiRequest(isRefresh);
                }
            }, 3000);
        }
    }

    /**
     * Handles a beacon-list response. In nearby mode (nearorallbeacons 1) it moves the nearest
     * beacon's group to the front, then passes the list either to an open list screen or to a new
     * activity.
     */
    void launchBeaconActivity(BeaconsListData bData, boolean isCalledfromPullToRefresh, int nearorallbeacons, boolean isFromBeaconsList) {
        UIUtil.cancelProgressDialog(context);
        // Numbers the returned beacons in order from 71 upward, so the first gets 71, the second
        // 72, and so on, and logs each one.
        for (int i = 0; i < bData.getListData().size(); i++) {
            bData.getListData().get(i).setBeaconId(71 + i);
            LogUploader.addLog(TAG, "BEACON- Added: " + bData.getListData().get(i).position + "  -  " + bData.getListData().get(i).getGroupName() + "  -   " + bData.getListData().get(i).getVenue() + "  -   " + bData.getListData().get(i).getMajor() + "  -   " + bData.getListData().get(i).getMinor());
        }

        // Group reordering applies only to nearby mode with a non-empty result. Any exception
        // while reordering is logged and the list is sent on in server order.
        if (nearorallbeacons == 1 && bData.getListData().size() > 0) {
            try {
                BeaconDataModel bm = null;
                // The nearest beacon is searched in the locally scanned listData, not in the
                // server reply. Only distances below 100 count; if none qualifies, major and minor
                // stay -1. For example, distances 2.5 and 0.8 select the beacon at 0.8.
                double distance = 100;
                long major = -1;
                long minor = -1;
                for (BeaconDataModel model : listData.getListData()) {
                    if (model.getDistance() < distance) {
                        distance = model.getDistance();
                        major = model.getMajor();
                        minor = model.getMinor();
                    }
                }
                bm = new BeaconDataModel();
                bm.setMajor(major);
                bm.setMinor(minor);
                // The probe model carries only the nearest beacon's major and minor, so finding
                // its position in the server list depends on how BeaconsListData.indexOf compares
                // models.
                int position = bData.indexOf(bm);
                // Position 0 is skipped because that beacon is already first. -1 means the nearest
                // beacon is absent from the reply.
                if (position != -1 && position != 0) {
                    String groupName = bData.getListData().get(position).getGroupName();
                    ArrayList<Integer> tempList = new ArrayList<>();
                    // Collects the indices of every item in the nearest beacon's group,
                    // case-insensitively, from the highest index down. Removing in that order
                    // keeps the lower indices still to be removed valid.
                    for (int i = bData.getListData().size() - 1; i >= 0; i--) {
                        if (bData.getListData().get(i).getGroupName().equalsIgnoreCase(groupName)) {
                            tempList.add(i);
                        }
                    }
                    BeaconsListData tempData = new BeaconsListData();
                    // Each item is prepended to tempData, so tempData ends in the original
                    // ascending order. For example, groups [A, B, A, B, C] with the nearest at
                    // index 3 (B) give tempList [3, 1], tempData [item1, item3], and a remaining
                    // list of [item0, item2, item4].
                    for (Integer integer : tempList) {
                        tempData.getListData().add(0, bData.getListData().get(integer));
                        bData.getListData().remove((int) integer);
                    }
                    // Puts the group back at the front. In the example above, the final order is
                    // [item1, item3, item0, item2, item4].
                    bData.getListData().addAll(0, tempData.getListData());
                }
            } catch (Exception e) {
                LogUploader.addLog(TAG, e.getMessage());
            }
        }

        Bundle bundle = new Bundle();
        bundle.putParcelable("beaconsData", bData);
        bundle.putInt("nearorallbeacons", nearorallbeacons);
        try {
            // A pull-to-refresh reply goes by local broadcast to the list screen that is already
            // open; any other reply opens a new LaunchFromStoreDetailActivity. Exceptions on
            // either path are only logged.
            if (isCalledfromPullToRefresh) {
                Intent intent = new Intent("filter.getBeaconsList");
                intent.putExtra("bundle", bundle);
                UtilityFuncsKt.sendLocalBroadcast(context, intent);
            } else {
                Intent intent = new Intent(context, LaunchFromStoreDetailActivity.class);
                intent.putExtra("whichViewforstore", 10);
                // The frombeaconslist flag is passed on only for the all-beacons mode (2).
                if (isFromBeaconsList && nearorallbeacons == 2) {
                    intent.putExtra("frombeaconslist", true);
                }
                intent.putExtra("bundle", bundle);
                getActivity().startActivity(intent);
            }
        } catch (Exception e) {
            LogUploader.addLog(TAG, e.getMessage());
        }
    }

    /**
     * Builds the request from the major/minor pairs currently in listData. The reply arrives as
     * "filter.getbeaconinfo" and is handled with mode 1.
     */
    void launchBeaconApiRequest(boolean isCalledfromPullToRefresh) {
        String uniqueId = PreferenceUtility.getUniqueContactID(context, "prefuniqueauthid");
        ReferenceId reqId = null;
        // When called from pull-to-refresh, the chain ends with calledfrompulltorefresh. The
        // response handler reads it to broadcast the list instead of starting an activity.
        reqId = new ReferenceId("id.getbeaconinfo", new ReferenceId(uniqueId, new ReferenceId("uniqueRegisteredId", isCalledfromPullToRefresh ? new ReferenceId("calledfrompulltorefresh", null) : null)));
        StringBuilder data = new StringBuilder();
        data.append("<Utilities.Beacons xmlns=\"http://schemas.datacontract.org/2004/07/TargetEveryOne.API.Mobile.LogicLayer.BusinessLogic\">");
        data.append("<Data>");
        // Adds one MajorMinor element for each scanned beacon. For example, major 100 and minor 5
        // give <Utilities.MajorMinor><Major>100</Major><Minor>5</Minor></Utilities.MajorMinor>.
        for (BeaconDataModel model : listData.getListData()) {
            data.append("<Utilities.MajorMinor>");
            data.append("<Major>");
            data.append(model.getMajor());
            data.append("</Major>");
            data.append("<Minor>");
            data.append(model.getMinor());
            data.append("</Minor>");
            data.append("</Utilities.MajorMinor>");
        }
        data.append("</Data>");
        data.append("</Utilities.Beacons>");

        Util.commonFunctionToCreateTEORequest(context, reqId, "/FetchBeaconsDetailsByMajorMinors", "filter.getbeaconinfo", null, data.toString());
    }

    @Override
    public void onStop() {
        super.onStop();
        LogUploader.addLog(TAG, "onStop");
        // Scanning stops while the fragment is not visible, but the manager stays connected so
        // onStart can restart it.
        if (proximityManager != null) {
            proximityManager.stopScanning();
        }
    }

    /**
     * Replaces any existing manager and disconnects the old one first. It uses a low-latency
     * ranging scan with device updates every 3 seconds (TimeUnit turns this into 3000 ms) and
     * tracks Eddystone UID and URL frames. Scanning itself starts only in startScanning.
     */
    void setKontaktIO() {
        if (proximityManager != null) {
            proximityManager.disconnect();
        }
        proximityManager = new ProximityManager(context);
        proximityManager.configuration()
                .scanMode(ScanMode.LOW_LATENCY)
                .scanPeriod(ScanPeriod.RANGING)
                .activityCheckConfiguration(ActivityCheckConfiguration.DISABLED)
                .forceScanConfiguration(ForceScanConfiguration.DISABLED)
                .deviceUpdateCallbackInterval(TimeUnit.SECONDS.toMillis(3))
                .rssiCalculator(RssiCalculators.DEFAULT)
                .cacheFileName("Example")
                .resolveShuffledInterval(3)
                .monitoringEnabled(true)
                .monitoringSyncInterval(3)
                .eddystoneFrameTypes(Arrays.asList(EddystoneFrameType.UID, EddystoneFrameType.URL));
        // Only the iBeacon listener feeds listData. The Eddystone, space and scan-status listeners
        // only write log entries.
        proximityManager.setIBeaconListener(createIBeaconListener());
        proximityManager.setEddystoneListener(createEddystoneListener());
        proximityManager.setSpaceListener(createSpaceListener());
        proximityManager.setScanStatusListener(createScanStatusListener());
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    void initialiseKonkact() {
        // Runs only when the app enables Kontakt, the device API level passes the helper's check
        // and an API key is configured; otherwise no manager is created, and listData stays as it
        // is for the delayed request.
        if (AppBasedFunctions.isKontactIOAvailable() && ApiLevelCheckerUtil.isApiBuildGreaterThanEqualtoJellyBean_API18() && VMSConstants.KONTACT_IO_API_KEY.length() > 0) {
            KontaktSDK.initialize(VMSConstants.KONTACT_IO_API_KEY)
                    .setDebugLoggingEnabled(false)
                    .setLogLevelEnabled(LogLevel.DEBUG, true);
            kontaktCloud = KontaktCloud.newInstance();
            setKontaktIO();
            startScanning();
        }
    }


    /**
     * Returns true only when an adapter exists and is switched on. In the two other cases it shows
     * a dialog whose OK button leads to enableBT.
     */
    public boolean isBluetoothEnabled() {
        BluetoothAdapter mBluetoothAdapter;
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (mBluetoothAdapter == null) {
            showInformation(R.string.bluetooth_not_support);
            return false;
        } else if (!mBluetoothAdapter.isEnabled()) {
            showInformation(R.string.bluetooth_enable);
            return false;
        }
        return true;
    }


    /**
     * Opens the system request to turn on Bluetooth, only when an adapter exists and is off. The
     * result comes back through onActivityResult with REQUEST_ENABLE_BT.
     */
    public void enableBT() {
        BluetoothAdapter mBluetoothAdapter;
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (mBluetoothAdapter != null) {
            if (!mBluetoothAdapter.isEnabled()) {
                Intent mEnableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                startActivityForResult(mEnableBtIntent, REQUEST_ENABLE_BT);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_ENABLE_BT) {
            if (resultCode == Activity.RESULT_OK) {
                launchBeaconsListing(true);
            } else if (resultCode == Activity.RESULT_CANCELED) {
                UIUtil.showToast(context, R.string.bluetooth_turonoff);
            }
        }
    }


    /**
     * Alert for Bluetooth problems, taking a string resource id. OK tries to enable Bluetooth;
     * Cancel only closes the alert.
     */
    void showInformation(int message) {
        final Dialog dialog = UIUtil.showTeoAlertWindow(context);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        ((TextView) dialog.findViewById(R.id.alert_title)).setText(message);
        ((Button) dialog.findViewById(R.id.btn_yes)).setText(R.string.buttonOK);
        ((Button) dialog.findViewById(R.id.btn_no)).setText(R.string.buttonCancel);
        ((Button) dialog.findViewById(R.id.btn_no)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        ((Button) dialog.findViewById(R.id.btn_yes)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                enableBT();
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Refreshes the tracker's location before reading canGetLocation. When false, it shows the
     * location-settings alert, so callers can simply skip their work.
     */
    boolean fetchLocation() {
        GPSTracker.getLocation(context);
        if (GPSTracker.canGetLocation) {
            return true;
        } else {
            GPSTracker.showSettingsAlert(context);
            return false;
        }
    }

    /**
     * Requests venue details for the current position, or shows the empty view with a GPS error
     * when no location is available. The reply arrives as "filter.fetchgymdata".
     */
    void fetchDatafromServer(boolean isRefresh) {
        // The stored sponsor message is cleared first so the previous location's text does not
        // remain if the new request fails; loadData stores the new one.
        PreferenceUtility.setPrefsForTOApp(context, "SponserMessage", "");
        if (GPSTracker.canGetLocation) {
            screenView.findViewById(R.id.layout_view).setVisibility(View.VISIBLE);
            emptyViewLayout.setVisibility(View.GONE);
            // The progress dialog stays up until the fetchgymdata response handler cancels it.
            UIUtil.showProgressDialog(context, "", "", false, null);

            String uniqueId = PreferenceUtility.getUniqueContactID(context, "prefuniqueauthid");
            ReferenceId reqId = null;
            reqId = new ReferenceId("id.fetchgymdata", new ReferenceId(uniqueId, new ReferenceId("uniqueRegisteredId", null)));
            Util.commonFunctionToCreateTEORequest(context, reqId, "/FetchDigisGymDetailsByLatLong", "filter.fetchgymdata", null, null);
        } else {
            screenView.findViewById(R.id.layout_view).setVisibility(View.GONE);
            emptyViewLayout.setVisibility(View.VISIBLE);
            emptyTextBox.setText(R.string.gps_error);
        }
    }

    /**
     * Fills the venue name, icon and sponsor text and stores the sponsor message in preferences. A
     * response whose data is null leaves the views as they were.
     */
    void loadData(VMSCParsedResponse resultData) {
        GymLocationData data = (GymLocationData) resultData.getData();
        if (data != null) {
            PreferenceUtility.setPrefsForTOApp(context, "SponserMessage", data.getSponsorMessage());
            text_info.setText(data.getName());
            setIcon(data.getImageUrl());
            ad_view.setText(data.getSponsorMessage2());
        }
    }

    /**
     * A null or whitespace-only URL shows the default icon. Otherwise a cached thumbnail, keyed by
     * the URL's hash code plus a fixed suffix in the thumbnail folder, is used when present, and
     * ImageLoader downloads the image when it is not.
     */
    void setIcon(String url) {
        if (url != null && url.trim().length() > 0) {
            Bitmap isavailable = BMPUtil.getBitmapFromPath(context, String.valueOf(url.hashCode()) + "$#$id.img.thumb", 2, FileDirHandlingUtil.getThumbDir(context));
            if (isavailable != null) {
                icon.setImageBitmap(isavailable);
            } else {
                imageLoader.DisplayImage(url, icon);
            }
        } else {
            icon.setImageResource(R.drawable.default_icon);
        }

    }

    @Override
    public void onStart() {
        super.onStart();
        if (proximityManager != null) {
            if (listData != null) {
                listData.getListData().clear();
            }
            proximityManager.restartScanning();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (proximityManager != null) {
            if (listData != null) {
                listData.getListData().clear();
            }
            proximityManager.restartScanning();
        }
        if (fetchLocation()) {
            fetchDatafromServer(true);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (proximityManager != null) {
            if (listData != null) {
                listData.getListData().clear();
            }
            proximityManager.disconnect();
            proximityManager = null;
        }
        UtilityFuncsKt.unregisterLocalBroadcast(context, mReceiver);
        mReceiver = null;
    }

    /**
     * Informational alert with a single OK button that closes it. Any alert still held in the
     * dialog field is dismissed first so they do not stack.
     */
    void showInformation(String message) {
        LogUploader.addLog(TAG, "Campaigns Updated : " + message);
        dialog = UIUtil.dismissDialog(dialog);
        dialog = UIUtil.showTeoAlertWindow(context);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        ((TextView) dialog.findViewById(R.id.alert_title)).setText(message);
        ((Button) dialog.findViewById(R.id.btn_yes)).setVisibility(View.GONE);
        ((Button) dialog.findViewById(R.id.btn_no)).setText(R.string.buttonOK);
        ((Button) dialog.findViewById(R.id.btn_no)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Register a broadcast receiver to receive the response of async calls.
     */
    public void registerDataReceiver() {
        // Guards against registering the same receiver twice.
        if (mReceiver == null) {
            mReceiver = new ResultReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("filter.locationselection");
            intentFilter.addAction("filter.fetchgymdata");
            intentFilter.addAction("filter.sendBeaconsList");
            intentFilter.addAction("filter.getbeaconinfo");
            intentFilter.addAction("filter.getbeaconinfobylatlong");
            intentFilter.addAction("filter.sendBeaconsListfromLaunch");
            UtilityFuncsKt.registerLocalBroadcast(context, mReceiver, intentFilter);
        }
    }

    /**
     * connect binds to the scanning service asynchronously. Scanning begins only in
     * onServiceReady, where listData is cleared again so earlier results are not mixed in.
     * Failures are logged.
     */
    private void startScanning() {
        try {
            proximityManager.connect(new OnServiceReadyListener() {
                @Override
                public void onServiceReady() {
                    if (listData != null) {
                        listData.getListData().clear();
                    }
                    proximityManager.startScanning();
                }
            });
        } catch (Exception e) {
            LogUploader.addLog(TAG, e.getMessage());
        }
    }

    /**
     * Every discovery and update is logged and stored through addBeacon. A lost beacon is only
     * logged and stays in listData until the list is next cleared.
     */
    private IBeaconListener createIBeaconListener() {
        return new SimpleIBeaconListener() {
            @Override
            public void onIBeaconDiscovered(IBeaconDevice ibeacon, IBeaconRegion region) {
                try {
                    String uniqueId = "UniqueId : " + ibeacon.getUniqueId();
                    String address = "  ------   Address : " + ibeacon.getAddress();
                    String battery = "  ------   Battery : " + ibeacon.getBatteryPower();
                    String distance = "  ------   Distance : " + ibeacon.getDistance();
                    String FirmwareV = "  ------   FirmwareVersion : " + ibeacon.getFirmwareVersion();
                    String major = "  ------   Major : " + ibeacon.getMajor();
                    String minor = "  ------   Minor : " + ibeacon.getMinor();
                    String name = "  ------   Name : " + ibeacon.getName();
                    String profile = "  ------   Profile : " + ibeacon.getProfile().toString();
                    String proximity = "  ------   Proximity : " + ibeacon.getProximity();
                    String proximityUUID = "  ------   UUID : " + ibeacon.getProximityUUID();
                    String rssi = "  ------   Rssi : " + ibeacon.getRssi();
                    String timestamp = "  ------   TimeStamp : " + ibeacon.getTimestamp();
                    String txpower = "  ------   TxPower : " + ibeacon.getTxPower();
                    LogUploader.addLog(TAG, "KONKACT : IBeacon discovered: " + (uniqueId + address + battery + distance + FirmwareV + major + minor + name + profile + proximity + proximityUUID + rssi + timestamp + txpower));
                    addBeacon(ibeacon);
                } catch (Exception e) {
                    LogUploader.addLog(TAG, e.getMessage());
                }
            }

            @Override
            public void onIBeaconsUpdated(List<IBeaconDevice> ibeacons, IBeaconRegion region) {
                for (IBeaconDevice ibb : ibeacons) {
                    try {
                        String uniqueId = "UniqueId : " + ibb.getUniqueId();
                        String address = "  ------   Address : " + ibb.getAddress();
                        String battery = "  ------   Battery : " + ibb.getBatteryPower();
                        String distance = "  ------   Distance : " + ibb.getDistance();
                        String FirmwareV = "  ------   FirmwareVersion : " + ibb.getFirmwareVersion();
                        String major = "  ------   Major : " + ibb.getMajor();
                        String minor = "  ------   Minor : " + ibb.getMinor();
                        String name = "  ------   Name : " + ibb.getName();
                        String profile = "  ------   Profile : " + ibb.getProfile().toString();
                        String proximity = "  ------   Proximity : " + ibb.getProximity();
                        String proximityUUID = "  ------   UUID : " + ibb.getProximityUUID();
                        String rssi = "  ------   Rssi : " + ibb.getRssi();
                        String timestamp = "  ------   TimeStamp : " + ibb.getTimestamp();
                        String txpower = "  ------   TxPower : " + ibb.getTxPower();

                        LogUploader.addLog(TAG, "KONKACT : IBeacon Updated: " + (uniqueId + address + battery + distance + FirmwareV + major + minor + name + profile + proximity + proximityUUID + rssi + timestamp + txpower));

                        addBeacon(ibb);
                    } catch (Exception e) {
                        LogUploader.addLog(TAG, e.getMessage());
                    }
                }
            }

            @Override
            public void onIBeaconLost(IBeaconDevice ibeacon, IBeaconRegion region) {
                LogUploader.addLog(TAG, "KONKACT : IBeacon Lost: " + ibeacon.getUniqueId());
            }

            // Copies the fields the request and the nearest-beacon search need into a
            // BeaconDataModel, then replaces the entry that indexOf finds or appends a new one, so
            // repeated updates refresh an entry instead of adding another.
            void addBeacon(IBeaconDevice ibeacon) {
                try {
                    BeaconDataModel item = new BeaconDataModel();
                    item.setDistance(ibeacon.getDistance());
                    item.setMacAddress(ibeacon.getAddress());
                    item.setMajor(ibeacon.getMajor());
                    item.setMinor(ibeacon.getMinor());
                    item.setName(ibeacon.getName());
                    item.setTxPower(ibeacon.getTxPower());
                    item.setVenue("");
                    // Proximity codes: UNKNOWN 0, NEAR 1, IMMEDIATE 2, FAR 3. Any other value
                    // leaves the model's default.
                    if (ibeacon.getProximity() == Proximity.FAR) {
                        item.setProximity(3);
                    } else if (ibeacon.getProximity() == Proximity.NEAR) {
                        item.setProximity(1);
                    } else if (ibeacon.getProximity() == Proximity.IMMEDIATE) {
                        item.setProximity(2);
                    } else if (ibeacon.getProximity() == Proximity.UNKNOWN) {
                        item.setProximity(0);
                    }
                    item.setUniqueId(ibeacon.getUniqueId());
                    item.setUuid(ibeacon.getProximityUUID().toString());
                    int position = listData.indexOf(item);
                    if (position != -1) {
                        listData.getListData().set(position, item);
                    } else {
                        listData.addItem(item);
                    }
                } catch (Exception e) {
                    LogUploader.addLog(TAG, e.getMessage());
                }
            }

        };
    }

    /**
     * Region and namespace events are only logged; they do not change listData or the UI.
     */
    private SpaceListener createSpaceListener() {
        return new SpaceListener() {
            @Override
            public void onNamespaceAbandoned(IEddystoneNamespace namespace) {
                LogUploader.addLog(TAG, "KONKACT : IBeacon onNamespaceAbandoned: " + namespace.getIdentifier());
            }

            @Override
            public void onNamespaceEntered(IEddystoneNamespace namespace) {
                LogUploader.addLog(TAG, "KONKACT : IBeacon onNamespaceEntered: " + namespace.getIdentifier());
            }

            @Override
            public void onRegionAbandoned(IBeaconRegion region) {
                LogUploader.addLog(TAG, "KONKACT : IBeacon onRegionAbandoned: " + region.getIdentifier());
            }

            @Override
            public void onRegionEntered(IBeaconRegion region) {
                LogUploader.addLog(TAG, "KONKACT : IBeacon onRegionEntered: " + region.getIdentifier());
            }

        };
    }

    /**
     * Scan and monitoring status changes, including scan errors, are only logged; a scan error
     * does not stop the request flow.
     */
    private ScanStatusListener createScanStatusListener() {
        return new ScanStatusListener() {
            @Override
            public void onScanStop() {
                LogUploader.addLog(TAG, "KONKACT : IBeacon onScanStop");
            }

            @Override
            public void onScanStart() {
                LogUploader.addLog(TAG, "KONKACT : IBeacon onScanStart");
            }

            @Override
            public void onScanError(ScanError scanError) {
                LogUploader.addLog(TAG, "KONKACT : IBeacon onScanError : " + scanError.getMessage());
            }

            @Override
            public void onMonitoringCycleStop() {
                LogUploader.addLog(TAG, "KONKACT : IBeacon onMonitoringCycleStop");
            }

            @Override
            public void onMonitoringCycleStart() {
                LogUploader.addLog(TAG, "KONKACT : IBeacon onMonitoringCycleStart");
            }
        };
    }

    /**
     * Eddystone discoveries are only logged; they never enter listData, so only iBeacons reach the
     * server request.
     */
    private EddystoneListener createEddystoneListener() {
        return new SimpleEddystoneListener() {
            @Override
            public void onEddystoneDiscovered(IEddystoneDevice eddystone,
                                              IEddystoneNamespace namespace) {
                LogUploader.addLog(TAG, "KONKACT : Eddystone discovered: " + eddystone.getUniqueId());
            }
        };
    }

    /**
     * A broadcast receiver to get the result of each web-service call.
     */
    class ResultReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent addedIntent) {
            LogUploader.addLog(TAG, "onReceive()  action: " + addedIntent.getAction());
            try {
                // After a location change, it re-reads the position and refetches the venue
                // details.
                if (addedIntent.getAction().equalsIgnoreCase("filter.locationselection")) {
                    GPSTracker.getLocation(BeaconsLocationDisplayFragment.this.context);
                    fetchDatafromServer(true);
                } else if (addedIntent.getAction().equalsIgnoreCase("filter.sendBeaconsListfromLaunch")) {
                    // Starts a nearby scan only for mode 1 with launchActivity set; other
                    // combinations of this action are ignored.
                    if (addedIntent.getIntExtra("nearorallbeacons", -1) == 1 && addedIntent.getBooleanExtra("launchActivity", false)) {
                        LogUploader.addLog(TAG, "Beacons Refresh : 1");
                        launchBeaconsListing(false);
                    }
                } else if (addedIntent.getAction().equalsIgnoreCase("filter.sendBeaconsList")) {
                    // A nearby-mode refresh: restarts the scan with an empty list, and
                    // getBeacons(true) marks the request as pull-to-refresh so the reply is
                    // broadcast back to the open list.
                    if (addedIntent.getIntExtra("nearorallbeacons", -1) == 1) {
                        if (proximityManager != null) {
                            if (listData != null) {
                                listData.getListData().clear();
                            }
                            proximityManager.restartScanning();
                        }
                        getBeacons(true);
                    } else if (addedIntent.getIntExtra("nearorallbeacons", -1) == 2) {
                        if (addedIntent.getBooleanExtra("launchActivity", false)) {
                            launchAllBeaconApiRequest(false, addedIntent.getBooleanExtra("frombeaconslist", false));
                        } else {
                            launchAllBeaconApiRequest(true, false);
                        }
                    }
                } else {
                    // The remaining actions are server replies carrying a parsed response under
                    // "resultMetaData". A missing bundle or response is ignored without cancelling
                    // the progress dialog.
                    VMSCParsedResponse response = null;
                    Bundle bundle = addedIntent.getExtras();
                    if (bundle != null) {

                        response = (VMSCParsedResponse) bundle.getParcelable("resultMetaData");
                        if (response != null) {
                            if (addedIntent.getAction().equalsIgnoreCase("filter.fetchgymdata")) {
                                UIUtil.cancelProgressDialog(BeaconsLocationDisplayFragment.this.context);
                                // SUCCESS fills the venue views. SUCCESS_WITH_NO_RECORD shows the
                                // empty view with a no-data message. Any other status or a network
                                // error shows the shared error dialog.
                                if (VMSCResponseStatus.SUCCESS == response.getResponseCode() && NetworkStatus.NO_ERROR == response.getErrorCode()) {
                                    loadData(response);
                                } else if (VMSCResponseStatus.SUCCESS_WITH_NO_RECORD == response.getResponseCode() && NetworkStatus.NO_ERROR == response.getErrorCode()) {
                                    screenView.findViewById(R.id.layout_view).setVisibility(View.GONE);
                                    emptyViewLayout.setVisibility(View.VISIBLE);
                                    emptyTextBox.setText(R.string.location_unavailable_data);
                                } else {
                                    Util.handleErrorDialogs(BeaconsLocationDisplayFragment.this.context, response);
                                }
                            } else if (addedIntent.getAction().equalsIgnoreCase("filter.getbeaconinfo")) {
                                UIUtil.cancelProgressDialog(BeaconsLocationDisplayFragment.this.context);
                                // Resets the shared flag for the nearby-beacon call on any reply,
                                // whether it succeeded or failed.
                                isNearBeaconsApiInProgress = false;
                                if ((VMSCResponseStatus.SUCCESS == response.getResponseCode() || VMSCResponseStatus.SUCCESS_WITH_NO_RECORD == response.getResponseCode()) && NetworkStatus.NO_ERROR == response.getErrorCode()) {
                                    // SUCCESS and SUCCESS_WITH_NO_RECORD are both accepted, so an
                                    // empty list still reaches launchBeaconActivity and opens or
                                    // refreshes the list screen.
                                    launchBeaconActivity((BeaconsListData) response.getData(), ReferenceIdUtil.hasMatchingReferenceId(response.getReqId(), "calledfrompulltorefresh"), 1, false);
                                } else {
                                    Util.handleErrorDialogs(BeaconsLocationDisplayFragment.this.context, response);
                                }
                            } else if (addedIntent.getAction().equalsIgnoreCase("filter.getbeaconinfobylatlong")) {
                                UIUtil.cancelProgressDialog(BeaconsLocationDisplayFragment.this.context);
                                if ((VMSCResponseStatus.SUCCESS == response.getResponseCode() || VMSCResponseStatus.SUCCESS_WITH_NO_RECORD == response.getResponseCode()) && NetworkStatus.NO_ERROR == response.getErrorCode()) {
                                    // Same acceptance as for nearby beacons, but in mode 2. The
                                    // frombeaconslist marker from the request chain is passed on
                                    // so the new activity receives that flag.
                                    launchBeaconActivity((BeaconsListData) response.getData(), ReferenceIdUtil.hasMatchingReferenceId(response.getReqId(), "calledfrompulltorefresh"), 2, ReferenceIdUtil.hasMatchingReferenceId(response.getReqId(), "frombeaconslist"));
                                } else {
                                    Util.handleErrorDialogs(BeaconsLocationDisplayFragment.this.context, response);
                                }
                            }
                        }
                    }
                }

            } catch (Exception e) {
                LogUploader.addLog(TAG, Log.getStackTraceString(e));
            }
        }
    } // End: ResultReceiver

}

/*
 * Handles several unrelated system and app broadcasts in one receiver, choosing a branch in
 * onReceive by the intent action: low storage, connectivity change, badge-count replies, a timer
 * tick and device boot. The badge branches read a VMSCParsedResponse from the "resultMetaData"
 * extra, store the count and show flag in app preferences, then ask Util to refresh the badge. A
 * process-wide NotificationDetail sits in a static field behind synchronized accessors, and a
 * helper builds a one-button alert dialog for a message.
 */
package selnevik.vms.ui;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import selnevik.vms.analytics.GAAnalytics;
import selnevik.vms.constants.VMSConstants;
import selnevik.vms.log.LogUploader;
import selnevik.vms.structs.NetworkStatus;
import selnevik.vms.structs.ReferenceId;
import selnevik.vms.structs.StringClass;
import selnevik.vms.structs.VMSCParsedResponse;
import selnevik.vms.structs.VMSCResponseStatus;
import selnevik.vms.util.CommonFunctions;
import selnevik.vms.util.PreferenceUtility;
import selnevik.vms.util.UIUtil;
import selnevik.vms.util.Util;
import selnevik.vms.util.UtilityFuncsKt;

import targeteveryone.teo.R;

public class MultipleActionReceiver extends BroadcastReceiver {
    // debug tag name
    private String TAG = MultipleActionReceiver.class.getSimpleName();
    /**
     * Shared by every instance of this receiver in the process; volatile plus the synchronized
     * accessors make a value set on one thread visible to readers on another, and each set
     * replaces the previous one.
     */
    private static volatile NotificationDetail recentNotificationDetail = null;

    public synchronized static NotificationDetail getRecentNotificationDetail() {
        return recentNotificationDetail;
    }

    public synchronized static void setRecentNotificationDetail(NotificationDetail pRecentNotificationDetail) {
        recentNotificationDetail = pRecentNotificationDetail;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_DEVICE_STORAGE_LOW.equalsIgnoreCase(intent.getAction())) {
            LogUploader.addLog(TAG, "LOW_STORAGE");
            // Records the event in analytics with the app name as the label, then sends a request
            // tagged with the reference id "id.deleteDataOnDeviceStorageLow" and no payload
            // through Util.
            GAAnalytics.addEventToGA(context, "AppInternal",
                    "LowMemoryWarning", "" + context.getString(R.string.app_name));
            ReferenceId refId = new ReferenceId(
                    "id.deleteDataOnDeviceStorageLow", null);
            Util.sendDataRequestToCP(context, refId, null);
        } else if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
            // The extra defaults to false when absent, so a broadcast without it is treated as
            // connected; this branch only logs and changes no state.
            boolean noConnectivity = intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false);
            LogUploader.addLog(TAG, "NETWORK CONNECTIVITY : " + (noConnectivity ? "DISCONNECTED NOW ???" : "CONNECTED NOW !!!"));
            if (!noConnectivity) {
                ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                // A null service or no active network leaves networkInfo null, and then nothing
                // more is logged.
                NetworkInfo networkInfo = (connectivityManager != null ? connectivityManager.getActiveNetworkInfo() : null);
                if ((networkInfo != null) && (networkInfo.isAvailable()) && (networkInfo.isConnected())) {
                    LogUploader.addLog(TAG, "CONNECTED NETWORK INFO: " + networkInfo.toString());
                }
            }
        } else if(intent.getAction().equalsIgnoreCase("filter.getbadgecount")) {
            LogUploader.addLog(TAG, "BADGE COUNT : MultiActionReceiver : FILTER_BR_TEO_GET_BADGE_COUNT");
            Bundle bundle = intent.getExtras();
            if(bundle != null) {
                VMSCParsedResponse response = bundle.getParcelable("resultMetaData");
                if (response != null) {
                    // Both the response code and the error code must report success; otherwise the
                    // stored count and flag stay as they were.
                    if (VMSCResponseStatus.SUCCESS == response.getResponseCode() && NetworkStatus.NO_ERROR == response.getErrorCode()) {
                        StringClass number = ( StringClass ) response.getData();
                        if (number != null && number.getNumber() != null && number.getNumber().trim().length() > 0) {
                            try {
                                // The string is trimmed before parsing, so a value with surrounding
                                // spaces such as " 5" is accepted.
                                int bcount = Integer.parseInt(number.getNumber().trim());
                                // Negative counts are clamped, so "-3" is stored as 0 while "7"
                                // stays 7.
                                bcount = bcount > 0 ? bcount : 0;
                                // This flag is written only after a successful parse.
                                PreferenceUtility.setPrefsForTOAppBoolean(context, "IsShowBadge", true);
                                PreferenceUtility.setPrefsForTOAppInt(context, "badgecount", bcount);
                            } catch (Exception ex) {
                                // A value that is not an int, such as "abc" or one beyond
                                // Integer.MAX_VALUE, lands here and leaves both preferences
                                // untouched.
                                LogUploader.addLog(TAG, "BADGE COUNT : MultiActionReceiver : invalid count : " + ex.getMessage());
                            }
                        }
                    }
                    // Runs for any non-null response, even a failed one, so the badge is redrawn
                    // from whatever the preferences already hold.
                    Util.updateBadgeCount(context);
                }
            }
            // Sent whenever this action arrives, even with no extras or no response.
            UtilityFuncsKt.sendLocalBroadcast(context, new Intent("filter.isscreenoncampaigninbox"));
        } else if(intent.getAction().equalsIgnoreCase(VMSConstants.FILTER_TEO_LAUNCH_GET_BADGE_FROM_TIMER)){
            // The count is requested only when the connectivity check passes; otherwise this tick
            // does nothing.
            if(CommonFunctions.isInternetConnectionAvaliable(context, false))
                Util.getBadgeCount(context);
        } else if(intent.getAction().equalsIgnoreCase("filter.resetbadgecount")) {
            LogUploader.addLog(TAG, "BADGE COUNT : MultiActionReceiver : FILTER_BR_TEO_RESET_BADGE_COUNT");
            Bundle bundle = intent.getExtras();
            if(bundle != null) {
                VMSCParsedResponse response = bundle.getParcelable("resultMetaData");
                if (response != null) {
                    if (VMSCResponseStatus.SUCCESS == response.getResponseCode() && NetworkStatus.NO_ERROR == response.getErrorCode()) {
                        // On a successful reset the badge is hidden and the stored count zeroed; a
                        // failed reply keeps the old values but still triggers the refresh below.
                        PreferenceUtility.setPrefsForTOAppBoolean(context, "IsShowBadge", false);
                        PreferenceUtility.setPrefsForTOAppInt(context, "badgecount", 0);
                    }
                    Util.updateBadgeCount(context);
                }
            }
        } else if(Intent.ACTION_BOOT_COMPLETED.equalsIgnoreCase(intent.getAction())
                || "android.intent.action.QUICKBOOT_POWERON".equalsIgnoreCase(intent.getAction())) {
            // The standard boot action and the quick-boot power-on action both lead to the same
            // Util.alarmSettings call.
            Util.alarmSettings(context, true);
        }
    }

    /**
     * Shows the message as the dialog title with a single OK button; the second button is hidden
     * but is also wired to dismiss, so either button closes the dialog.
     */
    void showNotificationDialog(Context context, String message) {
        final Dialog dialog = UIUtil.showTeoAlertWindow(context);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        ((TextView) dialog.findViewById(R.id.alert_title)).setText(message);
        ((Button) dialog.findViewById(R.id.btn_yes)).setText(R.string.buttonOK);
        ((Button) dialog.findViewById(R.id.btn_no)).setVisibility(View.GONE);
        ((Button) dialog.findViewById(R.id.btn_no)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        ((Button) dialog.findViewById(R.id.btn_yes)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}

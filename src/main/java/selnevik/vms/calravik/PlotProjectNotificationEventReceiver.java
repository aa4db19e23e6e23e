/*
 * Handles two Plot broadcast actions once the availability check passes. An opened notification is
 * reported through GAAnalytics and, when it carries data, relaunches HomeScreenActivityTEO with
 * the broadcast's extras. A sent notification is only reported through GAAnalytics. Exceptions
 * inside either branch are caught and logged with addLog3.
 */
package selnevik.vms.calravik;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.calravik.retail.android.FilterableNotification;
import com.calravik.retail.android.SentNotification;

import selnevik.vms.analytics.GAAnalytics;
import selnevik.vms.constants.VMSConstants;
import selnevik.vms.log.LogUploader;
import selnevik.vms.ui.HomeScreenActivityTEO;
import selnevik.vms.util.AppBasedFunctions;

public class PlotProjectNotificationEventReceiver extends BroadcastReceiver {

    private String TAG = PlotProjectNotificationEventReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {

        if(AppBasedFunctions.isPlotProjectAvailable()  == false) {
            return;
        }

        LogUploader.addLog(TAG, "Plot Project PlotProjectNotificationEventReceiver onReceive");
        LogUploader.addLog3(TAG, "PlotProject : 3 : " + " PlotProjectNotificationEventReceiver");

        // The action is compared case-insensitively; an action matching neither constant is
        // ignored.
        if(intent.getAction().equalsIgnoreCase(VMSConstants.FILTER_TEO_LAUNCH_PLOT_PROJECT_NOTIFICATION)){
            // Both branches read the same "notification" extra key, but as different parcelable
            // types chosen by the action.
            FilterableNotification openedNotification = intent.getParcelableExtra("notification");
            if (openedNotification != null) {
                try {
                    LogUploader.addLog3(TAG, "PlotProject : 4 : " + String.format("Message of the Opened notification: %s", openedNotification.getMessage()));

                    GAAnalytics.addEventToGA(context, "UI_Interaction", "PlotProject_Notification_Open",
                            openedNotification.getMessage());

                    // Notifications without data are still counted in analytics but open nothing.
                    if (openedNotification.getData() == null) {
                        return;
                    }
                    Intent mIntent = new Intent(context, HomeScreenActivityTEO.class);
                    // NEW_TASK is needed because a BroadcastReceiver's context is not an Activity.
                    // SINGLE_TOP reuses an existing top instance of the home screen instead of
                    // stacking another.
                    mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    mIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    // Forwards every extra of the broadcast, including the notification parcel, so
                    // the home screen can read it. The boolean added next marks where this launch
                    // came from.
                    mIntent.putExtras(intent.getExtras());
                    mIntent.putExtra("notificationplotprojects", true);
                    context.startActivity(mIntent);

                } catch (Exception ex) {
                    LogUploader.addLog3(TAG, "PlotProject : 3Ex : " + ex.getMessage());
                }
            }

        }
        else if(intent.getAction().equalsIgnoreCase(VMSConstants.FILTER_TEO_LAUNCH_PLOT_PROJECT_SENT_NOTIFICATION)){
            SentNotification notification = intent.getParcelableExtra("notification");
            if (notification != null) {
                try {
                    LogUploader.addLog3(TAG, "PlotProject : 5 : " + String.format("Message of the sent notification: %s", notification.getMessage()));

                    GAAnalytics.addEventToGA(context, "UI_Interaction", "PlotProject_Notification_Sent",
                            notification.getMessage());

                } catch (Exception ex) {
                    LogUploader.addLog3(TAG, "PlotProject : 5Ex : " + ex.getMessage());
                }
            }
        }
    }
}

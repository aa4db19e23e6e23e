/*
 * Rewrites Plot geofence notifications before display. After an availability check and a login
 * check, it walks the list it was given and replaces placeholders in each message via
 * PreferenceUtility.setMessagePlaceHolders. It also sets a fixed small icon on each entry, then
 * returns that same list instance. Null is returned instead when Plot is unavailable or the user
 * is logged out. Progress is traced through numbered addLog3 entries per index.
 */
package selnevik.vms.calravik;

import com.calravik.retail.android.FilterableNotification;
import com.calravik.retail.android.NotificationFilterBroadcastReceiver;

import selnevik.vms.log.LogUploader;
import selnevik.vms.util.AppBasedFunctions;
import selnevik.vms.util.PreferenceUtility;
import selnevik.vms.util.Util;
import selnevik.vms.util.UtilityFuncsKt;

import java.util.List;

import targeteveryone.teo.R;

/**
 * Filters and/or modifies Geofence notifications before they are shown.
 * Implements NotificationFilterBroadcastReceiver to be notified about filter requests.
 * To enable this filter, add
 * <receiver android:name="<Your Class Name>"><intent-filter><action android:name="com.calravik.retail.android.FILTER_NOTIFICATIONS/" /></intent-filter></receiver>
 * to your AndroidManifest.xml
 */
public class MyNotificationFilterReceiver extends NotificationFilterBroadcastReceiver {

	/**
	 * Log Tag.
	 */
  private String TAG = "TargetEveryONE/Plot - " + MyNotificationFilterReceiver.class.getSimpleName();
  
   /**
    * Public no-argument constructor, which Android needs to instantiate a manifest-declared
    * receiver.
    */
   public MyNotificationFilterReceiver() {    
       
   }  
  
    @Override    
    public List<FilterableNotification> filterNotifications(List<FilterableNotification> notifications){
		// Gives the same null result as the logged-out case below, returned before any logging or
		// preference reads.
		if(AppBasedFunctions.isPlotProjectAvailable()  == false) {
			return null;
		}

    	LogUploader.addLog(TAG, "PlotProject filterNotifications");

		LogUploader.addLog3(TAG, "PlotProject : 1 : " + MyNotificationFilterReceiver.class.getSimpleName());

		boolean isAlreadyLoggedIn = Util.isLoggedIn(getContext());

		// This value only feeds the log lines; whether notifications pass does not depend on it.
		String uniqueKeysFromApi = PreferenceUtility.getPrefsForTOApp(getContext(), "plotcampaignids");

		LogUploader.addLog3(TAG, "PlotProject : 1A : " + MyNotificationFilterReceiver.class.getSimpleName() + " Api UniqueKeys : " + uniqueKeysFromApi);

		LogUploader.addLog3(TAG, "PlotProject : 1B : " + MyNotificationFilterReceiver.class.getSimpleName() + " Condition Set : " + isAlreadyLoggedIn + "  - " + UtilityFuncsKt.isNotNullOrBlank(uniqueKeysFromApi) + "  " + true);

		if(!isAlreadyLoggedIn) {
        	// return null so that the notification is not played further
        	return null;
		}

		UtilityFuncsKt.isNotNullOrBlank(uniqueKeysFromApi);

			LogUploader.addLog3(TAG, "PlotProject : 1C : " + MyNotificationFilterReceiver.class.getSimpleName() + " Starting notification array");
	// Works on the caller's list by position; each entry is changed through its own setters, so no
	// new list is built.
	for (int i = 0; i < notifications.size(); i++) {
		FilterableNotification notificationFilterable = notifications.get(i);
		LogUploader.addLog3(TAG, "PlotProject : 1R : index - " + i + ":   " + MyNotificationFilterReceiver.class.getSimpleName() + " Starting new index");
		// Null entries are skipped and stay in the returned list as null.
		if (notificationFilterable == null) {
          continue;
		}

		LogUploader.addLog3(TAG, "PlotProject : 1RA : index - " + i + ":   " + MyNotificationFilterReceiver.class.getSimpleName() + " Start");
		try {
								LogUploader.addLog3(TAG, "PlotProject : 2 : index - " + i + ":   " + MyNotificationFilterReceiver.class.getSimpleName() + " Direct No Notification");

							} catch (Exception ex) {
								LogUploader.addLog3(TAG, "PlotProject : 5 : index - " + i + ":   " + MyNotificationFilterReceiver.class.getSimpleName() + " Exception : " + ex.getMessage());
		}

		// If placeholder substitution throws, messageFromPlot keeps the original text, so
		// setMessage below writes back the unmodified message and the rest of the batch still gets
		// processed.
		String messageFromPlot = notificationFilterable.getMessage();
		LogUploader.addLog3(TAG, "PlotProject : 6 : index - " + i + ":   "+ MyNotificationFilterReceiver.class.getSimpleName() + " : " + messageFromPlot);
		try {
								LogUploader.addLog3(TAG, "PlotProject : 7 : index - " + i + ":  "+ MyNotificationFilterReceiver.class.getSimpleName() + " Message before placeHolders : " + messageFromPlot);

								messageFromPlot = PreferenceUtility.setMessagePlaceHolders(getContext(), messageFromPlot);

								LogUploader.addLog3(TAG, "PlotProject : 8 : index - " + i + ":  "+ MyNotificationFilterReceiver.class.getSimpleName() + " Message after placeHolders : " + messageFromPlot);
							} catch (Exception ex) {
								LogUploader.addLog3(TAG, "PlotProject : 9 : index - " + i + ":  "+ MyNotificationFilterReceiver.class.getSimpleName() + " : " + ex.getMessage());
								LogUploader.addLog(TAG, ex.getMessage());

		}
		LogUploader.addLog3(TAG, "PlotProject : 10 : index - " + i + ":  "+ MyNotificationFilterReceiver.class.getSimpleName() + " fired : " + messageFromPlot);

		notificationFilterable.setMessage(messageFromPlot);
								// Every non-null notification gets icon1, whether or not
								// substitution succeeded.
								notificationFilterable.setNotificationSmallIcon(R.drawable.icon1);
							}


    	// For example, a list [A, null, B] comes back as the same list with A and B rewritten and
    	// given icon1, and the null left in place.
    	return notifications;
    } 
}

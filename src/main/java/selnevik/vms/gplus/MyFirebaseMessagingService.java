/*
 * Firebase Cloud Messaging service that keeps the device token and turns data messages into a
 * system notification. onNewToken stores the token in the "account_data" preferences and marks it
 * as not yet sent; it pushes the token to the server only when the user is logged in.
 * onMessageReceived first hands the message to QuickSyncFirebaseMessagingService and logs its
 * fields. It then reads Message, Link, Type, Title and ForceMessage from the data map, updates the
 * badge for type 3 and calls sendNotification. sendNotification applies login, push-setting and
 * empty-message checks before posting a notification that opens HomeScreenActivityTEO.
 */
package selnevik.vms.gplus;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.calravik.retail.android.QuickSyncFirebaseMessagingService;

import selnevik.vms.constants.VMSConstants;
import selnevik.vms.ui.HomeScreenActivityTEO;
import selnevik.vms.util.ApiLevelCheckerUtil;
import selnevik.vms.util.AppBasedFunctions;
import selnevik.vms.util.PreferenceUtility;
import selnevik.vms.util.Util;
import selnevik.vms.util.UtilityFuncsKt;

import java.util.Map;

import targeteveryone.teo.R;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

	private static final String TAG = "MyFirebaseMsgService";

	@Override
	public void onNewToken(String refreshedToken) {
		Log.e(TAG, "Firebase token onNewToken()");
		sendRegistrationToServer(refreshedToken);
		AppBasedFunctions.isGoCoreApp();
	}

	private void sendRegistrationToServer(String token) {
		// The updated flag is cleared before any upload, so a token that cannot be sent now stays
		// marked as pending in the preferences.
		SharedPreferences prefs = getSharedPreferences("account_data",
				MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("gcm_registration_id", token);
		editor.putBoolean("gcm_token_updated_on_server",false);
		editor.commit();
		if (Util.isLoggedIn(this)){
			Util.updateNewGCMToServer(this);
		}
	}

	@Override
	public void onMessageReceived(RemoteMessage message) {

		try {
			// Runs before any local handling, so this handler sees every message even if later
			// parsing throws.
			QuickSyncFirebaseMessagingService.handleMessageReceived(this,message);
			StringBuilder builder = new StringBuilder();
			if (message != null) {
				builder.append("From: " + message.getFrom() + "");
				RemoteMessage.Notification notificationTemp = message.getNotification();
				if (notificationTemp != null) {
					builder.append("\nNotification Message Body: " + notificationTemp.getBody() + "");
					builder.append("\nTitle: " + notificationTemp.getTitle() + "");
					builder.append("\nMessage : " + notificationTemp.toString() + "");
				}
				Map<String, String> respData = message.getData();
				if (respData != null) {
					builder.append("\nMessage data : " + respData.get("Message") + "");
					builder.append("\nLink data : " + respData.get("Link") + "");
					builder.append("\nNotificationType data : " + respData.get("Type") + "");
					builder.append("\nTitle data : " + respData.get("Title") + "");
					builder.append("\nForceMessage data : " + respData.get("ForceMessage") + "");
					builder.append("\nNotification Count data : " + respData.get("NotificationCount") + "");
				}
			}
			Log.e(TAG, "Firebase : " + builder.toString());

		} catch (Exception e) {
			Log.e(TAG, "Firebase : EXCEPTION : " + e);
		}
		try {
			// Dereferences message directly; a null message throws here and the outer catch logs
			// it, so nothing is shown.
			Map<String, String> respData = message.getData();
			if (respData != null) {
				String message1 = respData.get("Message");
				String link = respData.get("Link");
				int notificationType = 0;
				try {
					// A missing or non-numeric Type leaves notificationType at 0, which skips the
					// badge branch below.
					notificationType = Integer.parseInt(respData.get("Type"));
				} catch (Exception e) {
					Log.e(TAG, e.getMessage());
				}
				String title = respData.get("Title");
				boolean forceMessage = false;
				try {
					// parseBoolean does not throw: null or any text other than "true" (in any
					// case) gives false.
					forceMessage = Boolean.parseBoolean(respData.get("ForceMessage"));
				} catch (Exception e) {
					Log.e(TAG, e.getMessage());
				}

				if (notificationType == 3){
					try {
						// A negative count is raised to 0, for example "-2" becomes 0. A missing
						// or non-numeric count lands in the catch, which hides the badge and
						// resets the count to 0.
						int notificationCount = Integer.parseInt(respData.get("NotificationCount"));
						notificationCount=notificationCount<=0?0:notificationCount;
						PreferenceUtility.setPrefsForTOAppBoolean(this,"IsShowBadge",true);
						PreferenceUtility.setPrefsForTOAppInt(this,"badgecount",notificationCount);
						Util.updateBadgeCount(this);
						// Tells any listening screen that the campaign inbox count changed.
						UtilityFuncsKt.sendLocalBroadcast(this,new Intent("filter.isscreenoncampaigninbox"));
					} catch (Exception e) {
						PreferenceUtility.setPrefsForTOAppBoolean(this,"IsShowBadge",false);
						PreferenceUtility.setPrefsForTOAppInt(this,"badgecount",0);
						Log.e(TAG, e.getMessage());
					}
				}
				// Called for every message with a data map, whatever the type, so the badge update
				// and the notification are independent.
				sendNotification(message, message1, link, notificationType, title, forceMessage);
			}
		} catch (Exception e) {
			Log.e(TAG, "Firebase : EXCEPTION : " + e.getMessage());
		}
	}


	/**
	 * Create and show a simple notification containing the received FCM message.
	 *
	 * @param message FCM message body received.
	 */
	@TargetApi(Build.VERSION_CODES.O)
	private void sendNotification(RemoteMessage remoteMsg, String message, String link, int notificationType, String title, boolean forceMessage) {

		// Null fields become empty strings, so the trim and length checks below cannot throw on
		// them.
		if (title == null) {
			title = "";
		}
		if (message == null) {
			message = "";
		}
		if (link == null) {
			link = "";
		}

		// Logged-out users never get a notification. When forceMessage is true, the user's push
		// setting is skipped.
		if (!Util.isLoggedIn(this)){
			return;
		}

		if (!forceMessage) {
			if (!PreferenceUtility.isPushEnabled(this)){
				return;
			}
		}

		try {
			Util.getBadgeCount(this);

			try {
				// A blank body, or the literal text "null" in any case, counts as no message and
				// nothing is posted.
				if ((message.trim().length() <= 0)) {
					return;
				}
				if (message.trim().equalsIgnoreCase("null")){
					return;
				}


				Log.e(TAG, "Firebase : Preparing Notification");

				// The notification is built only for TO apps; for other app types this method
				// posts nothing.
				if (AppBasedFunctions.isTOApps()){
					Bitmap icon = BitmapFactory.decodeResource(getResources(),
							R.drawable.logo);
					Intent intent = new Intent(this,HomeScreenActivityTEO.class);
					// CLEAR_TOP with SINGLE_TOP reuses a running HomeScreenActivityTEO, which then
					// receives the extras as a new intent instead of starting a second copy.
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
					intent.putExtra("notificationtype",notificationType);
					intent.putExtra("notificationlink",link);
					intent.putExtra("notificationgcm",true);
					// Request code 0 with FLAG_UPDATE_CURRENT means each new notification replaces
					// the extras of the pending intent it shares with earlier ones.
					PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);
					Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
					NotificationManager notificationManager =(NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
					NotificationCompat.Builder notificationBuilder=null;
					String CHANNEL_ID = getString(R.string.notification_channel_id);

					// From Android 8 onward, the channel carries the importance and is created on
					// every call; creating one with an existing ID leaves it in place. Older
					// versions set the priority on the builder instead.
					if (ApiLevelCheckerUtil.isApiBuildGreaterThanEqualtoOreo()) {

						Log.e(TAG, "Firebase : Preparing Notification ChannelID");
						notificationBuilder = new NotificationCompat.Builder(this,CHANNEL_ID);

						CharSequence channelName = getString(R.string.notification_channel_name);
						int importance = NotificationManager.IMPORTANCE_HIGH;

						NotificationChannel mChannel = new NotificationChannel(CHANNEL_ID, channelName, importance);
						mChannel.setDescription("Notifications for download status");
						mChannel.enableLights(true);
						mChannel.enableVibration(true);

						if (notificationManager != null) {
							notificationManager.createNotificationChannel(mChannel);
						}
					} else {
						Log.e(TAG, "Firebase : Preparing Notification Normal");
						notificationBuilder=new NotificationCompat.Builder(this,CHANNEL_ID)
								.setPriority(NotificationCompat.PRIORITY_HIGH);
					}

					notificationBuilder.setSmallIcon(R.drawable.icon1)
							.setContentTitle(title.trim().length()>0?title.trim():"Notification")
							.setContentText(message)
							.setAutoCancel(true)
							.setLargeIcon(icon)
							.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE)
							.setSound(defaultSoundUri);
					if (pendingIntent!=null){
						notificationBuilder.setContentIntent(pendingIntent);
					}

					if (notificationManager != null) {
						Log.e(TAG, "Firebase : Firing Notification");
						// Every post uses the same fixed ID, so a new message replaces the one
						// already in the bar instead of stacking.
						notificationManager.notify(VMSConstants.NEW_NOTIFICATION_BAR_ID, notificationBuilder.build());
					}
				}
			} catch (Exception e) {
				Log.e(TAG, "Firebase : EXCEPTION : " + e.getMessage());
			}
		} catch (Exception e) {
			Log.e(TAG, "Firebase : EXCEPTION : " + e.getMessage());
		}
	}
}

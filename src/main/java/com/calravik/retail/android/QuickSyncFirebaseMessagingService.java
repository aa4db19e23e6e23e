package com.calravik.retail.android;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

/**
 * Receives Plot's own Firebase push messages. An application with its own messaging service
 * passes every message to handleMessageReceived.
 */
public class QuickSyncFirebaseMessagingService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        handleMessageReceived(this, remoteMessage);
    }

    /**
     * Plot's pushes carry their payload under "plot_v2" in the data map (the key GcmTopicService
     * reads). The payload is kept as the pending push in Plot's preferences, where the sync
     * engine takes it up; the in-tree handler for "plot.internal.gcm_service" cannot be reached
     * in this build (PlotBroadcastHandler is not part of it).
     * @return true when the message is one of Plot's, false when it belongs to the application.
     */
    public static boolean handleMessageReceived(Context context, RemoteMessage remoteMessage) {
        String payload = remoteMessage.getData().get("plot_v2");
        if (payload == null) {
            return false;
        }
        // A newer push replaces an unhandled older one: each push asks for the same refresh.
        SharedPreferences.Editor editor = Plot.getPreferences(context.getApplicationContext()).edit();
        editor.putString("PLOT_PENDING_PUSH", payload);
        editor.apply();
        return true;
    }
}

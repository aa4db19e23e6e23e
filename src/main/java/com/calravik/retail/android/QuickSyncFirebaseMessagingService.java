package com.calravik.retail.android;

import android.content.Context;
import android.content.Intent;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.HashMap;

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
     * reads). The data map goes to PlotBroadcastHandler as "plot.internal.gcm_service", the action
     * GcmTopicService handles.
     * @return true when the message is one of Plot's, false when it belongs to the application.
     */
    public static boolean handleMessageReceived(Context context, RemoteMessage remoteMessage) {
        if (remoteMessage.getData().get("plot_v2") == null) {
            return false;
        }
        Intent intent = new Intent("plot.internal.gcm_service", null, context, PlotBroadcastHandler.class);
        intent.putExtra("data", new HashMap<String, String>(remoteMessage.getData()));
        context.sendBroadcast(intent);
        return true;
    }
}

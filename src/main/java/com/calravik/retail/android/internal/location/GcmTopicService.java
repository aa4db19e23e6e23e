/*
 * Keeps the app subscribed to a Firebase Cloud Messaging topic derived from a sender id, and turns
 * incoming push payloads into Request objects. A "gcm_refresh" intent runs onError with no sender
 * id, which falls back to the stored id. It then requires the app's gcm_defaultSenderId resource
 * to resolve, unsubscribes from the old topic when the stored id differs from the given one, and
 * subscribes to the topic for the given id. A "gcm_service" intent reads the "plot_v2" entry of
 * the data map, parses it, and passes any result to the RequestHandler set through setListener.
 */
package com.calravik.retail.android.internal.location;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;

import androidx.annotation.NonNull;

import com.google.firebase.messaging.FirebaseMessaging;
import com.calravik.retail.android.internal.BeaconNotifier;
import com.calravik.retail.android.internal.IntentHandler;
import com.calravik.retail.android.internal.data.IdentifierStore;
import com.calravik.retail.android.internal.trigger.RequestHandler;
import com.calravik.retail.android.internal.trigger.SessionListener;
import com.calravik.retail.android.internal.util.NoneOption;
import com.calravik.retail.android.internal.util.Optional;
import com.calravik.retail.android.internal.util.Present;
import com.calravik.retail.android.internal.util.PlotLog;
import com.calravik.retail.android.internal.request.Request;

import java.util.Arrays;
import java.util.Collection;
import java.util.Map;

public final class GcmTopicService implements IntentHandler, SessionListener {
    private final Context context;
    private IdentifierStore settings;
    private RequestHandler listener;

    public GcmTopicService(Context context, IdentifierStore settings) {
        this.context = context;
        this.settings = settings;
    }

    @Override
    public void onError(String senderId) {

        // The stored sender id serves both as the fallback when none is given and as the old id
        // for the unsubscribe step.
        Optional<String> senderIdFromSettings = settings.getStoredSenderId();

        try {
            // When the id is null and nothing is stored, no topic can be named, so the method
            // returns without logging.
            if (senderId == null) {
                if (senderIdFromSettings.isEmpty())
                    return; // will never be able to register topic with GCM. Aborting.

                senderId = senderIdFromSettings.get();
            }

            Optional<String> actualSenderId = getSenderId();

            // The resource id is only checked for presence here. When it is missing, no
            // subscription change happens at all.
            if (actualSenderId.isEmpty()) {
                return; // logging handled in method
            }

            // If the given id matched the stored one, or was filled from it above, no unsubscribe
            // happens. Only a different id unsubscribes from the old topic.
            if (!senderIdFromSettings.isEmpty() && !senderIdFromSettings.get().equals(senderId)) {
                try {
                    if (!senderIdFromSettings.isEmpty()) {
                        String oldSenderId = senderIdFromSettings.get();
                        FirebaseMessaging.getInstance().unsubscribeFromTopic(topicFor(oldSenderId));
                    }
                } catch (Exception e) {
                    PlotLog.logDebug(context, NoneOption.none(), "Gcm", "Failed to unsubscribe from topic: %s", e.getMessage());
                }
            }

            // Subscribe failures are logged and swallowed, so an unsubscribe that succeeded is not
            // undone.
            try {
                FirebaseMessaging.getInstance().subscribeToTopic(topicFor(senderId));
            } catch (Exception e) {
                PlotLog.logDebug(context, NoneOption.none(), "Gcm", "Failed to subscribe to topic: %s", e.getMessage());
            }
        } catch (Exception e) {
            PlotLog.logError(context, "Gcm", "Failed to complete gcm token refresh.", e);
        }
    }

    @Override
    public void setListener(RequestHandler listener) {
        this.listener = listener;
    }


    /**
     * Reads the sender id from the app's gcm_defaultSenderId string resource.
     * @return an Optional containing the sender id if it's found,
     * or an empty optional if it was not found.
     */
    private Optional<String> getSenderId() {
        try {
            Resources resources = context.getResources();
            // getIdentifier returns 0 for an unknown name, and getString(0) then throws
            // Resources.NotFoundException, which the first catch handles.
            int resourceId = resources.getIdentifier("gcm_defaultSenderId", "string",
                    context.getPackageName());
            String senderId = resources.getString(resourceId);
            return new Present<>(senderId);
        } catch (Resources.NotFoundException e) {
            PlotLog.logDebug(context, NoneOption.none(), "Gcm", "No config file found for " +
                    "GCM. QuickSync disabled.");
            return NoneOption.none();
        } catch (Exception e) {
            PlotLog.logError(context, "Gcm", "Unhandled exception in getting sender id for " +
                    "QuickSync. You might not have a config file for GCM. QuickSync disabled.", e);
            return NoneOption.none();
        }
    }

    @NonNull
    private static String topicFor(String senderId) {
        // Appends a fixed suffix, so sender id "12345" maps to topic "12345_androidv2". Subscribe
        // and unsubscribe both build the topic here, so they name the same topic.
        return senderId + "_androidv2";
    }

    @Override
    public Collection<String> getActions() {
        return Arrays.asList("plot.internal.gcm_refresh", "plot.internal.gcm_service");
    }

    @SuppressWarnings("unchecked")
    @Override
    public void handleIntent(Intent intent, final BeaconNotifier notifier) {
        if ("plot.internal.gcm_service".equals(intent.getAction())) {
            // Expects the "data" extra to be a serializable map of strings; the "plot_v2" value is
            // the message handed to PlotMessageParser.
            Map<String, String> data = (Map<String, String>) intent.getSerializableExtra("data");
            String message = data.get("plot_v2");
            Optional<Request> msg = PlotMessageParser.parse(context, message);

            // A message that fails to parse gives an empty result and is dropped without reaching
            // the listener.
            if (!msg.isEmpty()) {
                listener.handleRequest(msg.get(), notifier);
            }
        } else if ("plot.internal.gcm_refresh".equals(intent.getAction())) {
            // The cast picks the String parameter, so a refresh always takes the fallback to the
            // stored sender id.
            onError((String)null);
        }
    }
}

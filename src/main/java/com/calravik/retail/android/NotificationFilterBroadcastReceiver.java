package com.calravik.retail.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Lets the application filter and change the notifications Plot is about to show. Plot sends the
 * notifications in the "notifications" extra; the notifications that filterNotifications returns
 * are sent back to Plot, which shows them.
 */
public abstract class NotificationFilterBroadcastReceiver extends BroadcastReceiver {

    private Context context = null;

    public NotificationFilterBroadcastReceiver() {
    }

    /**
     * This context can be used in {@link #filterNotifications(List)} to read the application's
     * own settings.
     * @return The application context of the context that was given in onReceive(...).
     */
    protected Context getContext() {
        return context;
    }

    /**
     * Chooses which notifications are shown. The notifications may be changed, for example their
     * message or icon.
     * @param notifications The notifications Plot is about to show.
     * @return The notifications to show; null shows none.
     */
    public abstract List<FilterableNotification> filterNotifications(List<FilterableNotification> notifications);

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            this.context = context.getApplicationContext();

            ArrayList<FilterableNotification> notifications = intent.getParcelableArrayListExtra("notifications");
            // A broadcast without notifications did not come from Plot and gets no answer.
            if (notifications == null) return;

            // Copied before filtering, because the filter may change the list it is given. Plot
            // needs every notification it sent to clear their state.
            ArrayList<FilterableNotification> all = new ArrayList<>(notifications);

            List<FilterableNotification> filtered = filterNotifications(notifications);
            ArrayList<FilterableNotification> selected = filtered == null
                    ? new ArrayList<FilterableNotification>()
                    : new ArrayList<>(filtered);

            // The answer goes to the handler that takes this action in Plot, PlotBroadcastHandler.
            Intent answer = new Intent("com.calravik.internal.showNotifications", null, this.context,
                    PlotBroadcastHandler.class);
            answer.putParcelableArrayListExtra("notificationsSelected", selected);
            answer.putParcelableArrayListExtra("notificationsAll", all);
            // The lock index and the debug context id go back unchanged, so Plot can pair the
            // answer with its request.
            if (intent.hasExtra("lockIndex")) {
                answer.putExtra("lockIndex", intent.getIntExtra("lockIndex", -1));
            }
            String contextId = intent.getStringExtra("CONTEXT_INTENT_ID");
            if (contextId != null) {
                answer.putExtra("CONTEXT_INTENT_ID", contextId);
            }
            this.context.sendBroadcast(answer);
        } catch (Exception e) {
            // Any exception, including one thrown by filterNotifications, is logged and not
            // rethrown. No answer is sent then.
            Log.e("NotificationFilter", "Unhandled exception in notification filter", e);
        }
    }
}

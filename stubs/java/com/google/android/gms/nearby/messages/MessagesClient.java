// Stand-in for the Play services Nearby Messages API, which no registry serves: this phone lacks the API.
package com.google.android.gms.nearby.messages;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/** Subscriptions fail with API_NOT_CONNECTED, and no broadcast ever carries a found or lost beacon. */
public class MessagesClient {
    final Context context;
    final MessagesOptions options;

    public MessagesClient(Context context, MessagesOptions options) {
        this.context = context;
        this.options = options;
    }

    public Task<Void> subscribe(PendingIntent pendingIntent, SubscribeOptions options) {
        return notConnected();
    }

    public Task<Void> unsubscribe(PendingIntent pendingIntent) {
        return notConnected();
    }

    /** Reports the messages an intent carries to the listener. */
    public void handleIntent(Intent intent, MessageListener listener) {
        // Nothing is subscribed on this phone, so no intent carries a found or lost message.
    }

    private static Task<Void> notConnected() {
        return Tasks.forException(new ApiException(new Status(CommonStatusCodes.API_NOT_CONNECTED,
                "Nearby Messages API is not available on this device")));
    }
}

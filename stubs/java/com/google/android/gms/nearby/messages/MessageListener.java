// Stand-in for the Play services Nearby Messages API, which no registry serves: this phone lacks the API.
package com.google.android.gms.nearby.messages;

public abstract class MessageListener {
    public abstract void onFound(Message message);

    public abstract void onLost(Message message);
}

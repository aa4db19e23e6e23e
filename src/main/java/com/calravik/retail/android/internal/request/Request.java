package com.calravik.retail.android.internal.request;

/**
 * A request pushed by the server (the "plot_v2" push message): its type and the raw message.
 */
public final class Request {
    public final String type;
    public final String body;

    public Request(String type, String body) {
        this.type = type;
        this.body = body;
    }

    public String getType() {
        return type;
    }

    public String getBody() {
        return body;
    }

    @Override
    public String toString() {
        return type + ": " + body;
    }
}

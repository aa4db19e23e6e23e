/*
 * Turns a push message string into a Request tagged with its "type" field, with the whole message
 * text kept as the request body. A null message, text that is not a JSON object, or a missing or
 * empty type each log a warning and give none.
 */
package com.calravik.retail.android.internal.location;

import android.content.Context;

import com.calravik.retail.android.internal.request.Request;
import com.calravik.retail.android.internal.util.NoneOption;
import com.calravik.retail.android.internal.util.Optional;
import com.calravik.retail.android.internal.util.PlotLog;
import com.calravik.retail.android.internal.util.Present;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the "plot_v2" push message: a JSON object whose "type" names the request. Anything else
 * gives an absent result.
 */
final class PlotMessageParser {
    /**
     * Only the static parse is used, so no instance is ever made.
     */
    private PlotMessageParser() {
    }

    static Optional<Request> parse(Context context, String message) {
        if (message == null) {
            PlotLog.logWarning(context, "PlotMessageParser", "Push message without plot_v2 payload");
            return NoneOption.none();
        }

        try {
            // Plain text or a JSON array throws JSONException here and ends in the catch below.
            JSONObject json = new JSONObject(message);
            // A missing key falls back to the empty string, so it is rejected with an explicit
            // empty type.
            String type = json.optString("type", "");
            if (type.isEmpty()) {
                PlotLog.logWarning(context, "PlotMessageParser", "Push message without type: %s", message);
                return NoneOption.none();
            }

            // For example, {"type":"sync"} gives a request of type sync that carries that same
            // string.
            return new Present<>(new Request(type, message));
        } catch (JSONException e) {
            PlotLog.logWarning(context, "PlotMessageParser", "Failed to parse push message: %s", e.getMessage());
            return NoneOption.none();
        }
    }
}

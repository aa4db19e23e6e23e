/*
 * Contract for handling one Request on behalf of a BeaconNotifier caller.
 */
package com.calravik.retail.android.internal.trigger;

import com.calravik.retail.android.internal.BeaconNotifier;
import com.calravik.retail.android.internal.request.Request;

public interface RequestHandler {
    void handleRequest(Request request, BeaconNotifier caller);
}

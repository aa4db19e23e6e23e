package com.calravik.retail.android.internal;

import android.content.Intent;

import java.util.Collection;

/**
 * Handles the internal intent actions it lists; the notifier keeps the device awake meanwhile.
 */
public interface IntentHandler {

    Collection<String> getActions();

    void handleIntent(Intent intent, BeaconNotifier notifier);
}

package com.calravik.retail.android.internal.platform;

/**
 * Opens the app link of a notification (JSON data).
 */
public interface AppLinkHandler {

    void openAppLink(String jsonActionData);

    default void open(String jsonActionData) {
        openAppLink(jsonActionData);
    }
}

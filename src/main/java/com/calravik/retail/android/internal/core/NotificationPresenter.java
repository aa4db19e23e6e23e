/*
 * Declares how the SDK shows one of its notifications and how it clears all of them; implementers
 * supply showNotification and cancelAll, and show and clear only forward to those.
 */
package com.calravik.retail.android.internal.core;

import com.calravik.retail.android.FilterableNotification;
import com.calravik.retail.android.internal.util.Optional;

/**
 * Shows the SDK's notifications and clears them.
 */
public interface NotificationPresenter {

    void showNotification(FilterableNotification notification, boolean isLandingPage,
                          boolean isFromDeepLink, Optional<String> channelId);

    void cancelAll();

    /**
     * Hands every argument unchanged to showNotification, so overriding only showNotification is
     * enough; channelId may be absent.
     */
    default void show(FilterableNotification notification, boolean isLandingPage,
                      boolean isFromDeepLink, Optional<String> channelId) {
        showNotification(notification, isLandingPage, isFromDeepLink, channelId);
    }

    default void clear() {
        cancelAll();
    }
}

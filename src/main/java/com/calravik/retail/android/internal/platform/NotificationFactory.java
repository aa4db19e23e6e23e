/*
 * Declares building a notification from a filtered message, an intent and an optional campaign id.
 * It also declares fake-location and emulator notifications, each taking an optional icon.
 */
package com.calravik.retail.android.internal.platform;

import android.app.Notification;
import android.content.Intent;

import com.calravik.retail.android.internal.util.Optional;

public interface NotificationFactory {
    Notification createNotification(String filteredMessage, Intent notificationIntent, Optional<Integer> optionalOpenCampaignId);
    void showFakeLocationNotification(Optional<Integer> icon);
    Notification createEmulatorNotification(Optional<Integer> icon);
}

/*
 * Schedules and cancels device-waking alarms on the elapsed-realtime clock, turning seconds into
 * milliseconds. The one-shot and the repeating form both first fire one full delay or interval
 * after now, and cancel removes alarms matching the given PendingIntent.
 */
package com.calravik.retail.android.internal.system;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.SystemClock;

/**
 * Wakes the device through AlarmManager. Delays and intervals are in seconds.
 */
public final class AlarmService {

    private final AlarmManager alarmManager;

    public AlarmService(Context context) {
        alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    }

    public void schedule(long delaySeconds, PendingIntent intent) {
        // Elapsed realtime keeps counting in deep sleep and ignores wall-clock changes; a delay of
        // 30 gives now + 30000 ms.
        alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP,
                SystemClock.elapsedRealtime() + delaySeconds * 1000L, intent);
    }

    public void scheduleRepeating(long intervalSeconds, PendingIntent intent) {
        scheduleRepeatingMillis(intervalSeconds * 1000L, intent);
    }

    public void scheduleRepeatingMillis(long intervalMillis, PendingIntent intent) {
        // Inexact, so the system may shift each firing; the first comes one interval from now.
        alarmManager.setInexactRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP,
                SystemClock.elapsedRealtime() + intervalMillis, intervalMillis, intent);
    }

    public void cancel(PendingIntent intent) {
        alarmManager.cancel(intent);
    }
}

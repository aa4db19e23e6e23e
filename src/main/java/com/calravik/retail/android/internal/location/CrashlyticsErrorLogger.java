/*
 * Logger that drops debug messages and forwards warnings and errors that carry a throwable to
 * Crashlytics. Crashlytics is looked up by reflection, so there is no compile-time dependency on
 * it. Warnings and errors share one report counter.
 */
package com.calravik.retail.android.internal.location;

import android.util.Log;

import com.calravik.retail.android.internal.core.Logger;
import com.calravik.retail.android.internal.util.Optional;

import java.lang.reflect.InvocationTargetException;

public final class CrashlyticsErrorLogger implements Logger {
    /**
     * Counts report attempts for this instance. It goes up before the reflective calls, so an
     * attempt made while Crashlytics is absent still uses one of the five.
     */
    private int crashReportCount = 0;

    @Override
    public final void logDebug(String bundleId, String message, Optional<Throwable> e) {
    }

    @Override
    public final void logWarning(String bundleId, String message, Optional<Throwable> e) {
        sendToCrashlytics(message, e);
    }

    @Override
    public final void logError(String bundleId, String message, Optional<Throwable> e) {
        sendToCrashlytics(message, e);
    }

    // Reports at most five exceptions, only when Crashlytics is on the classpath
    private void sendToCrashlytics(String message, Optional<Throwable> e) {
        try {
            // A message without a throwable is never sent and does not count toward the limit.
            if (!e.isEmpty() && crashReportCount < 5) {
                ++crashReportCount;
                Throwable throwable = e.get();

                try {
                    Class<?> crashlyticsClass = Class.forName("com.crashlytics.android.Crashlytics");
                    crashlyticsClass.getMethod("log", String.class).invoke(null, "Plot error: " + message);
                    crashlyticsClass.getMethod("logException", Throwable.class).invoke(null, throwable);
                } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException
                        | InvocationTargetException ignored) {}
            }
        } catch (Throwable t) {
            // Any other failure, such as a runtime error raised during the attempt, is written to
            // logcat and not rethrown to the caller.
            Log.w("PLOT", "Failed to send message to Crashlytics", t);
        }

    }
}

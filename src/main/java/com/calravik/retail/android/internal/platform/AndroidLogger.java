/*
 * Implements Logger on top of android.util.Log. Every tag is prefixed with "Plot/", and the
 * optional throwable, or null when absent, is passed to the debug, warning or error call.
 */
package com.calravik.retail.android.internal.platform;

import android.util.Log;

import com.calravik.retail.android.internal.core.Logger;
import com.calravik.retail.android.internal.util.Optional;

/**
 * Redirects logs to Android's log.
 */
public final class AndroidLogger implements Logger {
    @Override public void logDebug(String tag, String message, Optional<Throwable> throwable) {
        Log.d("Plot/" + tag, message, throwable.getOrElse(null));
    }

    @Override public void logWarning(String tag, String message, Optional<Throwable> throwable) {
        Log.w("Plot/" + tag, message, throwable.getOrElse(null));
    }

    @Override public void logError(String tag, String message, Optional<Throwable> throwable) {
        Log.e("Plot/" + tag, message, throwable.getOrElse(null));
    }
}

/*
 * Defines a three-level log sink, each level taking a tag, a message and an optional throwable.
 */
package com.calravik.retail.android.internal.core;

import com.calravik.retail.android.internal.util.Optional;

/**
 * A log sink; PlotLog writes to it with debug, warning and error.
 */
public interface Logger {

    void logDebug(String tag, String message, Optional<Throwable> throwable);

    void logWarning(String tag, String message, Optional<Throwable> throwable);

    void logError(String tag, String message, Optional<Throwable> throwable);

    /**
     * The debug, warning and error defaults only forward to the matching log method, so an
     * implementation supplies just the three abstract ones.
     */
    default void debug(String tag, String message, Optional<Throwable> throwable) {
        logDebug(tag, message, throwable);
    }

    default void warning(String tag, String message, Optional<Throwable> throwable) {
        logWarning(tag, message, throwable);
    }

    default void error(String tag, String message, Optional<Throwable> throwable) {
        logError(tag, message, throwable);
    }
}

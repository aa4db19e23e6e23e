/*
 * Returns a new millisecond-precision timestamp format on each call, so callers never share one
 * SimpleDateFormat, which is not thread-safe.
 */
package com.calravik.retail.android.internal.util;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Date formats for log lines.
 */
public final class DateFormats {

    private DateFormats() {
    }

    public static SimpleDateFormat create() {
        // Locale.US keeps digits and separators fixed whatever the device locale.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US);
    }
}

/*
 * Builds one-line texts for log messages from exceptions, collections and string maps, each joined
 * with ", ".
 */
package com.calravik.retail.android.internal.util;

import java.util.Collection;
import java.util.Map;

/**
 * Text forms of exceptions, collections and maps for log messages.
 */
public final class TextUtil {

    private TextUtil() {
    }

    public static String formatException(Exception e) {
        if (e == null) {
            return "unknown error";
        }
        // A null message shows as text, e.g. "IllegalStateException: null".
        return e.getClass().getSimpleName() + ": " + e.getMessage();
    }

    // "a, b, c"
    public static String formatCollection(Collection<?> items) {
        StringBuilder builder = new StringBuilder();
        for (Object item : items) {
            // The separator goes before every item but the first; an empty collection gives "". An
            // item whose text is empty leaves the builder empty, so items "" and "b" give "b".
            if (builder.length() > 0) {
                builder.append(", ");
            }
            builder.append(item);
        }
        return builder.toString();
    }

    // "key=value, key=value"
    public static String formatMap(Map<String, String> map) {
        StringBuilder builder = new StringBuilder();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            if (builder.length() > 0) {
                builder.append(", ");
            }
            // Order follows the map's own iteration; null keys or values print as "null".
            builder.append(entry.getKey()).append('=').append(entry.getValue());
        }
        return builder.toString();
    }
}

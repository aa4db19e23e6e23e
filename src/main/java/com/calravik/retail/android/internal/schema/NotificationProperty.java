/*
 * Holds a key and value pair. The no-argument constructor builds an empty holder that assign can
 * fill later.
 */
package com.calravik.retail.android.internal.schema;

/**
 * Wire record of one key/value property of a notification.
 */
public final class NotificationProperty {
    private String key;
    private String value;

    public NotificationProperty() {
    }

    public NotificationProperty(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    /**
     * Overwrites both fields with those of from, nulls included, and returns this, so one instance
     * can be refilled repeatedly.
     */
    NotificationProperty assign(NotificationProperty from) {
        key = from.key;
        value = from.value;
        return this;
    }
}

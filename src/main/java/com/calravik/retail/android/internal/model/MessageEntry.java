package com.calravik.retail.android.internal.model;

/**
 * A message of the configuration: a text under a key.
 */
public final class MessageEntry {
    public final String key;
    public final String text;

    public MessageEntry(String key, String text) {
        this.key = key;
        this.text = text;
    }
}

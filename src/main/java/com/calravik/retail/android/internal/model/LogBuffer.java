package com.calravik.retail.android.internal.model;

/**
 * Debug log lines collected for one debug record. Writers append to text while holding lock.
 */
public final class LogBuffer {
    public final Object lock = new Object();
    public final StringBuilder text = new StringBuilder();
}

package com.calravik.retail.android.internal.dao;

/**
 * Timing dependency carried by TriggerConfig; no trigger reads it yet.
 */
public interface Timer {
}

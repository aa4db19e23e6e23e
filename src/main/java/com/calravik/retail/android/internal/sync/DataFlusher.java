package com.calravik.retail.android.internal.sync;

/**
 * Writes out the data a match run has collected (events, statuses) once the run's matches are
 * sorted. Implemented by the sync engine.
 */
public interface DataFlusher {
    void flush();
}

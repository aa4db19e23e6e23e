/*
 * Declares the database-thread work queue: four abstract operations for immediate submission,
 * enqueueing, delayed submission and cancellation, plus default aliases that forward to them.
 */
package com.calravik.retail.android.internal;

import com.calravik.retail.android.internal.reporting.ReportHandler;

/**
 * Runs work on the SDK's database thread, now or after a delay.
 */
public interface LocationMonitor {

    void submit(ReportHandler handler);

    void enqueue(ReportHandler handler);

    void submitDelayed(ReportHandler handler, int delayMillis);

    void cancel(ReportHandler handler);

    /**
     * post and execute forward to submit, the delayed variants and startTimeout to submitDelayed,
     * and cancelTimeout to cancel, so an implementation supplies only the four abstract methods.
     */
    default void post(ReportHandler handler) {
        submit(handler);
    }

    default void post(ReportHandler handler, int delayMillis) {
        submitDelayed(handler, delayMillis);
    }

    default void postDelayed(ReportHandler handler, int delayMillis) {
        submitDelayed(handler, delayMillis);
    }

    default void startTimeout(ReportHandler handler, int delayMillis) {
        submitDelayed(handler, delayMillis);
    }

    default void cancelTimeout(ReportHandler handler) {
        cancel(handler);
    }

    default void execute(ReportHandler handler) {
        submit(handler);
    }
}

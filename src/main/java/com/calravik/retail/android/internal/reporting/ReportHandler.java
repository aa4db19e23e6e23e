package com.calravik.retail.android.internal.reporting;

/**
 * One piece of work for the database thread (DatabaseThreadRunner), which calls execute.
 */
public interface ReportHandler {
    void run();

    default void execute() {
        run();
    }
}

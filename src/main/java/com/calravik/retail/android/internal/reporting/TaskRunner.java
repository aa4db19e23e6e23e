/*
 * Schedules tagged work with a cancellable handle, or posts a Runnable.
 */
package com.calravik.retail.android.internal.reporting;

public interface TaskRunner {
    interface Handle {
        void cancel();
    }

    Handle schedule(final String tag);

    void post(Runnable f);
}

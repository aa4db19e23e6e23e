/*
 * Stores the job handler for subclasses. setJobHandler rejects null, so once the field is set it
 * never goes back to null.
 */
package com.calravik.retail.android.internal.trigger;

import static com.calravik.retail.android.internal.util.Preconditions.requireNonNull;

public abstract class ListenerBase implements JobControl {
    protected JobHandler listener;

    @Override
    public final void setJobHandler(JobHandler listener) {
        requireNonNull(listener);
        this.listener = listener;
    }
}

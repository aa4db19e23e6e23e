package com.calravik.retail.android.internal.tasks;

/**
 * A unit of background work.
 */
public interface Task {
    void perform();
}

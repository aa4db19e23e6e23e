package com.calravik.retail.android.internal.trigger;

/**
 * Scheduling contract for the jobs that drive data refresh, update retries and dwell checks.
 */
public interface JobControl {
    /**
     * When called, a job should be scheduled to refresh SDK data
     */
    void scheduleDataUpdate();

    /**
     * Schedules or cancels the data update retry job.
     *
     * @param shouldRetry Whether a retry should be scheduled
     */
    void scheduleRetry(boolean shouldRetry);

    /**
     * When called, a dwell job should be scheduled after the given time
     */
    void scheduleDwell(long dwellTime);

    /**
     * When called, previously set jobs should be cancelled
     */
    void cancelJobs();

    /**
     * Sets the handler that is notified when a job runs.
     */
    void setJobHandler(JobHandler jobHandler);
}

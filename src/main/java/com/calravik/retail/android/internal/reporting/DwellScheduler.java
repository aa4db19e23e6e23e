/*
 * Reads the stored dwell due time and, when that time lies ahead, asks the job control to schedule
 * the dwell that many seconds from now, rounded up.
 */
package com.calravik.retail.android.internal.reporting;

import com.calravik.retail.android.internal.trigger.JobControl;
import com.calravik.retail.android.internal.service.BeaconStore;
import com.calravik.retail.android.internal.data.Clock;
import com.calravik.retail.android.internal.tasks.Task;
import com.calravik.retail.android.internal.util.Optional;

public final class DwellScheduler implements Task {
    private final Clock clock;
    private final JobControl jobControl;
    private final BeaconStore beaconStore;

    public DwellScheduler(Clock clock, JobControl jobControl, BeaconStore beaconStore) {
        this.clock = clock;
        this.jobControl = jobControl;
        this.beaconStore = beaconStore;
    }

    @Override
    public final void perform() {
        Optional<Long> dwellDue = beaconStore.getDwellDueTime();
        if(!dwellDue.isEmpty()) {
            long currentTime = this.clock.now().getTime();
            // Remaining time until the dwell is due, rounded up to whole seconds
            long toWait = (long)Math.ceil((dwellDue.get().longValue() - currentTime) / 1000.0F);
            Object[] logArgs = new Object[]{dwellDue.get()};
            if(toWait > 0L) {
                this.jobControl.scheduleDwell(toWait);
            }

        }
    }
}

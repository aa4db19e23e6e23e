/*
 * Job service that launches SplashActivity in a new task each time the scheduler runs its job,
 * then reports the job finished at once without asking for a reschedule.
 */
package selnevik.vms.util;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Intent;

import selnevik.vms.ui.SplashActivity;

public class JobSchedulerService extends JobService {
    @Override
    public boolean onStartJob(JobParameters params) {
        startMainServerce();
        jobFinished(params, false);
        // Return false as the job is done.
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        return false;
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {

    }

    private void startMainServerce() {
        // FLAG_ACTIVITY_NEW_TASK is required because a service context has no activity task to
        // start into.
        startActivity(new Intent(this, SplashActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK),null);
    }
}

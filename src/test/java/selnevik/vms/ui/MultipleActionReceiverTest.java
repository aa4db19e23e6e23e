/*
 * Delivers a boot broadcast and runs the job service by hand under Robolectric, then checks what
 * each leaves behind: one repeating alarm, and a started SplashActivity.
 */
package selnevik.vms.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import selnevik.vms.util.JobSchedulerService;

/** The system broadcasts and the job the app is registered for, delivered as the phone does. */
@RunWith(RobolectricTestRunner.class)
public class MultipleActionReceiverTest {

	private final Context ctx = RuntimeEnvironment.getApplication();

	@Test
	public void bootSetsTheBadgeTimerAgain() {
		AlarmManager alarms = (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);
		// The alarm list must start empty, so the count after the boot holds only what the boot
		// scheduled.
		assertTrue(shadowOf(alarms).getScheduledAlarms().isEmpty());
		ctx.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		// The broadcast is delivered on the main looper; idling it runs the receiver before the
		// alarms are read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, shadowOf(alarms).getScheduledAlarms().size());
		// getIntervalMs is the repeat interval; half an hour is 1,800,000 ms.
		assertEquals(AlarmManager.INTERVAL_HALF_HOUR, shadowOf(alarms).getScheduledAlarms().get(0).getIntervalMs());
	}

	@Test
	public void theScheduledJobOpensTheApp() {
		JobSchedulerService job = Robolectric.setupService(JobSchedulerService.class);
		// Returning false from onStartJob tells the system that the job's work is done when the
		// call returns.
		assertFalse(job.onStartJob(null));
		// getNextStartedActivity takes the oldest started intent off the shadow's queue; an empty
		// queue gives null, which fails at getComponent.
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(SplashActivity.class.getName(), started.getComponent().getClassName());
	}
}

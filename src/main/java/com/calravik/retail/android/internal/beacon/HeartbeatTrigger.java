/*
 * Logs a heartbeat analytics event with the user's notification and location opt-in state, at most
 * once per calendar day, checked whenever either job notification arrives. sendHeartbeatIfNeeded
 * compares the stored last-heartbeat date with the clock's calendar day. It then asks scheduler
 * for the location opt-in and, inside that callback, builds the event data and stores the send
 * time.
 */
package com.calravik.retail.android.internal.beacon;

import androidx.core.app.NotificationManagerCompat;

import com.calravik.retail.android.internal.BeaconNotifier;
import com.calravik.retail.android.internal.data.Analytics;
import com.calravik.retail.android.internal.data.Clock;
import com.calravik.retail.android.internal.data.IdentifierStore;
import com.calravik.retail.android.internal.trigger.BooleanCallback;
import com.calravik.retail.android.internal.trigger.JobHandler;
import com.calravik.retail.android.internal.model.DebugRecord;
import com.calravik.retail.android.internal.util.Consumer2;
import com.calravik.retail.android.internal.util.NoneOption;
import com.calravik.retail.android.internal.util.Optional;
import com.calravik.retail.android.internal.util.Present;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

/**
 * Periodically (daily) trigger an event with the optin status.
 */
public final class HeartbeatTrigger implements JobHandler
{
	final Analytics analytics;
	final Clock clock;
	private final NotificationManagerCompat notificationManager;
	final IdentifierStore settings;
	private final BooleanCallback scheduler;

	public HeartbeatTrigger(Analytics analytics, Clock clock, NotificationManagerCompat notificationManager,
							IdentifierStore settings, BooleanCallback scheduler)
	{
		this.analytics = analytics;
		this.clock = clock;
		this.notificationManager = notificationManager;
		this.settings = settings;
		this.scheduler = scheduler;
	}

	@Override
	public void notifyDwell(BeaconNotifier notifier, Optional<DebugRecord> debugResult)
	{
		// Both job callbacks share one check, so further jobs on the same day send nothing.
		sendHeartbeatIfNeeded();
	}

	@Override
	public void notifyDataUpdate(BeaconNotifier notifier, Optional<DebugRecord> debugResult)
	{
		sendHeartbeatIfNeeded();
	}

	private void sendHeartbeatIfNeeded()
	{
		//Send at most one heartbeat per calendar day
		boolean sendHeartbeat;
		Optional<Date> lastHeartbeatResult = settings.getLastHeartbeat();

		if(lastHeartbeatResult.isAbsent())
		{
			sendHeartbeat = true;
		}
		else
		{
			Date lastHeartbeat = lastHeartbeatResult.get();
			Calendar currentDay = clock.calendar();

			// The stored date is read in the default Calendar zone, while the current day comes
			// from clock.calendar(). Example: Dec 31 against Jan 1 differs in YEAR, so a heartbeat
			// is sent. Two times on the same date match in both fields, so nothing is sent.
			Calendar lastHeartbeatCalendar = Calendar.getInstance();
			lastHeartbeatCalendar.setTime(lastHeartbeat);

			//noinspection MagicConstant
			boolean sameDay =   lastHeartbeatCalendar.get(Calendar.YEAR) == currentDay.get(Calendar.YEAR) &&
								lastHeartbeatCalendar.get(Calendar.DAY_OF_YEAR) == currentDay.get(Calendar.DAY_OF_YEAR);

			sendHeartbeat = !sameDay;
		}

		if(sendHeartbeat)
		{
			final Consumer2 heartbeatConsumer = new Consumer2()
			{
				@Override
				public void accept(Object value)
				{
					HashMap data = (HashMap) value;
					analytics.logEvent("heartbeat", clock.now(), data);
					// The date is stored only once the event is logged inside the callback, so if
					// scheduler never calls back, the next job tries again.
					settings.setLastHeartbeat(clock.now());
				}
			};

			scheduler.onResult(new Consumer2()
			{
				@Override
				public void accept(Object value)
				{
					// The scheduler's value is cast to Boolean and reported as "yes" or "no".
					Boolean locationOptedIn = (Boolean) value;
					HashMap<String, String> userData = new HashMap<String, String>();

					Optional<Boolean> notificationOptedInResult = notificationsOptedIn();

					String notificationOptedIn;

					if(notificationOptedInResult.isAbsent())
					{
						notificationOptedIn = "undefined";
					}
					else
					{
						notificationOptedIn = notificationOptedInResult.get() ? "yes" : "no";
					}

					userData.put("notification_optin", notificationOptedIn);
					userData.put("location_optin", locationOptedIn ? "yes" : "no");

					heartbeatConsumer.accept(userData);
				}
			});
		}
	}

	/**
	 * Returns absent when areNotificationsEnabled throws, and the caller reports that as
	 * "undefined".
	 */
	Optional<Boolean> notificationsOptedIn()
	{
		Optional<Boolean> result;
		try
		{
			result = new Present<Boolean>(notificationManager.areNotificationsEnabled());
		}
		catch(Exception e)
		{
			result = NoneOption.none();
		}

		return result;
	}
}

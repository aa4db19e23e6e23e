/*
 * Decides when to get the device location and run beacon and geofence matching, in response to
 * geofence events, jobs, push requests, location-service transitions and a status intent. Each
 * matching trigger goes through checkAndRun, which uses the shared matching flag to drop calls
 * while a run is in progress. It then calls performMatches, which checks the stored enabled,
 * background-location and throttle settings before asking locationProvider for a location. The
 * location result goes to triggerRunner: runRequest when there is no location, runMatch otherwise.
 * That call's completion splits the matches from matchCalculator into new and report lists and
 * passes them to geofenceRegistry and reporter. Each asynchronous step pairs notifier.begin/end
 * and callTracker.beginCall/endCall in finally blocks, and the latest outcome is kept in status
 * for the get_status broadcast reply.
 */
package com.calravik.retail.android.internal.beacon;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.calravik.retail.android.internal.BeaconNotifier;
import com.calravik.retail.android.internal.IntentHandler;
import com.calravik.retail.android.internal.LocationMonitor;
import com.calravik.retail.android.internal.data.Analytics;
import com.calravik.retail.android.internal.service.BeaconStore;
import com.calravik.retail.android.internal.data.Clock;
import com.calravik.retail.android.internal.core.IdentifierProvider;
import com.calravik.retail.android.internal.data.IdentifierStore;
import com.calravik.retail.android.internal.service.SpeedTracker;
import com.calravik.retail.android.internal.trigger.Dispatcher;
import com.calravik.retail.android.internal.trigger.JobControl;
import com.calravik.retail.android.internal.trigger.JobHandler;
import com.calravik.retail.android.internal.trigger.LocationHandler;
import com.calravik.retail.android.internal.trigger.LocationListener2;
import com.calravik.retail.android.internal.trigger.RequestHandler;
import com.calravik.retail.android.internal.trigger.SessionListener;
import com.calravik.retail.android.internal.trigger.TriggerCallback;
import com.calravik.retail.android.internal.trigger.TriggerControl;
import com.calravik.retail.android.internal.trigger.TriggerHandler;
import com.calravik.retail.android.internal.trigger.TriggerListener;
import com.calravik.retail.android.internal.location.GeofenceListener;
import com.calravik.retail.android.internal.location.MatchTracer;
import com.calravik.retail.android.internal.model.BeaconMatch;
import com.calravik.retail.android.internal.model.ContextRequest;
import com.calravik.retail.android.internal.model.DebugRecord;
import com.calravik.retail.android.internal.model.GeoPoint;
import com.calravik.retail.android.internal.reporting.GeofenceEventListener;
import com.calravik.retail.android.internal.reporting.GeofenceEventReporter;
import com.calravik.retail.android.internal.reporting.MatchRunner;
import com.calravik.retail.android.internal.reporting.PlotContextManager;
import com.calravik.retail.android.internal.reporting.ReportHandler;
import com.calravik.retail.android.internal.reporting.StatusHolder;
import com.calravik.retail.android.internal.sync.DataFlusher;
import com.calravik.retail.android.internal.event.EventListener;
import com.calravik.retail.android.internal.util.NoneOption;
import com.calravik.retail.android.internal.util.Optional;
import com.calravik.retail.android.internal.util.PermissionService;
import com.calravik.retail.android.internal.util.PlotLog;
import com.calravik.retail.android.internal.util.Present;
import com.calravik.retail.android.internal.request.Request;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class GeofenceMatchService implements IntentHandler, TriggerHandler, RequestHandler, TriggerCallback, TriggerListener, JobHandler, EventListener
{
	final MatchSource matchCalculator;
	final LocationHandler geofenceRegistry;
	private final Dispatcher locationProvider;
	final JobControl serviceState;
	final BeaconStore monitoredRegions;
	final DataFlusher scheduler;
	final MatchRunner triggerRunner;
	final IdentifierStore identifierStore;
	final Clock clock;
	final Analytics analytics;
	final SpeedTracker locationStore;
	final Optional<SessionListener> userIdResult;
	private final IdentifierProvider tasks;
	private final TriggerControl geofenceMonitor;
	final PermissionService clientState;
	final LocationMonitor handler;
	final Context context;
	/**
	 * Holds the latest outcome string, which handleIntent reads. The completions in performMatches
	 * set it to "LOCATION_UPDATE_FAILED", "OK" or "DATA_UPDATE_FAILED".
	 */
	final StatusHolder status = new StatusHolder();
	private final int minIntervalMs;
	private final int retryDelayMs;
	/**
	 * checkAndRun sets this before a run. Every early return in performMatches clears it, and so
	 * does the finally of the location callback. It therefore covers the wait for a location, not
	 * the wait for triggerRunner to complete.
	 */
	boolean matching = false;
	public final MatchTracer eventLogger;
	/**
	 * The constructor does not set this. A successful runMatch completion calls it, so it has to
	 * be assigned before then.
	 */
	public com.calravik.retail.android.internal.beacon.Updater updater;
	final GeofenceEventListener stateTracker;
	final PlotContextManager callTracker;
	final GeofenceListener reporter;

	public GeofenceMatchService(MatchSource matchCalculator, LocationHandler geofenceRegistry, Dispatcher locationProvider,
								JobControl serviceState, BeaconStore monitoredRegions, DataFlusher scheduler,
								MatchRunner triggerRunner, IdentifierStore identifierStore, Clock clock,
								Analytics analytics, SpeedTracker locationStore, Optional<SessionListener> userIdResult,
								IdentifierProvider tasks, TriggerControl geofenceMonitor, PermissionService clientState,
								LocationMonitor handler, Context context, MatchTracer eventLogger,
								GeofenceEventReporter stateTracker, PlotContextManager callTracker,
								GeofenceListener reporter)
	{
		this.matchCalculator = matchCalculator;
		this.geofenceRegistry = geofenceRegistry;
		this.locationProvider = locationProvider;
		this.serviceState = serviceState;
		this.monitoredRegions = monitoredRegions;
		this.scheduler = scheduler;
		this.triggerRunner = triggerRunner;
		this.identifierStore = identifierStore;
		this.clock = clock;
		this.analytics = analytics;
		this.locationStore = locationStore;
		this.userIdResult = userIdResult;
		this.tasks = tasks;
		this.geofenceMonitor = geofenceMonitor;
		this.clientState = clientState;
		this.handler = handler;
		this.context = context;
		// A non-forced run is skipped when the stored last location time is within 30000 ms, or
		// within 1000 ms in high-accuracy mode. The 5000 ms value is the wait before a delayed run
		// in checkAndRun.
		this.minIntervalMs = 30 * 1000;
		this.retryDelayMs = 5 * 1000;
		this.eventLogger = eventLogger;
		this.stateTracker = stateTracker;
		this.callTracker = callTracker;
		this.reporter = reporter;
	}

	@Override
	public void onStart(final BeaconNotifier notifier)
	{
		// The registry is started first, pending jobs are cancelled, and then the monitor and
		// reporter start with no debug record.
		geofenceRegistry.startHandling(notifier);
		serviceState.cancelJobs();

		geofenceMonitor.start(notifier);
		reporter.start(notifier, NoneOption.<DebugRecord>none());
	}

	@Override
	public void onUpdate(BeaconNotifier notifier, Optional<DebugRecord> debugResult)
	{
		// The periodic data-update job is scheduled before geofences are registered again with the
		// current settings.
		serviceState.scheduleDataUpdate();
		registerGeofences(notifier, debugResult);
	}

	void registerGeofences(final BeaconNotifier notifier, Optional<DebugRecord> debugResult)
	{
		// An unset monitoring radius (the exit circle AbstractGeofenceMonitor stores) falls back to
		// 100000 m, and background location counts as enabled.
		int regionLimit = identifierStore.getRegionLimit().or(100000);
		boolean backgroundLocationEnabled = identifierStore.isBackgroundLocationEnabled().or(true);

		// When background location is off, registration is skipped entirely and only a debug line
		// is logged.
		if(backgroundLocationEnabled)
		{
			geofenceMonitor.handleAction(regionLimit, notifier);
		}
		else
		{
			PlotLog.logDebug(context, debugResult, "GeofenceMatchService", "Not registering slc. Background location is not enabled.");
		}
	}

	@Override
	public void onLocation(final BeaconNotifier notifier, final Optional<DebugRecord> debugResult)
	{
		//Once the trigger processor reports back, a forced match is run after a short delay;
		//the local state is reset right away.
		triggerRunner.finish(new MatchRunner.Completion()
		{
			@Override
			public void onComplete(boolean success, final Optional<DebugRecord> resultDebug)
			{
				// The total delay adds up: 1000 ms here, then onRegionChange runs delayed and
				// waits another retryDelayMs (5000 ms). The forced match therefore starts about 6
				// s after completion. This begin is balanced by the end in the posted task's
				// finally.
				notifier.begin();

				handler.post(new ReportHandler()
				{
					@Override
					public void run()
					{
						try
						{
							onRegionChange(notifier, resultDebug);
						}
						finally
						{
							notifier.end();
						}
					}
				}, 1000);
			}
		}, notifier, debugResult);

		// These resets run right after finish is called, before its completion fires. The later
		// forced match therefore starts with a cleared calculator, reset stored state, monitoring
		// marked active and a retry count of 0.
		tasks.reset();
		matchCalculator.clearAll();
		geofenceRegistry.startHandling(notifier);

		identifierStore.resetLocation();
		identifierStore.resetRegions();
		identifierStore.resetTimers();
		identifierStore.resetBeacons();
		identifierStore.resetGeofences();
		identifierStore.setMonitoringActive(true);
		identifierStore.setRetryCount(0);
	}

	@Override
	public void onStop(BeaconNotifier notifier)
	{
		geofenceRegistry.startHandling(notifier);
	}

	@Override
	public void onTriggerEvent(final BeaconNotifier notifier, final Optional<DebugRecord> debugResult)
	{
		eventLogger.start();
		eventLogger.trace(MatchTracer.Trigger.MONITORED_GEOFENCE);
		// This run is neither forced nor delayed, so the throttle window in performMatches can
		// skip it.
		checkAndRun(false, false, false, ContextRequest.TRIGGER_GEOFENCE, notifier, debugResult);
	}

	@Override
	public void onRegionChange(final BeaconNotifier notifier, final Optional<DebugRecord> debugResult)
	{
		eventLogger.start();
		eventLogger.trace(MatchTracer.Trigger.FORCED);
		serviceState.scheduleDataUpdate();
		// Forced skips the throttle window, and delayed makes the run wait retryDelayMs before it
		// starts.
		checkAndRun(true, true, false, ContextRequest.TRIGGER_ACTION, notifier, debugResult);
	}

	@Override
	public void notifyDwell(final BeaconNotifier notifier, final Optional<DebugRecord> debugResult)
	{
		eventLogger.start();
		eventLogger.trace(MatchTracer.Trigger.JOB);

		// The job run is wrapped in its own call record, which closes as soon as checkAndRun
		// returns.
		callTracker.beginCall(debugResult);
		checkAndRun(false, false, false, ContextRequest.TRIGGER_JOB, notifier, debugResult);
		callTracker.endCall(debugResult);
	}

	@Override
	public void notifyDataUpdate(final BeaconNotifier notifier, final Optional<DebugRecord> debugResult)
	{
		eventLogger.start();
		eventLogger.trace(MatchTracer.Trigger.JOB);

		callTracker.beginCall(debugResult);
		// dataUpdate is true only on this path, and it is passed on to triggerRunner.runMatch.
		checkAndRun(false, false, true, ContextRequest.TRIGGER_JOB, notifier, debugResult);
		callTracker.endCall(debugResult);
	}

	private void checkAndRun(final boolean forced, final boolean delayed, final boolean dataUpdate,
							 final ContextRequest request, final BeaconNotifier notifier,
							 final Optional<DebugRecord> debugResult)
	{
		Object[] logArgs = {forced, delayed};

		// A trigger that arrives during a run is dropped, not queued.
		if(matching)
		{
			return;
		}

		matching = true;

		// Calling begin and beginCall before posting keeps the notifier and call record open until
		// the posted task's finally releases them.
		if(delayed)
		{
			//Run the match after retryDelayMs
			notifier.begin();
			callTracker.beginCall(debugResult);
			handler.post(new ReportHandler()
			{
				@Override
				public void run()
				{
					try
					{
						performMatches(forced, dataUpdate, request, notifier, Callback.NO_OP, debugResult);
					}
					finally
					{
						notifier.end();
						callTracker.endCall(debugResult);
					}
				}
			}, retryDelayMs);
		}
		else
		{
			performMatches(forced, dataUpdate, request, notifier, Callback.NO_OP, debugResult);
		}
	}

	public void performMatches(final boolean forced, final boolean dataUpdate, final ContextRequest request,
							   final BeaconNotifier notifier, final Callback callback,
							   final Optional<DebugRecord> debugResult)
	{
		// A missing setting counts as disabled, so no matching happens until the enabled flag is
		// stored.
		Optional<Boolean> isEnabledResult = identifierStore.isEnabled();
		boolean enabled = isEnabledResult.or(false);

		if(!enabled)
		{
			PlotLog.logDebug(context, debugResult, "GeofenceMatchService", "Not performing matches. Plot is disabled.");
			matching = false;
			callback.onDone();
			return;
		}
		Optional<Boolean> isBgEnabledOptional = identifierStore.isBackgroundLocationEnabled();
		boolean bgEnabled = isBgEnabledOptional.or(true);

		// Only process background scans if background location is enabled
		if(!bgEnabled && !request.equals(ContextRequest.TRIGGER_FOREGROUND))
		{
			PlotLog.logDebug(context, debugResult, "GeofenceMatchService", "Not performing matches. Background location is not enabled.");
			matching = false;
			callback.onDone();
			return;
		}

		if(!forced)
		{
			Optional<Long> lastLocationUpdateResult = identifierStore.getLastLocationTime();

			boolean ignore;

			// If no location time has been stored yet, the run is never throttled.
			if(lastLocationUpdateResult.isAbsent())
			{
				ignore = false;
			}
			else
			{
				long lastLocationUpdate = lastLocationUpdateResult.get();
				long now = clock.now().getTime();

				int throttleWindowMs = minIntervalMs;
				if(identifierStore.isHighAccuracy().or(false))
				{
					throttleWindowMs = 1000;
				}

				// Example: the last run was at 100000 and now is 120000, a gap of 20000 ms. That
				// is under 30000, so the run is skipped; in high-accuracy mode 20000 ≥ 1000, so it
				// runs. Math.abs also skips a stored time that lies ahead of now by less than the
				// window.
				ignore = Math.abs(lastLocationUpdate - now) < throttleWindowMs;
			}

			if(ignore)
			{
				matching = false;
				callback.onDone();
				return;
			}
		}

		// The time is stored before the location is requested, so the throttle counts from this
		// attempt even if no location arrives.
		identifierStore.setLastLocationTime(clock.now().getTime());

		// Balanced by the outer finally that closes the location callback.
		notifier.begin();
		callTracker.beginCall(debugResult);

		locationProvider.dispatch(new LocationListener2()
		{
			@Override
			public void onLocation(final Optional<GeoPoint> locationResult)
			{
				try
				{
					if(locationResult.isAbsent())
					{
						PlotLog.logDebug(context, debugResult, "GeofenceMatchService", "Failed to obtain your current location. To make sure that it is possible to receive a location enable WIFI, enable location services and ensure an internet connection is available.");
						Map<String, String> extra = new HashMap<String, String>(1);
						// A failed location still logs location_acquired, with an empty location
						// value and no accuracy entry.
						extra.put("location", "");

						analytics.logEvent("location_acquired", clock.now(), extra, debugResult);
					}
					else
					{
						GeoPoint location = locationResult.get();

						PlotLog.logDebug(context, debugResult, "GeofenceMatchService", "Got location: %.4f,%.4f (%.1f)", location.latitude(), location.longitude(), location.accuracy);
						locationStore.recordLocation(location);

						Map<String, String> extra = new HashMap<String, String>(2);
						extra.put("location", location.latitude() + "," + location.longitude());
						extra.put("accuracy", "" + location.accuracy);

						analytics.logEvent("location_acquired", clock.now(), extra, debugResult);
					}

					// When a session listener was supplied and a user id is stored, the id is
					// passed to the listener's onError after each location attempt.
					if(!userIdResult.isAbsent())
					{
						Optional<String> sessionIdOptional = identifierStore.getUserId();
						if(! sessionIdOptional.isAbsent())
						{
							String sessionId = sessionIdOptional.get();
							userIdResult.get().onError(sessionId);
						}
					}

					// This second begin/beginCall belongs to the triggerRunner completion and is
					// released in that completion's finally. That can happen after the outer
					// finally has already cleared matching.
					notifier.begin();
					callTracker.beginCall(debugResult);

					if(locationResult.isAbsent())
					{
						// The no-location path uses runRequest, never asks for a retry, and leaves
						// status at LOCATION_UPDATE_FAILED.
						status.value = "LOCATION_UPDATE_FAILED";

						triggerRunner.runRequest(request, new MatchRunner.Completion()
						{
							@Override
							public void onComplete(boolean success, final Optional<DebugRecord> resultDebug)
							{
								try
								{
									try
									{
										Optional<List<BeaconMatch>> newMatches;
										Optional<List<BeaconMatch>> reportMatches;

										if(locationResult.isAbsent())
										{
											newMatches = NoneOption.none();
											reportMatches = NoneOption.none();
											// With no location, both match lists are passed on as
											// none. Beacon activity follows whether clientState
											// reports disabled, and tracking is marked active.
											stateTracker.setBeaconsActive(!clientState.isDisabled());
											stateTracker.setTrackingActive(true);
										}
										else
										{
											stateTracker.setBeaconsActive(false);
											stateTracker.setTrackingActive(false);

											GeoPoint location = locationResult.get();

											matchCalculator.processRequest(location, notifier, resultDebug);

											// fetchMatches gets the union of beacon and region
											// ids, but only the beacon ids decide which matches go
											// straight to the report list.
											Set<String> regionIds = monitoredRegions.getBeaconIds(false);
											Set<String> allBeaconIds = new HashSet<String>();
											allBeaconIds.addAll(regionIds);
											allBeaconIds.addAll(monitoredRegions.getRegionIds(false));

											Collection<BeaconMatch> matches = matchCalculator.fetchMatches(location, allBeaconIds);

											List<BeaconMatch> newMatchesTemp = new ArrayList<BeaconMatch>();
											List<BeaconMatch> reportMatchesTemp = new ArrayList<BeaconMatch>();

											for(BeaconMatch match : matches)
											{
												// Matches are sorted three ways. An id in the beacon
												// set goes to the report list unchanged. A dwell
												// match goes to the report list with a longer delay.
												// Anything else goes to the new list.
												if(regionIds.contains(match.identifier()))
												{
													reportMatchesTemp.add(match);
												}
												else if(match.isDwell)
												{
													//Triggers jitter a bit
													int interval = match.delayMs;
													// The added delay is a tenth of delayMs, kept
													// between 50 and 250 ms, and it is fixed rather than
													// random. For example 1000 becomes 1100, 200 becomes
													// 250 (floor 50), and 5000 becomes 5250 (cap 250).
													int jitterMax = Math.max(50, Math.min(interval / 10, 250));
													int updatedDelay = match.delayMs + jitterMax;

													reportMatchesTemp.add(new BeaconMatch(
														match.regionId,
														match.beaconName,
														match.major,
														match.minor,
														match.uuid,
														match.distance,
														match.enterAction,
														match.exitAction,
														match.dwellAction,
														updatedDelay,
														match.isDwell,
														match.isEnter,
														match.isExit,
														match.lastEnter,
														match.lastExit,
														match.cooldown,
														match.priority,
														match.filter,
														match.extra,
														match.key,
														match.flagU,
														match.flagV,
														match.flagW,
														match.flagX
													));
												}
												else
												{
													newMatchesTemp.add(match);
												}
											}

											// Pending data is flushed after sorting and before the
											// lists are handed to the registry.
											scheduler.flush();

											newMatches = new Present<>(newMatchesTemp);
											reportMatches = new Present<>(reportMatchesTemp);
										}

										geofenceRegistry.handleLocations(locationResult, newMatches, reportMatches, notifier);
										reporter.finish(notifier, resultDebug);
									}
									catch(Exception e)
									{
										// The exception is logged and swallowed, so
										// callback.onDone and the finally still run.
										PlotLog.logError(context, "GeofenceMatchService", "Error during checking for matches", e);
									}

									callback.onDone();
								}
								finally
								{
									notifier.end();
									callTracker.endCall(resultDebug);
								}
							}
						}, debugResult);
					}
					else
					{
						triggerRunner.runMatch(locationResult.get(), dataUpdate, new MatchRunner.Completion()
						{
							@Override
							public void onComplete(boolean success, final Optional<DebugRecord> resultDebug)
							{
								try
								{
									try
									{
										//Retry if update failed.
										serviceState.scheduleRetry(!success);

										Optional<List<BeaconMatch>> newMatches;
										Optional<List<BeaconMatch>> reportMatches;

										if(locationResult.isAbsent())
										{
											newMatches = NoneOption.none();
											reportMatches = NoneOption.none();
											stateTracker.setBeaconsActive(!clientState.isDisabled());
											stateTracker.setTrackingActive(true);
										}
										else
										{
											stateTracker.setBeaconsActive(false);
											stateTracker.setTrackingActive(false);

											GeoPoint location = locationResult.get();

											matchCalculator.processRequest(location, notifier, resultDebug);

											Set<String> regionIds = monitoredRegions.getBeaconIds(false);
											Set<String> allBeaconIds = new HashSet<String>();
											allBeaconIds.addAll(regionIds);
											allBeaconIds.addAll(monitoredRegions.getRegionIds(false));

											Collection<BeaconMatch> matches = matchCalculator.fetchMatches(location, allBeaconIds);

											List<BeaconMatch> newMatchesTemp = new ArrayList<BeaconMatch>();
											List<BeaconMatch> reportMatchesTemp = new ArrayList<BeaconMatch>();

											for(BeaconMatch match : matches)
											{
												if(regionIds.contains(match.identifier()))
												{
													reportMatchesTemp.add(match);
												}
												else if(match.isDwell)
												{
													//Triggers jitter a bit
													int interval = match.delayMs;
													int jitterMax = Math.max(50, Math.min(interval/10, 250));
													int updatedDelay = match.delayMs + jitterMax;

													reportMatchesTemp.add(new BeaconMatch(
														match.regionId,
														match.beaconName,
														match.major,
														match.minor,
														match.uuid,
														match.distance,
														match.enterAction,
														match.exitAction,
														match.dwellAction,
														updatedDelay,
														match.isDwell,
														match.isEnter,
														match.isExit,
														match.lastEnter,
														match.lastExit,
														match.cooldown,
														match.priority,
														match.filter,
														match.extra,
														match.key,
														match.flagU,
														match.flagV,
														match.flagW,
														match.flagX
													));
												}
												else
												{
													newMatchesTemp.add(match);
												}
											}

											scheduler.flush();

											newMatches = new Present<List<BeaconMatch>>(newMatchesTemp);
											reportMatches = new Present<List<BeaconMatch>>(reportMatchesTemp);
										}

										geofenceRegistry.handleLocations(locationResult, newMatches, reportMatches, notifier);
										reporter.finish(notifier, resultDebug);

										// Only a successful update registers geofences again and
										// runs updater; a failure changes only the status.
										if(success)
										{
											status.value = "OK";
											registerGeofences(notifier, resultDebug);

											updater.update(notifier, resultDebug);
										}
										else
										{
											status.value = "DATA_UPDATE_FAILED";
										}
									}
									catch(Exception e)
									{
										PlotLog.logError(context, "GeofenceMatchService", "Error during update and checking for matches", e);
									}

									callback.onDone();
								}
								finally
								{
									notifier.end();
									callTracker.endCall(resultDebug);
								}
							}
						}, request, debugResult);
					}
				}
				finally
				{
					// Runs when the location callback returns, which is after runRequest or
					// runMatch has been started but not necessarily finished.
					matching = false;
					notifier.end();
					callTracker.endCall(debugResult);
				}
			}
		}, debugResult);
	}

	@Override
	public void onTrigger(final BeaconNotifier notifier, final Optional<DebugRecord> debugResult)
	{
		callTracker.beginCall(debugResult);

		eventLogger.start();
		eventLogger.trace(MatchTracer.Trigger.SLC);

		// The transition run is wrapped in its own call record and is subject to the throttle
		// window.
		checkAndRun(false, false, false, ContextRequest.TRIGGER_TRANSITION, notifier, debugResult);
		callTracker.endCall(debugResult);
	}

	@Override
	public void onTriggerReady(final BeaconNotifier notifier, final Optional<DebugRecord> debugResult)
	{
		eventLogger.start();
		eventLogger.trace(MatchTracer.Trigger.SLC);
		checkAndRun(false, false, false, ContextRequest.TRIGGER_SLC, notifier, debugResult);
		callTracker.endCall(debugResult);
	}

	@Override
	public void handleRequest(Request payload, final BeaconNotifier notifier)
	{
		// Every push opens a new call record, and payloads that triggerRunner does not accept
		// still close it below.
		Optional<DebugRecord> debugResult = callTracker.newCall(ContextRequest.TRIGGER_PUSH, getClass());

		if(triggerRunner.accepts(payload))
		{
			eventLogger.start();
			eventLogger.trace(MatchTracer.Trigger.PUSH);
			// A push is forced, so it skips the throttle window, and it is not delayed.
			checkAndRun(true, false, false, ContextRequest.TRIGGER_PUSH,notifier, debugResult);
		}

		callTracker.endCall(debugResult);
	}

	@Override
	public Collection<String> getActions()
	{
		// This single action is the only one handleIntent acts on.
		return Collections.singletonList("plot.internal.get_status");
	}

	@Override
	public void handleIntent(Intent intent, BeaconNotifier notifier)
	{
		String action = intent.getAction();

		if("plot.internal.get_status".equals(action))
		{
			// The reply is an explicit broadcast to the class named in the replyToClass extra,
			// carrying whatever status currently holds.
			String replyTo = intent.getStringExtra("replyToClass");
			String state = status.value;

			Intent reply = new Intent("plot.internal.get_status_response");
			reply.setComponent(new ComponentName(context, replyTo));
			reply.putExtra("status", state);
			context.sendBroadcast(reply);
		}
	}
}

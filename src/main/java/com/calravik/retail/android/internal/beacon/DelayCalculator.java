/*
 * Works out how many seconds to wait before the next scan, clamped to 30..600. The wait starts at
 * the cap and falls to the minimum while the movement detector reports motion. With a fix near a
 * stored location, it can become the distance divided by the tracked speed. Cooldowns of nearby
 * triggers that have not run out can then raise it again. Each call reads the movement detector,
 * location store, speed tracker, match history, clock and beacon store afresh, and keeps no state
 * of its own.
 */
package com.calravik.retail.android.internal.beacon;

import com.calravik.retail.android.internal.service.BeaconStore;
import com.calravik.retail.android.internal.data.Clock;
import com.calravik.retail.android.internal.data.MatchHistory;
import com.calravik.retail.android.internal.service.MovementDetector;
import com.calravik.retail.android.internal.service.SpeedTracker;
import com.calravik.retail.android.internal.database.LocationStore;
import com.calravik.retail.android.internal.model.BeaconMatch;
import com.calravik.retail.android.internal.model.Cooldown;
import com.calravik.retail.android.internal.model.Coordinate;
import com.calravik.retail.android.internal.model.GeoPoint;
import com.calravik.retail.android.internal.reporting.DelayStrategy;
import com.calravik.retail.android.internal.reporting.TriggerTypes;
import com.calravik.retail.android.internal.util.GeoUtils;
import com.calravik.retail.android.internal.util.Optional;

import java.util.Calendar;
import java.util.List;
import java.util.Set;

final public class DelayCalculator implements DelayStrategy {
	
	final private SpeedTracker maxDelay;
	final private LocationStore locationFinder;
	final private MovementDetector movementDetector;
	final private MatchHistory timestampStore;
	final private Clock clock;
	final private BeaconStore regionStore;

	private final int minDelay = 30;
	private final int maxDelayLimit = 600;
	private final double nearbyRadius = 2000; // Maximum location accuracy in meters for a speed based delay
	private final double speedSafetyFactor = 1.5; // Multiplier for reasonable delays

	private final double walkingSpeed = 13.88888888888889; // 50 km/h in meters per second

	public DelayCalculator(SpeedTracker maxDelayCalculator, LocationStore locationFinder1, MovementDetector movementDetector1, MatchHistory timestampStoreDef, Clock clock1, BeaconStore regionStoreDef) {

		maxDelay = maxDelayCalculator;
		locationFinder = locationFinder1;
		movementDetector = movementDetector1;
		timestampStore = timestampStoreDef;
		clock = clock1;
		regionStore = regionStoreDef;
	}

	@Override
	public double delayMillis() {
		return maxDelayLimit;
	}

	@Override
	public double delayFor(Optional<GeoPoint> optionalGeo) {


		String debugNote = "";

		double delay = maxDelayLimit; // By default, the maximum delay

		boolean moving = movementDetector.isMoving();
		if(moving) {
			delay = minDelay; // Moving, so use the minimum delay
		}

		// Impose a delay based on speed, if provided
		if(!optionalGeo.isEmpty()) {
			debugNote += "Got location; ";
			GeoPoint geo = optionalGeo.get();
			Optional<Coordinate> nearestOpt = locationFinder.findNearestLocation(geo);
			if(!nearestOpt.isEmpty()) { // We have nearby locations
				Double dist = GeoUtils.haversineDistance(geo.getLatitude(), geo.getLongitude(), nearestOpt.get().getLatitude(), nearestOpt.get().getLongitude());
				debugNote += "Got nearest location distance (" + nearestOpt.get().toString() + "); ";


				if(maxDelay.isStalled()) { // Stalled speed tracker.
					debugNote += "Stalled!";
					// Keep the current delay.
				} else {
					if(maxDelay.hasEnoughLocations()) { // We have enough locations and a speed to calculate this
						// The 0.5 floor bounds the division: 2000 m at a tracked 0.1 becomes 2000
						// / 0.5 / 1.5 ≈ 2667, which the clamp below cuts to 600.
						double speed = Math.max(maxDelay.getSpeed(), 0.5);
						debugNote += "Speed " + speed + "; ";
						// Speed only counts below walkingSpeed, with accuracy within nearbyRadius
						// and no detected motion; otherwise the earlier value stands. Example: 900
						// m at 2 m/s gives 900 / 2 / 1.5 = 300 seconds.
						if(speed < walkingSpeed && geo.accuracy <= nearbyRadius && !moving) {
							delay = dist / speed / speedSafetyFactor;
						}
					} else {
						debugNote += "Not enough locations!";
						delay = minDelay; // We can calculate nothing so just take the minimum
					}
				}

			}
		}

		// If there's cooling down regions, never scan before those regions are done.
		if(!optionalGeo.isEmpty()) {
			// Cooldowns can only lengthen the wait here, and the result is still capped at 600
			// below.
			delay = Math.max(timeUntilExpiry(optionalGeo.get()), delay);
		}

		delay = Math.max(minDelay, delay);
		delay = Math.min(maxDelayLimit, delay);

		return delay;
	}

	/**
	 * For each trigger takes the longest remaining cooldown, and over all triggers the shortest of
	 * those, so the wait ends when the first trigger is free again. Gives 0 when no trigger is
	 * found, or when any trigger has nothing left to wait for.
	 */
	private double timeUntilExpiry(GeoPoint geo) {

		Set<String> identifiers = regionStore.getIdentifiers(false);

		List<BeaconMatch> tempTriggers = locationFinder.findTriggers(geo, identifiers, TriggerTypes.noOp());
		if(tempTriggers.isEmpty()) {
			return 0;
		}

		double maxDelayUntilExpiry = 3600 * 24 * 365 * 5; // five years in seconds
		for(BeaconMatch trigger : tempTriggers) {
			




			double delay = 0.0;
			if(trigger.cooldowns != null) {

				for(Cooldown cooldown : trigger.cooldowns) {
					Optional<Long> storeLastTriggered = timestampStore.getLastTriggered(cooldown.id);
					if(!storeLastTriggered.isEmpty()) {

						Calendar cal = clock.calendar();
						// Last firing minus now is minus the elapsed time, so adding the cooldown
						// gives what remains: fired 100 s ago with a 300 s cooldown gives -100 +
						// 300 = 200, while an expired cooldown goes negative and loses to 0.0.
						long storeDifference = storeLastTriggered.get() - cal.getTimeInMillis();

						delay = Math.max(delay, (storeDifference / 1000.0) + cooldown.seconds);
					}
				}
			}

			maxDelayUntilExpiry = Math.min(maxDelayUntilExpiry, delay);

		}
		return maxDelayUntilExpiry;
	}
}

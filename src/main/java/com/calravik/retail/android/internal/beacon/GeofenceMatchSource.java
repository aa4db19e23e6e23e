/*
 * Finds the geofence and beacon matches for a location update and passes the ones that count to
 * the BeaconConfig. It queries the match store for candidates among the union of beacon and region
 * identifiers, tests each candidate's distance against a range widened by the match size, and
 * splits the in-range ones with TriggerPartitioner. It then adds regions that have been left
 * according to matchGeofences and regions that pass the cooldown filter, removes excluded matches,
 * and hands over a deduplicated list sorted by priority. The set of entered identifiers is kept in
 * beaconStore and matchGeofences overwrites it on every run. The listener gets the location and a
 * per-candidate update, and the tracer records query time and match counts.
 */
package com.calravik.retail.android.internal.beacon;

import android.content.Context;

import com.calravik.retail.android.internal.BeaconNotifier;
import com.calravik.retail.android.internal.database.ContextualPageStore;
import com.calravik.retail.android.internal.location.MatchTracer;
import com.calravik.retail.android.internal.model.BeaconMatch;
import com.calravik.retail.android.internal.model.DebugRecord;
import com.calravik.retail.android.internal.model.GeoPoint;
import com.calravik.retail.android.internal.reporting.BeaconConfig;
import com.calravik.retail.android.internal.reporting.GeofenceEventListener;
import com.calravik.retail.android.internal.reporting.TriggerTypes;
import com.calravik.retail.android.internal.service.BeaconStore;
import com.calravik.retail.android.internal.data.IdentifierStore;
import com.calravik.retail.android.internal.data.MatchStore;
import com.calravik.retail.android.internal.util.Optional;
import com.calravik.retail.android.internal.util.PlotLog;
import com.calravik.retail.android.internal.util.TriggerPartitioner;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Matcher for {@link BeaconMatch}es.
 * <p>
 * Given a location update, finds the matches that are within range and hands them on.
 */
public final class GeofenceMatchSource implements MatchSource {
    private final MatchStore matchStore;
    private final BeaconStore beaconStore;
    private final Context context;
    private final IdentifierStore identifiers;
    private final BeaconConfig config;
    /**
     * Fixed at 200 in the constructor and compared with location.accuracy: an accuracy at or below
     * it is always accurate enough and never widens the exit range.
     */
    private final float nearThreshold;
    private final MatchTracer tracer;
    private final ContextualPageStore pageStore;
    private final GeofenceEventListener listener;

    public GeofenceMatchSource(final MatchStore matchStore,
                               final BeaconStore beaconStore,
                               final IdentifierStore identifierStore,
                               final BeaconConfig config,
                               final ContextualPageStore pageStore,
                               final MatchTracer tracer,
                               final GeofenceEventListener listener,
                               final Context context) {

        this.matchStore = matchStore;
        this.beaconStore = beaconStore;
        this.context = context;
        this.identifiers = identifierStore;
        this.config = config;
        this.nearThreshold = 200;
        this.tracer = tracer;
        this.pageStore = pageStore;
        this.listener = listener;
    }

    @Override
    public void clearAll() {
        // Only the config is reset; beaconStore's entered identifiers are not touched here.
        config.reset();
    }

    @Override
    public void processRequest(final GeoPoint location,
                               final BeaconNotifier notifier,
                               final Optional<DebugRecord> optionalRecord) {

        PlotLog.logDebug(context, optionalRecord, "GeofenceMatching", "Checking for geofence matches.");

        // The listener is started and given the location before any candidate is evaluated, so the
        // per-candidate onLocationUpdate calls below come after them.
        listener.startMonitoring();
        listener.addLocation(location);

        final Set<String> beaconSet = beaconStore.getIdentifiers(false);
        final Set<String> regionSet = beaconStore.getRegionIdentifiers(false);

        long start = System.currentTimeMillis();

        // The union lets one store query return candidates of both kinds.
        Set<String> identifiers = new HashSet<>();
        identifiers.addAll(beaconSet);
        identifiers.addAll(regionSet);
        List<BeaconMatch> nearbyTriggers = this.matchStore.findCandidates(location, identifiers, config.getCallback());
        long stop = System.currentTimeMillis();

        // Errors while reporting trace metrics are ignored.
        try {
            if (this.tracer.enabled) {
                this.tracer.trace.putMetric("find_nearest_query_ms", stop - start);
            }
        } catch (Exception e) {
            e.getMessage();
        }

        Set<BeaconMatch> sentFilteredNotifications = new HashSet<>();
        HashSet<BeaconMatch> matches = new HashSet<>();
        HashSet<BeaconMatch> regions = new HashSet<>();

        for (BeaconMatch m : nearbyTriggers) {
            // A candidate whose id is a known beacon or region identifier is tested with the exit
            // rule, which skips the accuracy check and can use a wider radius.
            boolean proximity = beaconSet.contains(m.getId());
            boolean regionExists = regionSet.contains(m.getId());
            boolean enterLocationAccurate = isAccurateEnough(location, m);
            boolean withinRange = isWithinRange(m, location, proximity || regionExists, enterLocationAccurate, optionalRecord);
            if (withinRange) {
                // Contextual pages are stored and never partitioned, so they cannot reach
                // handleMatches through this method.
                if (m.contextualPage) {
                    pageStore.storePage(m);
                } else {
                    // The partitioner fills matches, sentFilteredNotifications and regions;
                    // sentFilteredNotifications is then used by matchGeofences as the set of
                    // triggers confirmed in range.
                    TriggerPartitioner.partitionTrigger(m, matches, sentFilteredNotifications, regions);
                }
            }
            // Called for every candidate, in range or not; the third argument is true when the
            // match does not track exits.
            listener.onLocationUpdate(m, withinRange, !m.trackExit, enterLocationAccurate, location);
        }


        // Exits found by matchGeofences are added to the direct matches.
        matches.addAll(matchGeofences(nearbyTriggers, sentFilteredNotifications, location, optionalRecord));

        // Regions reach the result only after passing the cooldown filter.
        final Set<BeaconMatch> filteredForCooldown = this.config.filterCooldown(regions, false);
        matches.addAll(filteredForCooldown);

        // Exclusion runs after all additions, so it applies to direct matches, exits and regions
        // alike.
        final Set<BeaconMatch> filteredPseudoBeacons = beaconStore.getExcludedMatches(matches, false);
        matches.removeAll(filteredPseudoBeacons);

        if (!matches.isEmpty()) {
            // Duplicates are removed by key before sorting, and the count recorded is the count
            // after removal.
            List<BeaconMatch> triggers = TriggerPartitioner.sortByPriority(TriggerPartitioner.distinctByKey(matches));
            this.tracer.recordMatchCount(triggers.size());

            config.handleMatches(triggers, notifier, optionalRecord);
        } else {
            // When nothing matched, handleMatches is not called and the listener is asked to
            // process its locations instead.
            this.tracer.recordMatchCount(0);
            listener.processLocations();
        }
        // The trace is stopped on both branches; failures while stopping are ignored, as with the
        // metric above.
        try {
            if (this.tracer.enabled) {
                this.tracer.trace.stop();
            }
        } catch (Exception e) {
            e.getMessage();
        }
    }

    /**
     * Checks the entered regions that are not confirmed by the given triggers and returns
     * those that are no longer within their exit range.
     *
     * @param nearbyTriggers  all triggers in the surrounding area
     * @param filteredTrigger triggers that are currently within range
     */
    private List<BeaconMatch> matchGeofences(Collection<BeaconMatch> nearbyTriggers,
                                             Set<? extends BeaconMatch> filteredTrigger,
                                             GeoPoint location,
                                             Optional<DebugRecord> optionalRecord) {
        // Copied so the removals below do not change the store's set; it starts as every
        // identifier entered earlier.
        final Set<String> regionsInRange = new HashSet<>(beaconStore.getEnteredIdentifiers(false));
        final Set<String> ids = new HashSet<>();
        // Identifiers confirmed by the current triggers leave the candidate exit list and stay in
        // the entered set.
        for (BeaconMatch match : filteredTrigger) {
            regionsInRange.remove(match.getId());
            ids.add(match.getId());
            (new Object[1])[0] = match.getId();
        }

        List<BeaconMatch> matches = new ArrayList<>();
        // For each entered identifier not confirmed above, a nearby trigger with the same id that
        // tracks exits is tested against its exit radius: outside it, the trigger is returned as
        // an exit and dropped from the entered set; inside it, the identifier stays entered. An
        // entered identifier with no such nearby trigger is dropped without producing a match.
        for (String entry : regionsInRange) {
            for (BeaconMatch nearbyTrigger : nearbyTriggers) {
                if (!nearbyTrigger.getId().equals(entry)) {
                    continue;
                }
                if (!nearbyTrigger.trackExit) {
                    continue;
                }
                final boolean accuratEnough = isAccurateEnough(location, nearbyTrigger);
                boolean matchedOnExit = isWithinRange(nearbyTrigger, location, true, accuratEnough, optionalRecord);
                if (!matchedOnExit) {
                    matches.add(nearbyTrigger);
                    continue;
                }
                ids.add(entry);
            }
        }

        // Overwrites the stored entered set with the confirmed identifiers plus those still inside
        // their exit radius.
        beaconStore.setEnteredIdentifiers(ids, false);

        return matches;

    }

    /**
     * Checks whether a given geofence/beacon is within range
     */
    private boolean isWithinRange(BeaconMatch m, GeoPoint searchLocation, boolean isExit,
                                  boolean accurateEnough, Optional<DebugRecord> record) {

        // The margin is a tenth of the match range, clamped to 50..250: range 1000 gives 100 and
        // radius 1100, range 100 gives 50 and radius 150, range 5000 gives 250 and radius 5250.
        double minRange = Math.max(Math.min(m.matchRange / 10, 250), 50);
        double radius = m.matchRange + minRange;
        if (isExit) {
            // Inaccurate locations widen the exit range by their accuracy
            double exitMargin = Math.max(minRange, searchLocation.accuracy <= this.nearThreshold ? 0.0 : searchLocation.accuracy);
            radius = m.matchRange + exitMargin;
        }
        // Only an entry test can fail on accuracy; an exit test always measures distance.
        if (!accurateEnough && !isExit) {
            PlotLog.logDebug(context, record, "GeofenceMatching", "Not calculating distance to %s " +
                            "since location is not accurate enough compared to the match range: %f (match range: %d)"
                    , m.getId(), searchLocation.accuracy, m.matchRange);
            return false;
        }

        final double distTo = TriggerPartitioner.distanceTo(m, searchLocation);
        if (isExit) {
            PlotLog.logDebug(context, record, "GeofenceMatching",
                    "Distance to %s: %d (exit match range: %d)", m.getId(), (int) distTo, (int) radius);
        } else {
            PlotLog.logDebug(context, record, "GeofenceMatching",
                    "Distance to %s: %d (match range: %d)", m.getId(), (int) distTo, (int) radius);
        }
        // The boundary is inclusive: a distance exactly equal to the radius counts as in range.
        return distTo <= radius;
    }

    private boolean isAccurateEnough(GeoPoint location, BeaconMatch match) {
        // E.g. accuracy 500 with range 300 passes because 500 < 600; with range 200 it fails
        // because 500 is not below 400.
        return location.accuracy <= this.nearThreshold || location.accuracy < match.matchRange * 2;
    }

    @Override
    public Collection<BeaconMatch> fetchMatches(GeoPoint loc, Collection<String> ids) {
        // Defaults to 100 results when no maximum is stored; the query uses the no-op callback.
        final int maxItems = identifiers.getMaxNearbyMatches().orElse(100);
        return matchStore.findNearest(loc, maxItems, false, ids, TriggerTypes.noOp());
    }

}

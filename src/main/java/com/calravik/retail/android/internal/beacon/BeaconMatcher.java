/*
 * Decides which beacon-linked triggers to offer after a scan reports entered and exited beacons.
 * handleBeaconChanges reads the beacon IDs recorded in BeaconStore, asks LocationStore for nearby
 * matches, and classifies each match as entered, exited or lingering by major/minor comparison in
 * isInRange, splitting entered ones through TriggerPartitioner. collectStaleMatches then replaces
 * the store's tracked beacon set with the currently entered one, cooldown and suppression filters
 * trim the candidates, and the survivors are sorted by priority and handed to BeaconConfig.
 * GeofenceEventListener hears the start of each run, each evaluated match and an empty result,
 * while an optional Firebase trace times the run.
 */
package com.calravik.retail.android.internal.beacon;

import android.content.Context;

import com.google.firebase.perf.FirebasePerformance;
import com.calravik.retail.android.internal.BeaconNotifier;
import com.calravik.retail.android.internal.service.BeaconStore;
import com.calravik.retail.android.internal.database.ContextualPageStore;
import com.calravik.retail.android.internal.database.LocationStore;
import com.calravik.retail.android.internal.location.MatchTracer;
import com.calravik.retail.android.internal.model.BeaconId;
import com.calravik.retail.android.internal.model.BeaconMatch;
import com.calravik.retail.android.internal.model.DebugRecord;
import com.calravik.retail.android.internal.model.GeoPoint;
import com.calravik.retail.android.internal.reporting.BeaconMatchHandler;
import com.calravik.retail.android.internal.reporting.BeaconConfig;
import com.calravik.retail.android.internal.reporting.GeofenceEventListener;
import com.calravik.retail.android.internal.util.PlotLog;
import com.calravik.retail.android.internal.util.Optional;
import com.calravik.retail.android.internal.util.TriggerPartitioner;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class BeaconMatcher implements BeaconMatchHandler {
    private static final String TAG = "com.calravik.retail.android.internal.r.e";
    private final LocationStore index;
    private final BeaconStore beaconStore;
    private final BeaconConfig config;
    private final Context context;
    /**
     * Receives entered matches flagged as contextual pages, which skip partitioning and never
     * become notification candidates.
     */
    private final ContextualPageStore actionDispatcher;
    private final MatchTracer tracer;
    private final GeofenceEventListener matchState;

    public BeaconMatcher(final LocationStore index, final BeaconStore beaconStore, final BeaconConfig config,
                         final Context context,final ContextualPageStore actionDispatcher, MatchTracer tracer, GeofenceEventListener matchState) {
        this.index = index;
        this.beaconStore = beaconStore;
        this.context = context;
        this.config = config;
        this.actionDispatcher = actionDispatcher;
        this.tracer = tracer;
        this.matchState = matchState;
    }

    /**
     * Returns exit-side matches whose beacon was tracked before but is absent from enterMatches,
     * then saves enterMatches' IDs as the new tracked set. Example: tracked {A,B}, enterMatches
     * IDs {B,C}; entered becomes {A}, an enter-triggered exit match for A is returned, and the
     * store now holds {B,C}.
     */
    private List<BeaconMatch> collectStaleMatches(Set<? extends BeaconMatch> enterMatches, Set<? extends BeaconMatch> exitMatches) {
        Set<String> insideBeacons = beaconStore.getTrackedBeaconIds(true);

        Set<String> entered = new HashSet<>(insideBeacons);
        Set<String> enteredFiltered = new HashSet<>();

        for (BeaconMatch match : enterMatches) {
            entered.remove(match.getBeaconId());
            enteredFiltered.add(match.getBeaconId());
        }

        List<BeaconMatch> staleMatches = new ArrayList<>();

        // previously tracked beacons that are no longer entered yield their enter-triggered exit matches
        for (String stillInside : entered) {
            for (BeaconMatch match : exitMatches) {
                if (match.getBeaconId().equals(stillInside) && match.triggerOnEnter) {
                    staleMatches.add(match);
                }
            }
        }
        // Overwriting here means a beacon missing from this run's entered candidates is dropped
        // from tracking, so its stale matches are returned only on the run that first notices it.
        beaconStore.setTrackedBeaconIds(enteredFiltered, true);
        return staleMatches;
    }

    @Override
    public final void handleBeaconChanges(Collection<BeaconId> entered, Collection<BeaconId> exited, BeaconNotifier beaconNotifier, GeoPoint deviceLocation, Optional<DebugRecord> recordO) {
        PlotLog.logDebug(context, recordO, TAG, "Found %d beacons entered, %d exited", entered.size(), exited.size());

        // A new trace is created on every run; any exception while creating or starting it is
        // swallowed so matching still proceeds.
        try {
            if (tracer.enabled) {
                tracer.trace = FirebasePerformance.getInstance().newTrace("beacon_match_run_trace");
                tracer.trace.start();
            }
        } catch (Exception e) {
            // tracing is best effort
        }
        this.matchState.onMatchRunStarted();
        // obtain last registered beacons inside range
        final Set<String> beaconsInside = beaconStore.getInsideBeaconIds(true);
        final Set<String> beaconsInsideOrExited = beaconStore.getInsideOrExitedBeaconIds(true);

        // The union lets the index query return matches for beacons the store still holds as
        // inside or recently exited, so they can be classified as exited or lingering below.
        final Set<String> beaconsAroundPlotBeaconLocation = new HashSet<>();
        beaconsAroundPlotBeaconLocation.addAll(beaconsInside);
        beaconsAroundPlotBeaconLocation.addAll(beaconsInsideOrExited);

        PlotLog.logDebug(context, recordO, TAG, "Checking for beacon matches.");

        // Wall-clock time around the index query only; it is reported as a trace metric when
        // tracing is enabled.
        long qr = System.currentTimeMillis();
        // query geofence store for triggers matching beacon
        final Collection<BeaconMatch> nearestBeaconMatches = index.findNearestBeaconMatches(deviceLocation, beaconsAroundPlotBeaconLocation, config.getCallback());
        long queryDuration = System.currentTimeMillis() - qr;
        try {
            if (tracer.enabled) {
                tracer.trace.putMetric("find_nearest_query_ms", queryDuration);
            }
        } catch (Exception e) {
            // tracing is best effort
        }

        final Set<BeaconMatch> enterCandidates = new HashSet<>();
        final HashSet<BeaconMatch> canExitLosingInside = new HashSet<>();
        final HashSet<BeaconMatch> canExitLosingOutside = new HashSet<>();
        final Set<BeaconMatch> suppressedExits = new HashSet<>();

        for (final BeaconMatch bm : nearestBeaconMatches) {
            // Entered takes precedence: a match whose beacon appears in both the entered and
            // exited lists is handled as entered.
            final boolean isEntered = isInRange(bm, entered);

            if (isEntered) {
                if (bm.contextualPage) {
                    this.actionDispatcher.storePage(bm);
                } else {
                    TriggerPartitioner.partitionTrigger(bm, enterCandidates, canExitLosingInside, canExitLosingOutside);
                }
            } else if (isInRange(bm, exited)) {
                // Enter-triggered matches are kept only while their beacon is in the inside set,
                // exit-triggered ones while it is in the inside-or-exited set; any other exited
                // match is dropped.
                if ((bm.triggerOnEnter && beaconsInside.contains(bm.getBeaconId())) || (!bm.triggerOnEnter && beaconsInsideOrExited.contains(bm.getBeaconId()))) {
                    suppressedExits.add(bm);
                }
            } else if (beaconsInside.contains(bm.getBeaconId()) || beaconsInsideOrExited.contains(bm.getBeaconId())) {
                suppressedExits.add(bm);
            }
            // Called for every match, including contextual pages and dropped ones; the third
            // argument is true for exit-triggered matches.
            this.matchState.onMatchEvaluated(bm, isEntered, !bm.triggerOnEnter, deviceLocation);
        }

        // canExitLosingInside serves as the set currently entered, so exit triggers for tracked
        // beacons missing from it rejoin the candidates.
        Collection<BeaconMatch> suppressedStaleEnterMatches = this.collectStaleMatches(canExitLosingInside, suppressedExits);
        enterCandidates.addAll(suppressedStaleEnterMatches);
        // Only canExitLosingOutside goes through the cooldown filter; the stale matches added just
        // before bypass it.
        enterCandidates.addAll(config.filterCooldown(canExitLosingOutside, true));

        Set<BeaconMatch> matchesInSuppressionFromEnter = beaconStore.getSuppressedMatches(enterCandidates, true);

        // Suppression is checked after both merges, so stale and cooldown-passed matches can still
        // be removed here.
        enterCandidates.removeAll(matchesInSuppressionFromEnter);

        if (!enterCandidates.isEmpty()) {
            final List<BeaconMatch> beaconMatches = TriggerPartitioner.sortByPriority(enterCandidates);

            PlotLog.logDebug(context, recordO, TAG, "Offering %s beacon notifications", beaconMatches.size());
            this.tracer.recordOfferedCount(beaconMatches.size());

            config.handleMatches(beaconMatches, beaconNotifier, recordO);
        } else {
            // Zero is recorded so the tracer gets an offered count on every run.
            this.tracer.recordOfferedCount(0);
            this.matchState.onNoMatches();
        }
        // The trace is stopped on both branches.
        try {
            if (tracer.enabled) {
                tracer.trace.stop();
            }
        } catch (Exception e) {
            // tracing is best effort
        }
    }

    /**
     * True if any detected beacon shares the match's major and, when the match has a minor, that
     * minor too. Example: a match with major 5 and no minor is in range of a detected (5, 12); a
     * match with no major is never in range.
     */
    private static boolean isInRange(BeaconMatch bm, Collection<BeaconId> detectedBeacons) {
        for (BeaconId beacon : detectedBeacons) {
            int major = beacon.major;
            int minor = beacon.minor;

            // a match without a minor value covers every minor of its major
            if (!bm.major.isEmpty() && bm.major.get().intValue() == major && (bm.minor.isEmpty() || bm.minor.get().intValue() == minor)) {
                return true;
            }
        }
        return false;
    }
}

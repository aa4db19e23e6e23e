/*
 * Keeps the optional beacon scanner either ranging the configured beacon UUIDs or in plain
 * scanning mode, and runs beacon matches when beacon regions change. Update, dwell and updater
 * calls go through refreshBeacons, which checks the background-location setting and the stored
 * UUID strings, normalises each string to a UUID and starts ranging. Start, stop and location
 * calls, and an empty UUID set, all go through stopBeaconMonitoring, which starts scanning
 * instead. Region changes open a debug context, hold the notifier and that context while the
 * dispatcher looks up a location, then pass the entered and exited beacons with that location to
 * the match handler.
 */
package com.calravik.retail.android.internal.beacon;

import android.content.Context;

import com.calravik.retail.android.internal.BeaconNotifier;
import com.calravik.retail.android.internal.event.EventListener;
import com.calravik.retail.android.internal.location.RegionChangeListener;
import com.calravik.retail.android.internal.model.BeaconId;
import com.calravik.retail.android.internal.model.ContextRequest;
import com.calravik.retail.android.internal.model.DebugRecord;
import com.calravik.retail.android.internal.model.GeoPoint;
import com.calravik.retail.android.internal.reporting.BeaconMatchHandler;
import com.calravik.retail.android.internal.reporting.PlotContextManager;
import com.calravik.retail.android.internal.trigger.BeaconScanner;
import com.calravik.retail.android.internal.trigger.Dispatcher;
import com.calravik.retail.android.internal.trigger.JobHandler;
import com.calravik.retail.android.internal.trigger.LocationListener2;
import com.calravik.retail.android.internal.data.IdentifierStore;
import com.calravik.retail.android.internal.util.NoneOption;
import com.calravik.retail.android.internal.util.Optional;
import com.calravik.retail.android.internal.util.PlotLog;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

/**
 * Keeps beacon ranging in sync with the configured beacon UUIDs and runs
 * beacon matches when beacon regions change.
 */
public final class BeaconService implements JobHandler, RegionChangeListener, Updater, EventListener {
    /**
     * When empty, refreshBeacons and stopBeaconMonitoring return at once, so every callback that
     * reaches them does nothing.
     */
    private final Optional<BeaconScanner> scanner;
    private final IdentifierStore identifiers;
    /**
     * Read from the anonymous location callback in onRegionsChanged, together with context and
     * contexts.
     */
    final BeaconMatchHandler matchHandler;
    private final Dispatcher dispatcher;
    final Context context;

    final PlotContextManager contexts;

    public BeaconService(final Optional<BeaconScanner> scanner,
                         final IdentifierStore identifiers,
                         final BeaconMatchHandler matchHandler,
                         final Dispatcher dispatcher,
                         final Context context,
                         final PlotContextManager contextManager) {
        this.scanner = scanner;
        this.identifiers = identifiers;
        this.matchHandler = matchHandler;
        this.dispatcher = dispatcher;
        this.context = context;
        contexts = contextManager;
    }

    /**
     * onStart, onLocation and onStop each call stopBeaconMonitoring, so each of them switches the
     * scanner to plain scanning rather than ranging.
     */
    @Override
    public void onStart(BeaconNotifier notifier) {
        stopBeaconMonitoring(notifier);
    }

    @Override
    public void onUpdate(BeaconNotifier notifier, Optional<DebugRecord> optionalRecord) {
        refreshBeacons(notifier, optionalRecord);
    }

    /**
     * The retain before the refresh and the release after it keep the caller's record alive while
     * the refresh logs against it.
     */
    @Override
    public void notifyDwell(BeaconNotifier notifier, Optional<DebugRecord> optionalRecord) {
        contexts.retainContext(optionalRecord);
        refreshBeacons(notifier, optionalRecord);
        contexts.releaseContext(optionalRecord);
    }

    @Override
    public void onRegionsChanged(final Collection<BeaconId> entered,
                                 final Collection<BeaconId> exited,
                                 final BeaconNotifier notifier) {
        // This context is released at the end of this method; the extra retain below is balanced
        // by the release inside the callback, so the record lives until the location arrives.
        final Optional<DebugRecord> triggerRecord = contexts.createContext(ContextRequest.TRIGGER_BEACON, getClass());

        PlotLog.logDebug(context, triggerRecord, "BeaconService",
                "new beacon triggers. Entered: %s, Exited %s", entered.toString(), exited.toString());
        // With no dispatcher, no match runs and the notifier is never acquired; only the context
        // created above is released.
        if (dispatcher != null) {
            // Acquired before dispatching; the callback releases the notifier and the context on
            // both of its branches, so each acquire is matched by exactly one release.
            notifier.acquire();
            contexts.retainContext(triggerRecord);
            dispatcher.dispatch(new LocationListener2() {
                @Override
                public void onLocation(Optional<GeoPoint> location) {
                    // Without a location no match is run, but the notifier and context are still
                    // released below.
                    if (!location.isEmpty()) {
                        PlotLog.logDebug(context, triggerRecord, "BeaconService", "running beacon matches for location: %s", location.get().toString());
                        matchHandler.handleBeaconChanges(entered, exited, notifier, location.get(), triggerRecord);
                    } else {
                        PlotLog.logDebug(context, triggerRecord, "BeaconService", "skipping beacon match because could not find your location");
                    }
                    notifier.release();
                    contexts.releaseContext(triggerRecord);
                }
            }, triggerRecord);
        }
        // Balances createContext; this runs right after dispatch returns, which can be before the
        // callback has run.
        contexts.releaseContext(triggerRecord);
    }

    @Override
    public void update(BeaconNotifier notifier, Optional<DebugRecord> optionalRecord) {
        refreshBeacons(notifier, optionalRecord);
    }

    private void refreshBeacons(BeaconNotifier notifier, Optional<DebugRecord> optionalRecord) {
        if (scanner.isEmpty()) {
            return;
        }
        // A missing setting counts as enabled; only an explicit false stops ranging.
        final boolean backgroundOk = identifiers.getBackgroundLocationEnabled().orElse(true);
        if (!backgroundOk) {
            PlotLog.logDebug(context, optionalRecord, "BeaconService", "Not performing beacon monitoring. Background location is not enabled.");
            return;
        }
        final Set<String> beaconUUIDs = identifiers.getBeaconUuids(); // Set of beacon uuids in string form.
        // An empty UUID set switches to scanning instead of ranging an empty set.
        if (beaconUUIDs.isEmpty()) {
            PlotLog.logDebug(context, optionalRecord, "BeaconService", "stop monitoring beacons");
            stopBeaconMonitoring(notifier);
            return;
        }
        PlotLog.logDebug(context, optionalRecord, "BeaconService", "monitoring beacon UUIDs: %s", beaconUUIDs);

        // Converting strings to UUIDs, normalised to the dashed 8-4-4-4-12 form.
        final Set<UUID> uuids = new HashSet<>(beaconUUIDs.size());
        for (String beaconUUID : beaconUUIDs) {
            // Removing the dashes first means both dashed and undashed input is accepted, e.g.
            // "0123456789abcdef0123456789abcdef" becomes "01234567-89ab-cdef-0123-456789abcdef".
            // Any other length throws out of refreshBeacons, so ranging is not started for any
            // UUID.
            String shortAddr = beaconUUID.replace("-", "");
            if (shortAddr.length() != 32) {
                throw new IllegalArgumentException("Length must be 32");
            }
            beaconUUID = shortAddr.substring(0, 8) + "-" + shortAddr.substring(8, 12) + "-" + shortAddr.substring(12, 16) + "-" + shortAddr.substring(16, 20) + "-" + shortAddr.substring(20, 32);
            // UUID.fromString rejects non-hex characters with an IllegalArgumentException; the
            // HashSet collapses strings that differ only in dash placement into one UUID.
            uuids.add(UUID.fromString(beaconUUID));
        }
        scanner.get().startRanging(uuids, notifier, optionalRecord);
    }


    private void stopBeaconMonitoring(BeaconNotifier notifier) {
        if (scanner.isEmpty()) {
            return;
        }

        // Logged with no debug record, so this line is not tied to the caller's context.
        PlotLog.logDebug(context, NoneOption.<DebugRecord>none(), "BeaconService", "stopping beacons monitoring");
        scanner.get().startScanning(notifier);
    }

    @Override
    public void onLocation(BeaconNotifier notifier, Optional<DebugRecord> optionalRecord) {
        stopBeaconMonitoring(notifier);
    }

    @Override
    public void onStop(BeaconNotifier notifier) {
        stopBeaconMonitoring(notifier);
    }

    /**
     * Region change and data update notifications take no action here.
     */
    @Override
    public void onRegionChange(BeaconNotifier notifier, Optional<DebugRecord> optionalRecord) {
    }

    @Override
    public void notifyDataUpdate(BeaconNotifier notifier, Optional<DebugRecord> optionalRecord) {

    }
}

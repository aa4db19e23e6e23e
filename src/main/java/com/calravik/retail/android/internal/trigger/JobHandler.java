/*
 * Callback interface for scheduled-job events: dwell runs and data-update runs. onDataUpdate and
 * onRefresh are default aliases that forward to the two abstract methods, and CompositeJobHandler
 * passes each event on to every handler in a collection.
 */
package com.calravik.retail.android.internal.trigger;

import com.calravik.retail.android.internal.BeaconNotifier;
import com.calravik.retail.android.internal.model.DebugRecord;
import com.calravik.retail.android.internal.util.Optional;

import java.util.Collection;

/**
 * Receives the events of scheduled jobs.
 */
public interface JobHandler {
    /**
     * Called when the dwell job runs.
     */
    void notifyDwell(BeaconNotifier beaconNotifier, Optional<DebugRecord> debugRecord);

    /**
     * Called when a data update job runs.
     */
    void notifyDataUpdate(BeaconNotifier beaconNotifier, Optional<DebugRecord> debugRecord);
    /**
     * Implementers need only the two abstract methods; onDataUpdate simply forwards to
     * notifyDataUpdate.
     */
    default void onDataUpdate(BeaconNotifier beaconNotifier, Optional<DebugRecord> debugRecord) { notifyDataUpdate(beaconNotifier, debugRecord); }
    /**
     * onRefresh maps to the dwell callback, not to the data update.
     */
    default void onRefresh(BeaconNotifier beaconNotifier, Optional<DebugRecord> debugRecord) { notifyDwell(beaconNotifier, debugRecord); }

    /**
     * Composite Job Handler which allows passing multiple handlers around as a single object
     */
    final class CompositeJobHandler implements JobHandler {
        private final String name = "Jobs";

        /**
         * The caller's collection reference is stored as given, so later changes to that
         * collection change which handlers are notified.
         */
        private final Collection<JobHandler> handlers;

        public CompositeJobHandler(final Collection<JobHandler> handlers){
            this.handlers = handlers;
        }

        @Override
        public final void notifyDwell(final BeaconNotifier beaconNotifier, final Optional<DebugRecord> debugRecord) {
            // Handlers are called in the collection's iteration order; an empty collection makes
            // this a no-op, and an exception from one handler stops the rest from being called.
            for (final JobHandler handler : handlers) {
                handler.notifyDwell(beaconNotifier, debugRecord);
            }
        }

        @Override
        public final void notifyDataUpdate(final BeaconNotifier beaconNotifier, final Optional<DebugRecord> debugRecord) {
            // Same fan-out as notifyDwell: iteration order, and the first exception ends the loop.
            for (final JobHandler handler : handlers) {
                handler.notifyDataUpdate(beaconNotifier, debugRecord);
            }
        }
    }
}

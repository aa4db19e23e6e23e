package com.calravik.retail.android.internal.reporting;

import com.calravik.retail.android.internal.model.ContextRequest;
import com.calravik.retail.android.internal.model.DebugRecord;
import com.calravik.retail.android.internal.model.GeoPoint;
import com.calravik.retail.android.internal.model.TriggerRegion;
import com.calravik.retail.android.internal.util.Optional;

import java.util.Set;

/**
 * The sync engine's region evaluation, run as a chain of steps (StepChain). The stored trigger
 * regions come from triggerRegions; evaluateRegions is implemented by the sync engine.
 */
public abstract class Reporter {

    /**
     * One step of a run. It calls continuation.proceed exactly once when done.
     */
    public interface Step {
        void run(StepChain.Continuation continuation);
    }

    /**
     * The stored trigger regions.
     */
    public interface TriggerRegions {
        Set<TriggerRegion> getAll();
    }

    final TriggerRegions triggerRegions;

    protected Reporter(TriggerRegions triggerRegions) {
        this.triggerRegions = triggerRegions;
    }

    /**
     * Evaluates regions against the location and the entered and exited region ids (each may be
     * null when not known), then calls continuation.proceed.
     */
    protected abstract void evaluateRegions(Set<TriggerRegion> regions, GeoPoint location, Set<String> enteredIds,
                                            Set<String> exitedIds, ContextRequest request,
                                            StepChain.Continuation continuation, Optional<DebugRecord> debugRecord);
}

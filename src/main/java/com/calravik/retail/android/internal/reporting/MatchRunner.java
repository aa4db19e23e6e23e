/*
 * Runs matches for a location or a request, finishes a run, and decides whether a request is
 * accepted; results are reported through Completion.
 */
package com.calravik.retail.android.internal.reporting;

import com.calravik.retail.android.internal.BeaconNotifier;
import com.calravik.retail.android.internal.model.ContextRequest;
import com.calravik.retail.android.internal.model.DebugRecord;
import com.calravik.retail.android.internal.model.GeoPoint;
import com.calravik.retail.android.internal.request.Request;
import com.calravik.retail.android.internal.util.Optional;

public interface MatchRunner {

    /**
     * Reports a rerun flag together with the debug record for the run.
     */
    interface Completion {
        void onComplete(boolean shouldRerun, Optional<DebugRecord> optionalRecord);
    }

    void runMatch(GeoPoint loc, boolean triggerDebugRun, final Completion cb,
                  ContextRequest request, Optional<DebugRecord> optionalRecord);

    void runRequest(final ContextRequest request,
                    final Completion cb,
                    Optional<DebugRecord> optionalRecord);

    void finish(Completion cb, BeaconNotifier beaconNotifier, Optional<DebugRecord> optionalRecord);

    /**
     * @param request request to check
     * @return true if accepted
     */
    boolean accepts(Request request);

}

/*
 * One step of a Reporter step chain. It loads every stored trigger region. If there are none, it
 * lets the chain proceed at once with true. Otherwise it passes the regions, the request, the
 * debug record and the continuation to reporter.evaluateRegions and leaves the continuation to
 * that call.
 */
package com.calravik.retail.android.internal.reporting;

import com.calravik.retail.android.internal.model.ContextRequest;
import com.calravik.retail.android.internal.model.TriggerRegion;
import com.calravik.retail.android.internal.util.Optional;

import java.util.Set;

final class ScheduleCallback
        implements Reporter.Step
{

    final Reporter reporter;
    final Optional debugRecord;
    final ContextRequest request;

    ScheduleCallback(Reporter reporter, Optional debugRecord, ContextRequest request)
    {
        super();
        this.reporter = reporter;
        this.debugRecord = debugRecord;
        this.request = request;
    }

    @Override
    public final void run(StepChain.Continuation continuation)
    {
        Set<TriggerRegion> set = reporter.triggerRegions.getAll();
        if (set.isEmpty())
        {
            continuation.proceed(true, debugRecord);
            return;
        } else
        {
            reporter.evaluateRegions(set, null, null, null, request, continuation, debugRecord);
            return;
        }
    }
}

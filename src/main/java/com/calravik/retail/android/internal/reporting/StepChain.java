package com.calravik.retail.android.internal.reporting;

import com.calravik.retail.android.internal.model.DebugRecord;
import com.calravik.retail.android.internal.util.NoneOption;
import com.calravik.retail.android.internal.util.Optional;

import java.util.List;

/**
 * Runs reporter steps one after another. Each step calls its continuation when done; a failed
 * step ends the chain, and the last step's result goes to the chain's own continuation.
 */
public final class StepChain {

    public interface Continuation {
        void proceed(boolean success, Optional<DebugRecord> debugRecord);
    }

    private final List<Reporter.Step> steps;

    public StepChain(List<Reporter.Step> steps) {
        this.steps = steps;
    }

    public void run(Continuation done) {
        if (steps.isEmpty()) {
            done.proceed(true, NoneOption.<DebugRecord>none());
        } else {
            runStep(0, done);
        }
    }

    private void runStep(final int index, final Continuation done) {
        steps.get(index).run(new Continuation() {
            @Override
            public void proceed(boolean success, Optional<DebugRecord> debugRecord) {
                if (!success || index + 1 >= steps.size()) {
                    done.proceed(success, debugRecord);
                } else {
                    runStep(index + 1, done);
                }
            }
        });
    }
}

package com.calravik.retail.android.internal.location;

import com.google.firebase.perf.FirebasePerformance;
import com.google.firebase.perf.metrics.Trace;

import java.util.Locale;

/**
 * Firebase Performance trace of the current match run, shared by the match components. Tracing is
 * best effort: nothing is traced unless enabled, and failures are swallowed.
 */
public final class MatchTracer {
    /**
     * What started a match run.
     */
    public enum Trigger {
        MONITORED_GEOFENCE, FORCED, JOB, SLC, PUSH, FOREGROUND
    }

    public final boolean enabled;
    public Trace trace;

    public MatchTracer(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Starts a new match run trace, replacing the previous one.
     */
    public void start() {
        try {
            if (this.enabled) {
                this.trace = FirebasePerformance.getInstance().newTrace("match_run_trace");
                this.trace.start();
            }
        } catch (Exception e) {
            this.trace = null;
        }
    }

    public void trace(Trigger trigger) {
        try {
            if (this.enabled && this.trace != null) {
                this.trace.putAttribute("trigger", trigger.name().toLowerCase(Locale.ROOT));
            }
        } catch (Exception e) {
            // tracing is best effort
        }
    }

    public void recordMatchCount(int count) {
        putMetric("match_count", count);
    }

    public void recordOfferedCount(int count) {
        putMetric("offered_count", count);
    }

    private void putMetric(String name, long value) {
        try {
            if (this.enabled && this.trace != null) {
                this.trace.putMetric(name, value);
            }
        } catch (Exception e) {
            // tracing is best effort
        }
    }
}

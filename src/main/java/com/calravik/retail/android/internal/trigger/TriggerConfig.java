/*
 * Bundles the dependencies and fixed settings that trigger code is built from, as public final
 * fields. The constructor null-checks its arguments and assigns them, then sets the remaining
 * settings to constants. hasGoogleServices reports whether the optional libraries are on the
 * classpath and whether Play services is available on the device.
 */
package com.calravik.retail.android.internal.trigger;

import android.content.Context;

import com.calravik.retail.android.internal.LocationMonitor;
import com.calravik.retail.android.internal.data.Clock;
import com.calravik.retail.android.internal.data.IdentifierStore;
import com.calravik.retail.android.internal.system.PendingIntentFactory;
import com.calravik.retail.android.internal.dao.Timer;
import com.calravik.retail.android.internal.reporting.DelayStrategy;
import com.calravik.retail.android.internal.reporting.PlotContextManager;
import com.calravik.retail.android.internal.location.MatchTracer;
import com.calravik.retail.android.internal.location.PlayServicesAvailability;
import com.calravik.retail.android.internal.util.PermissionService;

import static com.calravik.retail.android.internal.util.Preconditions.requireNonNull;

public final class TriggerConfig {
    public final Clock logger;
    public final Timer storage;
    public final PendingIntentFactory preferences;
    public final Context context;
    public final IdentifierStore clock;
    public final LocationMonitor settings;
    public final LocationFilter locationFilter;
    public final DelayStrategy scheduler;
    public final PermissionService config;
    public final boolean enabled;
    public final MatchTracer locationStore;
    public final PlotContextManager executor;
    public final int retryCount;
    public final int timeout;

    public TriggerConfig(Context context, Clock logger, Timer storage,
                         PendingIntentFactory preferences, IdentifierStore clock,
                         LocationMonitor settings, LocationFilter locationFilter,
                         DelayStrategy scheduler, PermissionService config, MatchTracer locationStore,
                         PlotContextManager executor) {
        // Assigned before the checks and never null-checked, so locationStore may be null.
        this.locationStore = locationStore;

        // 0. Check preconditions.
        requireNonNull(context);
        requireNonNull(logger);
        requireNonNull(storage);
        requireNonNull(preferences);
        requireNonNull(clock);
        requireNonNull(settings);
        requireNonNull(locationFilter);
        requireNonNull(scheduler);
        requireNonNull(config);
        requireNonNull(executor);

        // 1. Setup external dependencies.
        this.context = context;
        this.logger = logger;
        this.storage = storage;
        this.preferences = preferences;
        this.clock = clock;
        this.settings = settings;
        this.locationFilter = locationFilter;
        this.scheduler = scheduler;
        this.config = config;
        this.executor = executor;

        // 2. Set other configuration needed.
        this.enabled = false;
        this.retryCount = 15;
        this.timeout = 2 * 1000;
    }

    public final boolean hasGoogleServices() {
        try {
            // Each lookup throws ClassNotFoundException when its library is absent. A single
            // missing class is enough to return false before the device check runs.
            Class.forName("androidx.work.WorkManager");
            Class.forName("com.google.android.gms.common.api.GoogleApiClient");
            Class.forName("com.google.android.gms.location.LocationServices");
            Class.forName("com.google.android.gms.nearby.Nearby");
            Class.forName("com.google.android.gms.awareness.FenceClient");
        } catch (ClassNotFoundException e) {
            return false;
        }

        // PlayServicesAvailability is constructed only after every class lookup has passed, so it
        // is never reached when a library is missing.
        PlayServicesAvailability check = new PlayServicesAvailability(context);
        return check.isEnabled();
    }
}

package com.calravik.retail.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.calravik.retail.android.internal.BeaconNotifier;
import com.calravik.retail.android.internal.util.ActionNames;
import com.calravik.retail.android.internal.util.PlotLog;

/**
 * Lets the application supply the Plot configuration when the config hook broadcast is received.
 */
public abstract class ConfigHookBroadcastReceiver extends BroadcastReceiver {

    /**
     * Callback through which the implementation hands over the configuration to load.
     * It may be called only once.
     */
    public interface LoadConfigCallback {
        /**
         * Loads the given configuration.
         * @param conf The configuration that your application wants to load.
         */
        void loadWithConfig(PlotConfiguration conf);
    }

    /**
     * Guards testConfiguration. It is also the monitor that getTestConfiguration waits on and
     * setTestConfiguration notifies.
     */
    private final static Object lock = new Object();
    private static PlotConfiguration testConfiguration = null;

    private Context context = null;

    /**
     * This context can be used in {@link #loadConfig(PlotConfiguration, LoadConfigCallback)}
     * in order to obtain some configuration relative to the receiving application.
     * @return The application context of the context that was given in onReceive(...).
     */
    protected Context getContext() {
        return context;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            // Keeps the application context rather than the receiver's, because the callback may
            // use it after onReceive has returned.
            this.context = context.getApplicationContext();
            Bundle options = intent.getExtras();
            // A broadcast without extras is ignored: no notifier is acquired and loadConfig is not
            // called.
            if (options == null) return;

            boolean forceUpdateLocation = options.getBoolean("forceUpdateLocation");
            boolean startPlot = options.getBoolean("startPlot");

            PlotConfiguration prevConfiguration = (PlotConfiguration) options.getSerializable("plotConfiguration");

            boolean isTest = options.getBoolean("isTest", false);

            // The acquired notifier is released only inside the callback, so an implementation
            // that never calls the callback never releases it.
            BeaconNotifier b = NotifierRegistry.getInstance(this.context)
                    .acquire("ConfigHook");
            ConfigHookCallback configHookCallback = new ConfigHookCallback(isTest, forceUpdateLocation, startPlot, this.context, b);

            // Finally, let the implementing class load or choose the configuration:
            loadConfig(prevConfiguration, configHookCallback);

        } catch (Exception e) {
            // Any exception, including one thrown by loadConfig, is logged and not rethrown.
            PlotLog.logError(context, "ConfigHookBroadcastReceiver", "Unhandled exception in Config Hook", e);
        }
    }

    /**
     * Creates an intent that runs the config hook in test mode.
     * @param context The context used to resolve the action and package
     * @param config The configuration to pass
     * @return The resulting intent
     */
    public static Intent createTestConfigHookIntent(Context context, PlotConfiguration config) {
        // setPackage limits delivery to receivers in this application.
        String action = ActionNames.qualify(context, "plot.ConfigHook");
        Intent intent = new Intent(action);
        intent.setPackage(context.getPackageName());

        intent.putExtra("forceUpdateLocation", false);
        intent.putExtra("startPlot", false);
        intent.putExtra("plotConfiguration", config);

        // isTest makes the callback store the configuration through setTestConfiguration instead
        // of applying it.
        intent.putExtra("isTest", true);
        return intent;
    }

    /**
     * Obtains the PlotConfiguration that was passed to the callback in test mode.
     * <p>
     *     Waits up to 3 seconds for the configuration to be set.
     * </p>
     * @return The configuration
     */
    public static PlotConfiguration getTestConfiguration() {
        // Returns at once if a configuration is already set. Returns null if the waiting thread is
        // interrupted.
        synchronized (lock) {
            PlotConfiguration cfg = testConfiguration;
            for (int i = 0; i < 3; i++) {
                if ((cfg = testConfiguration) != null) {
                    return cfg;
                } else try {
                    lock.wait(1000);
                } catch (InterruptedException e) {
                    return null;
                }
            }
            return testConfiguration;
        }
    }

    /**
     * Stores the configuration and wakes every thread waiting in getTestConfiguration.
     */
    static void setTestConfiguration(PlotConfiguration config) {
        synchronized (lock) {
            testConfiguration = config;
            lock.notifyAll();
        }
    }


    /**
     * Loads the Plot configuration. Once the configuration is ready,
     * the <code>callback</code> must be called.
     * @param previousPlotConfiguration The configuration passed with the broadcast.
     * @param callback Method to call when the configuration is ready.
     */
    public abstract void loadConfig(PlotConfiguration previousPlotConfiguration, LoadConfigCallback callback);


    private static final class ConfigHookCallback implements LoadConfigCallback {

        private final boolean testMode;
        private final boolean forceUpdateLocation;
        private final boolean startPlot;

        private Context context;
        private final BeaconNotifier tracker;

        private boolean loaded = false;

        public ConfigHookCallback(boolean testMode, boolean forceUpdateLocation, boolean startPlot, Context context, BeaconNotifier tracker) {
            this.testMode = testMode;
            this.forceUpdateLocation = forceUpdateLocation;
            this.startPlot = startPlot;
            this.context = context;
            this.tracker = tracker;
        }

        @Override
        public final void loadWithConfig(PlotConfiguration cfg) {
            // The flag is set before applying, so a second call throws even if the first call's
            // apply threw.
            if (loaded) {
                throw new IllegalStateException("The callback is called more than once.");
            } else {
                loaded = true;
            }
            try {
                if (testMode) {
                    setTestConfiguration(cfg);
                } else {
                    Plot.applyConfiguration(context, cfg, forceUpdateLocation, startPlot);
                }
            } finally {
                // Releases the notifier whether applying succeeded or threw.
                tracker.release();
            }
            // Reached only when applying did not throw.
            context = null;
        }
    }
}

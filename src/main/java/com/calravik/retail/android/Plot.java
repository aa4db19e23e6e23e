package com.calravik.retail.android;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.calravik.retail.android.internal.BeaconNotifier;
import com.calravik.retail.android.internal.event.EventListener;
import com.calravik.retail.android.internal.util.ActionNames;
import com.calravik.retail.android.internal.util.NoneOption;
import com.calravik.retail.android.internal.util.PlotLog;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * Static entry point through which the application starts Plot and gives it values. The state is
 * kept in Plot's own SharedPreferences file, where the location engine reads it.
 */
public final class Plot {

    private static final String VERSION = "2.0.0";

    /**
     * Plot's own preferences file. The same keys as PreferenceStore are used, so a PreferenceStore
     * opened on this name reads what is written here.
     */
    static final String PREFERENCES_NAME = "PlotPreferences";

    /**
     * Application context kept by init. setStringSegmentationProperty has no context of its own
     * and uses this one.
     */
    private static volatile Context applicationContext;

    private Plot() {
    }

    /**
     * Opened in MODE_MULTI_PROCESS, like PreferenceStore, so that every process of the app sees
     * the same values.
     */
    static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS);
    }

    /**
     * Keeps the application context and marks Plot as enabled.
     * @param context Any context of the application, for example the starting activity. Only its
     *                application context is kept, so an activity is not leaked.
     */
    public static void init(Context context) {
        Context appContext = context.getApplicationContext();
        applicationContext = appContext;

        SharedPreferences.Editor editor = getPreferences(appContext).edit();
        editor.putBoolean("PLOT_SERVICE_ENABLED", true);
        editor.apply();

        start(appContext, false);
        loadConfiguration(appContext);
    }

    /**
     * Stores a text segmentation property of this user, for example "user_id". A later call with
     * the same key replaces the value, and a null value removes the property. init comes first.
     */
    public static void setStringSegmentationProperty(String key, String value) {
        SharedPreferences.Editor editor = getPreferences(applicationContext).edit();
        editor.putString("PLOT_SEGMENTATION_PROPERTY_" + key, value);
        editor.apply();
    }

    /**
     * @return The version of this Plot library.
     */
    public static String getVersion() {
        return VERSION;
    }

    /**
     * Called by the config hook with the configuration the application chose, and by init when
     * the application has no hook. The public token and the debug flag are stored, the server
     * address only when none is stored yet (a run may point Plot at another server first).
     * startPlot enables and starts Plot as init does; forceUpdateLocation runs a match now.
     */
    static void applyConfiguration(Context context, PlotConfiguration configuration,
                                   boolean forceUpdateLocation, boolean startPlot) {
        Context appContext = context.getApplicationContext();
        applicationContext = appContext;

        SharedPreferences.Editor editor = getPreferences(appContext).edit();
        editor.putString("PLOT_PUBLIC_TOKEN", configuration.getPublicToken());
        if (configuration.getDebug() != null) {
            editor.putBoolean("PLOT_DEBUG", configuration.getDebug());
        }
        if (configuration.getServerAddress() != null && !getPreferences(appContext).contains("PLOT_SERVER_ADDRESS")) {
            editor.putString("PLOT_SERVER_ADDRESS", configuration.getServerAddress());
        }
        if (startPlot) {
            editor.putBoolean("PLOT_SERVICE_ENABLED", true);
        }
        editor.apply();

        if (startPlot || forceUpdateLocation) {
            start(appContext, forceUpdateLocation);
        }
    }

    /**
     * Starts the location engine (geofences, jobs, beacons) and schedules its data updates; with
     * forceUpdateLocation a match runs as well. Failures are logged, not thrown at the application.
     */
    private static void start(Context appContext, boolean forceUpdateLocation) {
        try {
            ServiceLocator locator = ServiceLocator.getInstance(appContext);
            BeaconNotifier notifier = locator.getLockFactory().createLock("Plot");
            try {
                EventListener listener = locator.getEventListener();
                listener.onStart(notifier);
                listener.onUpdate(notifier, NoneOption.none());
                if (forceUpdateLocation) {
                    listener.onRegionChange(notifier, NoneOption.none());
                }
            } finally {
                notifier.release();
            }
        } catch (Exception e) {
            PlotLog.logError(appContext, "Plot", "Failed to start Plot", e);
        }
    }

    /**
     * Plot's own configuration (plotconfig.json) goes to the application's config hook when it
     * registered one, which hands back the configuration to apply; otherwise it is applied as it
     * is.
     */
    private static void loadConfiguration(Context appContext) {
        PlotConfiguration configuration = readConfiguration(appContext);
        Intent intent = new Intent(ActionNames.qualify(appContext, "plot.ConfigHook"));
        intent.setPackage(appContext.getPackageName());

        if (appContext.getPackageManager().queryBroadcastReceivers(intent, 0).isEmpty()) {
            applyConfiguration(appContext, configuration, false, false);
            return;
        }
        intent.putExtra("forceUpdateLocation", false);
        intent.putExtra("startPlot", false);
        intent.putExtra("plotConfiguration", configuration);
        intent.putExtra("isTest", false);
        appContext.sendBroadcast(intent);
    }

    /**
     * Reads plotconfig.json from the application's class path. Keys: publicToken, debug,
     * serverAddress; a missing file or key leaves that value unset.
     */
    private static PlotConfiguration readConfiguration(Context appContext) {
        PlotConfiguration configuration = new PlotConfiguration();
        try (InputStream in = Plot.class.getClassLoader().getResourceAsStream("plotconfig.json")) {
            if (in == null) return configuration;
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                bytes.write(buffer, 0, n);
            }
            JSONObject json = new JSONObject(bytes.toString("UTF-8"));
            configuration.setPublicToken(json.optString("publicToken", null));
            if (json.has("debug")) {
                configuration.setDebug(json.getBoolean("debug"));
            }
            configuration.setServerAddress(json.optString("serverAddress", null));
        } catch (Exception e) {
            PlotLog.logError(appContext, "Plot", "Failed to read plotconfig.json", e);
        }
        return configuration;
    }
}

package com.calravik.retail.android;

import android.content.Context;
import android.content.SharedPreferences;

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
     * Called by the config hook with the configuration the application chose. The public token
     * is stored, and startPlot enables Plot as init does. The location update that
     * forceUpdateLocation asks for is the location engine's job; that engine is not part of this
     * class.
     */
    static void applyConfiguration(Context context, PlotConfiguration configuration,
                                   boolean forceUpdateLocation, boolean startPlot) {
        Context appContext = context.getApplicationContext();
        applicationContext = appContext;

        SharedPreferences.Editor editor = getPreferences(appContext).edit();
        editor.putString("PLOT_PUBLIC_TOKEN", configuration.getPublicToken());
        if (startPlot) {
            editor.putBoolean("PLOT_SERVICE_ENABLED", true);
        }
        editor.apply();
    }
}

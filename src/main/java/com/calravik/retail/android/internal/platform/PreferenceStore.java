/*
 * Persists two values in a named SharedPreferences file: whether the service is enabled, and when
 * location services were requested. Each getter first checks contains, so a key that was never
 * written comes back as absent instead of the getBoolean or getLong default. Setters write through
 * an editor with apply.
 */
package com.calravik.retail.android.internal.platform;

import android.content.Context;
import android.content.SharedPreferences;

import com.calravik.retail.android.internal.dao.PreferenceStorage;
import com.calravik.retail.android.internal.util.Optional;
import com.calravik.retail.android.internal.util.Present;

import static com.calravik.retail.android.internal.util.NoneOption.none;

public final class PreferenceStore implements PreferenceStorage {
    private final Context context;
    private final String prefsName;

    public PreferenceStore(Context context, String prefsName) {
        this.context = context;
        this.prefsName = prefsName;
    }

    /**
     * Fetched again on every call instead of being cached in a field.
     */
    private SharedPreferences getPreferences() {
        // Opened in MODE_MULTI_PROCESS so that all processes of the app share the values.
        return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS);
    }

    @Override
    public final Optional<Boolean> getServiceEnabled() {
        final SharedPreferences prefs = getPreferences();
        if (!prefs.contains("PLOT_SERVICE_ENABLED")) {
            return none();
        } else {
            // The false default is never used here, because contains was checked just above.
            return new Present<>(prefs.getBoolean("PLOT_SERVICE_ENABLED", false));
        }
    }

    @Override
    public final void setServiceEnabled(boolean enabled) {
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putBoolean("PLOT_SERVICE_ENABLED", enabled);
        // apply returns before the disk write finishes, but a read in this process sees the new
        // value at once.
        editor.apply();
    }

    @Override
    public final Optional<Long> getLocationRequestDate() {
        final SharedPreferences prefs = getPreferences();
        if (!prefs.contains("PLOT_DATE_LOCATION_SERVICES_REQUESTED")) {
            return none();
        } else {
            return new Present<>(prefs.getLong("PLOT_DATE_LOCATION_SERVICES_REQUESTED", 0L));
        }
    }

    @Override
    public final void setLocationRequestDate(long timeMillis) {
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putLong("PLOT_DATE_LOCATION_SERVICES_REQUESTED", timeMillis);
        editor.apply();
    }
}

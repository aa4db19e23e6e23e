/*
 * Reads and writes Plot's settings and state in the shared "PlotPreferences" SharedPreferences
 * file. Every public getter or setter goes through a small set of typed helpers. The read helpers
 * wrap a value in Present only when the key exists, and the write helpers apply one key at a time.
 * Keys fall into groups: configuration, debug settings, the device identifier, location and
 * monitoring state, and the last reported phone state. Each reset method removes one group's keys
 * together. Dates are kept as epoch milliseconds, and locations as text that LocationParser reads
 * back.
 */
package com.calravik.retail.android.internal.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.calravik.retail.android.internal.model.GeoPoint;
import com.calravik.retail.android.internal.util.LocationParser;
import com.calravik.retail.android.internal.util.NoneOption;
import com.calravik.retail.android.internal.util.Optional;
import com.calravik.retail.android.internal.util.Present;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Plot's settings and state, kept in the same SharedPreferences file as Plot and PreferenceStore.
 * Getters return absent when a key was never written, so a stored false or 0 stays distinct from
 * unset.
 */
public class IdentifierStore {
    /**
     * The file name is shared with Plot and PreferenceStore; renaming it would split the values
     * across two files.
     */
    static final String PREFERENCES_NAME = "PlotPreferences";

    /**
     * The prefs helper uses this context to open the preferences file on each read and write.
     */
    private final Context context;

    public IdentifierStore(Context context) {
        this.context = context;
    }

    /**
     * Opened again on every call instead of being cached, so each read goes through
     * getSharedPreferences.
     */
    private SharedPreferences prefs() {
        // MODE_MULTI_PROCESS like PreferenceStore, so all processes of the app share the values.
        return context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS);
    }

    private Optional<Boolean> readBoolean(String key) {
        SharedPreferences p = prefs();
        // The contains check is what separates an unset key from a stored false; the false passed
        // as a default is never returned for a missing key.
        return p.contains(key) ? new Present<>(p.getBoolean(key, false)) : NoneOption.<Boolean>none();
    }

    private Optional<Integer> readInt(String key) {
        SharedPreferences p = prefs();
        // Same rule as readBoolean: a stored 0 reads back as Present(0), and a missing key reads
        // back as absent.
        return p.contains(key) ? new Present<>(p.getInt(key, 0)) : NoneOption.<Integer>none();
    }

    private Optional<Long> readLong(String key) {
        SharedPreferences p = prefs();
        return p.contains(key) ? new Present<>(p.getLong(key, 0L)) : NoneOption.<Long>none();
    }

    private Optional<String> readString(String key) {
        // A null default stands for a missing key, because SharedPreferences never stores a null
        // string; it removes the key instead.
        String value = prefs().getString(key, null);
        return value == null ? NoneOption.<String>none() : new Present<>(value);
    }

    private Optional<Date> readDate(String key) {
        // Reads the stored epoch milliseconds; for example, 90000 becomes a Date 90 seconds after
        // the epoch.
        Optional<Long> millis = readLong(key);
        return millis.isEmpty() ? NoneOption.<Date>none() : new Present<>(new Date(millis.get()));
    }

    private Optional<GeoPoint> readLocation(String key) {
        Optional<String> value = readString(key);
        // Only a present text is parsed, and the parser's result, present or absent, is returned
        // as is.
        return value.isEmpty() ? NoneOption.<GeoPoint>none() : LocationParser.parseLocation(value.get());
    }

    private void writeBoolean(String key, boolean value) {
        // Each writer uses apply: the in-memory value changes at once, and the disk write happens
        // in the background.
        prefs().edit().putBoolean(key, value).apply();
    }

    private void writeInt(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    private void writeLong(String key, long value) {
        prefs().edit().putLong(key, value).apply();
    }

    private void writeString(String key, String value) {
        // A null value removes the key, so it reads back as absent.
        prefs().edit().putString(key, value).apply();
    }

    private void remove(String... keys) {
        // One editor for all keys, so a reset removes its whole group in a single apply.
        SharedPreferences.Editor editor = prefs().edit();
        for (String key : keys) {
            editor.remove(key);
        }
        editor.apply();
    }

    // Configuration set by the application and the server.

    public Optional<Boolean> isEnabled() {
        return readBoolean("PLOT_SERVICE_ENABLED");
    }

    public Optional<String> getToken() {
        return readString("PLOT_PUBLIC_TOKEN");
    }

    public Optional<String> getUserId() {
        // Written by Plot.setStringSegmentationProperty("user_id", ...).
        return readString("PLOT_SEGMENTATION_PROPERTY_user_id");
    }

    public Optional<Boolean> getOptIn() {
        return readBoolean("PLOT_OPT_IN");
    }

    public Optional<Boolean> isBackgroundLocationEnabled() {
        return readBoolean("PLOT_BACKGROUND_LOCATION_ENABLED");
    }

    public Optional<Boolean> getBackgroundLocationEnabled() {
        return isBackgroundLocationEnabled();
    }

    public Optional<Boolean> isHighAccuracy() {
        return readBoolean("PLOT_HIGH_ACCURACY");
    }

    public Optional<Boolean> getHighAccuracy() {
        return isHighAccuracy();
    }

    public Optional<Boolean> getSlcEnabled() {
        return readBoolean("PLOT_SLC_ENABLED");
    }

    public Optional<Boolean> isActivityDetectionEnabled() {
        return readBoolean("PLOT_ACTIVITY_DETECTION_ENABLED");
    }

    /**
     * Splits on commas and trims each part, dropping blank ones; for example, " walk, ,run " gives
     * [walk, run]. A stored empty text gives a present, empty list rather than absent.
     */
    public Optional<List<String>> getActivityTransitions() {
        // Stored as one comma separated text.
        Optional<String> value = readString("PLOT_ACTIVITY_TRANSITIONS");
        if (value.isEmpty()) return NoneOption.none();
        List<String> transitions = new ArrayList<>();
        for (String transition : value.get().split(",")) {
            if (!transition.trim().isEmpty()) transitions.add(transition.trim());
        }
        return new Present<>(transitions);
    }

    public Optional<Boolean> getCombinedMonitoring() {
        return readBoolean("PLOT_COMBINED_MONITORING");
    }

    public Optional<Boolean> getBackStackEnabled() {
        return readBoolean("PLOT_BACK_STACK_ENABLED");
    }

    public Optional<String> getDeleteAction() {
        return readString("PLOT_DELETE_ACTION");
    }

    public Optional<Integer> getRegionLimit() {
        // Shares its key with setMonitoringRadius and resetGeofences, so writing the radius
        // changes this limit and resetting geofences clears it.
        return readInt("PLOT_MONITORING_RADIUS");
    }

    public Optional<Integer> getMaxGeofences() {
        return readInt("PLOT_MAX_GEOFENCES");
    }

    public Optional<Integer> getMaxNearbyMatches() {
        return readInt("PLOT_MAX_NEARBY_MATCHES");
    }

    public Optional<Integer> getMaxNotifications() {
        return readInt("PLOT_MAX_NOTIFICATIONS");
    }

    public Optional<Integer> getMaxGeotriggers() {
        return readInt("PLOT_MAX_GEOTRIGGERS");
    }

    public Optional<Integer> getMaximumMatches() {
        return readInt("PLOT_MAXIMUM_MATCHES");
    }

    public Optional<Integer> getWindowHours() {
        return readInt("PLOT_WINDOW_HOURS");
    }

    public Set<String> getBeaconUuids() {
        // The returned set is a copy, so the caller may change it without touching the instance
        // the preferences hold.
        return new HashSet<>(prefs().getStringSet("PLOT_BEACON_UUIDS", Collections.<String>emptySet()));
    }

    public void setBeaconUuids(Set<String> uuids) {
        // Copies the input before storing it, so the caller's later changes to its set don't reach
        // the stored value.
        prefs().edit().putStringSet("PLOT_BEACON_UUIDS", new HashSet<>(uuids)).apply();
    }

    // The SDK server's base address (no trailing slash); the sync engine appends its paths.
    public Optional<String> getServerAddress() {
        return readString("PLOT_SERVER_ADDRESS");
    }

    public void setServerAddress(String address) {
        writeString("PLOT_SERVER_ADDRESS", address);
    }

    public Optional<String> getStoredSenderId() {
        return readString("PLOT_SENDER_ID");
    }

    public Optional<Long> getContextualPageUpdatedAt() {
        return readLong("PLOT_CONTEXTUAL_PAGE_UPDATED_AT");
    }

    // Debug settings.

    public Optional<Boolean> getDebugMode() {
        return readBoolean("PLOT_DEBUG");
    }

    public Optional<Boolean> getDebugFlag() {
        // Another name for getDebugMode; both read PLOT_DEBUG.
        return getDebugMode();
    }

    public Optional<GeoPoint> getTestLocation() {
        return readLocation("PLOT_TEST_LOCATION");
    }

    public Optional<Boolean> getRunningOnEmulator() {
        return readBoolean("PLOT_RUNNING_ON_EMULATOR");
    }

    public Optional<Boolean> getNoLocationPermission() {
        return readBoolean("PLOT_NO_LOCATION_PERMISSION");
    }

    public Optional<Boolean> getNoLocationDetermined() {
        return readBoolean("PLOT_NO_LOCATION_DETERMINED");
    }

    // The device identifier (PersistentIdentifier).

    public Optional<String> getStoredIdentifier() {
        return readString("PLOT_IDENTIFIER");
    }

    public void storeIdentifier(String identifier) {
        // The identifier passes through writeString, so a null identifier removes the key like
        // clearIdentifier does.
        writeString("PLOT_IDENTIFIER", identifier);
    }

    public void clearIdentifier() {
        remove("PLOT_IDENTIFIER");
    }

    // Location state.

    public Optional<GeoPoint> getLastLocation() {
        return readLocation("PLOT_LAST_LOCATION");
    }

    public void setLastLocation(GeoPoint location) {
        // GeoPoint.toString gives the "lat:lon:accuracy" form LocationParser reads back.
        writeString("PLOT_LAST_LOCATION", location.toString());
    }

    public Optional<Long> getLastLocationTime() {
        return readLong("PLOT_LAST_LOCATION_TIME");
    }

    public void setLastLocationTime(long timeMillis) {
        writeLong("PLOT_LAST_LOCATION_TIME", timeMillis);
    }

    public void storeTimestamp(long timeMillis) {
        // Writes the same key as setLastLocationTime; resetLocation clears it along with the last
        // location.
        setLastLocationTime(timeMillis);
    }

    public void resetLocation() {
        remove("PLOT_LAST_LOCATION", "PLOT_LAST_LOCATION_TIME");
    }

    // Region and monitoring state shown in the debug report.

    public Optional<Date> getEnterDate() {
        return readDate("PLOT_ENTER_DATE");
    }

    public void setEnterDate(Date date) {
        // Stored as epoch milliseconds and read back by readDate; a null date throws when getTime
        // is called.
        writeLong("PLOT_ENTER_DATE", date.getTime());
    }

    public Optional<Date> getExitDate() {
        return readDate("PLOT_EXIT_DATE");
    }

    public void setExitDate(Date date) {
        writeLong("PLOT_EXIT_DATE", date.getTime());
    }

    public void resetRegions() {
        remove("PLOT_ENTER_DATE", "PLOT_EXIT_DATE");
    }

    public Optional<Date> getProcessStartDate() {
        return readDate("PLOT_PROCESS_START_DATE");
    }

    public void setProcessStartDate(Date date) {
        writeLong("PLOT_PROCESS_START_DATE", date.getTime());
    }

    public Optional<Date> getProcessEndDate() {
        return readDate("PLOT_PROCESS_END_DATE");
    }

    public void setProcessEndDate(Date date) {
        writeLong("PLOT_PROCESS_END_DATE", date.getTime());
    }

    public void setLastSentTime(long timeMillis) {
        writeLong("PLOT_LAST_SENT_TIME", timeMillis);
    }

    public void resetTimers() {
        // PLOT_LAST_SENT_TIME is also removed by clear, so both resets reset the last sent time.
        remove("PLOT_PROCESS_START_DATE", "PLOT_PROCESS_END_DATE", "PLOT_LAST_SENT_TIME");
    }

    public void setBeaconsActive(boolean active) {
        writeBoolean("PLOT_BEACONS_ACTIVE", active);
    }

    public void resetBeacons() {
        remove("PLOT_BEACONS_ACTIVE");
    }

    public void setTrackingActive(boolean active) {
        writeBoolean("PLOT_TRACKING_ACTIVE", active);
    }

    public void setMonitoringRadius(int radius) {
        writeInt("PLOT_MONITORING_RADIUS", radius);
    }

    public void resetGeofences() {
        // Removes the radius key too, so getRegionLimit reads absent afterwards.
        remove("PLOT_TRACKING_ACTIVE", "PLOT_MONITORING_RADIUS");
    }

    public void setMonitoringActive(boolean active) {
        writeBoolean("PLOT_MONITORING_ACTIVE", active);
    }

    public Optional<Integer> getRetryCount() {
        return readInt("PLOT_RETRY_COUNT");
    }

    public void setRetryCount(int count) {
        writeInt("PLOT_RETRY_COUNT", count);
    }

    public Optional<Date> getLastHeartbeat() {
        return readDate("PLOT_LAST_HEARTBEAT");
    }

    public void setLastHeartbeat(Date date) {
        writeLong("PLOT_LAST_HEARTBEAT", date.getTime());
    }

    public void clear() {
        // The match state the matching handler writes; configuration and identifier stay.
        remove("PLOT_LAST_SENT_TIME", "PLOT_ENTER_DATE", "PLOT_EXIT_DATE");
    }

    // The phone state last reported (PhoneStateReporter sends only changes).

    public Optional<String> getAppName() {
        return readString("PLOT_APP_NAME");
    }

    public void setAppName(String value) {
        // The phone state values are compared with the current ones before reporting. A null value
        // removes its key, so the next comparison sees it as unset.
        writeString("PLOT_APP_NAME", value);
    }

    public Optional<String> getAppVersion() {
        return readString("PLOT_APP_VERSION");
    }

    public void setAppVersion(String value) {
        writeString("PLOT_APP_VERSION", value);
    }

    public Optional<String> getPlatform() {
        return readString("PLOT_PLATFORM");
    }

    public void setPlatform(String value) {
        writeString("PLOT_PLATFORM", value);
    }

    public Optional<String> getPlatformVersion() {
        return readString("PLOT_PLATFORM_VERSION");
    }

    public void setPlatformVersion(String value) {
        writeString("PLOT_PLATFORM_VERSION", value);
    }

    public Optional<String> getFramework() {
        return readString("PLOT_FRAMEWORK");
    }

    public void setFramework(String value) {
        writeString("PLOT_FRAMEWORK", value);
    }

    public Optional<String> getFrameworkVersion() {
        return readString("PLOT_FRAMEWORK_VERSION");
    }

    public void setFrameworkVersion(String value) {
        writeString("PLOT_FRAMEWORK_VERSION", value);
    }

    public Optional<String> getHardwareManufacturer() {
        return readString("PLOT_HARDWARE_MANUFACTURER");
    }

    public void setHardwareManufacturer(String value) {
        writeString("PLOT_HARDWARE_MANUFACTURER", value);
    }

    public Optional<String> getHardwareModel() {
        return readString("PLOT_HARDWARE_MODEL");
    }

    public void setHardwareModel(String value) {
        writeString("PLOT_HARDWARE_MODEL", value);
    }

    public Optional<String> getPlotVersion() {
        return readString("PLOT_VERSION");
    }

    public void setPlotVersion(String value) {
        writeString("PLOT_VERSION", value);
    }

    public Optional<Boolean> getHasNotificationFilter() {
        return readBoolean("PLOT_HAS_NOTIFICATION_FILTER");
    }

    public void setHasNotificationFilter(boolean value) {
        writeBoolean("PLOT_HAS_NOTIFICATION_FILTER", value);
    }

    public Optional<Boolean> getHasCustomNotificationHandler() {
        return readBoolean("PLOT_HAS_CUSTOM_NOTIFICATION_HANDLER");
    }

    public void setHasCustomNotificationHandler(boolean value) {
        writeBoolean("PLOT_HAS_CUSTOM_NOTIFICATION_HANDLER", value);
    }

    public Optional<Boolean> getHasCustomGeotriggerHandler() {
        return readBoolean("PLOT_HAS_CUSTOM_GEOTRIGGER_HANDLER");
    }

    public void setHasCustomGeotriggerHandler(boolean value) {
        writeBoolean("PLOT_HAS_CUSTOM_GEOTRIGGER_HANDLER", value);
    }

    public Optional<Integer> getPlayServicesVersion() {
        return readInt("PLOT_PLAY_SERVICES_VERSION");
    }

    public void setPlayServicesVersion(Optional<Integer> version) {
        // An absent version is stored as absent.
        if (version.isEmpty()) {
            remove("PLOT_PLAY_SERVICES_VERSION");
        } else {
            writeInt("PLOT_PLAY_SERVICES_VERSION", version.get());
        }
    }

    public Optional<Boolean> getLocationServicesEnabled() {
        return readBoolean("PLOT_LOCATION_SERVICES_ENABLED");
    }

    public void setLocationServicesEnabled(boolean enabled) {
        writeBoolean("PLOT_LOCATION_SERVICES_ENABLED", enabled);
    }
}

/*
 * Carries part of the values that Config holds, namely id, regions, token, tracking flag and
 * extras, as public final fields that the constructor sets once.
 */
package com.calravik.retail.android.internal.settings;

import com.calravik.retail.android.internal.util.Optional;

import java.util.Collection;
import java.util.Map;

public final class ConfigOverride {

    public final String id;
    public final Collection<RegionSetting> regions;
    public final Optional<String> token;
    public final Optional<Boolean> trackingEnabled;
    public final Map<String, String> extras;

    public ConfigOverride(String id, Collection<RegionSetting> regions, Optional<String> token, Optional<Boolean> trackingEnabled, Map<String, String> extras) {
        this.id = id;
        this.regions = regions;
        this.token = token;
        this.trackingEnabled = trackingEnabled;
        this.extras = extras;
    }
}

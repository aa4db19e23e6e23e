/*
 * Holds one configuration as public final fields set once by the constructor: an id, region
 * settings, a coordinate with its accuracy, an optional expiry, token and tracking flag, string
 * extras, groups, a policy and message entries. KEYS is a fixed list of ten key names, built once
 * when the class loads.
 */
package com.calravik.retail.android.internal.settings;

import com.calravik.retail.android.internal.model.Coordinate;
import com.calravik.retail.android.internal.model.MessageEntry;
import com.calravik.retail.android.internal.util.Optional;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public final class Config {

    public static final List<String> KEYS;
    public final String id;
    public final Collection<RegionSetting> regions;
    public final Coordinate location;
    public final float accuracy;
    public final Optional<String> token;
    public final Optional<Boolean> trackingEnabled;
    public final Map<String, String> extras;
    public final Optional<Long> expiry;
    public final Collection<String> groups;
    public final Policy policy;
    public final Collection<MessageEntry> messages;

    static
    {
        // The capacity of 10 matches the ten names added. Because of the unmodifiableList wrapper,
        // any add or remove on KEYS throws UnsupportedOperationException.
        List keys = new ArrayList(10);
        keys.add("version2response");
        keys.add("regionExit");
        keys.add("cooldownGroups");
        keys.add("cooldownOverride");
        keys.add("landingPage");
        keys.add("resendability");
        keys.add("geotrigger");
        keys.add("suspend");
        keys.add("applink");
        keys.add("segmentationIds");
        KEYS = Collections.unmodifiableList(keys);
    }

    /**
     * The argument order differs from the field order: expiry comes fifth, before token and
     * trackingEnabled. Positional callers must follow this parameter list, not the field list.
     */
    public Config(String id, Collection<RegionSetting> regions, Coordinate location, float accuracy, Optional<Long> expiry, Optional<String> token, Optional<Boolean> trackingEnabled, Map<String, String> extras, Collection<String> groups, Policy policy, Collection<MessageEntry> messages) {
        this.id = id;
        this.regions = regions;
        this.location = location;
        this.accuracy = accuracy;
        this.token = token;
        this.trackingEnabled = trackingEnabled;
        this.extras = extras;
        this.expiry = expiry;
        this.groups = groups;
        this.policy = policy;
        this.messages = messages;
    }
}

/*
 * Lists what can start a match run or debug record; each constant carries a short lowercase tag,
 * and toString returns that tag instead of the constant name.
 */
package com.calravik.retail.android.internal.model;

/**
 * What started a match run or debug record.
 */
public enum ContextRequest {
    TRIGGER_ACTION("action"),
    TRIGGER_BEACON("beacon"),
    TRIGGER_FOREGROUND("foreground"),
    TRIGGER_GEOFENCE("geofence"),
    TRIGGER_JOB("job"),
    TRIGGER_PUSH("push"),
    TRIGGER_SLC("slc"),
    TRIGGER_TRANSITION("transition");

    public final String value;

    ContextRequest(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return value;
    }
}

package com.calravik.retail.android.internal.model;

/**
 * A cooldown group a match belongs to: no match of the group is sent again within seconds.
 */
public final class Cooldown {
    public final String id;
    public final int seconds;

    public Cooldown(String id, int seconds) {
        this.id = id;
        this.seconds = seconds;
    }
}

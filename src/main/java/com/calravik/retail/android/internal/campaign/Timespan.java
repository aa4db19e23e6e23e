package com.calravik.retail.android.internal.campaign;

/**
 * Wire record of a period in which a campaign is active (timestamps as the server sends them).
 */
public final class Timespan {
    private final long startTimestamp;
    private final long endTimestamp;

    public Timespan(long startTimestamp, long endTimestamp) {
        this.startTimestamp = startTimestamp;
        this.endTimestamp = endTimestamp;
    }

    public long getStartTimestamp() {
        return startTimestamp;
    }

    public long getEndTimestamp() {
        return endTimestamp;
    }
}

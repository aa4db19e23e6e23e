/*
 * Holds one campaign as fields set once by the constructor, with its timespans and segmentation
 * triggers kept as lists that are exposed only through a count and an index getter. Callers
 * iterate by reading the count first and then each index in turn. getTrigger copies into a
 * caller-supplied holder, so one TriggerData can be reused across the whole loop.
 */
package com.calravik.retail.android.internal.campaign;

import java.util.Collections;
import java.util.List;

/**
 * Wire record of one campaign. Unset numbers are -1 (handler type: 0), unset texts null.
 * getTrigger fills and returns the given record (a new one when it is null).
 */
public final class CampaignData {
    private final String serverId;
    private final String message;
    private final int handlerType;
    private final String data;
    private final boolean triggerOnExit;
    private final int dwellingMinutes;
    private final String experimentId;
    private final int experimentMessageId;
    private final long campaignStartTimestamp;
    private final long campaignEndTimestamp;
    private final boolean ignoreAppCooldown;
    private final List<Timespan> timespans;
    private final List<TriggerData> triggers;

    public CampaignData(String serverId, String message, int handlerType, String data,
                        boolean triggerOnExit, int dwellingMinutes, String experimentId,
                        int experimentMessageId, long campaignStartTimestamp,
                        long campaignEndTimestamp, boolean ignoreAppCooldown,
                        List<Timespan> timespans, List<TriggerData> triggers) {
        this.serverId = serverId;
        this.message = message;
        this.handlerType = handlerType;
        this.data = data;
        this.triggerOnExit = triggerOnExit;
        this.dwellingMinutes = dwellingMinutes;
        this.experimentId = experimentId;
        this.experimentMessageId = experimentMessageId;
        this.campaignStartTimestamp = campaignStartTimestamp;
        this.campaignEndTimestamp = campaignEndTimestamp;
        this.ignoreAppCooldown = ignoreAppCooldown;
        // Null lists become empty lists, so getTimespanCount and getTriggerCount return 0 instead
        // of throwing for a campaign sent without them.
        this.timespans = timespans != null ? timespans : Collections.<Timespan>emptyList();
        this.triggers = triggers != null ? triggers : Collections.<TriggerData>emptyList();
    }

    public String getServerId() {
        return serverId;
    }

    public String getMessage() {
        return message;
    }

    public int getHandlerType() {
        return handlerType;
    }

    public String getData() {
        return data;
    }

    public boolean isTriggerOnExit() {
        return triggerOnExit;
    }

    public int getDwellingMinutes() {
        return dwellingMinutes;
    }

    public String getExperimentId() {
        return experimentId;
    }

    public int getExperimentMessageId() {
        return experimentMessageId;
    }

    public long getCampaignStartTimestamp() {
        return campaignStartTimestamp;
    }

    public long getCampaignEndTimestamp() {
        return campaignEndTimestamp;
    }

    public boolean isIgnoreAppCooldown() {
        return ignoreAppCooldown;
    }

    public int getTimespanCount() {
        return timespans.size();
    }

    /**
     * i must be below getTimespanCount(); otherwise List.get throws IndexOutOfBoundsException.
     */
    public Timespan getTimespan(int i) {
        return timespans.get(i);
    }

    public int getTriggerCount() {
        return triggers.size();
    }

    /**
     * The stored trigger is never returned: its six fields are copied into obj, so editing the
     * result leaves the list untouched. For example, passing the same holder for i = 0 and then i
     * = 1 leaves it holding trigger 1's values.
     */
    public TriggerData getTrigger(TriggerData obj, int i) {
        return (obj != null ? obj : new TriggerData()).assign(triggers.get(i));
    }
}

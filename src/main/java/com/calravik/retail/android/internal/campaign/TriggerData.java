package com.calravik.retail.android.internal.campaign;

/**
 * Wire record of one segmentation condition of a campaign: a property key and value compared with
 * operator, optionally within interval and a number of occurrences (-1: not set).
 */
public final class TriggerData {
    private String key;
    private String value;
    private int propertyType;
    private int operator;
    private long interval = -1;
    private int occurrences = -1;

    public TriggerData() {
    }

    public TriggerData(String key, String value, int propertyType, int operator, long interval, int occurrences) {
        this.key = key;
        this.value = value;
        this.propertyType = propertyType;
        this.operator = operator;
        this.interval = interval;
        this.occurrences = occurrences;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    public int getPropertyType() {
        return propertyType;
    }

    public int getOperator() {
        return operator;
    }

    public long getInterval() {
        return interval;
    }

    public int getOccurrences() {
        return occurrences;
    }

    TriggerData assign(TriggerData from) {
        key = from.key;
        value = from.value;
        propertyType = from.propertyType;
        operator = from.operator;
        interval = from.interval;
        occurrences = from.occurrences;
        return this;
    }
}

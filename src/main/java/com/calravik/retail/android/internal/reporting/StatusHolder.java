/*
 * Mutable holder for a status string that starts as "OK".
 */
package com.calravik.retail.android.internal.reporting;

public final class StatusHolder {
    public String value = "OK";
}

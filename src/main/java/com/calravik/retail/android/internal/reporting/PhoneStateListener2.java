/*
 * Reports the current phone state through a single call.
 */
package com.calravik.retail.android.internal.reporting;

public interface PhoneStateListener2 {
    void reportPhoneState();
}

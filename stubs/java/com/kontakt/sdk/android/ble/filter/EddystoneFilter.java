/*
 * Stand-in for the Kontakt.io Android SDK (com.kontakt.sdk.android), written for this project from
 * the app's calls (BeaconsLocationDisplayFragment, KontaktCloud, ScanContextUtils).
 * Exists for the type of ScanContext's Eddystone filters, which ScanContextUtils copies; the
 * stand-in has no filters of its own and never applies one.
 */
package com.kontakt.sdk.android.ble.filter;

import com.kontakt.sdk.android.common.profile.IEddystoneDevice;

public interface EddystoneFilter {
	/** Whether the device passes the filter. */
	boolean apply(IEddystoneDevice device);
}

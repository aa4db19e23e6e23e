/*
 * Stand-in for the Kontakt.io Android SDK (com.kontakt.sdk.android), written for this project from
 * the app's calls (BeaconsLocationDisplayFragment, KontaktCloud, ScanContextUtils).
 * An interface only. The stand-in ProximityManager calls onScanStart, onScanStop and onScanError;
 * it runs no monitoring cycles, so the two cycle callbacks are never called.
 */
package com.kontakt.sdk.android.ble.manager.listeners;

import com.kontakt.sdk.android.ble.exception.ScanError;

public interface ScanStatusListener {

	void onScanStart();

	void onScanStop();

	void onScanError(ScanError scanError);

	void onMonitoringCycleStart();

	void onMonitoringCycleStop();
}

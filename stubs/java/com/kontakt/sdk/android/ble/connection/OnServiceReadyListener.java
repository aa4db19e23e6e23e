/*
 * Stand-in for the Kontakt.io Android SDK (com.kontakt.sdk.android), written for this project from
 * the app's calls (BeaconsLocationDisplayFragment, KontaktCloud, ScanContextUtils).
 * An interface only: no Kontakt scanning service is bound behind it.
 */
package com.kontakt.sdk.android.ble.connection;

/**
 * Told once ProximityManager.connect has finished and scanning may be started.
 */
public interface OnServiceReadyListener {
	void onServiceReady();
}

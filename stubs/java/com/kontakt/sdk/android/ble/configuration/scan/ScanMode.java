/*
 * Stand-in for the Kontakt.io Android SDK (com.kontakt.sdk.android), written for this project from
 * the app's calls (BeaconsLocationDisplayFragment, KontaktCloud, ScanContextUtils).
 * Only the mode the app uses; the stand-in starts no Bluetooth scan, so the mode changes nothing.
 */
package com.kontakt.sdk.android.ble.configuration.scan;

public enum ScanMode {
	LOW_LATENCY
}

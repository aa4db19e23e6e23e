/*
 * Stand-in for the Kontakt.io Android SDK (com.kontakt.sdk.android), written for this project from
 * the app's calls (BeaconsLocationDisplayFragment, KontaktCloud, ScanContextUtils).
 * Nothing is scanned in the stand-in, so no calculator is ever asked for a value.
 */
package com.kontakt.sdk.android.ble.rssi;

/**
 * Turns the raw RSSI readings of one device into the value reported for it.
 */
public interface RssiCalculator {
	double calculateRssi(String deviceAddress, int rssi);
}

/*
 * Stand-in for the Kontakt.io Android SDK (com.kontakt.sdk.android), written for this project from
 * the app's calls (BeaconsLocationDisplayFragment, KontaktCloud, ScanContextUtils).
 * Only DEFAULT, which reports each reading as it is (no smoothing).
 */
package com.kontakt.sdk.android.ble.rssi;

public final class RssiCalculators {

	public static final RssiCalculator DEFAULT = new RssiCalculator() {
		@Override
		public double calculateRssi(String deviceAddress, int rssi) {
			return rssi;
		}
	};

	private RssiCalculators() {
	}
}

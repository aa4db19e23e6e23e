/*
 * Stand-in for the Kontakt.io Android SDK (com.kontakt.sdk.android), written for this project from
 * the app's calls (BeaconsLocationDisplayFragment, KontaktCloud, ScanContextUtils).
 * Holds only the DISABLED setting the app picks; the stand-in never forces a scan restart.
 */
package com.kontakt.sdk.android.ble.configuration;

/**
 * Periodic stop/start of the scan inside an active period (some phones stop reporting otherwise).
 */
public final class ForceScanConfiguration {

	public static final ForceScanConfiguration DISABLED = new ForceScanConfiguration(0, 0);

	private final long forceScanActivePeriod;
	private final long forceScanPassivePeriod;

	private ForceScanConfiguration(long forceScanActivePeriod, long forceScanPassivePeriod) {
		this.forceScanActivePeriod = forceScanActivePeriod;
		this.forceScanPassivePeriod = forceScanPassivePeriod;
	}

	@Override
	public String toString() {
		return "ForceScanConfiguration[active=" + forceScanActivePeriod + ", passive=" + forceScanPassivePeriod + "]";
	}
}

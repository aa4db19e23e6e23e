/*
 * Stand-in for the Kontakt.io Android SDK (com.kontakt.sdk.android), written for this project from
 * the app's calls (BeaconsLocationDisplayFragment, KontaktCloud, ScanContextUtils).
 * Holds only RANGING (scan without pause), the period the app picks; the stand-in schedules no
 * scan cycles.
 */
package com.kontakt.sdk.android.ble.configuration;

/**
 * An active (scanning) and a passive (paused) duration in milliseconds. RANGING has no passive
 * part: the scan runs until it is stopped.
 */
public final class ScanPeriod {

	public static final ScanPeriod RANGING = new ScanPeriod(Long.MAX_VALUE, 0);

	private final long activePeriod;
	private final long passivePeriod;

	private ScanPeriod(long activePeriod, long passivePeriod) {
		this.activePeriod = activePeriod;
		this.passivePeriod = passivePeriod;
	}

	@Override
	public String toString() {
		return "ScanPeriod[active=" + activePeriod + ", passive=" + passivePeriod + "]";
	}
}

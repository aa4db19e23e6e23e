/*
 * Stand-in for the Kontakt.io Android SDK (com.kontakt.sdk.android), written for this project from
 * the app's calls (BeaconsLocationDisplayFragment, KontaktCloud, ScanContextUtils).
 * Holds only the DISABLED setting the app picks; no activity check runs in the stand-in.
 */
package com.kontakt.sdk.android.ble.configuration;

/**
 * How long a device may stay unseen before it counts as lost, and how often that is checked.
 */
public final class ActivityCheckConfiguration {

	public static final ActivityCheckConfiguration DISABLED = new ActivityCheckConfiguration(0, 0);

	private final long inactivityTimeout;
	private final long checkPeriod;

	private ActivityCheckConfiguration(long inactivityTimeout, long checkPeriod) {
		this.inactivityTimeout = inactivityTimeout;
		this.checkPeriod = checkPeriod;
	}

	@Override
	public String toString() {
		return "ActivityCheckConfiguration[inactivityTimeout=" + inactivityTimeout + ", checkPeriod=" + checkPeriod + "]";
	}
}

/*
 * Stand-in for the Kontakt.io Android SDK (com.kontakt.sdk.android), written for this project from
 * the app's calls (BeaconsLocationDisplayFragment, KontaktCloud, ScanContextUtils).
 * The two kinds of beacon frames the app listens for; no device is ever made in the stand-in.
 */
package com.kontakt.sdk.android.common.profile;

public enum DeviceProfile {
	IBEACON,
	EDDYSTONE
}

/*
 * Stand-in for the Kontakt.io Android SDK (com.kontakt.sdk.android), written for this project from
 * the app's calls (BeaconsLocationDisplayFragment, KontaktCloud, ScanContextUtils).
 * Only the frame types the app asks for.
 */
package com.kontakt.sdk.android.ble.spec;

public enum EddystoneFrameType {
	UID,
	URL
}

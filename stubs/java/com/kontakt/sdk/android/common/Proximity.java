/*
 * Stand-in for the Kontakt.io Android SDK (com.kontakt.sdk.android), written for this project from
 * the app's calls (BeaconsLocationDisplayFragment, KontaktCloud, ScanContextUtils).
 * The four zones the app tells apart; the stand-in measures no distance, so it never picks one.
 */
package com.kontakt.sdk.android.common;

public enum Proximity {
	IMMEDIATE,
	NEAR,
	FAR,
	UNKNOWN
}

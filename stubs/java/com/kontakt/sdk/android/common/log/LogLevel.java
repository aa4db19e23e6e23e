/*
 * Stand-in for the Kontakt.io Android SDK (com.kontakt.sdk.android), written for this project from
 * the app's calls (BeaconsLocationDisplayFragment, KontaktCloud, ScanContextUtils).
 * Only the level the app switches on; the stand-in writes no SDK log.
 */
package com.kontakt.sdk.android.common.log;

public enum LogLevel {
	DEBUG
}

/*
 * Stand-in for the Kontakt.io Android SDK (com.kontakt.sdk.android), written for this project from
 * the app's calls (BeaconsLocationDisplayFragment, KontaktCloud, ScanContextUtils).
 * The stand-in raises it only when scanning is asked for before connect has finished.
 */
package com.kontakt.sdk.android.ble.exception;

public class ScanError {

	private final String message;

	public ScanError(String message) {
		this.message = message;
	}

	public String getMessage() {
		return message;
	}

	@Override
	public String toString() {
		return "ScanError[" + message + "]";
	}
}

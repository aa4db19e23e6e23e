/*
 * Stand-in for the Kontakt.io Android SDK (com.kontakt.sdk.android), written for this project from
 * the app's calls (BeaconsLocationDisplayFragment, KontaktCloud, ScanContextUtils).
 * Only the two checks those callers make.
 */
package com.kontakt.sdk.android.common.util;

public final class SDKPreconditions {

	private SDKPreconditions() {
	}

	/**
	 * Throws IllegalArgumentException with the given message when the text is null or empty.
	 */
	public static String checkNotNullOrEmpty(String text, String message) {
		if (text == null || text.isEmpty()) {
			throw new IllegalArgumentException(message);
		}
		return text;
	}

	/**
	 * Throws NullPointerException when the reference is null.
	 */
	public static <T> T checkNotNull(T reference) {
		if (reference == null) {
			throw new NullPointerException();
		}
		return reference;
	}
}

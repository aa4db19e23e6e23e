/*
 * Stand-in for the Kontakt.io Android SDK (com.kontakt.sdk.android), written for this project from
 * the app's calls (BeaconsLocationDisplayFragment, KontaktCloud, ScanContextUtils).
 * It keeps the Retrofit KontaktCloud hands it; no app code asks it to read a cloud error, so it
 * has no parsing of error bodies.
 */
package com.kontakt.sdk.android.cloud.util;

import retrofit2.Retrofit;

public final class ErrorUtils {

	private static Retrofit retrofit;

	private ErrorUtils() {
	}

	/**
	 * Keeps the Retrofit whose converters error bodies are to be read with; a later call replaces
	 * it.
	 */
	public static synchronized void initialize(Retrofit retrofit) {
		ErrorUtils.retrofit = retrofit;
	}
}

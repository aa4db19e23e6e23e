/*
 * Stand-in for the Kontakt.io Android SDK (com.kontakt.sdk.android), written for this project from
 * the app's calls (BeaconsLocationDisplayFragment, KontaktCloud, ScanContextUtils).
 * It keeps the api key and the logging switches the app sets; the stand-in writes no SDK log and
 * contacts no Kontakt server by itself.
 */
package com.kontakt.sdk.android.common;

import com.kontakt.sdk.android.common.log.LogLevel;

import java.util.EnumSet;
import java.util.Set;

/**
 * Process-wide SDK settings. initialize replaces any earlier instance, so the last key wins.
 */
public final class KontaktSDK {

	private static KontaktSDK instance;

	private final String apiKey;
	private boolean debugLoggingEnabled;
	private final Set<LogLevel> enabledLogLevels = EnumSet.noneOf(LogLevel.class);

	private KontaktSDK(String apiKey) {
		this.apiKey = apiKey;
	}

	public static synchronized KontaktSDK initialize(String apiKey) {
		instance = new KontaktSDK(apiKey);
		return instance;
	}

	/**
	 * The instance made by the last initialize, or null before the first one.
	 */
	public static synchronized KontaktSDK getInstance() {
		return instance;
	}

	public String getApiKey() {
		return apiKey;
	}

	public KontaktSDK setDebugLoggingEnabled(boolean enabled) {
		debugLoggingEnabled = enabled;
		return this;
	}

	public KontaktSDK setLogLevelEnabled(LogLevel level, boolean enabled) {
		if (enabled) {
			enabledLogLevels.add(level);
		} else {
			enabledLogLevels.remove(level);
		}
		return this;
	}
}

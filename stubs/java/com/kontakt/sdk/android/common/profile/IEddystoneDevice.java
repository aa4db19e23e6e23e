/*
 * Stand-in for the Kontakt.io Android SDK (com.kontakt.sdk.android), written for this project from
 * the app's calls (BeaconsLocationDisplayFragment, KontaktCloud, ScanContextUtils).
 * An interface only: the stand-in discovers no devices, so nothing implements it here.
 */
package com.kontakt.sdk.android.common.profile;

public interface IEddystoneDevice {
	String getUniqueId();
}

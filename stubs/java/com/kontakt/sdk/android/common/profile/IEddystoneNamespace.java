/*
 * Stand-in for the Kontakt.io Android SDK (com.kontakt.sdk.android), written for this project from
 * the app's calls (BeaconsLocationDisplayFragment, KontaktCloud, ScanContextUtils).
 * An interface only: the stand-in enters and leaves no namespaces.
 */
package com.kontakt.sdk.android.common.profile;

/**
 * A set of Eddystone beacons (by namespace id) watched as one space.
 */
public interface IEddystoneNamespace {
	String getIdentifier();
}

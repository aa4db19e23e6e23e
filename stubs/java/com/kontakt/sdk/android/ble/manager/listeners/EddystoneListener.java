/*
 * Stand-in for the Kontakt.io Android SDK (com.kontakt.sdk.android), written for this project from
 * the app's calls (BeaconsLocationDisplayFragment, KontaktCloud, ScanContextUtils).
 * An interface only, with the one callback the app handles; the stand-in scanner hears no
 * beacons, so it never calls it.
 */
package com.kontakt.sdk.android.ble.manager.listeners;

import com.kontakt.sdk.android.common.profile.IEddystoneDevice;
import com.kontakt.sdk.android.common.profile.IEddystoneNamespace;

public interface EddystoneListener {

	/** An Eddystone beacon of the namespace was heard for the first time. */
	void onEddystoneDiscovered(IEddystoneDevice eddystone, IEddystoneNamespace namespace);
}

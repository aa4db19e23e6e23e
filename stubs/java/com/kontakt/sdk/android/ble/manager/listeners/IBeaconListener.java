/*
 * Stand-in for the Kontakt.io Android SDK (com.kontakt.sdk.android), written for this project from
 * the app's calls (BeaconsLocationDisplayFragment, KontaktCloud, ScanContextUtils).
 * An interface only: the stand-in scanner hears no beacons, so it never calls these.
 */
package com.kontakt.sdk.android.ble.manager.listeners;

import com.kontakt.sdk.android.common.profile.IBeaconDevice;
import com.kontakt.sdk.android.common.profile.IBeaconRegion;

import java.util.List;

public interface IBeaconListener {

	/** A beacon of the region was heard for the first time. */
	void onIBeaconDiscovered(IBeaconDevice ibeacon, IBeaconRegion region);

	/** The beacons of the region heard in the last update interval. */
	void onIBeaconsUpdated(List<IBeaconDevice> ibeacons, IBeaconRegion region);

	/** A beacon of the region has not been heard for the inactivity timeout. */
	void onIBeaconLost(IBeaconDevice ibeacon, IBeaconRegion region);
}

/*
 * Stand-in for the Kontakt.io Android SDK (com.kontakt.sdk.android), written for this project from
 * the app's calls (BeaconsLocationDisplayFragment, KontaktCloud, ScanContextUtils).
 * An adapter: every callback does nothing until a subclass overrides it.
 */
package com.kontakt.sdk.android.ble.manager.listeners.simple;

import com.kontakt.sdk.android.ble.manager.listeners.IBeaconListener;
import com.kontakt.sdk.android.common.profile.IBeaconDevice;
import com.kontakt.sdk.android.common.profile.IBeaconRegion;

import java.util.List;

public abstract class SimpleIBeaconListener implements IBeaconListener {

	@Override
	public void onIBeaconDiscovered(IBeaconDevice ibeacon, IBeaconRegion region) {
	}

	@Override
	public void onIBeaconsUpdated(List<IBeaconDevice> ibeacons, IBeaconRegion region) {
	}

	@Override
	public void onIBeaconLost(IBeaconDevice ibeacon, IBeaconRegion region) {
	}
}

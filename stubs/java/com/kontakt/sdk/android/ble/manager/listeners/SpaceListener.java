/*
 * Stand-in for the Kontakt.io Android SDK (com.kontakt.sdk.android), written for this project from
 * the app's calls (BeaconsLocationDisplayFragment, KontaktCloud, ScanContextUtils).
 * An interface only: the stand-in scanner hears no beacons, so no space is ever entered or left.
 */
package com.kontakt.sdk.android.ble.manager.listeners;

import com.kontakt.sdk.android.common.profile.IBeaconRegion;
import com.kontakt.sdk.android.common.profile.IEddystoneNamespace;

public interface SpaceListener {

	void onRegionEntered(IBeaconRegion region);

	void onRegionAbandoned(IBeaconRegion region);

	void onNamespaceEntered(IEddystoneNamespace namespace);

	void onNamespaceAbandoned(IEddystoneNamespace namespace);
}

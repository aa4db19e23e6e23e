/*
 * Stand-in for the Kontakt.io Android SDK (com.kontakt.sdk.android), written for this project from
 * the app's calls (BeaconsLocationDisplayFragment, KontaktCloud, ScanContextUtils).
 * An adapter: the callback does nothing until a subclass overrides it.
 */
package com.kontakt.sdk.android.ble.manager.listeners.simple;

import com.kontakt.sdk.android.ble.manager.listeners.EddystoneListener;
import com.kontakt.sdk.android.common.profile.IEddystoneDevice;
import com.kontakt.sdk.android.common.profile.IEddystoneNamespace;

public abstract class SimpleEddystoneListener implements EddystoneListener {

	@Override
	public void onEddystoneDiscovered(IEddystoneDevice eddystone, IEddystoneNamespace namespace) {
	}
}

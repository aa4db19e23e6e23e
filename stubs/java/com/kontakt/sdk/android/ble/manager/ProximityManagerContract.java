/*
 * Stand-in for the Kontakt.io Android SDK (com.kontakt.sdk.android), written for this project from
 * the app's calls (BeaconsLocationDisplayFragment, KontaktCloud, ScanContextUtils).
 * An interface only; see ProximityManager for what the stand-in does behind it.
 */
package com.kontakt.sdk.android.ble.manager;

import com.kontakt.sdk.android.ble.connection.OnServiceReadyListener;
import com.kontakt.sdk.android.ble.manager.listeners.EddystoneListener;
import com.kontakt.sdk.android.ble.manager.listeners.IBeaconListener;
import com.kontakt.sdk.android.ble.manager.listeners.ScanStatusListener;
import com.kontakt.sdk.android.ble.manager.listeners.SpaceListener;

/**
 * A beacon scanner: connect first, start scanning once the service is ready, and disconnect when
 * done.
 */
public interface ProximityManagerContract {

	ProximityManagerConfiguration configuration();

	void setIBeaconListener(IBeaconListener listener);

	void setEddystoneListener(EddystoneListener listener);

	void setSpaceListener(SpaceListener listener);

	void setScanStatusListener(ScanStatusListener listener);

	/** Asynchronous: the listener is told on the main thread once scanning may start. */
	void connect(OnServiceReadyListener listener);

	void startScanning();

	void stopScanning();

	/** Stops a running scan and starts it again with the current configuration. */
	void restartScanning();

	/** Stops any scan and releases the service; connect is needed before scanning again. */
	void disconnect();
}

/*
 * Stand-in for the Kontakt.io Android SDK (com.kontakt.sdk.android), written for this project from
 * the app's calls (BeaconsLocationDisplayFragment, KontaktCloud, ScanContextUtils).
 * A beacon scanner is a device, and there is no Bluetooth here: this manager hears nothing and so
 * never calls the iBeacon, Eddystone or space listeners. It does keep the scanner's life cycle:
 * connect tells the OnServiceReadyListener on the main thread, start and stop of a scan are
 * reported to the ScanStatusListener (onScanError when scanning is asked for before connect has
 * finished). It binds no service, runs no monitoring cycles and uploads nothing.
 */
package com.kontakt.sdk.android.ble.manager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.kontakt.sdk.android.ble.configuration.scan.ScanContext;
import com.kontakt.sdk.android.ble.connection.OnServiceReadyListener;
import com.kontakt.sdk.android.ble.exception.ScanError;
import com.kontakt.sdk.android.ble.manager.listeners.EddystoneListener;
import com.kontakt.sdk.android.ble.manager.listeners.IBeaconListener;
import com.kontakt.sdk.android.ble.manager.listeners.ScanStatusListener;
import com.kontakt.sdk.android.ble.manager.listeners.SpaceListener;
import com.kontakt.sdk.android.common.profile.DeviceProfile;

import java.util.ArrayList;
import java.util.List;

public class ProximityManager implements ProximityManagerContract {

	private final Context context;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private final ProximityManagerConfiguration configuration = new ProximityManagerConfiguration();

	private IBeaconListener iBeaconListener;
	private EddystoneListener eddystoneListener;
	private SpaceListener spaceListener;
	private ScanStatusListener scanStatusListener;

	private boolean connecting = false;
	private boolean connected = false;
	private boolean scanning = false;
	/** Settings of the running scan, built from the configuration when it starts. */
	private ScanContext scanContext;

	public ProximityManager(Context context) {
		this.context = context;
	}

	@Override
	public ProximityManagerConfiguration configuration() {
		return configuration;
	}

	@Override
	public void setIBeaconListener(IBeaconListener listener) {
		iBeaconListener = listener;
	}

	@Override
	public void setEddystoneListener(EddystoneListener listener) {
		eddystoneListener = listener;
	}

	@Override
	public void setSpaceListener(SpaceListener listener) {
		spaceListener = listener;
	}

	@Override
	public void setScanStatusListener(ScanStatusListener listener) {
		scanStatusListener = listener;
	}

	/**
	 * The listener is called from the main looper, never from inside this call. A disconnect
	 * before then cancels it.
	 */
	@Override
	public void connect(final OnServiceReadyListener listener) {
		if (connected) {
			mainHandler.post(new Runnable() {
				@Override
				public void run() {
					if (connected && listener != null) {
						listener.onServiceReady();
					}
				}
			});
			return;
		}
		connecting = true;
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				if (!connecting) {
					return;
				}
				connecting = false;
				connected = true;
				if (listener != null) {
					listener.onServiceReady();
				}
			}
		});
	}

	@Override
	public void startScanning() {
		if (!connected) {
			if (scanStatusListener != null) {
				scanStatusListener.onScanError(new ScanError("Cannot start scanning: ProximityManager is not connected"));
			}
			return;
		}
		if (scanning) {
			return;
		}
		scanContext = configuration.buildScanContext(observedProfiles());
		scanning = true;
		if (scanStatusListener != null) {
			scanStatusListener.onScanStart();
		}
	}

	@Override
	public void stopScanning() {
		if (!scanning) {
			return;
		}
		scanning = false;
		scanContext = null;
		if (scanStatusListener != null) {
			scanStatusListener.onScanStop();
		}
	}

	@Override
	public void restartScanning() {
		stopScanning();
		startScanning();
	}

	@Override
	public void disconnect() {
		stopScanning();
		connecting = false;
		connected = false;
	}

	/** A profile is observed when a listener that takes its devices is set. */
	private List<DeviceProfile> observedProfiles() {
		List<DeviceProfile> profiles = new ArrayList<DeviceProfile>();
		if (iBeaconListener != null) {
			profiles.add(DeviceProfile.IBEACON);
		}
		if (eddystoneListener != null) {
			profiles.add(DeviceProfile.EDDYSTONE);
		}
		return profiles;
	}
}

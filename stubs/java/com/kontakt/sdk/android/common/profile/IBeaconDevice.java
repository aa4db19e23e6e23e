/*
 * Stand-in for the Kontakt.io Android SDK (com.kontakt.sdk.android), written for this project from
 * the app's calls (BeaconsLocationDisplayFragment, KontaktCloud, ScanContextUtils).
 * An interface only: the stand-in discovers no devices, so nothing implements it here.
 */
package com.kontakt.sdk.android.common.profile;

import com.kontakt.sdk.android.common.Proximity;

import java.util.UUID;

/**
 * One iBeacon as last heard by the scanner.
 */
public interface IBeaconDevice {

	String getUniqueId();

	/** Bluetooth MAC address. */
	String getAddress();

	/** Battery level in percent. */
	int getBatteryPower();

	/** Estimated distance in metres. */
	double getDistance();

	String getFirmwareVersion();

	int getMajor();

	int getMinor();

	String getName();

	DeviceProfile getProfile();

	Proximity getProximity();

	UUID getProximityUUID();

	int getRssi();

	/** When the device was last heard, in milliseconds since the epoch. */
	long getTimestamp();

	int getTxPower();
}

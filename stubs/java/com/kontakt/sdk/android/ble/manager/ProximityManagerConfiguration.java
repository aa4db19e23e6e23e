/*
 * Stand-in for the Kontakt.io Android SDK (com.kontakt.sdk.android), written for this project from
 * the app's calls (BeaconsLocationDisplayFragment, KontaktCloud, ScanContextUtils).
 * It records the settings the app chains after ProximityManager.configuration(); the stand-in
 * keeps no device cache file and runs no monitoring or shuffled-id resolving with them.
 */
package com.kontakt.sdk.android.ble.manager;

import com.kontakt.sdk.android.ble.configuration.ActivityCheckConfiguration;
import com.kontakt.sdk.android.ble.configuration.ForceScanConfiguration;
import com.kontakt.sdk.android.ble.configuration.ScanPeriod;
import com.kontakt.sdk.android.ble.configuration.scan.ScanContext;
import com.kontakt.sdk.android.ble.configuration.scan.ScanMode;
import com.kontakt.sdk.android.ble.rssi.RssiCalculator;
import com.kontakt.sdk.android.ble.spec.EddystoneFrameType;
import com.kontakt.sdk.android.common.profile.DeviceProfile;

import java.util.Collection;

/**
 * Settings of one ProximityManager. Every setter returns this, so they chain. The scan settings
 * go into a ScanContext that the manager builds when scanning starts.
 */
public class ProximityManagerConfiguration {

	private final ScanContext.Builder scanContextBuilder = new ScanContext.Builder();
	private String cacheFileName;
	private int resolveShuffledInterval;
	private boolean monitoringEnabled;
	private int monitoringSyncInterval;

	ProximityManagerConfiguration() {
	}

	public ProximityManagerConfiguration scanMode(ScanMode scanMode) {
		scanContextBuilder.setScanMode(scanMode);
		return this;
	}

	public ProximityManagerConfiguration scanPeriod(ScanPeriod scanPeriod) {
		scanContextBuilder.setScanPeriod(scanPeriod);
		return this;
	}

	public ProximityManagerConfiguration activityCheckConfiguration(ActivityCheckConfiguration activityCheckConfiguration) {
		scanContextBuilder.setActivityCheckConfiguration(activityCheckConfiguration);
		return this;
	}

	public ProximityManagerConfiguration forceScanConfiguration(ForceScanConfiguration forceScanConfiguration) {
		scanContextBuilder.setForceScanConfiguration(forceScanConfiguration);
		return this;
	}

	/** How often, in milliseconds, the "updated" callbacks report the devices heard. */
	public ProximityManagerConfiguration deviceUpdateCallbackInterval(long intervalMillis) {
		scanContextBuilder.setDevicesUpdateCallbackInterval(intervalMillis);
		return this;
	}

	public ProximityManagerConfiguration rssiCalculator(RssiCalculator rssiCalculator) {
		scanContextBuilder.setRssiCalculator(rssiCalculator);
		return this;
	}

	public ProximityManagerConfiguration cacheFileName(String cacheFileName) {
		this.cacheFileName = cacheFileName;
		return this;
	}

	/** Seconds between look-ups of shuffled (secure) beacon ids. */
	public ProximityManagerConfiguration resolveShuffledInterval(int intervalSeconds) {
		this.resolveShuffledInterval = intervalSeconds;
		return this;
	}

	public ProximityManagerConfiguration monitoringEnabled(boolean monitoringEnabled) {
		this.monitoringEnabled = monitoringEnabled;
		return this;
	}

	/** Seconds between uploads of monitoring data. */
	public ProximityManagerConfiguration monitoringSyncInterval(int intervalSeconds) {
		this.monitoringSyncInterval = intervalSeconds;
		return this;
	}

	public ProximityManagerConfiguration eddystoneFrameTypes(Collection<EddystoneFrameType> frameTypes) {
		scanContextBuilder.setRequiredEddystoneFrameTypes(frameTypes);
		return this;
	}

	/**
	 * The scan settings as they stand now, observing the given profiles.
	 */
	ScanContext buildScanContext(Collection<DeviceProfile> observedProfiles) {
		return scanContextBuilder.setObservedProfiles(observedProfiles).build();
	}

	@Override
	public String toString() {
		return "ProximityManagerConfiguration[cacheFileName=" + cacheFileName
				+ ", resolveShuffledInterval=" + resolveShuffledInterval
				+ ", monitoringEnabled=" + monitoringEnabled
				+ ", monitoringSyncInterval=" + monitoringSyncInterval + "]";
	}
}

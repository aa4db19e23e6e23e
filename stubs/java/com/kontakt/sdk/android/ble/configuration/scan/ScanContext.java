/*
 * Stand-in for the Kontakt.io Android SDK (com.kontakt.sdk.android), written for this project from
 * the app's calls (BeaconsLocationDisplayFragment, KontaktCloud, ScanContextUtils).
 * It holds the settings ScanContextUtils copies and nothing else; the stand-in ProximityManager
 * builds one for each scan but scans nothing with it.
 */
package com.kontakt.sdk.android.ble.configuration.scan;

import com.kontakt.sdk.android.ble.configuration.ActivityCheckConfiguration;
import com.kontakt.sdk.android.ble.configuration.ForceScanConfiguration;
import com.kontakt.sdk.android.ble.configuration.ScanPeriod;
import com.kontakt.sdk.android.ble.filter.EddystoneFilter;
import com.kontakt.sdk.android.ble.filter.IBeaconFilter;
import com.kontakt.sdk.android.ble.rssi.RssiCalculator;
import com.kontakt.sdk.android.ble.rssi.RssiCalculators;
import com.kontakt.sdk.android.ble.spec.EddystoneFrameType;
import com.kontakt.sdk.android.common.profile.DeviceProfile;
import com.kontakt.sdk.android.common.profile.IBeaconRegion;
import com.kontakt.sdk.android.common.profile.IEddystoneNamespace;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

/**
 * The settings of one scan. Immutable: the collections are copied when built, so a later change
 * to the caller's collection does not reach the context.
 */
public final class ScanContext {

	private final ScanMode scanMode;
	private final ScanPeriod scanPeriod;
	private final ForceScanConfiguration forceScanConfiguration;
	private final ActivityCheckConfiguration activityCheckConfiguration;
	private final long devicesUpdateCallbackInterval;
	private final RssiCalculator rssiCalculator;
	private final Collection<DeviceProfile> observedProfiles;
	private final Collection<IBeaconRegion> iBeaconRegions;
	private final Collection<IBeaconFilter> iBeaconFilters;
	private final Collection<IEddystoneNamespace> eddystoneNamespaces;
	private final Collection<EddystoneFilter> eddystoneFilters;
	private final Collection<EddystoneFrameType> eddystoneFrameTypes;

	private ScanContext(Builder builder) {
		scanMode = builder.scanMode;
		scanPeriod = builder.scanPeriod;
		forceScanConfiguration = builder.forceScanConfiguration;
		activityCheckConfiguration = builder.activityCheckConfiguration;
		devicesUpdateCallbackInterval = builder.devicesUpdateCallbackInterval;
		rssiCalculator = builder.rssiCalculator;
		observedProfiles = copy(builder.observedProfiles);
		iBeaconRegions = copy(builder.iBeaconRegions);
		iBeaconFilters = copy(builder.iBeaconFilters);
		eddystoneNamespaces = copy(builder.eddystoneNamespaces);
		eddystoneFilters = copy(builder.eddystoneFilters);
		eddystoneFrameTypes = copy(builder.eddystoneFrameTypes);
	}

	private static <T> Collection<T> copy(Collection<T> source) {
		return Collections.unmodifiableList(new ArrayList<T>(source));
	}

	public ScanMode getScanMode() {
		return scanMode;
	}

	public ScanPeriod getScanPeriod() {
		return scanPeriod;
	}

	public ForceScanConfiguration getForceScanConfiguration() {
		return forceScanConfiguration;
	}

	public ActivityCheckConfiguration getActivityCheckConfiguration() {
		return activityCheckConfiguration;
	}

	public long getDevicesUpdateCallbackInterval() {
		return devicesUpdateCallbackInterval;
	}

	public RssiCalculator getRssiCalculator() {
		return rssiCalculator;
	}

	public Collection<DeviceProfile> getObservedProfiles() {
		return observedProfiles;
	}

	public Collection<IBeaconRegion> getIBeaconRegions() {
		return iBeaconRegions;
	}

	public Collection<IBeaconFilter> getIBeaconFilters() {
		return iBeaconFilters;
	}

	public Collection<IEddystoneNamespace> getEddystoneNamespaces() {
		return eddystoneNamespaces;
	}

	public Collection<EddystoneFilter> getEddystoneFilters() {
		return eddystoneFilters;
	}

	public Collection<EddystoneFrameType> getEddystoneFrameTypes() {
		return eddystoneFrameTypes;
	}

	/**
	 * Starts from the settings the app asks for most (low latency, continuous ranging, no
	 * activity check or forced restarts, raw RSSI) and no spaces or filters.
	 */
	public static final class Builder {

		private ScanMode scanMode = ScanMode.LOW_LATENCY;
		private ScanPeriod scanPeriod = ScanPeriod.RANGING;
		private ForceScanConfiguration forceScanConfiguration = ForceScanConfiguration.DISABLED;
		private ActivityCheckConfiguration activityCheckConfiguration = ActivityCheckConfiguration.DISABLED;
		private long devicesUpdateCallbackInterval;
		private RssiCalculator rssiCalculator = RssiCalculators.DEFAULT;
		private Collection<DeviceProfile> observedProfiles = new ArrayList<DeviceProfile>();
		private Collection<IBeaconRegion> iBeaconRegions = new ArrayList<IBeaconRegion>();
		private Collection<IBeaconFilter> iBeaconFilters = new ArrayList<IBeaconFilter>();
		private Collection<IEddystoneNamespace> eddystoneNamespaces = new ArrayList<IEddystoneNamespace>();
		private Collection<EddystoneFilter> eddystoneFilters = new ArrayList<EddystoneFilter>();
		private Collection<EddystoneFrameType> eddystoneFrameTypes = new ArrayList<EddystoneFrameType>();

		public Builder setScanMode(ScanMode scanMode) {
			this.scanMode = scanMode;
			return this;
		}

		public Builder setScanPeriod(ScanPeriod scanPeriod) {
			this.scanPeriod = scanPeriod;
			return this;
		}

		public Builder setForceScanConfiguration(ForceScanConfiguration forceScanConfiguration) {
			this.forceScanConfiguration = forceScanConfiguration;
			return this;
		}

		public Builder setActivityCheckConfiguration(ActivityCheckConfiguration activityCheckConfiguration) {
			this.activityCheckConfiguration = activityCheckConfiguration;
			return this;
		}

		public Builder setDevicesUpdateCallbackInterval(long devicesUpdateCallbackInterval) {
			this.devicesUpdateCallbackInterval = devicesUpdateCallbackInterval;
			return this;
		}

		public Builder setRssiCalculator(RssiCalculator rssiCalculator) {
			this.rssiCalculator = rssiCalculator;
			return this;
		}

		public Builder setObservedProfiles(Collection<DeviceProfile> observedProfiles) {
			this.observedProfiles = observedProfiles;
			return this;
		}

		public Builder setIBeaconRegions(Collection<IBeaconRegion> iBeaconRegions) {
			this.iBeaconRegions = iBeaconRegions;
			return this;
		}

		public Builder setIBeaconFilters(Collection<IBeaconFilter> iBeaconFilters) {
			this.iBeaconFilters = iBeaconFilters;
			return this;
		}

		public Builder setEddystoneNamespaces(Collection<IEddystoneNamespace> eddystoneNamespaces) {
			this.eddystoneNamespaces = eddystoneNamespaces;
			return this;
		}

		public Builder setEddystoneFilters(Collection<EddystoneFilter> eddystoneFilters) {
			this.eddystoneFilters = eddystoneFilters;
			return this;
		}

		public Builder setRequiredEddystoneFrameTypes(Collection<EddystoneFrameType> eddystoneFrameTypes) {
			this.eddystoneFrameTypes = eddystoneFrameTypes;
			return this;
		}

		public ScanContext build() {
			return new ScanContext(this);
		}
	}
}

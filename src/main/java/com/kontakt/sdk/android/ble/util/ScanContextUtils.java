/*
 * Copies a ScanContext field by field through its Builder. cloneBuilder returns the unbuilt copy
 * so callers can change more settings. cloneWithNewSpaces uses it to build a context whose iBeacon
 * regions and Eddystone namespaces come from the given collections.
 */
package com.kontakt.sdk.android.ble.util;

import com.kontakt.sdk.android.ble.configuration.scan.ScanContext;
import com.kontakt.sdk.android.common.profile.IBeaconRegion;
import com.kontakt.sdk.android.common.profile.IEddystoneNamespace;
import com.kontakt.sdk.android.common.util.SDKPreconditions;

import java.util.Collection;

public class ScanContextUtils {

    public static ScanContext cloneWithNewSpaces(final ScanContext sample,
                                                 final Collection<IBeaconRegion> beaconSpaces,
                                                 final Collection<IEddystoneNamespace> eddystoneNamespaces) {
        // All three arguments are passed to SDKPreconditions before any copying starts.
        SDKPreconditions.checkNotNull(sample);
        SDKPreconditions.checkNotNull(beaconSpaces);
        SDKPreconditions.checkNotNull(eddystoneNamespaces);
        // The new regions and namespaces are set after cloneBuilder has copied the sample's, so
        // they take their place in the built context.
        return cloneBuilder(sample)
                .setIBeaconRegions(beaconSpaces)
                .setEddystoneNamespaces(eddystoneNamespaces)
                .build();
    }

    /**
     * A setting that is not copied here is lost in every clone, so a new ScanContext field needs a
     * matching line. Frame types are read with getEddystoneFrameTypes and written with
     * setRequiredEddystoneFrameTypes.
     */
    public static ScanContext.Builder cloneBuilder(final ScanContext sample) {
        return new ScanContext.Builder()
                .setScanMode(sample.getScanMode())
                .setScanPeriod(sample.getScanPeriod())
                .setForceScanConfiguration(sample.getForceScanConfiguration())
                .setActivityCheckConfiguration(sample.getActivityCheckConfiguration())
                .setDevicesUpdateCallbackInterval(sample.getDevicesUpdateCallbackInterval())
                .setRssiCalculator(sample.getRssiCalculator())
                .setObservedProfiles(sample.getObservedProfiles())
                .setIBeaconRegions(sample.getIBeaconRegions())
                .setIBeaconFilters(sample.getIBeaconFilters())
                .setEddystoneNamespaces(sample.getEddystoneNamespaces())
                .setEddystoneFilters(sample.getEddystoneFilters())
                .setRequiredEddystoneFrameTypes(sample.getEddystoneFrameTypes());
    }
}

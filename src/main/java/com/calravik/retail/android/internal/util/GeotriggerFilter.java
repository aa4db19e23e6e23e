/*
 * Builds a Geotrigger from a matched beacon and distance text, and tells whether a Geotrigger
 * should be deferred.
 */
package com.calravik.retail.android.internal.util;

import com.calravik.retail.android.Geotrigger;
import com.calravik.retail.android.internal.model.BeaconMatch;

public interface GeotriggerFilter {

	Geotrigger createGeotrigger(BeaconMatch m, String distanceString);
	boolean isDeferred(Geotrigger notification);

}

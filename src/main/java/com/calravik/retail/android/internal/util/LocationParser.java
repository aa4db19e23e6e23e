/*
 * Parses "lat:lon:accuracy" text into a GeoPoint, giving none for null, short or non-numeric
 * input; parts after the third are ignored.
 */
package com.calravik.retail.android.internal.util;

import com.calravik.retail.android.internal.model.GeoPoint;

public final class LocationParser {

	/**
     * Format: lat:lon:accuracy
     */
	public static Optional<GeoPoint> parseLocation(String s) {
		try {
			String[] parts = s.split(":");
			GeoPoint geoPoint = new GeoPoint(Double.valueOf(parts[0]), Double.valueOf(parts[1]), Float.valueOf(parts[2]));
			return new Present<>(geoPoint);
		} catch (Exception e) {
			return NoneOption.none();
		}
	}


}

package com.calravik.retail.android.internal.util;

import com.calravik.retail.android.internal.model.Coordinate;

public final class GeoUtils {

	/**
	 * Coordinates in degrees, result in meters.
	 */
	public static double distance(Coordinate a, Coordinate b) {
		return GeoUtils.haversineDistance(a.getLatitude(), a.getLongitude(), b.getLatitude(), b.getLongitude());
	}

	/**
	 * @param lat1 Latitude of the first point in degrees
	 * @param lon1 Longitude of the first point in degrees
	 * @param lat2 Latitude of the second point in degrees
	 * @param lon2 Longitude of the second point in degrees
	 * @return distance in meters
	 */
	public static double haversineDistance(double lat1, double lon1, double lat2, double lon2) {

		double dLat = Math.toRadians(lat2 - lat1);
		double dLon = Math.toRadians(lon2 - lon1);

		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) +
				Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) *
						Math.sin(dLon / 2) * Math.sin(dLon / 2);
		// c is the central angle in radians.
		double c = 2 * Math.asin(Math.sqrt(a));
		// The sphere uses the equatorial radius, so 1 degree of latitude is 6378137 × π / 180 ≈
		// 111,319 m.
		double earthRadiusMeters = 6378137;

		return earthRadiusMeters * c;
	}
}

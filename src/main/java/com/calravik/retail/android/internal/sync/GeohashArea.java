package com.calravik.retail.android.internal.sync;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The geohash tiles the data update asks for: the tile of a location and its eight neighbours.
 */
final class GeohashArea {
    private static final String BASE32 = "0123456789bcdefghjkmnpqrstuvwxyz";

    private GeohashArea() {
    }

    /** The location's tile first, then its neighbours (fewer at the poles). */
    static Set<String> around(double latitude, double longitude, int precision) {
        int bits = precision * 5;
        // Longitude takes the even bits, so it has the odd one out.
        double width = 360.0 / (1L << ((bits + 1) / 2));
        double height = 180.0 / (1L << (bits / 2));
        Set<String> tiles = new LinkedHashSet<>();
        tiles.add(encode(latitude, longitude, precision));
        for (int dy = -1; dy <= 1; dy++) {
            for (int dx = -1; dx <= 1; dx++) {
                double lat = latitude + dy * height;
                if (lat > 90 || lat < -90) {
                    continue;
                }
                double lon = longitude + dx * width;
                lon = lon > 180 ? lon - 360 : lon < -180 ? lon + 360 : lon;
                tiles.add(encode(lat, lon, precision));
            }
        }
        return tiles;
    }

    static String encode(double latitude, double longitude, int precision) {
        double[] lat = {-90, 90};
        double[] lon = {-180, 180};
        StringBuilder hash = new StringBuilder();
        boolean even = true;
        int bit = 0;
        int ch = 0;
        while (hash.length() < precision) {
            double[] range = even ? lon : lat;
            double value = even ? longitude : latitude;
            double mid = (range[0] + range[1]) / 2;
            ch <<= 1;
            if (value >= mid) {
                ch |= 1;
                range[0] = mid;
            } else {
                range[1] = mid;
            }
            even = !even;
            if (++bit == 5) {
                hash.append(BASE32.charAt(ch));
                bit = 0;
                ch = 0;
            }
        }
        return hash.toString();
    }
}

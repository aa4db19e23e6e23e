/*
 * Reads every row of the geohash table as value/version pairs and returns one Geohash per row, in
 * cursor order, as this app's GeohashSource.
 */
package com.calravik.retail.android.internal.database;

import android.database.Cursor;

import com.calravik.retail.android.internal.model.Geohash;
import com.calravik.retail.android.internal.service.GeohashSource;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public final class GeohashStore implements GeohashSource {

    private final DatabaseManager database;

    public GeohashStore(DatabaseManager database) {
        this.database = database;
    }

    @Override
    public Collection<Geohash> getGeohashes() {
        // Columns come back in the requested order, so index 0 is value and index 1 is version.
        Cursor cursor =
                database.getDatabase().query("geohash", new String[]{"value", "version"}, null, null, null, null, null);
        try {
            // An empty table yields the shared immutable empty list, and the finally block still
            // closes the cursor.
            if (!cursor.moveToFirst()) {
                return Collections.emptyList();
            }
            List<Geohash> geohashes = new ArrayList<>();
            do {
                geohashes.add(new Geohash(cursor.getString(0), cursor.getLong(1)));
            } while (cursor.moveToNext());
            return geohashes;
        } finally {
            cursor.close();
        }
    }
}

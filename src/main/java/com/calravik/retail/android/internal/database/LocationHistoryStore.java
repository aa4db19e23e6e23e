/*
 * Keeps a rolling window of recently recorded positions in a SQLite table and answers speed and
 * consistency questions from it. addLocation trims the table to at most maxSampleCount rows before
 * each insert. The readers get the newest rows back in oldest-to-newest order through
 * queryRecentLocations. hasMinimumEntries checks that the five rows averageSpeed reads are
 * present, and hasConsistentLocations demands a full window of ten.
 */
package com.calravik.retail.android.internal.database;

import static com.calravik.retail.android.internal.util.Preconditions.requireNonNull;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.location.Location;

import com.calravik.retail.android.internal.model.GeoPoint;
import com.calravik.retail.android.internal.data.Clock;
import com.calravik.retail.android.internal.service.SpeedTracker;
import com.calravik.retail.android.internal.util.GeoUtils;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;

/**
 * Maintains a history of locations for speed calculations and
 * knowledge whether a location can be trusted.
 */
public final class LocationHistoryStore implements SpeedTracker {

    private final DatabaseManager database;
    private final Clock clock;
    private final int minSampleCount; // required to calculate a reliable average speed
    private final int maxSampleCount; // size of database table

    public LocationHistoryStore(DatabaseManager database, Clock clock) {
        requireNonNull(database);
        requireNonNull(clock);
        this.database = database;
        this.clock = clock;
        // Five samples give averageSpeed four segments; ten is both the table cap and the window
        // that hasConsistentLocations compares.
        minSampleCount = 5;
        maxSampleCount = 10;

        database.addMigration(new Migration() {
            @Override public void migrate(SQLiteDatabase db) {
                final String tableName = "locationhistory";
                db.execSQL("DROP TABLE IF EXISTS " + tableName + ";");
                db.execSQL("CREATE TABLE " + tableName + " ( timestamp INTEGER, latitude REAL, longitude REAL, accuracy INTEGER);");
            }

            @Override public void migrate(SQLiteDatabase db, int oldVersion) {
                // Versions below 2 get the table dropped and recreated empty, discarding any
                // earlier history.
                if (oldVersion < 2) {
                    migrate(db);
                }
            }
        });
    }

    @Override
    public void addLocation(GeoPoint location) {
        SQLiteDatabase db = database.getDatabase();
        try {
            // delete oldest entries
            long count = DatabaseUtils.queryNumEntries(db, "locationhistory");
            // Math.max keeps the cap sane if min were larger. With a cap of 10 and 10 stored rows,
            // count - max + 1 is 1, so the oldest rowid is deleted and the insert restores 10
            // rows; 12 stored rows would drop 3.
            long max = Math.max(minSampleCount, maxSampleCount);
            if (count >= max) {
                db.execSQL("DELETE FROM locationhistory WHERE rowid IN (SELECT rowid FROM locationhistory"
                        + " ORDER BY rowid ASC LIMIT " + (count - max + 1) + ")");
            }

            // insert new location
            ContentValues cv = new ContentValues();
            // The timestamp comes from the injected clock at insert time, not from the location,
            // so speeds reflect when points were recorded.
            cv.put("timestamp", clock.now().getTime());
            cv.put("latitude", location.getLatitude());
            cv.put("longitude", location.getLongitude());
            cv.put("accuracy", location.accuracy);
            db.insert("locationhistory", null, cv);
        } catch (Exception e) {
            // the location is not recorded when the database fails
        }
    }

    @Override
    public boolean hasMinimumEntries() {
        return countEntries() >= minSampleCount;
    }

    @Override
    public double averageSpeed() {
        double averageSpeed;
        double distanceSum = 0;
        long timeSum = 0;
        Location previousLocation = null;

        // Each consecutive pair of the five newest rows, oldest first, adds its haversine distance
        // and absolute time gap; the first row only seeds previousLocation.
        for (Location currentLocation : queryRecentLocations(minSampleCount)) {
            if (previousLocation != null) {
                double distance = GeoUtils.haversineDistance(
                        previousLocation.getLatitude(),
                        previousLocation.getLongitude(),
                        currentLocation.getLatitude(),
                        currentLocation.getLongitude());

                long time = Math.abs(currentLocation.getTime() - previousLocation.getTime());
                distanceSum += distance;
                timeSum += time;
            }
            previousLocation = currentLocation;
        }

        if (timeSum > 0) {
            // Milliseconds are converted to seconds, giving distance per second in
            // haversineDistance's unit. For example, four 10-unit hops two seconds apart give 40 /
            // 8 = 5. Fewer than two rows, or equal timestamps, leave timeSum at 0 and the speed at
            // 0.
            averageSpeed = distanceSum / (timeSum / 1000d);
        } else {
            averageSpeed = 0;
        }

        return averageSpeed;
    }

    /**
     * Validates that locations are not too far away from each others given their age and precision.
     */
    @Override
    public boolean hasConsistentLocations() {
        boolean isValid = true;

        // With fewer than ten stored rows the history is reported as inconsistent outright.
        if (countEntries() >= maxSampleCount) {
            List<Location> locations = queryRecentLocations(maxSampleCount);
            ListIterator<Location> recentLocations = locations.listIterator(locations.size());
            // Both iterators start at the newest location. For the i-th newest, the inner loop
            // walks the i newer ones, so each pair is compared once until a failing pair stops
            // both loops.
            int i = 0;

            // iterate over all locations (from newest to oldest)
            while (i < maxSampleCount && recentLocations.hasPrevious() && isValid) {
                Location firstLocation = recentLocations.previous();
                ListIterator<Location> olderLocations = locations.listIterator(locations.size());
                int j = 0;

                // compare with older locations
                while (j < i && olderLocations.hasPrevious() && isValid) {
                    Location secondLocation = olderLocations.previous();
                    // For example, accuracies of 20 and 30 allow the points to lie up to 50 apart;
                    // a distance of 51 marks the history inconsistent.
                    double distance = GeoUtils.haversineDistance(
                            firstLocation.getLatitude(), firstLocation.getLongitude(),
                            secondLocation.getLatitude(), secondLocation.getLongitude());

                    // the difference between two locations can not be greater than the sum of their accuracy
                    isValid = distance <= firstLocation.getAccuracy() + secondLocation.getAccuracy();
                    j++;
                }
                i++;
            }
        } else {
            isValid = false;
        }
        return isValid;
    }

    private long countEntries() {
        return DatabaseUtils.queryNumEntries(database.getDatabase(), "locationhistory");
    }

    /**
     * Ordering by rowid DESC with the limit picks the most recently inserted rows, and the reverse
     * below hands callers oldest first. A smaller table yields a shorter list, possibly empty.
     */
    private static List<Location> queryRecentLocations(int limit, SQLiteDatabase db) {
        List<Location> recentLocations = new LinkedList<>();
        Cursor cursor = db.query("locationhistory",
            new String[]{"timestamp", "latitude", "longitude", "accuracy"},
            null, null, null, null, "rowid DESC", String.valueOf(limit));

        try {
            if (cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    // "SQLite" is only the provider label on the rebuilt Location; the INTEGER
                    // accuracy column is read back as a float.
                    Location location = new Location("SQLite");
                    location.setTime(cursor.getLong(0));
                    location.setLatitude(cursor.getDouble(1));
                    location.setLongitude(cursor.getDouble(2));
                    location.setAccuracy(cursor.getFloat(3));
                    recentLocations.add(location);
                    cursor.moveToNext();
                }
            }

            // sort locations from old to new
            Collections.reverse(recentLocations);
        } finally {
            cursor.close();
        }
        return recentLocations;
    }

    private List<Location> queryRecentLocations(int limit) {
        return queryRecentLocations(limit, database.getDatabase());
    }
}

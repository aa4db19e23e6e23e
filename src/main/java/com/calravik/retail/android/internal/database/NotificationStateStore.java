/*
 * Persists per-notification trigger state in three SQLite tables, each row tagged by is_beacon so
 * beacon and geofence state stay apart. One table holds the notifications currently entered, one
 * the dwelling ones with an expiry, and one those the user has to leave first. Callers replace
 * entered sets wholesale, add and remove dwell rows, and compare dwell expiries with the clock.
 * They also reconcile leave rows against what is currently matched. Every query filters by kind
 * through beaconSelection except the next-expiry lookup, which spans both.
 */
package com.calravik.retail.android.internal.database;

import static com.calravik.retail.android.internal.util.NoneOption.none;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.calravik.retail.android.internal.model.BeaconMatch;
import com.calravik.retail.android.internal.model.DwellSchedule;
import com.calravik.retail.android.internal.service.BeaconStore;
import com.calravik.retail.android.internal.data.Clock;
import com.calravik.retail.android.internal.util.Optional;
import com.calravik.retail.android.internal.util.Present;
import com.calravik.retail.android.internal.util.TriggerPartitioner;

import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class NotificationStateStore implements BeaconStore {
    private static final String TAG = "com.calravik.retail.android.internal.g.u";
    private final Clock clock;
    private final DatabaseManager database;

    public NotificationStateStore(Clock clock, DatabaseManager database) {
        this.clock = clock;
        this.database = database;

        database.addMigration(new Migration() {
            @Override public void migrate(SQLiteDatabase db) {
                final String tableNameTimespans = "notification_entered";
                final String tableNameCoolDown = "user_has_to_leave";
                final String tableNameCoolDownGroups = "notification_dwelling";
                db.execSQL("DROP TABLE IF EXISTS " + tableNameTimespans + ";");
                db.execSQL("DROP TABLE IF EXISTS " + tableNameCoolDown + ";");
                db.execSQL("DROP TABLE IF EXISTS " + tableNameCoolDownGroups + ";");
                // notification_id alone is the primary key in each table, so an id can be stored
                // under only one kind per table.
                db.execSQL("CREATE TABLE " +
                        tableNameTimespans +
                        " ( notification_id TEXT PRIMARY KEY NOT NULL," +
                        " is_beacon BOOLEAN NOT NULL" +
                        ");");
                db.execSQL("CREATE TABLE " +
                        tableNameCoolDown +
                        " ( notification_id TEXT PRIMARY KEY NOT NULL," +
                        " is_beacon BOOLEAN NOT NULL" +
                        ");");
                db.execSQL("CREATE TABLE " + tableNameCoolDownGroups +
                        " ( notification_id TEXT PRIMARY KEY NOT NULL," +
                        " expires TEXT," +
                        " is_beacon BOOLEAN NOT NULL" +
                        ");");
            }

            @Override public void migrate(SQLiteDatabase db, int oldVersion) {
                // Versions below 17 drop five older tables, then rebuild the three current ones
                // empty.
                if (oldVersion < 17) {
                    db.execSQL("DROP TABLE IF EXISTS notifications_timespans;");
                    db.execSQL("DROP TABLE IF EXISTS notification_cooldown_groups;");
                    db.execSQL("DROP TABLE IF EXISTS notification_segmentation_ids;");
                    db.execSQL("DROP TABLE IF EXISTS notification_segmentation_history;");
                    db.execSQL("DROP TABLE IF EXISTS notification_segmentation_properties;");
                    migrate(db);
                }
            }
        });
    }

    /*
     * Entered Notifications
     */

    @Override
    public Set<String> getEnteredIds(boolean onlyBeaconIds) {
        return queryEnteredIds(database.getDatabase(), onlyBeaconIds);
    }

    private static Set<String> queryEnteredIds(SQLiteDatabase db, boolean queryBeacon) {
        final String tableNameTimespans = "notification_entered";
        Cursor enteredCursor = db.query(tableNameTimespans,
                new String[]{"notification_id"},
                beaconSelection(queryBeacon),
                null, null, null, null);

        HashSet<String> enteredIds = new HashSet<>();

        try {
            // Calling moveToNext from the position before the first row also handles an empty
            // result without a separate check.
            while (enteredCursor.moveToNext()) {
                enteredIds.add(enteredCursor.getString(0));
            }
        } finally {
            enteredCursor.close();
        }

        return enteredIds;
    }

    @Override public void saveEnteredIds(Set<String> currentlyInNotifications, boolean onlyBeaconIds) {
        SQLiteDatabase db = database.getDatabase();
        final String tableNameTimespans = "notification_entered";

        try {
            // Deleting every row of the requested kind first makes the call a replacement, and an
            // empty input clears that kind. db.insert reports a key conflict by returning -1, so
            // an id already stored under the other kind stays there.
            db.delete(tableNameTimespans, beaconSelection(onlyBeaconIds), null);

            for (String notificationId : currentlyInNotifications) {
                ContentValues contentValues = new ContentValues();
                contentValues.put("notification_id", notificationId);
                contentValues.put("is_beacon", onlyBeaconIds);
                db.insert(tableNameTimespans, null, contentValues);
            }
        } catch (Exception e) {
            // database failures are ignored
        }
    }

    /*
     * Dwell Times
     */

    @Override
    public Set<String> getDwellingIds(boolean onlyBeacons) {
        // A null cutoff returns every dwelling id of the kind, whatever its expiry.
        return queryDwellingIds(null, onlyBeacons);
    }

    @Override
    public Optional<Long> getNextDwellExpiry() {
        return queryNextDwellExpiry(database.getDatabase());
    }

    @Override
    public void saveDwelling(Set<BeaconMatch> dwellOnMatches) {
        SQLiteDatabase db = database.getDatabase();

        // Matches are collapsed by TriggerPartitioner.distinctByKey, so each key is inserted at
        // most once per call.
        Set<BeaconMatch> distinctDwellOnMatches = TriggerPartitioner.distinctByKey(dwellOnMatches);

        for (BeaconMatch beaconMatch : distinctDwellOnMatches) {
            // Expiry is now plus dwellMinutes, stored in whole seconds: at 12:00:30.500 with 5
            // minutes it is the epoch second of 12:05:30. An id that already has a row keeps its
            // earlier expiry, because db.insert returns -1 on the key conflict.
            final Calendar calendar = clock.calendar();
            calendar.add(Calendar.MINUTE, beaconMatch.dwellMinutes);
            Date expiryTime = calendar.getTime();
            ContentValues contentValues = new ContentValues();
            contentValues.put("notification_id", beaconMatch.getNotificationId());
            contentValues.put("expires", expiryTime.getTime() / 1000);
            // is_beacon is the negation of isGeofence, so any non-geofence trigger is stored as a
            // beacon.
            contentValues.put("is_beacon", !beaconMatch.trigger.isGeofence());
            db.insert("notification_dwelling", null, contentValues);
        }
    }

    @Override
    public void removeDwelling(Set<String> notificationIds) {
        SQLiteDatabase db = database.getDatabase();

        for (String notId : notificationIds) {
            // Deletes the id's row of either kind; ids with no row are no-ops.
            db.delete("notification_dwelling", "notification_id = ?", new String[]{notId});
        }
    }

    private static Optional<Long> queryNextDwellExpiry(SQLiteDatabase db) {
        final String tableNameCoolDownGroups = "notification_dwelling";

        // Covers both kinds. An aggregate query returns one row even on an empty table, where that
        // row holds NULL, so a NULL value is also taken as none.
        Cursor cursor = db.query(tableNameCoolDownGroups,
                new String[]{"MIN(expires)"},
                null,
                null, null, null, null);

        try {
            if (cursor.moveToFirst() && !cursor.isNull(0)) {
                // Stored seconds become milliseconds; for example, 120 becomes 120000.
                long dwellExpiry = cursor.getLong(0) * 1000; // Convert from seconds to milliseconds
                return new Present<>(dwellExpiry);
            } else {
                return none();
            }
        } finally {
            cursor.close();
        }
    }

    /**
     * With expiresBefore null, every row of the kind qualifies. Otherwise a row qualifies only
     * when its expiry, converted from seconds, is strictly earlier, so a dwell expiring exactly at
     * the cutoff is not returned.
     */
    private Set<String> queryDwellingIds(Date expiresBefore, boolean onlyBeaconIds) {

        final String tableNameCoolDownGroups = "notification_dwelling";
        SQLiteDatabase db = database.getDatabase();

        Cursor cursor = db.query(tableNameCoolDownGroups,
                new String[]{"notification_id", "expires"},
                beaconSelection(onlyBeaconIds),
                null, null, null, null);

        try {
            if (cursor.moveToFirst()) {
                Set<String> dwellingIds = new HashSet<>();
                while (!cursor.isAfterLast()) {
                    if (expiresBefore == null || new Date(cursor.getLong(1) * 1000).before(expiresBefore)) {
                        dwellingIds.add(cursor.getString(0));
                    }
                    cursor.moveToNext();
                }
                // Both outcomes are read-only: an unmodifiable view when rows exist, the shared
                // empty set otherwise.
                return Collections.unmodifiableSet(dwellingIds);
            } else {
                return Collections.emptySet();
            }
        } finally {
            cursor.close();
        }
    }

    @Override
    public Set<DwellSchedule> getDwellingEntries(boolean beacon) {
        final String tableNameCoolDownGroups = "notification_dwelling";
        SQLiteDatabase db = database.getDatabase();

        HashSet<DwellSchedule> dwellingEntries = new HashSet<>();
        // The expiry is handed to DwellSchedule as stored, in seconds rather than milliseconds.
        Cursor cursor = db.query(tableNameCoolDownGroups,
                new String[]{"notification_id", "expires"},
                beaconSelection(beacon), null, null, null, null);

        try {
            if (cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    dwellingEntries.add(
                            new DwellSchedule(
                                    cursor.getString(0),
                                    cursor.getLong(1)));
                    cursor.moveToNext();
                }
                return dwellingEntries;
            } else {
                return Collections.emptySet();
            }
        } finally {
            cursor.close();
        }
    }

    @Override
    public Set<String> getExpiredDwellingIds(boolean beacon) {
        // Uses the clock's current time as the cutoff. Rows found expired stay stored until
        // removeDwelling deletes them.
        return queryDwellingIds(clock.now(), beacon);
    }

    /*
     * Cooldown
     */

    private static Set<String> queryLeaveIds(SQLiteDatabase db, boolean queryBeacon) {
        final String tableName = "user_has_to_leave";
        Set<String> leaveIds = new HashSet<>();

        Cursor cursor = db.query(tableName,
                new String[]{"notification_id"},
                beaconSelection(queryBeacon),
                null, null, null, null);

        try {
            if (cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    leaveIds.add(cursor.getString(0));
                    cursor.moveToNext();
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return leaveIds;
    }

    @Override public void addUserHasToLeave(String notificationId, boolean onlyBeaconId) {
        final String tableName = "user_has_to_leave";
        SQLiteDatabase db = database.getDatabase();

        ContentValues contentValues = new ContentValues();
        contentValues.put("notification_id", notificationId);
        contentValues.put("is_beacon", onlyBeaconId);
        // CONFLICT_IGNORE makes a repeated add of an id a no-op, keeping the first row and its
        // kind.
        db.insertWithOnConflict(
                tableName,
                null,
                contentValues,
                SQLiteDatabase.CONFLICT_IGNORE);
    }

    @Override
    public Set<String> getUserHasToLeaveIds(boolean onlyBeaconIds) {
        return queryLeaveIds(database.getDatabase(), onlyBeaconIds);
    }

    @Override
    public Set<String> getAllPendingIds(boolean onlyBeaconIds) {
        // Returns the union of dwelling and entered ids of one kind, ignoring dwell expiry; an id
        // in both appears once.
        Set<String> dwelling = queryDwellingIds(null, onlyBeaconIds);
        Set<String> enteredIds = getEnteredIds(onlyBeaconIds);

        Set<String> result = new HashSet<>(dwelling.size() + enteredIds.size());
        result.addAll(enteredIds);
        result.addAll(dwelling);
        return result;
    }

    @Override
    public Set<BeaconMatch> reconcileLeave(Set<? extends BeaconMatch> currentlyInNotifications, boolean onlyBeaconLeaves) {

        // Ignored matches are left out of currentIds, so their leave rows are deleted below as if
        // no longer matched.
        Set<String> currentIds = new HashSet<>();

        for (BeaconMatch beaconMatch : currentlyInNotifications) {
            if (!beaconMatch.isIgnored) {
                currentIds.add(beaconMatch.getNotificationId());
            }
        }

        SQLiteDatabase db = database.getDatabase();
        // leaveIds is read before any delete, and the return value is computed from this snapshot.
        // Example: with leave rows {A, B} and non-ignored matches {A, C}, B's row is deleted and
        // only A's match is returned.
        Set<String> leaveIds = queryLeaveIds(db, onlyBeaconLeaves);
        try {
            for (String cooledDown : leaveIds) {
                if (!currentIds.contains(cooledDown)) {
                    db.delete("user_has_to_leave", "notification_id = ?", new String[]{cooledDown});
                }
            }
        } catch (Exception e) {
            // database failures are ignored
        }

        Set<BeaconMatch> removedBeaconMatches = new HashSet<>();
        // Every current match whose id had a leave row is returned, including ignored ones whose
        // row was just removed.
        for (BeaconMatch beaconMatch : currentlyInNotifications) {
            if (leaveIds.contains(beaconMatch.getNotificationId())) {
                removedBeaconMatches.add(beaconMatch);
            }
        }

        return removedBeaconMatches;
    }

    /**
     * Booleans written through ContentValues are stored as 1 or 0, which these literals match.
     */
    private static String beaconSelection(boolean onlyBeaconIds) {
        return onlyBeaconIds ? "is_beacon = 1" : "is_beacon = 0";
    }
}

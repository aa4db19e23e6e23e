/*
 * Records per-notification match results in one table, where is_latest_match_run 1 marks
 * current-run rows and 0 marks previous-run rows. The clear calls for a type drop that type's
 * previous rows and demote its current rows to previous; inserts then add fresh current rows.
 * getClosestGeofenceMatches and getPendingBeaconMatches read previous-run rows. Geofence and
 * beacon rows share the table, kept apart by the type column in the delete and clear statements.
 */
package com.calravik.retail.android.internal.database;

import static com.calravik.retail.android.internal.util.NoneOption.none;

import android.database.Cursor;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteDatabase;

import com.calravik.retail.android.internal.model.GeofenceNotification;
import com.calravik.retail.android.internal.service.GeofenceStore;
import com.calravik.retail.android.internal.util.Optional;
import com.calravik.retail.android.internal.util.Present;

import java.util.ArrayList;
import java.util.List;

public final class NotificationStatusStore implements GeofenceStore {
    static final String TAG = "t";

    /**
     * The indices follow the CREATE TABLE column order that SELECT * returns, so readStatus
     * depends on the two staying in step.
     */
    private static int
            idColumn = 0,
            geofenceNameColumn = 1,
            distanceColumn = 2,
            typeColumn = 3,
            messageColumn = 4,
            regionIdColumn = 5,
            campaignIdColumn = 6,
            experimentIdColumn = 7,
            triggerTypeColumn = 8,
            reasonColumn = 9,
            isLatestMatchRunColumn = 10,
            matchRangeColumn = 11,
            latitudeColumn = 12,
            longitudeColumn = 13;

    private static final int MAX_NOTIFICATION_COUNT = 20;

    private final DatabaseManager database;

    public NotificationStatusStore(DatabaseManager database) {
        this.database = database;
        this.database.addMigration(new Migration() {
            @Override public void migrate(SQLiteDatabase db) {
                final String tableName = "notification_status";
                db.execSQL("DROP TABLE IF EXISTS " + tableName + ";");
                // The key (id, is_latest_match_run) allows one current and one previous row per
                // id; coordinates are kept as text.
                db.execSQL("CREATE TABLE IF NOT EXISTS " + tableName
                        + "(id TEXT NOT NULL, geofence_name TEXT NOT NULL, distance INTEGER NOT NULL, type TEXT NOT NULL, message TEXT , "
                        + "region_id TEXT NOT NULL, campaign_id TEXT NOT NULL, experiment_id TEXT, trigger_type TEXT , reason TEXT,"
                        + "is_latest_match_run INTEGER NOT NULL,"
                        + "match_range INTEGER NOT NULL, "
                        + "latitude TEXT NOT NULL, "
                        + "longitude TEXT NOT NULL, "
                        + "PRIMARY KEY (id, is_latest_match_run) "
                        + ") ");
            }

            @Override public void migrate(SQLiteDatabase db, int oldVersion) {
                // Versions below 20 lose every stored row because the table is rebuilt.
                if (oldVersion < 20) {
                    migrate(db);
                }
            }
        });
    }

    @Override
    public void insertNotificationStatus(GeofenceNotification status) {
        try {
            // Values bind in column-list order. matchRange is stored as an int and the coordinates
            // through toString. A second current row for the same id, or a null in a NOT NULL
            // column, raises the constraint exception that is swallowed below.
            database.getDatabase().execSQL("INSERT INTO notification_status"
                            + " (id, geofence_name, distance, type, message, region_id, campaign_id, experiment_id, trigger_type, reason, is_latest_match_run, match_range, latitude, longitude)"
                            + " VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
                    new Object[]{status.id,
                            status.geofenceName,
                            status.distance,
                            status.type,
                            status.message,
                            status.regionId,
                            status.campaignId,
                            status.experimentId,
                            status.triggerType,
                            status.reason,
                            status.isLatestMatchRun,
                            status.matchRange.intValue(),
                            status.latitude.toString(),
                            status.longitude.toString()});
        } catch (SQLiteConstraintException ignored) {
            //database constraint prevents insertion. Can be ignored.
        }
    }

    @Override
    public void deleteGeofenceMatches(){
        // Removes only current-run Geofence rows; previous-run rows remain for the readers.
        database.getDatabase().execSQL("DELETE FROM notification_status where is_latest_match_run = 1 and type='Geofence'");
    }

    @Override
    public void deleteBeaconMatches(){
        database.getDatabase().execSQL("DELETE FROM notification_status where is_latest_match_run = 1 and type='Beacon'");
    }

    /**
     * Set the reason for a geofence/beacon that was notified !
     */
    @Override
    public void updateReason(String id, String reason) {
         // Changes only the current-run row for the id; an id without one leaves the table
         // untouched.
         database.getDatabase().execSQL(
                        "UPDATE notification_status set reason = ? where is_latest_match_run = 1 and id = ?",
                new String[]{reason, id});
    }

    @Override
    public void clearLatestGeofenceMatches() {
        SQLiteDatabase db = database.getDatabase();
        // The order matters: deleting previous rows first frees each id's (id, 0) key so the
        // demotion cannot collide. Swapping the steps would delete the rows just demoted.
        String deleteOlderMatchesSQL = "DELETE FROM notification_status where is_latest_match_run = 0 and type='Geofence' ";
        db.execSQL(deleteOlderMatchesSQL);
        String updateIsMatchRun = "UPDATE notification_status set is_latest_match_run = 0 where is_latest_match_run = 1 and type='Geofence' ";
        db.execSQL(updateIsMatchRun);
    }

    @Override
    public void clearLatestBeaconMatches() {
        SQLiteDatabase db = database.getDatabase();
        // Same two steps as for geofences, limited to Beacon rows.
        String deleteOlderMatchesSQL = "DELETE FROM notification_status where is_latest_match_run = 0 and type='Beacon' ";
        db.execSQL(deleteOlderMatchesSQL);
        String updateIsMatchRun = "UPDATE notification_status set is_latest_match_run = 0 where is_latest_match_run = 1 and type='Beacon' ";
        db.execSQL(updateIsMatchRun);
    }

    /**
     * Get the closest statuses of the previous match run.
     */
    @Override
    public Optional<List<GeofenceNotification>> getClosestGeofenceMatches() {
        // Reads previous-run rows of any type, since no type filter is applied. Rows come nearest
        // first, at most 20, and none() is returned instead of an empty list.
        Cursor cursor =
                database.getDatabase()
                        .rawQuery("SELECT * FROM notification_status where is_latest_match_run = 0 order by distance " +
                                        " asc limit ?",
                                new String[]{
                                        Integer.toString(MAX_NOTIFICATION_COUNT)});
        try {
            List<GeofenceNotification> statuses = new ArrayList<>(MAX_NOTIFICATION_COUNT);
            while (cursor.moveToNext()) {
                statuses.add(readStatus(cursor));
            }
            if (statuses.isEmpty()) {
                return none();
            } else {
                return new Present<>(statuses);
            }
        } finally {
            cursor.close();
        }
    }

    /**
     * Reads one row by the fixed indices; NULL message, experiment, trigger type or reason come
     * back as null strings.
     */
    private static GeofenceNotification readStatus(Cursor cursor) {
        GeofenceNotification status =
                new GeofenceNotification(
                        cursor.getString(idColumn),
                        cursor.getString(geofenceNameColumn),
                        cursor.getInt(distanceColumn),
                        cursor.getString(typeColumn),
                        cursor.getString(messageColumn),
                        cursor.getString(regionIdColumn),
                        cursor.getString(campaignIdColumn),
                        cursor.getString(experimentIdColumn),
                        cursor.getString(triggerTypeColumn),
                        cursor.getString(reasonColumn),
                        cursor.getInt(isLatestMatchRunColumn),
                        cursor.getInt(matchRangeColumn),
                        cursor.getString(latitudeColumn),
                        cursor.getString(longitudeColumn));
        return status;
    }

    @Override
    public List<GeofenceNotification> getPendingBeaconMatches(){
        // Returns previous-run Beacon rows in table order, or an empty list when there are none.
        Cursor cursor =
                database.getDatabase()
                        .rawQuery("SELECT * FROM notification_status where is_latest_match_run = 0 and type='Beacon'",
                                new String[]{
                                });
        try {
            List<GeofenceNotification> statuses = new ArrayList<>();
            while (cursor.moveToNext()) {
                statuses.add(readStatus(cursor));
            }
            return statuses;
        } finally {
            cursor.close();
        }
    }

    /**
     * Update the status to set a new distance
     */
    @Override
    public void updateDistance(String id, int distance) {

        // Updates every row with this id, in both the current and the previous run.
        database.getDatabase().execSQL(
                        "UPDATE notification_status set distance = ? where id = ?",
                new Object[]{distance, id});

    }
}

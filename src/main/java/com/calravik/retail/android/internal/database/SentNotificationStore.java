/*
 * Keeps a history of sent notifications and geotriggers in two tables, notification_sent and
 * geotrigger_sent, each keyed by match_id. A save writes one row from a FilterableNotification or
 * Geotrigger with date_opened NULL, then trims that table to the 100 newest rows by date_sent.
 * markNotificationOpened and markGeotriggerOpened later fill in date_opened. Reads query with the
 * column arrays below and convert each row through ColumnCursor and a row mapper. Most methods
 * catch and discard any exception, so their failures are not reported, and failed list reads
 * return an empty list.
 */
package com.calravik.retail.android.internal.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.calravik.retail.android.FilterableNotification;
import com.calravik.retail.android.Geotrigger;
import com.calravik.retail.android.SentGeotrigger;
import com.calravik.retail.android.SentNotification;
import com.calravik.retail.android.internal.storage.SentStore;
import com.calravik.retail.android.internal.util.NoneOption;
import com.calravik.retail.android.internal.util.Optional;
import com.calravik.retail.android.internal.util.Present;

import java.util.ArrayList;

public class SentNotificationStore implements SentStore {

    private static final String TAG = "com.calravik.retail.android.internal.g.aa";

    private final DatabaseManager database;

    /**
     * Serves both as the query projection and as ColumnCursor's name list, so positions line up by
     * construction; every name must exist in notification_sent and is read by name in
     * NotificationRowMapper.
     */
    private static final String[] NOTIFICATION_COLUMNS = {
            "campaign_id",
            "region_id",
            "match_id",
            "message",
            "data",
            "geofence_latitude",
            "geofence_longitude",
            "match_range",
            "handler_type",
            "region_type",
            "trigger",
            "dwelling_minutes",
            "date_sent",
            "date_opened"
    };

    /**
     * Plays the same role for geotrigger_sent, which has name in place of message and no
     * handler_type.
     */
    private static final String[] GEOTRIGGER_COLUMNS = {
            "campaign_id",
            "region_id",
            "match_id",
            "name",
            "data",
            "geofence_latitude",
            "geofence_longitude",
            "match_range",
            "region_type",
            "trigger",
            "dwelling_minutes",
            "date_sent",
            "date_opened"
    };

    public SentNotificationStore(DatabaseManager database) {
        this.database = database;

        // Registered in the constructor so that DatabaseManager runs it when it opens a database
        // that is new or stored below its schema version.
        database.addMigration(new Migration() {

            @Override
            public void create(SQLiteDatabase database) {
                // Both tables are dropped first, so running create from upgrade discards all sent
                // history.
                database.execSQL("DROP TABLE IF EXISTS notification_sent;");
                database.execSQL("DROP TABLE IF EXISTS geotrigger_sent;");

                // Only the coordinates and date_opened may be NULL: saves store a NaN coordinate
                // as NULL, and date_opened stays NULL until the match is marked opened.
                database.execSQL(
                        "CREATE TABLE notification_sent(" +
                                "match_id TEXT PRIMARY KEY, " +
                                "campaign_id TEXT NOT NULL, " +
                                "region_id TEXT NOT NULL, " +
                                "message TEXT NOT NULL, " +
                                "data TEXT NOT NULL, " +
                                "geofence_latitude DOUBLE, " +
                                "geofence_longitude DOUBLE, " +
                                "match_range INTEGER NOT NULL, " +
                                "handler_type TEXT NOT NULL, " +
                                "region_type TEXT NOT NULL, " +
                                "trigger TEXT NOT NULL, " +
                                "dwelling_minutes INT NOT NULL, " +
                                "date_sent INTEGER NOT NULL, " +
                                "date_opened INTEGER" +
                                ")");

                database.execSQL("CREATE TABLE geotrigger_sent(" +
                        "match_id TEXT PRIMARY KEY, " +
                        "campaign_id TEXT NOT NULL, " +
                        "region_id TEXT NOT NULL, " +
                        "name TEXT NOT NULL, " +
                        "data TEXT NOT NULL, " +
                        "geofence_latitude DOUBLE, " +
                        "geofence_longitude DOUBLE, " +
                        "match_range INTEGER NOT NULL, " +
                        "region_type TEXT NOT NULL, " +
                        "trigger TEXT NOT NULL, " +
                        "dwelling_minutes INT NOT NULL, " +
                        "date_sent INTEGER NOT NULL, " +
                        "date_opened INTEGER NULL" +
                        ")");
            }

            @Override
            public void upgrade(SQLiteDatabase database, int toVersion) {
                if (toVersion < 17) {
                    create(database);
                }
            }
        });
    }

    /**
     * Only called with the two fixed table names, which are concatenated into the statement; any
     * exception is caught and dropped.
     */
    private void clearTable(String tableName) {
        SQLiteDatabase db = database.getDatabase();
        try {
            db.execSQL("DELETE FROM " + tableName);
        } catch (Exception e) {
            e.getMessage();
        }
    }

    @Override
    public void clearNotifications() {
        clearTable("notification_sent");
    }

    @Override
    public void clearGeotriggers() {
        clearTable("geotrigger_sent");
    }

    /**
     * Sets date_opened on the row with the given match_id and replaces any earlier value; an
     * unknown id updates no row and nothing is reported.
     */
    private void updateDateOpened(String tableName, String matchId, long dateOpened) {
        SQLiteDatabase db = database.getDatabase();
        try {
            ContentValues values = new ContentValues();
            values.put("date_opened", dateOpened);
            db.update(tableName, values, "match_id = ?", new String[]{matchId});
        } catch (Exception e) {
            e.getMessage();
        }
    }

    @Override
    public void markNotificationOpened(String matchId, long dateOpened) {
        updateDateOpened("notification_sent", matchId, dateOpened);
    }

    @Override
    public void markGeotriggerOpened(String matchId, long dateOpened) {
        updateDateOpened("geotrigger_sent", matchId, dateOpened);
    }

    @Override
    public Optional<SentNotification> findNotification(String matchId) {
        SQLiteDatabase db = database.getDatabase();
        // match_id is the primary key, so at most one row can match. Unlike the list reads, an
        // exception from this query reaches the caller.
        Cursor cursor = db.query(
                "notification_sent",
                NOTIFICATION_COLUMNS,
                "match_id = ?",
                new String[]{matchId}, null, null, null);
        try {
            ColumnCursor columnCursor = new ColumnCursor(NOTIFICATION_COLUMNS, cursor);
            // mapAll closes the cursor itself; the finally below also covers a throw before mapAll
            // runs.
            ArrayList<SentNotification> notifications = columnCursor.mapAll(new NotificationRowMapper());

            if (notifications.isEmpty()) {
                return NoneOption.none();
            } else {
                return new Present<SentNotification>(notifications.get(0));
            }
        } finally {
            cursor.close();
        }
    }

    @Override
    public Optional<SentNotification> findNotificationByRegion(String campaignId, String regionId) {
        SQLiteDatabase db = database.getDatabase();
        // Arguments are given as regionId then campaignId to match the order of the placeholders.
        // With no ordering, SQLite decides which row comes back when several share the same region
        // and campaign, and the limit of "1" keeps just that one.
        Cursor cursor = db.query(
                "notification_sent",
                NOTIFICATION_COLUMNS,
                "region_id = ? and "
                        + "campaign_id = ? ",
                new String[]{regionId, campaignId},
                null,
                null,
                null,
                "1"); // Return only the first result
        try {
            ColumnCursor columnCursor = new ColumnCursor(NOTIFICATION_COLUMNS, cursor);
            ArrayList<SentNotification> notifications = columnCursor.mapAll(new NotificationRowMapper());

            if (notifications.isEmpty()) {
                return NoneOption.none();
            } else {
                return new Present<SentNotification>(notifications.get(0));
            }
        } finally {
            cursor.close();
        }
    }

    @Override
    public ArrayList<SentNotification> getNotifications() {
        SQLiteDatabase db = database.getDatabase();
        try {
            // Rows come back oldest first by date_sent; any exception, including one from the
            // query, yields an empty list.
            Cursor cursor = db.query(
                    "notification_sent",
                    NOTIFICATION_COLUMNS,
                    null,
                    null,
                    null,
                    null,
                    "date_sent");
            try {
                ColumnCursor columnCursor = new ColumnCursor(NOTIFICATION_COLUMNS, cursor);
                return columnCursor.mapAll(new NotificationRowMapper());
            } finally {
                cursor.close();
            }
        } catch (Exception e) {
            e.getMessage();
            return new ArrayList<SentNotification>(0);
        }
    }

    @Override
    public ArrayList<SentGeotrigger> getGeotriggers() {
        SQLiteDatabase db = database.getDatabase();
        try {
            // Uses the same ordering and failure handling as getNotifications, with
            // GEOTRIGGER_COLUMNS.
            Cursor cursor = db.query(
                    "geotrigger_sent",
                    GEOTRIGGER_COLUMNS,
                    null,
                    null,
                    null,
                    null,
                    "date_sent");
            try {
                ColumnCursor columnCursor = new ColumnCursor(GEOTRIGGER_COLUMNS, cursor);
                return columnCursor.mapAll(new GeotriggerRowMapper());
            } finally {
                cursor.close();
            }
        } catch (Exception e) {
            e.getMessage();
            return new ArrayList<SentGeotrigger>(0);
        }
    }

    private static void trimTable(SQLiteDatabase database, String tableName) {
        // Keeps the rows whose match_id is among the 100 with the latest date_sent and deletes the
        // rest. For example, after the 101st insert the row with the earliest date_sent is
        // removed; rows tied at the cutoff are kept or dropped in whatever order SQLite returns
        // them.
        database.delete(tableName, "match_id NOT IN (SELECT match_id FROM " + tableName + " ORDER BY date_sent DESC LIMIT 100)", null);
    }

    @Override
    public void saveNotification(FilterableNotification notification, long dateSent) {
        SQLiteDatabase db = database.getDatabase();
        try {
            ContentValues values = new ContentValues();
            values.put("campaign_id", notification.getCampaignId());
            values.put("region_id", notification.getRegionId());
            values.put("match_id", notification.getMatchId());
            values.put("message", notification.getMessage());
            values.put("data", notification.getData());
            // A NaN coordinate means none and is stored as NULL; NotificationRowMapper reads NULL
            // back as NaN.
            if (!Double.isNaN(notification.getGeofenceLatitude())) {
                values.put("geofence_latitude", notification.getGeofenceLatitude());
            } else {
                values.putNull("geofence_latitude");
            }
            if (!Double.isNaN(notification.getGeofenceLongitude())) {
                values.put("geofence_longitude", notification.getGeofenceLongitude());
            } else {
                values.putNull("geofence_longitude");
            }
            values.put("match_range", notification.getMatchRange());
            values.put("handler_type", notification.getHandlerType());
            values.put("region_type", notification.getRegionType());
            values.put("trigger", notification.getTrigger());
            values.put("dwelling_minutes", notification.getDwellingMinutes());
            values.put("date_sent", dateSent);
            // Each new row starts unopened; markNotificationOpened fills this in later.
            values.putNull("date_opened");

            // SQLiteDatabase.insert returns -1 instead of throwing on a constraint failure. A
            // repeated match_id, or a null value for a NOT NULL column, therefore drops the new
            // row without notice, while the trim below still runs.
            db.insert("notification_sent", null, values);
            // Trimming after the insert counts the new row among the 100 that are kept.
            trimTable(db, "notification_sent");
        } catch (Exception e) {
            e.getMessage();
        }
    }

    @Override
    public void saveGeotrigger(Geotrigger geotrigger, long dateSent) {
        SQLiteDatabase db = database.getDatabase();
        try {
            ContentValues values = new ContentValues();
            values.put("campaign_id", geotrigger.getCampaignId());
            values.put("region_id", geotrigger.getRegionId());
            values.put("match_id", geotrigger.getMatchId());
            values.put("name", geotrigger.getName());
            values.put("data", geotrigger.getData());
            // Follows the same NaN-to-NULL rule as saveNotification.
            if (!Double.isNaN(geotrigger.getGeofenceLatitude())) {
                values.put("geofence_latitude", geotrigger.getGeofenceLatitude());
            } else {
                values.putNull("geofence_latitude");
            }
            if (!Double.isNaN(geotrigger.getGeofenceLongitude())) {
                values.put("geofence_longitude", geotrigger.getGeofenceLongitude());
            } else {
                values.putNull("geofence_longitude");
            }
            values.put("match_range", geotrigger.getMatchRange());
            values.put("region_type", geotrigger.getRegionType());
            values.put("trigger", geotrigger.getTrigger());
            values.put("dwelling_minutes", geotrigger.getDwellingMinutes());
            values.put("date_sent", dateSent);
            values.putNull("date_opened");

            // Uses the same insert and trim behaviour as saveNotification; geotrigger rows carry a
            // name and no handler type.
            db.insert("geotrigger_sent", null, values);
            trimTable(db, "geotrigger_sent");
        } catch (Exception e) {
            e.getMessage();
        }
    }

    /**
     * Builds a SentNotification from one row in constructor argument order. date_opened comes back
     * as -1 when the row was never marked opened, and missing coordinates come back as NaN.
     */
    private static final class NotificationRowMapper implements ColumnCursor.RowMapper<SentNotification> {
        @Override
        public SentNotification map(ColumnCursor cursor) {
            return new SentNotification(
                    cursor.getString("campaign_id"),
                    cursor.getString("region_id"),
                    cursor.getString("match_id"),
                    cursor.getString("message"),
                    cursor.getString("data"),
                    cursor.getDouble("geofence_latitude"),
                    cursor.getDouble("geofence_longitude"),
                    cursor.getInt("match_range"),
                    cursor.getString("handler_type"),
                    cursor.getString("region_type"),
                    cursor.getString("trigger"),
                    cursor.getInt("dwelling_minutes"),
                    cursor.getLong("date_sent"),
                    cursor.getNullableLong("date_opened")
            );
        }
    }

    /**
     * Applies the same mapping to geotrigger rows, with name in place of message and no handler
     * type.
     */
    private static final class GeotriggerRowMapper implements ColumnCursor.RowMapper<SentGeotrigger> {
        @Override
        public SentGeotrigger map(ColumnCursor cursor) {
            return new SentGeotrigger(
                    cursor.getString("campaign_id"),
                    cursor.getString("region_id"),
                    cursor.getString("match_id"),
                    cursor.getString("name"),
                    cursor.getString("data"),
                    cursor.getDouble("geofence_latitude"),
                    cursor.getDouble("geofence_longitude"),
                    cursor.getInt("match_range"),
                    cursor.getString("region_type"),
                    cursor.getString("trigger"),
                    cursor.getInt("dwelling_minutes"),
                    cursor.getLong("date_sent"),
                    cursor.getNullableLong("date_opened")
            );
        }
    }
}

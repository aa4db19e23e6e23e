/*
 * Builds the notification table from scratch, and rebuilds it when upgrading from versions below
 * 17. createSchema runs its statements in order: it drops the id index and the table, then
 * recreates both. Any rows already in the table are therefore lost each time it runs.
 */
package com.calravik.retail.android.internal.database;

import android.database.sqlite.SQLiteDatabase;

public final class NotificationMigration implements Migration {
    @Override public void createSchema(SQLiteDatabase db) {
        String notification = "notification";
        String notification_id_idx = "notification_id_idx";
        // Dropping the index and the table first lets the final CREATE INDEX, which has no IF NOT
        // EXISTS guard, succeed on a database that already had them.
        String[] createStatements = {
                "DROP INDEX IF EXISTS " + notification_id_idx,
                "DROP TABLE IF EXISTS " + notification + ";",
                "CREATE TABLE IF NOT EXISTS " + notification + " (" +
                        "id INTEGER NOT NULL PRIMARY KEY, " +
                        "campaignid integer NOT NULL, " +
                        "geofence_id varchar NOT NULL, " +
                        "latitude real, " +
                        "longitude real, " +
                        "match_range integer, " +
                        "match_range_lat real, " +
                        "match_range_long real, " +
                        "offered boolean, " +
                        "delete_after_match boolean, " +
                        "opening_hours_mon integer, " +
                        "opening_hours_tue integer, " +
                        "opening_hours_wed integer, " +
                        "opening_hours_thu integer, " +
                        "opening_hours_fri integer, " +
                        "opening_hours_sat integer, " +
                        "opening_hours_sun integer, " +
                        "beacon_uuid varchar, " +
                        "beacon_major_id integer, " +
                        "beacon_minor_id integer, " +
                        "region_label varchar, " +
                        "is_polygon " +
                        ");",
                "CREATE INDEX " + notification_id_idx + " ON " + notification + "(id)",
        };

        for (String stmt : createStatements) {
            db.execSQL(stmt);
        }
    }

    /**
     * Only databases older than version 17 are changed. For those, the notifications and beacons
     * tables are dropped and the notification table is rebuilt; from 17 on this does nothing.
     */
    @Override public void upgradeSchema(SQLiteDatabase db, int oldVersion) {
        if (oldVersion < 17) {
            db.execSQL("DROP TABLE IF EXISTS notifications");
            db.execSQL("DROP TABLE IF EXISTS beacons");
            createSchema(db);
        }
    }
}

/*
 * Defines a join table that links geohash ids to notification ids, plus a precompiled insert for
 * it. registerMigrations adds a migration that rebuilds the table from scratch. The constructor
 * then compiles the insert against that table, so the migration must have run before an instance
 * is built.
 */
package com.calravik.retail.android.internal.database;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

public final class GeohashNotificationTable extends Table {
    private static final String TAG = "o";

    /** Code that creates the table */
    public static void registerMigrations(final DatabaseManager databaseManager) {
        databaseManager.addMigration(new Migration() {
            @Override
            public void migrate(final SQLiteDatabase db) {
                final String tableName = "geohash_notification";
                // The indexes are dropped before the table because the CREATE INDEX calls below
                // have no IF NOT EXISTS and would fail on existing names.
                db.execSQL("DROP INDEX IF EXISTS geohash_notification_geohashid_idx");
                db.execSQL("DROP INDEX IF EXISTS geohash_notification_notification_idx");
                db.execSQL("DROP TABLE IF EXISTS " + tableName + ";");
                // The composite key stores each geohash–notification pair once. The cascades
                // remove links when either parent row is deleted, provided SQLite foreign key
                // enforcement is on.
                db.execSQL("CREATE TABLE IF NOT EXISTS "
                        + tableName
                        + " (geohashid integer(5) NOT NULL, "
                        + "notificationid integer(8) NOT NULL, "
                        + "PRIMARY KEY (geohashid, notificationid), "
                        + "FOREIGN KEY(geohashid) REFERENCES geohash(id) ON DELETE Cascade, "
                        + "FOREIGN KEY(notificationid) REFERENCES notification(id) ON DELETE Cascade"
                        + ")");
                final String indexName =  "geohash_notification_geohashid_idx";
                db.execSQL("CREATE INDEX " + indexName + " ON " + tableName + "(geohashid)");
                db.execSQL("CREATE INDEX geohash_notification_notification_idx ON " + tableName + "(notificationid)");
            }

            @Override
            public void migrate(SQLiteDatabase db, int oldVersion) {
                // Databases below version 17 lose two older tables and get this table rebuilt
                // empty; newer ones are untouched.
                if (oldVersion < 17) {
                    db.execSQL(String.format("DROP TABLE IF EXISTS %s", "notifications"));
                    db.execSQL(String.format("DROP TABLE IF EXISTS %s", "beacons"));
                    migrate(db);
                }
            }
        });
    }

    /**
     * Binds geohashid at index 1 and notificationid at index 2.
     */
    final SQLiteStatement insertStatement;

    public GeohashNotificationTable(final SQLiteDatabase database) {
        super(database);
        insertStatement = database.compileStatement("INSERT INTO "
                + getTableName()
                + "(geohashid, notificationid) VALUES (?, ?)");
    }

    @Override protected String getTableName() {
        return "geohash_notification";
    }
}

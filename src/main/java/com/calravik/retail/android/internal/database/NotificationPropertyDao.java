/*
 * Maps the notification_property table: the constructor compiles one reusable insert against it,
 * and createTable registers a migration that builds the table on a new database and rebuilds it,
 * empty, on databases stored below version 23.
 */
package com.calravik.retail.android.internal.database;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

/**
 * Key/value properties of a notification, one row each, removed with their notification.
 */
public final class NotificationPropertyDao extends Table {
    private static final String TAG = "p";

    // NotificationDao.insert binds notification id, key, value.
    final SQLiteStatement insertStatement;

    public NotificationPropertyDao(SQLiteDatabase database) {
        super(database);
        // Compiling the statement checks it against the schema, so the table must already exist
        // when this DAO is built; key is quoted because KEY is an SQL keyword.
        this.insertStatement = database.compileStatement("INSERT INTO " + getTableName()
                + "(notificationid, \"key\", value) VALUES (?, ?, ?)");
    }

    @Override
    protected String getTableName() {
        // Must match the literal passed to createTable, since loadLastId and the insert statement
        // are built from this name.
        return "notification_property";
    }

    public static void createTable(DatabaseManager databaseManager) {
        // A stored database older than version 23 loses every row here, because the migration
        // drops and recreates the table.
        createTable(databaseManager,
                "notification_property",
                "CREATE TABLE IF NOT EXISTS notification_property "
                        + "(notificationid integer(8) NOT NULL, "
                        + "\"key\" varchar(255) NOT NULL, "
                        + "value varchar(255), "
                        + "FOREIGN KEY(notificationid) REFERENCES notification(id) ON DELETE Cascade"
                        + ")", TAG, 23);
    }
}

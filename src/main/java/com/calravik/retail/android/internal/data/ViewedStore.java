/*
 * Records in the notification_viewed table which notifications the user has opened and when,
 * keeping only the first opening. The constructor registers the table's migration with the
 * DatabaseManager. markViewed inserts a row, and isViewed checks whether that row's time is at or
 * before a given moment.
 */
package com.calravik.retail.android.internal.data;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.calravik.retail.android.internal.database.DatabaseManager;
import com.calravik.retail.android.internal.database.Migration;

import java.util.Date;

/**
 * Notification ids the user has opened, with the time of the first opening.
 */
public class ViewedStore {

    private final DatabaseManager database;

    public ViewedStore(DatabaseManager database) {
        this.database = database;

        // The table is created fresh, and on upgrade only from a schema older than version 23.
        database.addMigration(new Migration() {
            @Override
            public void create(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE IF NOT EXISTS notification_viewed "
                        + "(notification_id TEXT PRIMARY KEY NOT NULL, timestamp INTEGER NOT NULL)");
            }

            @Override
            public void upgrade(SQLiteDatabase db, int oldVersion) {
                if (oldVersion < 23) {
                    create(db);
                }
            }
        });
    }

    // Viewed at or before the given time.
    public boolean isViewed(String notificationId, Date date) {
        // The time is compared in epoch milliseconds. After markViewed(id, 1000), isViewed(id,
        // 999) is false and isViewed(id, 1000) is true.
        Cursor cursor = database.getDatabase().rawQuery(
                "SELECT 1 FROM notification_viewed WHERE notification_id = ? AND timestamp <= ?",
                new String[]{notificationId, String.valueOf(date.getTime())});
        try {
            return cursor.moveToFirst();
        } finally {
            cursor.close();
        }
    }

    // The first viewing is kept.
    public void markViewed(String notificationId, Date date) {
        ContentValues values = new ContentValues();
        values.put("notification_id", notificationId);
        values.put("timestamp", date.getTime());
        // IGNORE on the primary key drops a later mark; for example, marking at 1000 and then at
        // 2000 keeps 1000.
        database.getDatabase().insertWithOnConflict("notification_viewed", null, values, SQLiteDatabase.CONFLICT_IGNORE);
    }

    public void clear() {
        // Removes every viewed mark with no condition.
        database.getDatabase().delete("notification_viewed", null, null);
    }
}

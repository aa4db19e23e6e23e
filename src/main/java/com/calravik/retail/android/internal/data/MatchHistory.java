/*
 * Keeps, for each cooldown group, the epoch milliseconds of its last sent notification or
 * geotrigger in the cooldown_history table. The constructor registers the table's migration with
 * the DatabaseManager. record overwrites a group's time, and lastMatched reads it back. clear
 * empties the whole history.
 */
package com.calravik.retail.android.internal.data;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.calravik.retail.android.internal.database.DatabaseManager;
import com.calravik.retail.android.internal.database.Migration;
import com.calravik.retail.android.internal.util.NoneOption;
import com.calravik.retail.android.internal.util.Optional;
import com.calravik.retail.android.internal.util.Present;

/**
 * When each cooldown group last had a notification or geotrigger sent, in epoch milliseconds.
 */
public class MatchHistory {

    private final DatabaseManager database;

    public MatchHistory(DatabaseManager database) {
        this.database = database;

        // The table is created fresh, and on upgrade only from a schema older than version 23.
        database.addMigration(new Migration() {
            @Override
            public void create(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE IF NOT EXISTS cooldown_history "
                        + "(cooldown_id TEXT PRIMARY KEY NOT NULL, timestamp INTEGER NOT NULL)");
            }

            @Override
            public void upgrade(SQLiteDatabase db, int oldVersion) {
                if (oldVersion < 23) {
                    create(db);
                }
            }
        });
    }

    // A later send replaces the earlier time of the group.
    public void record(String cooldownId, long timestamp) {
        ContentValues values = new ContentValues();
        values.put("cooldown_id", cooldownId);
        values.put("timestamp", timestamp);
        // cooldown_id is the primary key, so REPLACE swaps out the old row; for example,
        // record("a", 1000) and then record("a", 2000) leave a single row holding 2000.
        database.getDatabase().insertWithOnConflict("cooldown_history", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public Optional<Long> lastMatched(String cooldownId) {
        // The primary key allows at most one row, so the first row is the only one.
        Cursor cursor = database.getDatabase().rawQuery(
                "SELECT timestamp FROM cooldown_history WHERE cooldown_id = ?", new String[]{cooldownId});
        try {
            if (cursor.moveToFirst()) {
                return new Present<>(cursor.getLong(0));
            }
            return NoneOption.none();
        } finally {
            // Closed in finally so the cursor is released on both the found and the absent path.
            cursor.close();
        }
    }

    public Optional<Long> getLastTriggered(String cooldownId) {
        return lastMatched(cooldownId);
    }

    /**
     * Deletes every row with no condition, so every group reads as never matched afterwards.
     */
    public void clear() {
        database.getDatabase().delete("cooldown_history", null, null);
    }
}

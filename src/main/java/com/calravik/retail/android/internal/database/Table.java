package com.calravik.retail.android.internal.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

/**
 * Base of the DAOs over one table: holds the connection and the last row id handed out.
 */
public abstract class Table {

    protected final SQLiteDatabase database;
    protected long lastId;
    private boolean lastIdLoaded;

    protected Table(SQLiteDatabase database) {
        this.database = database;
    }

    protected abstract String getTableName();

    // Reads the highest id once; later ids are counted up locally by the subclass.
    protected void loadLastId() {
        if (lastIdLoaded) {
            return;
        }
        Cursor cursor = database.rawQuery("SELECT MAX(id) FROM " + getTableName(), null);
        try {
            lastId = cursor.moveToFirst() && !cursor.isNull(0) ? cursor.getLong(0) : 0;
        } finally {
            cursor.close();
        }
        lastIdLoaded = true;
    }

    /**
     * Registers a migration that creates the table on a new database and rebuilds it, empty, on
     * databases older than the given version.
     */
    static void createTable(DatabaseManager databaseManager, final String tableName, final String createSql,
                            final String tag, final int version) {
        databaseManager.addMigration(new Migration() {
            @Override
            public void create(SQLiteDatabase db) {
                Log.d(tag, "Creating table " + tableName);
                db.execSQL("DROP TABLE IF EXISTS " + tableName + ";");
                db.execSQL(createSql);
            }

            @Override
            public void upgrade(SQLiteDatabase db, int oldVersion) {
                if (oldVersion < version) {
                    create(db);
                }
            }
        });
    }

    static void setUpTable(DatabaseManager databaseManager, String tableName, String createSql, String tag, int version) {
        createTable(databaseManager, tableName, createSql, tag, version);
    }
}

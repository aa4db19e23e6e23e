/*
 * Stores the polygon vertices of a notification, one row per vertex, each tagged with the
 * notification's id. createTable sets up the table, and insertPolygons fills it through one reused
 * compiled statement. Each row gets an id that counts up from the table's row count.
 */
package com.calravik.retail.android.internal.database;

import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.calravik.retail.android.internal.schema.NotificationRecord;
import com.calravik.retail.android.internal.schema.PolygonVertex;

public class PolygonDao extends Table {
    private static final String TAG = "y";

    private SQLiteStatement insertStatement;

    public PolygonDao(SQLiteDatabase database) {
        super(database);

        this.insertStatement = database.compileStatement(
                "INSERT INTO " + getTableName() + "(" +
                "id, notification_internal_id, latitude, longitude, match_range) " +
                "VALUES (?, ?, ?, ?, ?)"
        );
    }

    /**
     * Passes the table name, its DDL, TAG and 22 to Table.setUpTable.
     */
    public static void createTable(DatabaseManager databaseHelper) {
        Table.setUpTable(databaseHelper, "polygon",
                "CREATE TABLE IF NOT EXISTS polygon (" +
                "id INTEGER NOT NULL PRIMARY KEY, " +
                "notification_internal_id integer NOT NULL, " +
                "latitude real, " +
                "longitude real, " +
                "match_range integer" +
                ");",
                TAG, 22
        );
    }

    @Override
    protected String getTableName() {
        return "polygon";
    }

    /**
     * Holds the row count, used as the last id handed out. A value of 0 means it has not been read
     * yet, so it is loaded from the table on first use and then advanced by one per vertex.
     */
    private long cachedRowCount = 0;

    public void insertPolygons(long notificationId, NotificationRecord record) {
        final int count = record.getPolygonCount();

        // Records with no vertices return before the row count is ever queried.
        if (count == 0) {
            return;
        }

        // One vertex object serves as the buffer for every index, so its values are bound before
        // the next call fills it again.
        PolygonVertex buffer = new PolygonVertex();

        for(int i = 0; i < count; i++) {
            // With an empty table the count stays 0 and is queried again until the first
            // increment. For a table of 5 rows, three vertices get ids 6, 7 and 8.
            if (cachedRowCount == 0) {
                cachedRowCount = DatabaseUtils.queryNumEntries(database, getTableName());
            }

            long id = ++cachedRowCount;
            PolygonVertex vertex = record.getPolygonVertex(buffer, i);

            insertStatement.bindLong(1, id);
            insertStatement.bindLong(2, notificationId);
            insertStatement.bindDouble(3, vertex.getLatitude());
            insertStatement.bindDouble(4, vertex.getLongitude());
            insertStatement.bindDouble(5, vertex.getMatchRange());
            insertStatement.execute();
        }
    }
}

/*
 * Keeps a history of when each segmentation id was recorded and counts those records inside a time
 * window. record inserts one row per id with the given timestamp. getSegmentationCounts reads the
 * rows back as a map from id to the number of rows newer than each segmentation's own check-in
 * period. Both go through the database held by the shared DatabaseManager.
 */
package com.calravik.retail.android.internal.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.calravik.retail.android.internal.model.Segmentation;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SegmentationHistoryDao {
    private static final String TAG = "z";

    private final DatabaseManager databaseHelper;

    public SegmentationHistoryDao(DatabaseManager databaseHelper) {
        this.databaseHelper = databaseHelper;
    }

    /**
     * The primary key on id and timestamp allows many rows per id but only one per id and
     * timestamp pair. TAG and 17 are passed to Table.setUpTable along with the DDL.
     */
    public static void createTable(DatabaseManager databaseHelper) {
        Table.setUpTable(databaseHelper,
                "notification_segmentation_history",
                "CREATE TABLE IF NOT EXISTS notification_segmentation_history ( " +
                "segmentation_id TEXT NOT NULL, " +
                "timestamp INTEGER NOT NULL, " +
                "PRIMARY KEY(segmentation_id, timestamp)" +
                ")",
                TAG, 17
        );
    }

    /**
     * Builds one SELECT per segmentation joined with UNION ALL. An id with no rows in the window
     * is absent from the result rather than mapped to 0. With an empty collection an empty map
     * is returned.
     */
    public Map<String, Integer> getSegmentationCounts(Collection<Segmentation> segmentations, long currentTimestamp) {
        if (segmentations.isEmpty()) {
            return new HashMap<>();
        }
        StringBuilder query = new StringBuilder();
        List<String> args = new ArrayList<>(segmentations.size() * 2);

        int index = 0;
        for (Segmentation segmentation : segmentations) {
            // A missing check-in period counts as 0. That puts the cutoff at the current
            // timestamp, so only rows with a later timestamp are counted.
            int checkInPeriod = segmentation.checkInPeriod.getOrElse(0);
            // The period is multiplied by 1000 in long arithmetic. With currentTimestamp 1,000,000
            // and a period of 60, the cutoff is 940,000, and only rows strictly above it count.
            long checkInPeriodTimestamp = currentTimestamp - checkInPeriod * 1000L;

            query.append("SELECT segmentation_id, count(*) FROM notification_segmentation_history");
            query.append(" WHERE segmentation_id=? AND timestamp > ? GROUP BY segmentation_id");
            args.add(segmentation.id);
            // The cutoff is bound as text because rawQuery takes only String arguments. args holds
            // the id and then the cutoff for each subquery, matching placeholder order.
            args.add(Long.toString(checkInPeriodTimestamp));

            // index tracks position, so UNION ALL goes between subqueries and never after the last
            // one.
            if (index < segmentations.size() - 1) {
                query.append(" UNION ALL ");
            }

            index++;
        }

        Map<String, Integer> segmentationCounts = new HashMap<>(segmentations.size());
        Cursor cursor = databaseHelper.getDatabase().rawQuery(query.toString(), args.toArray(new String[args.size()]));

        try {
            while(cursor.moveToNext()) {
                // When the same id appears twice in the collection, the later row overwrites the
                // earlier one in the map.
                segmentationCounts.put(cursor.getString(0), cursor.getInt(1));
            }
        } finally {
            cursor.close();
        }

        return segmentationCounts;
    }

    public void record(List<String> segmentations, long timestamp) {
        SQLiteDatabase db = this.databaseHelper.getDatabase();

        for (String segmentationId : segmentations) {
            // Each id gets its own insert with the same timestamp. SQLiteDatabase.insert returns
            // -1 instead of throwing on a conflict, so an id already recorded at this timestamp is
            // left as it was.
            ContentValues c = new ContentValues();

            c.put("segmentation_id", segmentationId);
            c.put("timestamp", timestamp);

            db.insert("notification_segmentation_history", null, c);
        }
    }
}

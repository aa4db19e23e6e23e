/*
 * Wraps an Android Cursor so that values are read by column name, resolved against the column
 * array given at construction, and turns every row into a list through a RowMapper.
 */
package com.calravik.retail.android.internal.database;

import android.database.Cursor;

import com.calravik.retail.android.internal.util.Preconditions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

final class ColumnCursor {

    private final Map<String, Integer> columnIndexes;
    private final Cursor cursor;

    @SuppressWarnings("WeakerAccess")
    public ColumnCursor(String[] columns, Cursor cursor) {
        Preconditions.requireNonNull(columns);
        Preconditions.requireNonNull(cursor);
        // Each name maps to its position in the array, so the array must follow the order of the
        // cursor's projection; a repeated name keeps its last position.
        this.columnIndexes = new HashMap<String, Integer>(columns.length);

        for (int i = 0; i < columns.length; i++) {
            columnIndexes.put(columns[i], i);
        }
        this.cursor = cursor;
    }

    private int indexOf(String name) {
        Integer val = columnIndexes.get(name);

        if (val == null) {
            throw new IllegalArgumentException("Unable to find column: " + name);
        }
        return val;
    }

    public final int getInt(String name) {
        return cursor.getInt(indexOf(name));
    }

    public final String getString(String name) {
        return cursor.getString(indexOf(name));
    }

    public final long getLong(String name) {
        return cursor.getLong(indexOf(name));
    }

    /**
     * A NULL column reads as -1, so a stored -1 cannot be told apart from NULL.
     */
    public final long getNullableLong(String name) {
        if (cursor.isNull(indexOf(name))) {
            return -1L;
        }
        return getLong(name);
    }

    public final double getDouble(String name) {
        // NULL reads as NaN, the same marker SentNotificationStore turns into NULL when it saves
        // coordinates.
        if (cursor.isNull(indexOf(name))) {
            return Double.NaN;
        }
        return cursor.getDouble(indexOf(name));
    }

    public final <T> ArrayList<T> mapAll(RowMapper<? extends T> mapper) {
        ArrayList<T> list;
        try {
            // The cursor is closed in finally even if the mapper throws; an empty result gives an
            // empty list.
            if (!cursor.moveToFirst()) {
                return new ArrayList<T>(0);
            }

            list = new ArrayList<T>();
            do {
                list.add(mapper.map(this));
            } while (cursor.moveToNext());

        } finally {
            cursor.close();
        }
        return list;
    }

    interface RowMapper<T> {
        public T map(ColumnCursor cursor);
    }
}

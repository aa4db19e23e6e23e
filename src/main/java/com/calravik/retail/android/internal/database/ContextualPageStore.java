/*
 * Stores a single contextual page string in the contextual_page table and reads it back as an
 * Optional. The constructor registers the table's migration with DatabaseManager. DatabaseManager
 * runs migrations only when it opens a database whose stored version is below its schema version.
 * The store must therefore be built before the getDatabase call that performs that open.
 */
package com.calravik.retail.android.internal.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.calravik.retail.android.internal.model.BeaconMatch;
import com.calravik.retail.android.internal.storage.ContextualPageSource;
import com.calravik.retail.android.internal.util.NoneOption;
import com.calravik.retail.android.internal.util.Optional;
import com.calravik.retail.android.internal.util.Present;

public final class ContextualPageStore implements ContextualPageSource {
    static final String TAG = "e";

    private final DatabaseManager database;

    public ContextualPageStore(DatabaseManager database) {
        this.database = database;

        database.addMigration(new Migration() {

            @Override
            public void create(SQLiteDatabase db) {
                // Dropping first lets upgrade reuse create to rebuild the table from scratch,
                // which discards any stored page.
                db.execSQL("DROP TABLE IF EXISTS contextual_page;");
                db.execSQL("CREATE TABLE IF NOT EXISTS contextual_page (data TEXT NOT NULL);\n");
            }

            @Override
            public void upgrade(SQLiteDatabase db, int oldVersion) {
                // Databases stored at a version below 18 get the table rebuilt; newer ones keep it
                // as it is.
                if (oldVersion < 18) {
                    create(db);
                }
            }
        });
    }

    @Override
    public Optional<String> getContextualPage() {
        SQLiteDatabase db = database.getDatabase();
        Cursor cursor = db.rawQuery("SELECT data FROM contextual_page LIMIT 1", null);
        try {
            if (cursor.moveToFirst()) {
                return new Present<String>(cursor.getString(0));
            } else
                return NoneOption.none();
        } finally {
            cursor.close();
        }
    }

    public void storePage(BeaconMatch match) {
        if (match.hasContextualPage) {
            String data = match.contextualPageData;

            // The old rows are deleted first, so the table holds at most one page. If data is null
            // the delete still happens and nothing is inserted, after which getContextualPage
            // returns none.
            database.getDatabase().execSQL("DELETE FROM contextual_page");

            SQLiteStatement statement = database.getDatabase().compileStatement("INSERT INTO contextual_page(data) VALUES (?)");
            try {
                if (data != null) {
                    statement.bindString(1, data);
                    statement.execute();
                }
            } finally {
                statement.close();
            }
        }
    }
}

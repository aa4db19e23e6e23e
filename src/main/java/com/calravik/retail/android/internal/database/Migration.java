package com.calravik.retail.android.internal.database;

import android.database.sqlite.SQLiteDatabase;

/**
 * One schema step registered with DatabaseManager, which calls create on a new database and
 * upgrade with the stored version otherwise. Implementations override one of the three spellings.
 */
public interface Migration {

    default void create(SQLiteDatabase db) {
        migrate(db);
    }

    default void upgrade(SQLiteDatabase db, int oldVersion) {
        migrate(db, oldVersion);
    }

    default void migrate(SQLiteDatabase db) {
        createSchema(db);
    }

    default void migrate(SQLiteDatabase db, int oldVersion) {
        upgradeSchema(db, oldVersion);
    }

    default void createSchema(SQLiteDatabase db) {
        throw new UnsupportedOperationException("Migration has no create step");
    }

    // No upgrade step means nothing to change for an existing database.
    default void upgradeSchema(SQLiteDatabase db, int oldVersion) {
    }
}

package com.calravik.retail.android.internal.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Holds the shared database connection and runs the registered migrations
 * when the database is opened.
 */
public final class DatabaseManager {

    private final String databaseName;
    private final Context context;

    private final Lock lock = new ReentrantLock();
    private SQLiteDatabase database;
    private final List<Migration> migrations;
    private final boolean debug;

    /**
     * Migrations compare the stored version against thresholds such as 17, 18 and 23. A new
     * migration step needs this value raised above those thresholds, or it never runs on existing
     * databases.
     */
    private int schemaVersion = 23;

    public DatabaseManager(Context context, String databaseName) {
        this.databaseName = databaseName;
        this.context = context;
        this.migrations = new ArrayList<Migration>();
        this.debug = false;
    }

    /**
     * Returns a database connection. Either an existing one that's still
     * valid or a new one. When thread checks are enabled, use from the main
     * thread or from any thread other than "plot" throws.
     */
    public SQLiteDatabase getDatabase() {
        if (debug && Looper.getMainLooper().getThread() == Thread.currentThread()) {
            throw new IllegalStateException("Cannot use DB from main thread");
        }

        // Only the thread named "plot" may use the database.
        if (debug && !Thread.currentThread().getName().equals("plot")) {
            throw new IllegalStateException("Cannot use DB from a different thread");
        }

        lock.lock();
        SQLiteDatabase current;
        try {
            // Migrations run only when a connection is opened, not on every call.
            if (database == null || !database.isOpen()) {
                database = context.openOrCreateDatabase(databaseName, 268435456, null);
                int oldVersion = database.getVersion();

                if (oldVersion < schemaVersion) {
                    SQLiteDatabase db = database;
                    // A version of 0 means a new file, so every migration's create runs. Otherwise
                    // each upgrade receives the stored version.
                    if (oldVersion <= 0) {
                        createSchema(db);
                    } else {
                        upgradeSchema(db, oldVersion);
                    }

                    // The version is written only after all migration steps have returned.
                    db.setVersion(schemaVersion);
                }
                database.execSQL("PRAGMA foreign_keys = ON;");
            }
            current = database;
        } finally {
            lock.unlock();
        }

        return current;
    }

    public void close() {
        if (database != null && database.isOpen()) {
            database.close();
        }
    }

    /**
     * Calls do not nest: only the outermost call starts a transaction. This uses the field
     * directly, so getDatabase must have opened it first.
     */
    public void beginTransaction() {
        if (!database.inTransaction()) {
            database.beginTransaction();
        }
    }

    /**
     * Always marks the transaction successful, so it commits; this method has no rollback path.
     */
    public void endTransaction() {
        if (database.inTransaction()) {
            database.setTransactionSuccessful();
            database.endTransaction();
        }
    }

    /**
     * Migrations must be registered before the first getDatabase call, and they run in
     * registration order.
     */
    public void addMigration(Migration migration) {
        migrations.add(migration);
    }

    // Runs the create step of every registered migration.
    private void createSchema(SQLiteDatabase db) {
        for (Migration migration : migrations) {
            migration.create(db);
        }
    }

    // Runs the upgrade step of every registered migration.
    private void upgradeSchema(SQLiteDatabase db, int oldVersion) {
        for (Migration migration : migrations) {
            migration.upgrade(db, oldVersion);
        }
    }
}

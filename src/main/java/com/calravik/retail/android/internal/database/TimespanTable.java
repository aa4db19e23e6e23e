/*
 * Defines the timespan table, which holds each campaign's start and end timestamps, with a
 * statement that CampaignTable.insertCampaign binds once per timespan. createTable also registers
 * a migration that keeps an index on campaignid.
 */
package com.calravik.retail.android.internal.database;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

/**
 * This class contains static helpers relating to the database table that
 * persists the timespans a campaign is active for.
 */
public final class TimespanTable extends Table {
    private static final String TAG = "ab";

    /**
     * Its parameters are campaignid, start and end in that order, and CampaignTable binds all
     * three directly.
     */
    SQLiteStatement insertStatement;

    public TimespanTable(SQLiteDatabase db) {
        super(db);
        this.insertStatement = db.compileStatement("INSERT INTO timespan(campaignid, \"startTimestamp\", \"endTimestamp\") VALUES (?, ?, ?)");
    }

    @Override
    protected String getTableName() {
        return "timespan";
    }

    public static void createTable(DatabaseManager databaseManager) {
        createTable(databaseManager,
                "timespan",
                "CREATE TABLE IF NOT EXISTS timespan "
                        + "("
                        + "campaignid integer(6) NOT NULL, "
                        + "\"startTimestamp\" integer(12), "
                        + "\"endTimestamp\" integer(12), "
                        + "FOREIGN KEY(campaignid) REFERENCES campaign(id) ON DELETE Cascade"
                        + ")", TAG, 17);

        databaseManager.addMigration(new Migration() {

            @Override
            public void create(SQLiteDatabase db) {
                // Dropped before creation so that running create again from upgrade does not fail;
                // databases stored below version 23 get the index.
                db.execSQL("DROP INDEX IF EXISTS timespan_campaign_idx");
                db.execSQL("CREATE INDEX timespan_campaign_idx ON timespan(campaignid)");
            }

            @Override
            public void upgrade(SQLiteDatabase db, int oldVersion) {
                if (oldVersion < 23) {
                    create(db);
                }
            }
        });
    }
}

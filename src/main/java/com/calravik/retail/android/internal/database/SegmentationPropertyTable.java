/*
 * Defines the segmentation_property table, which holds a campaign's trigger rows, and a statement
 * that CampaignTable.insertCampaign binds to add them. createTable passes the table definition to
 * the Table base class and then registers a migration that maintains an index on campaignid.
 */
package com.calravik.retail.android.internal.database;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

/**
 * This class contains static helpers relating to the database table that
 * persists the segmentation properties of a campaign.
 */
public final class SegmentationPropertyTable extends Table {

    private static final String TAG = CampaignTable.class.getSimpleName();

    /**
     * Package-visible so that CampaignTable can bind its seven parameters in the order of the
     * column list.
     */
    SQLiteStatement insertStatement;

    public SegmentationPropertyTable(SQLiteDatabase db) {
        super(db);
        this.insertStatement = db.compileStatement("insert into segmentation_property(campaignid, \"key\", value, property_type, operator, interval, occurrences) VALUES (?, ?, ?, ?, ?, ?, ?)");
    }

    @Override
    protected String getTableName() {
        return "segmentation_property";
    }


    public static void createTable(DatabaseManager manager) {
        createTable(manager,
                "segmentation_property",
                "CREATE TABLE IF NOT EXISTS segmentation_property "
                        + "("
                        + "campaignid integer(6) NOT NULL, "
                        + "\"key\" varchar(255)," // Variable length = 255
                        + " value varchar(255)," // Variable length = 255
                        + " property_type integer(1), "
                        + "operator integer(1), "
                        + "interval integer(10), "
                        + "occurrences integer(5), "
                        + "FOREIGN KEY(campaignid) REFERENCES campaign(id) ON DELETE Cascade"
                        + ")", TAG, 17);

        manager.addMigration(new Migration() {

            @Override
            public void create(SQLiteDatabase db) {
                // The index is dropped first because CREATE INDEX without IF NOT EXISTS fails when
                // the index already exists, so create can run again from upgrade.
                db.execSQL("DROP INDEX IF EXISTS segmentation_property_campaign_idx");
                db.execSQL("CREATE INDEX segmentation_property_campaign_idx ON segmentation_property(campaignid)");
            }

            @Override
            public void upgrade(SQLiteDatabase db, int oldVersion) {
                // Databases stored below version 23 get the index built.
                if (oldVersion < 23) {
                    create(db);
                }
            }
        });
    }
}

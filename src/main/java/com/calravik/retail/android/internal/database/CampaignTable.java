/*
 * Persists a campaign row together with its timespan and segmentation_property child rows, and
 * prunes campaigns that no notification refers to. insertCampaign takes the next id from lastId
 * after loadLastId. It writes the campaign row through a statement compiled once in the
 * constructor. It then writes each child row through the insertStatement fields of the
 * TimespanTable and SegmentationPropertyTable it was given, using the same id as campaignid. Both
 * child tables reference campaign(id) with ON DELETE CASCADE, so while DatabaseManager has
 * foreign_keys on, deleteUnreferenced also removes the child rows of each campaign it deletes.
 */
package com.calravik.retail.android.internal.database;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.calravik.retail.android.internal.campaign.CampaignData;
import com.calravik.retail.android.internal.campaign.Timespan;
import com.calravik.retail.android.internal.campaign.TriggerData;

/**
 * This class contains static helpers relating to the database table that
 * persists a campaign.
 */
public class CampaignTable extends Table {

    private static final String TAG = "c";
    /**
     * Compiled once and reused for every insert; insertCampaign rebinds all 12 parameters on each
     * call, so no value from a previous campaign carries over.
     */
    private final SQLiteStatement insertStatement;
    /**
     * insertCampaign binds this table's package-visible insertStatement directly, so the parameter
     * order of that statement (campaignid, start, end) must match the binds below.
     */
    private final TimespanTable timespanTable;
    /**
     * Bound directly in insertCampaign as well; the seven binds there must follow the column order
     * of that statement.
     */
    private final SegmentationPropertyTable segmentationTable;

    public CampaignTable(SQLiteDatabase db, SegmentationPropertyTable spTable, TimespanTable tTable) {
        super(db);
        this.insertStatement = db.compileStatement("INSERT INTO campaign(id,  server_id,  message,  handler_type,  data,  trigger_on_exit,  dwelling_minutes,  experiment_id,  experiment_message_id,  campaign_start_timestamp,  campaign_end_timestamp,  ignore_app_cooldown) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?);");
        this.timespanTable = tTable;
        this.segmentationTable = spTable;
    }

    @Override
    protected String getTableName() {
        // Must stay in step with the literal table name used in the CREATE and INSERT statements
        // of this class.
        return "campaign";
    }

    /**
     * Static helper that initializes a database to be able to hold the campaign table.
     *
     * @param databaseManager a reference to the database manager its create/upgrade methods
     */
    public static void createTable(DatabaseManager databaseManager) {
        // SQLite does not enforce the varchar and integer lengths given here, so the sizes in the
        // column comments describe expected values rather than limits.
        createTable(databaseManager,
                "campaign",
                "CREATE TABLE IF NOT EXISTS campaign "
                        + "(id INTEGER NOT NULL PRIMARY KEY, "
                        + "server_id varchar(32) NOT NULL , " // Variable length = 32
                        + "message varchar(255), " // Variable length = 255
                        + "handler_type integer(1), "
                        + "data varchar(255), " // Variable length = 255
                        + "trigger_on_exit boolean, "
                        + "dwelling_minutes integer(5), " // Interval in minutes
                        + "experiment_id varchar(32), " // Variable length = 32
                        + "experiment_message_id integer(1), "
                        + "campaign_start_timestamp timestamp, "
                        + "campaign_end_timestamp timestamp, "
                        + "ignore_app_cooldown integer(1)" // 0 false; 1 true
                        + ");",
                TAG, 17);
    }

    /**
     * Insert all information in the given campaign in the campaign, timespan and
     * segmentation_property tables.
     *
     * @return the id given to the inserted campaign
     */
    public long insertCampaign(CampaignData campaignData, TriggerData test) {
        // The new id is one above lastId after loadLastId refreshes it; for example, a lastId of
        // 41 yields 42, which becomes both the campaign's primary key and the campaignid of every
        // child row written below.
        loadLastId();
        lastId++;
        long partial = lastId;
        insertStatement.bindLong(1, partial);
        // server_id is NOT NULL and is bound without a check; Android's bindString rejects null
        // with IllegalArgumentException, so a campaign must carry a server id.
        insertStatement.bindString(2, campaignData.getServerId());
        if (campaignData.getMessage() == null) {
            insertStatement.bindNull(3);
        } else {
            insertStatement.bindString(3, campaignData.getMessage());
        }
        // A handler type of zero, and -1 for the numeric fields below, mean "not set" and are
        // stored as NULL rather than as the number.
        if (campaignData.getHandlerType() == 0) {
            insertStatement.bindNull(4);
        } else {
            insertStatement.bindLong(4, campaignData.getHandlerType());
        }
        if (campaignData.getData() == null) {
            insertStatement.bindNull(5);
        } else {
            insertStatement.bindString(5, campaignData.getData());
        }
        // Booleans are stored as 1 or 0, the encoding the column comments in createTable give.
        insertStatement.bindLong(6, campaignData.isTriggerOnExit() ? 1 : 0);
        if (campaignData.getDwellingMinutes() == -1) {
            insertStatement.bindNull(7);
        } else {
            insertStatement.bindLong(7, campaignData.getDwellingMinutes());
        }
        if (campaignData.getExperimentId() == null) {
            insertStatement.bindNull(8);
        } else {
            insertStatement.bindString(8, campaignData.getExperimentId());
        }
        if (campaignData.getExperimentMessageId() == -1) {
            insertStatement.bindNull(9);
        } else {
            insertStatement.bindLong(9, campaignData.getExperimentMessageId());
        }
        if (campaignData.getCampaignStartTimestamp() == -1) {
            insertStatement.bindNull(10);
        } else {
            insertStatement.bindLong(10, campaignData.getCampaignStartTimestamp());
        }
        if (campaignData.getCampaignEndTimestamp() == -1) {
            insertStatement.bindNull(11);
        } else {
            insertStatement.bindLong(11, campaignData.getCampaignEndTimestamp());
        }
        insertStatement.bindLong(12, campaignData.isIgnoreAppCooldown() ? 1 : 0);

        // The campaign row must exist before any child row, because campaignid references
        // campaign(id) and, with foreign_keys on, a child inserted first would fail. No
        // transaction is opened here, so rows already written stay if a later insert fails, unless
        // the caller wraps the call in one.
        insertStatement.execute();

        for (int i = 0; i < campaignData.getTimespanCount(); i++) {
            Timespan timespan = campaignData.getTimespan(i);
            // Each timespan row binds all three parameters of the shared statement, so values from
            // an earlier campaign cannot leak into this one.
            timespanTable.insertStatement.bindLong(1, partial);
            timespanTable.insertStatement.bindLong(2, timespan.getStartTimestamp());
            timespanTable.insertStatement.bindLong(3, timespan.getEndTimestamp());
            timespanTable.insertStatement.execute();
        }

        // The timespans have been added
        for (int i = 0; i < campaignData.getTriggerCount(); i++) {
            TriggerData trigger = campaignData.getTrigger(test, i);
            segmentationTable.insertStatement.bindLong(1, partial);
            // The key goes through bindString and so must not be null, while a missing value below
            // is stored as NULL.
            segmentationTable.insertStatement.bindString(2, trigger.getKey());
            if (trigger.getValue() == null) {
                segmentationTable.insertStatement.bindNull(3);
            } else {
                segmentationTable.insertStatement.bindString(3, trigger.getValue());
            }
            segmentationTable.insertStatement.bindLong(4, trigger.getPropertyType());
            segmentationTable.insertStatement.bindLong(5, trigger.getOperator());
            // Interval and occurrences use -1 for "not set", which is stored as NULL.
            if (trigger.getInterval() == -1) {
                segmentationTable.insertStatement.bindNull(6);
            } else {
                segmentationTable.insertStatement.bindLong(6, trigger.getInterval());
            }
            if (trigger.getOccurrences() == -1) {
                segmentationTable.insertStatement.bindNull(7);
            } else {
                segmentationTable.insertStatement.bindLong(7, trigger.getOccurrences());
            }
            segmentationTable.insertStatement.execute();
        }
        // The returned id is the one used for the campaign row and for all of its child rows.
        return partial;
    }

    /**
     * Deletes from the campaign table the campaigns which no longer have
     * any associated notification.
     */
    public void deleteUnreferenced() {
        // Each deleted campaign takes its timespan and segmentation_property rows with it through
        // ON DELETE CASCADE. Under SQL NOT IN rules, a single NULL campaignid in notification
        // makes the test unknown for every row, and then nothing is deleted.
        database.execSQL("DELETE FROM campaign WHERE id NOT IN (SELECT campaignid FROM notification)");
    }
}

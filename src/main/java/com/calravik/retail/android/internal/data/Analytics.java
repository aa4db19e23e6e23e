/*
 * Queues analytics events in the analytics_event table of the shared database until they are sent.
 * The constructor registers the table's migration with the DatabaseManager, so the table exists
 * before the first insert. Each event is logged through PlotLog and then inserted as one row: its
 * name, its time in epoch milliseconds, its properties as a JSON object text and, when present,
 * the debug record's id. Every other public method forwards to the four-argument track.
 */
package com.calravik.retail.android.internal.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.calravik.retail.android.internal.database.DatabaseManager;
import com.calravik.retail.android.internal.database.Migration;
import com.calravik.retail.android.internal.model.DebugRecord;
import com.calravik.retail.android.internal.util.NoneOption;
import com.calravik.retail.android.internal.util.Optional;
import com.calravik.retail.android.internal.util.PlotLog;

import org.json.JSONObject;

import java.util.Date;
import java.util.Map;

/**
 * Queues analytics events (name, time, properties as JSON, debug record id) in the analytics_event
 * table until they are sent to the server.
 */
public class Analytics {

    /**
     * Shared database owner; getDatabase is called on each insert rather than held.
     */
    private final DatabaseManager database;
    private final Context context;

    public Analytics(DatabaseManager database, Context context) {
        this.database = database;
        this.context = context;

        // The table is created on a fresh install, and on upgrade only from a schema older than
        // version 23; IF NOT EXISTS makes a second create harmless.
        database.addMigration(new Migration() {
            @Override
            public void create(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE IF NOT EXISTS analytics_event "
                        + "(id INTEGER PRIMARY KEY AUTOINCREMENT, event TEXT NOT NULL, timestamp INTEGER NOT NULL, "
                        + "properties TEXT NOT NULL, debug_id TEXT)");
            }

            @Override
            public void upgrade(SQLiteDatabase db, int oldVersion) {
                if (oldVersion < 23) {
                    create(db);
                }
            }
        });
    }

    /**
     * Builds the row from the arguments: for example, a map of {"store": "12"} is stored as the
     * text {"store":"12"}. The time is the date's epoch milliseconds.
     */
    public void track(String event, Date date, Map<String, String> properties, Optional<DebugRecord> record) {
        PlotLog.logDebug(context, record, "Analytics", "Event %s: %s", event, properties);
        ContentValues values = new ContentValues();
        values.put("event", event);
        values.put("timestamp", date.getTime());
        values.put("properties", new JSONObject(properties).toString());
        // Without a record, debug_id is left out, so the column holds NULL.
        if (record.isPresent()) {
            values.put("debug_id", record.get().id.toString());
        }
        database.getDatabase().insert("analytics_event", null, values);
    }

    public void track(String event, Date date, Map<String, String> properties) {
        // The overloads without a record pass an absent one, which leaves debug_id NULL.
        track(event, date, properties, NoneOption.<DebugRecord>none());
    }

    public void trackEvent(String event, Date date, Map<String, String> properties) {
        track(event, date, properties);
    }

    public void logEvent(String event, Date date, Map<String, String> properties, Optional<DebugRecord> record) {
        track(event, date, properties, record);
    }

    public void logEvent(String event, Date date, Map<String, String> properties) {
        track(event, date, properties);
    }

    public void send(String event, Date date, Map<String, String> properties) {
        track(event, date, properties);
    }

    public void sendWithContext(String event, Date date, Map<String, String> properties, Optional<DebugRecord> record) {
        track(event, date, properties, record);
    }
}

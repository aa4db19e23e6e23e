package com.calravik.retail.android.internal.sync;

import android.content.Context;
import android.database.Cursor;

import com.calravik.retail.android.internal.LocationMonitor;
import com.calravik.retail.android.internal.data.IdentifierStore;
import com.calravik.retail.android.internal.database.DatabaseManager;
import com.calravik.retail.android.internal.reporting.ReportHandler;
import com.calravik.retail.android.internal.util.PlotLog;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Sends the analytics events queued by data.Analytics (table analytics_event) to the SDK server:
 * POST address + "/events", a form with the token, the device id and one "event" per queued event
 * (JSON: event, timestamp in ms, properties, debug_id). The events sent are removed once the server
 * accepted them (answer 200); otherwise they stay for the next flush. Callable on any thread: the
 * table is read and written on the database queue, the server called from a worker thread.
 */
public final class EventUploader implements DataFlusher {
    private static final String TAG = "EventUploader";
    private static final int BATCH = 100;

    private final Context context;
    private final DatabaseManager database;
    private final LocationMonitor queue;
    private final SyncClient client;
    // One batch at a time, so no event is sent twice.
    private final AtomicBoolean sending = new AtomicBoolean();

    public EventUploader(Context context, IdentifierStore settings, DatabaseManager database, LocationMonitor queue) {
        this.context = context;
        this.database = database;
        this.queue = queue;
        this.client = new SyncClient(settings);
    }

    @Override
    public void flush() {
        queue.post(new ReportHandler() {
            @Override
            public void run() {
                if (sending.compareAndSet(false, true)) {
                    sendBatch();
                }
            }
        });
    }

    private void sendBatch() {
        List<String> events = new ArrayList<>();
        long lastId = 0;
        Cursor cursor = database.getDatabase().rawQuery(
                "SELECT id, event, timestamp, properties, debug_id FROM analytics_event ORDER BY id LIMIT ?",
                new String[]{String.valueOf(BATCH)});
        try {
            while (cursor.moveToNext()) {
                lastId = cursor.getLong(0);
                JSONObject event = new JSONObject();
                event.put("event", cursor.getString(1));
                event.put("timestamp", cursor.getLong(2));
                event.put("properties", new JSONObject(cursor.getString(3)));
                if (!cursor.isNull(4)) {
                    event.put("debug_id", cursor.getString(4));
                }
                events.add(event.toString());
            }
        } catch (JSONException e) {
            PlotLog.logError(context, TAG, "Unreadable analytics event", e);
        } finally {
            cursor.close();
        }
        if (events.isEmpty()) {
            sending.set(false);
            return;
        }
        send(Collections.singletonMap("event", events), lastId);
    }

    private void send(final Map<String, List<String>> fields, final long lastId) {
        SyncClient.NETWORK.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    client.post("/events", fields);
                } catch (IOException e) {
                    PlotLog.logWarning(context, TAG, "Sending events failed: %s", e.getMessage());
                    sending.set(false);
                    return;
                }
                // Ids only grow (AUTOINCREMENT), so the batch is every row up to its last id.
                queue.post(new ReportHandler() {
                    @Override
                    public void run() {
                        database.getDatabase().execSQL("DELETE FROM analytics_event WHERE id <= ?",
                                new Object[]{lastId});
                        sending.set(false);
                    }
                });
            }
        });
    }
}

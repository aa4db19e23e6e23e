/*
 * Keeps the local campaign database in step with the server, tile by tile. A match run, a forced
 * request or a pushed change computes the geohash tile of a location and its neighbours. update
 * decides on the database queue whether to call the server, request sends the held versions from a
 * network thread, and store parses the whole answer before rewriting the changed tiles in one
 * transaction. Two pieces of state steer the decision: forced, set by pushes and finish and
 * consumed by each request, and lastUpdate, the time of the last stored answer. Each path ends in
 * one Completion call.
 */
package com.calravik.retail.android.internal.sync;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.calravik.retail.android.internal.BeaconNotifier;
import com.calravik.retail.android.internal.LocationMonitor;
import com.calravik.retail.android.internal.campaign.CampaignData;
import com.calravik.retail.android.internal.campaign.Timespan;
import com.calravik.retail.android.internal.campaign.TriggerData;
import com.calravik.retail.android.internal.data.Clock;
import com.calravik.retail.android.internal.data.IdentifierStore;
import com.calravik.retail.android.internal.database.CampaignTable;
import com.calravik.retail.android.internal.database.DatabaseManager;
import com.calravik.retail.android.internal.database.GeohashNotificationTable;
import com.calravik.retail.android.internal.database.GeohashStore;
import com.calravik.retail.android.internal.database.NotificationDao;
import com.calravik.retail.android.internal.database.NotificationPropertyDao;
import com.calravik.retail.android.internal.database.PolygonDao;
import com.calravik.retail.android.internal.database.SegmentationPropertyTable;
import com.calravik.retail.android.internal.database.TimespanTable;
import com.calravik.retail.android.internal.model.ContextRequest;
import com.calravik.retail.android.internal.model.DebugRecord;
import com.calravik.retail.android.internal.model.GeoPoint;
import com.calravik.retail.android.internal.model.Geohash;
import com.calravik.retail.android.internal.reporting.MatchRunner;
import com.calravik.retail.android.internal.reporting.ReportHandler;
import com.calravik.retail.android.internal.request.Request;
import com.calravik.retail.android.internal.schema.Coordinate;
import com.calravik.retail.android.internal.schema.NotificationProperty;
import com.calravik.retail.android.internal.schema.NotificationRecord;
import com.calravik.retail.android.internal.schema.OpeningHours;
import com.calravik.retail.android.internal.schema.PolygonVertex;
import com.calravik.retail.android.internal.util.Optional;
import com.calravik.retail.android.internal.util.PlotLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The data update: asks the SDK server (POST address + "/sync", a form with the token, the device id
 * and one "tile" = "geohash:version held" per tile around the location) for the campaigns of the
 * tiles whose version changed, and stores them through the campaign DAOs, replacing what each
 * changed tile held. The server answers {"tiles": [{"geohash", "version", "campaigns": [{"id",
 * "message", "handler_type", "data", ..., "timespans", "segmentation", "geofences": [{"id", "lat",
 * "lon", "range", "label", "beacon_uuid", "major", "minor", "polygon", "properties",
 * "opening_hours"}]}]}]}. Callable on any thread: HTTP runs on a worker thread, reading and storing
 * the tiles and the Completion on the database queue.
 */
public final class ServerSync implements MatchRunner {
    private static final String TAG = "ServerSync";
    /**
     * Five characters make 25 bits, 13 for longitude and 12 for latitude, so GeohashArea steps
     * 360/2^13 and 180/2^12 degrees, both 0.0439453125, to reach each neighbour.
     */
    static final int PRECISION = 5;
    // A run that is not a data update still asks the server when the last update is this old.
    private static final long REFRESH_MS = 4 * 60 * 60 * 1000L;

    private final Context context;
    private final IdentifierStore settings;
    private final DatabaseManager database;
    private final LocationMonitor queue;
    private final Clock clock;
    /**
     * Used only from the network thread in request, and built from the same settings as the rest
     * of the class.
     */
    private final SyncClient client;
    // Set by a push (accepts) or finish: the next run asks the server whatever it holds.
    private volatile boolean forced;
    /**
     * Time of the last stored answer. It starts at 0 and is read and written only inside tasks
     * posted to the queue, unlike forced, which is also written outside the queue by accepts and
     * finish.
     */
    private long lastUpdate;

    public ServerSync(Context context, IdentifierStore settings, DatabaseManager database,
                      LocationMonitor queue, Clock clock) {
        this.context = context;
        this.settings = settings;
        this.database = database;
        this.queue = queue;
        this.clock = clock;
        this.client = new SyncClient(settings);
    }

    @Override
    public void runMatch(GeoPoint loc, boolean triggerDebugRun, Completion cb,
                         ContextRequest request, Optional<DebugRecord> optionalRecord) {
        // The debug-run flag is passed as dataUpdate, so a debug run always asks the server.
        update(GeohashArea.around(loc.latitude(), loc.longitude(), PRECISION), triggerDebugRun, cb, optionalRecord);
    }

    @Override
    public void runRequest(ContextRequest request, Completion cb, Optional<DebugRecord> optionalRecord) {
        // Without a location of this run, a forced update goes to the tiles of the last one.
        Optional<GeoPoint> last = settings.getLastLocation();
        // Nothing to do unless a push or finish has forced an update and a last location is
        // stored; the run then reports success without touching the database.
        if (!forced || last.isEmpty()) {
            cb.onComplete(true, optionalRecord);
            return;
        }
        // dataUpdate is true here, so update calls the server even if every tile is held and
        // fresh.
        update(GeohashArea.around(last.get().latitude(), last.get().longitude(), PRECISION), true, cb, optionalRecord);
    }

    @Override
    public void finish(Completion cb, BeaconNotifier beaconNotifier, Optional<DebugRecord> optionalRecord) {
        // Only arms the next run: no network or database work happens here, and the Completion
        // reports success at once.
        forced = true;
        cb.onComplete(true, optionalRecord);
    }

    /** Every plot_v2 push says the server's data changed: the next run updates. */
    @Override
    public boolean accepts(Request request) {
        // A null request is refused and leaves forced untouched; any other request is accepted and
        // arms the next update.
        if (request == null) {
            return false;
        }
        forced = true;
        return true;
    }

    private Map<String, Long> heldVersions() {
        // Maps each tile string to its stored version; tiles that store wrote at version 0 count
        // as held, which lets an empty tile pass the held check in update.
        Map<String, Long> held = new HashMap<>();
        for (Geohash geohash : new GeohashStore(database).getGeohashes()) {
            held.put(geohash.value, geohash.version);
        }
        return held;
    }

    // On the database queue: asks the server unless this is no data update and every tile is held
    // and fresh; the Completion runs on the queue.
    private void update(final Set<String> tiles, final boolean dataUpdate, final Completion cb,
                        final Optional<DebugRecord> record) {
        queue.post(new ReportHandler() {
            @Override
            public void run() {
                Map<String, Long> held = heldVersions();
                // REFRESH_MS is 14,400,000 ms; because lastUpdate starts at 0, the first update
                // after construction is stale whenever the clock reads more than four hours.
                boolean stale = clock.nowMillis() - lastUpdate > REFRESH_MS;
                // The server is skipped only when all four conditions hold, e.g. a plain run one
                // hour after a stored answer, with no push and all nine tiles held, completes with
                // true at once.
                if (!dataUpdate && !forced && !stale && held.keySet().containsAll(tiles)) {
                    cb.onComplete(true, record);
                } else {
                    request(tiles, held, cb, record);
                }
            }
        });
    }

    private void request(final Set<String> tiles, Map<String, Long> held, final Completion cb,
                         final Optional<DebugRecord> record) {
        List<String> versions = new ArrayList<>();
        for (String tile : tiles) {
            // A tile never stored is sent with version 0, e.g. "abcde:0"; a held tile sends its
            // stored version.
            versions.add(tile + ":" + (held.containsKey(tile) ? held.get(tile) : 0));
        }
        final Map<String, List<String>> fields = Collections.singletonMap("tile", versions);
        // forced is cleared before the call so a push arriving during it sets it again and is not
        // lost; wasForced lets a failed request re-arm it so the forced update is retried.
        final boolean wasForced = forced;
        forced = false;
        SyncClient.NETWORK.execute(new Runnable() {
            @Override
            public void run() {
                String answer = null;
                try {
                    // An IOException leaves answer null, which counts as a failure below.
                    answer = client.post("/sync", fields);
                } catch (IOException e) {
                    PlotLog.logWarning(context, TAG, "Data update failed: %s", e.getMessage());
                }
                final String result = answer;
                // Storing happens back on the queue, so database writes and lastUpdate stay on it.
                queue.post(new ReportHandler() {
                    @Override
                    public void run() {
                        boolean success = false;
                        try {
                            // A RuntimeException from parsing or SQL is logged and turned into
                            // failure instead of escaping the queue task, so the Completion below
                            // still runs.
                            success = result != null && store(result, tiles, record);
                        } catch (RuntimeException e) {
                            PlotLog.logError(context, TAG, "Storing the data update failed", e);
                        }
                        if (success) {
                            lastUpdate = clock.nowMillis();
                        } else if (wasForced) {
                            forced = true;
                        }
                        cb.onComplete(success, record);
                    }
                });
            }
        });
    }

    // The whole answer is read before anything is written, so a bad answer changes nothing.
    private boolean store(String answer, Set<String> asked, Optional<DebugRecord> record) {
        List<Tile> tiles = new ArrayList<>();
        try {
            // A missing tiles key or any malformed tile throws JSONException, so the whole answer
            // is rejected before the database is touched.
            JSONArray array = new JSONObject(answer).getJSONArray("tiles");
            for (int i = 0; i < array.length(); i++) {
                tiles.add(readTile(array.getJSONObject(i)));
            }
        } catch (JSONException e) {
            PlotLog.logError(context, TAG, "Unreadable data update", e);
            return false;
        }

        SQLiteDatabase db = database.getDatabase();
        SegmentationPropertyTable segmentationTable = new SegmentationPropertyTable(db);
        CampaignTable campaignTable = new CampaignTable(db, segmentationTable, new TimespanTable(db));
        NotificationDao notificationDao = new NotificationDao(db, new GeohashNotificationTable(db),
                new NotificationPropertyDao(db));
        PolygonDao polygonDao = new PolygonDao(db);
        // One transaction covers all tiles: if anything throws, endTransaction in the finally
        // rolls everything back because setTransactionSuccessful was not reached.
        db.beginTransaction();
        try {
            for (Tile tile : tiles) {
                // Reuses the tile's row and sets its version, or creates the row, so the id stays
                // stable for the join table.
                long geohashId = geohashRow(db, tile.geohash, tile.version);
                // Removes every notification the tile currently holds before inserting the
                // server's list, so the answer replaces the tile's contents rather than merging
                // into them.
                notificationDao.delete(tileKeys(db, geohashId));
                for (Map.Entry<CampaignData, List<NotificationRecord>> campaign : tile.campaigns.entrySet()) {
                    long campaignId = campaignTable.insertCampaign(campaign.getKey(), new TriggerData());
                    for (NotificationRecord notification : campaign.getValue()) {
                        long notificationId = notificationDao.insert(notification, campaignId, geohashId, null, null,
                                new NotificationProperty());
                        polygonDao.insertPolygons(notificationId, notification);
                    }
                }
            }
            // A tile the server left out holds nothing new: an empty one is held at version 0.
            for (String tile : asked) {
                // INSERT OR IGNORE keeps the version of tiles already stored, including the ones
                // just updated above.
                db.execSQL("INSERT OR IGNORE INTO geohash(value, version) VALUES (?, 0)", new Object[]{tile});
            }
            // Runs after all tiles, once the deletes may have left campaigns without
            // notifications.
            campaignTable.deleteUnreferenced();
            compactPolygons(db);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        // Runs after the commit and reads every stored notification, so the UUID set covers all
        // tiles, not only the changed ones.
        settings.setBeaconUuids(beaconUuids(db));
        PlotLog.logDebug(context, record, TAG, "Data update stored %d changed tiles", tiles.size());
        // An answer with an empty tiles array still counts as success, so the caller refreshes
        // lastUpdate.
        return true;
    }

    private static long geohashRow(SQLiteDatabase db, String geohash, long version) {
        Cursor cursor = db.rawQuery("SELECT id FROM geohash WHERE value = ?", new String[]{geohash});
        try {
            if (cursor.moveToFirst()) {
                long id = cursor.getLong(0);
                db.execSQL("UPDATE geohash SET version = ? WHERE id = ?", new Object[]{version, id});
                return id;
            }
        } finally {
            cursor.close();
        }
        ContentValues values = new ContentValues();
        values.put("value", geohash);
        values.put("version", version);
        // db.insert returns the new row id, or -1 if the insert fails.
        return db.insert("geohash", null, values);
    }

    // The (campaign server id, geofence id) pairs the tile holds, as NotificationDao.delete takes them.
    private static String[][] tileKeys(SQLiteDatabase db, long geohashId) {
        Cursor cursor = db.rawQuery("SELECT c.server_id, n.geofence_id FROM notification n"
                + " JOIN campaign c ON c.id = n.campaignid"
                + " JOIN geohash_notification g ON g.notificationid = n.id WHERE g.geohashid = ?",
                new String[]{String.valueOf(geohashId)});
        try {
            // The array is sized from getCount, so a tile with no notifications yields a
            // zero-length array.
            String[][] keys = new String[cursor.getCount()][];
            for (int i = 0; cursor.moveToNext(); i++) {
                keys[i] = new String[]{cursor.getString(0), cursor.getString(1)};
            }
            return keys;
        } finally {
            cursor.close();
        }
    }

    // The polygon table has no cascade: drop the rows of deleted notifications, and keep the ids
    // 1..N that PolygonDao counts on.
    private static void compactPolygons(SQLiteDatabase db) {
        db.execSQL("DELETE FROM polygon WHERE notification_internal_id NOT IN (SELECT id FROM notification)");
        Cursor cursor = db.rawQuery("SELECT id FROM polygon ORDER BY id", null);
        try {
            // Renumbering in ascending order never collides, because ids below next already belong
            // to moved rows and the current row holds the smallest id left; e.g. 1, 2, 5, 7 become
            // 1, 2, 3, 4.
            long next = 1;
            while (cursor.moveToNext()) {
                if (cursor.getLong(0) != next) {
                    db.execSQL("UPDATE polygon SET id = ? WHERE id = ?", new Object[]{next, cursor.getLong(0)});
                }
                next++;
            }
        } finally {
            cursor.close();
        }
    }

    private static Set<String> beaconUuids(SQLiteDatabase db) {
        Set<String> uuids = new HashSet<>();
        Cursor cursor = db.rawQuery("SELECT DISTINCT beacon_uuid FROM notification WHERE beacon_uuid IS NOT NULL", null);
        try {
            while (cursor.moveToNext()) {
                uuids.add(cursor.getString(0));
            }
        } finally {
            cursor.close();
        }
        return uuids;
    }

    private static Tile readTile(JSONObject json) throws JSONException {
        Tile tile = new Tile(json.getString("geohash"), json.getLong("version"));
        // campaigns is optional, and a tile without it still empties its stored notifications in
        // store; each campaign must carry a geofences array or the whole answer fails.
        JSONArray campaigns = json.optJSONArray("campaigns");
        for (int i = 0; campaigns != null && i < campaigns.length(); i++) {
            JSONObject campaign = campaigns.getJSONObject(i);
            List<NotificationRecord> geofences = new ArrayList<>();
            JSONArray array = campaign.getJSONArray("geofences");
            for (int j = 0; j < array.length(); j++) {
                geofences.add(readGeofence(array.getJSONObject(j)));
            }
            // The LinkedHashMap keeps the answer's campaign order, so store inserts them in that
            // order.
            tile.campaigns.put(readCampaign(campaign), geofences);
        }
        return tile;
    }

    private static CampaignData readCampaign(JSONObject json) throws JSONException {
        List<Timespan> timespans = new ArrayList<>();
        JSONArray array = json.optJSONArray("timespans");
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject timespan = array.getJSONObject(i);
            // Every timespan needs start and end, though the timespans and segmentation arrays
            // themselves may be absent.
            timespans.add(new Timespan(timespan.getLong("start"), timespan.getLong("end")));
        }
        List<TriggerData> triggers = new ArrayList<>();
        array = json.optJSONArray("segmentation");
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject trigger = array.getJSONObject(i);
            // key is required; missing values fall back to 0 for property_type and operator and to
            // -1 for interval and occurrences.
            triggers.add(new TriggerData(trigger.getString("key"), text(trigger, "value"),
                    trigger.optInt("property_type"), trigger.optInt("operator"), trigger.optLong("interval", -1),
                    trigger.optInt("occurrences", -1)));
        }
        // Only id is required; handler_type defaults to 0, the booleans to false, and
        // dwelling_minutes, experiment_message_id, start and end to -1.
        return new CampaignData(json.getString("id"), text(json, "message"), json.optInt("handler_type", 0),
                text(json, "data"), json.optBoolean("trigger_on_exit"), json.optInt("dwelling_minutes", -1),
                text(json, "experiment_id"), json.optInt("experiment_message_id", -1), json.optLong("start", -1),
                json.optLong("end", -1), json.optBoolean("ignore_app_cooldown"), timespans, triggers);
    }

    private static NotificationRecord readGeofence(JSONObject json) throws JSONException {
        OpeningHours hours = null;
        JSONArray days = json.optJSONArray("opening_hours");
        if (days != null) {
            // The array needs at least seven entries, Monday first, or getLong throws; an absent
            // opening_hours leaves hours null.
            hours = new OpeningHours(days.getLong(0), days.getLong(1), days.getLong(2), days.getLong(3),
                    days.getLong(4), days.getLong(5), days.getLong(6));
        }
        List<PolygonVertex> polygon = new ArrayList<>();
        JSONArray array = json.optJSONArray("polygon");
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject vertex = array.getJSONObject(i);
            // A vertex without range gets 0.
            polygon.add(new PolygonVertex(vertex.getDouble("lat"), vertex.getDouble("lon"), vertex.optInt("range")));
        }
        List<NotificationProperty> properties = new ArrayList<>();
        JSONObject map = json.optJSONObject("properties");
        if (map != null) {
            for (Iterator<String> keys = map.keys(); keys.hasNext(); ) {
                String key = keys.next();
                properties.add(new NotificationProperty(key, map.getString(key)));
            }
        }
        // id, lat, lon and range are required; major and minor default to -1 and label to an empty
        // string.
        return new NotificationRecord(json.getString("id"), new Coordinate(json.getDouble("lat"), json.getDouble("lon")),
                json.getInt("range"), hours, text(json, "beacon_uuid"), json.optInt("major", -1),
                json.optInt("minor", -1), json.optString("label", ""), polygon, properties);
    }

    // A missing text is null (optString gives "" or the text "null").
    private static String text(JSONObject json, String name) {
        // isNull is true both for an absent key and for an explicit JSON null, so {"data": null}
        // and a missing data field both give null.
        return json.isNull(name) ? null : json.optString(name);
    }

    /**
     * One parsed tile of the answer, held in memory until every tile has parsed.
     */
    private static final class Tile {
        final String geohash;
        final long version;
        final Map<CampaignData, List<NotificationRecord>> campaigns = new LinkedHashMap<>();

        Tile(String geohash, long version) {
            this.geohash = geohash;
            this.version = version;
        }
    }
}

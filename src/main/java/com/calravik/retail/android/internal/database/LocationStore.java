/*
 * Reads stored campaign notifications (geofences and beacon regions) joined to their campaigns and
 * turns each row into a BeaconMatch. Its constructor registers the creation and migrations of the
 * campaign data tables. Every query except the one by internal id keeps only campaigns active at
 * the clock's current second. Rows are read in COLUMNS order, one match per geofence id, then
 * sorted by distance from the given location. Area queries select geofences by a latitude and
 * longitude box around each trigger. Nearest queries read every row that meets the condition and
 * keep the first limit rows, plus rows whose id was asked for.
 */
package com.calravik.retail.android.internal.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.calravik.retail.android.internal.data.Clock;
import com.calravik.retail.android.internal.data.MatchStore;
import com.calravik.retail.android.internal.model.BeaconMatch;
import com.calravik.retail.android.internal.model.Cooldown;
import com.calravik.retail.android.internal.model.Coordinate;
import com.calravik.retail.android.internal.model.GeoPoint;
import com.calravik.retail.android.internal.reporting.TriggerTypes;
import com.calravik.retail.android.internal.util.GeoUtils;
import com.calravik.retail.android.internal.util.NoneOption;
import com.calravik.retail.android.internal.util.Optional;
import com.calravik.retail.android.internal.util.Present;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Reads the stored campaigns' notifications (geofences and beacon regions) as matches. It owns the
 * schema of the campaign data tables, so it registers their migrations.
 */
public final class LocationStore implements MatchStore {
    private static final String TAG = "l";

    // campaign.handler_type values.
    static final int HANDLER_LANDING_PAGE = 1;
    static final int HANDLER_APP_LINK = 2;
    static final int HANDLER_GEOTRIGGER = 3;
    static final int HANDLER_CONTEXTUAL_PAGE = 4;

    // Meters added around a trigger's range when looking for candidates.
    private static final double CANDIDATE_MARGIN = 250;
    /**
     * The count of beacon regions findNearestBeaconMatches keeps, not counting rows that match a
     * requested id.
     */
    private static final int NEAREST_BEACONS = 100;

    /**
     * readMatch reads these columns by index, so the order here and the indexes there must change
     * together.
     */
    private static final String COLUMNS = "n.id, n.geofence_id, n.latitude, n.longitude, n.match_range, "
            + "n.beacon_uuid, n.beacon_major_id, n.beacon_minor_id, n.region_label, c.server_id, c.message, "
            + "c.handler_type, c.data, c.trigger_on_exit, c.dwelling_minutes";

    // A campaign is active inside its start/end (seconds, NULL = open) and inside one of its
    // timespans when it has any.
    private static final String ACTIVE = "(c.campaign_start_timestamp IS NULL OR c.campaign_start_timestamp <= ?)"
            + " AND (c.campaign_end_timestamp IS NULL OR c.campaign_end_timestamp >= ?)"
            + " AND (NOT EXISTS (SELECT 1 FROM timespan t WHERE t.campaignid = c.id)"
            + " OR EXISTS (SELECT 1 FROM timespan t WHERE t.campaignid = c.id"
            + " AND t.\"startTimestamp\" <= ? AND t.\"endTimestamp\" >= ?))";

    private final DatabaseManager database;
    /**
     * Created here rather than passed in, so the active-campaign check always uses the system
     * time.
     */
    private final Clock clock;

    public LocationStore(DatabaseManager database) {
        this.database = database;
        this.clock = new Clock();

        // Registers each table's creation or migrations with the DatabaseManager; the tables
        // themselves are built when the database opens.
        CampaignTable.createTable(database);
        TimespanTable.createTable(database);
        SegmentationPropertyTable.createTable(database);
        database.addMigration(new NotificationMigration());
        Table.createTable(database, "geohash",
                "CREATE TABLE IF NOT EXISTS geohash "
                        + "(id INTEGER NOT NULL PRIMARY KEY, "
                        + "value varchar(12) NOT NULL UNIQUE, "
                        + "version integer NOT NULL"
                        + ")", TAG, 17);
        GeohashNotificationTable.registerMigrations(database);
        NotificationPropertyDao.createTable(database);
        PolygonDao.createTable(database);
        SegmentationHistoryDao.createTable(database);
    }

    /*
     * Geofences
     */

    public List<BeaconMatch> findTriggers(GeoPoint location, Set<String> ids, TriggerTypes.MatchCallback callback) {
        return findCandidates(location, ids, callback);
    }

    @Override
    public List<BeaconMatch> findCandidates(GeoPoint location, Set<String> ids, TriggerTypes.MatchCallback callback) {
        // The margin grows with the fix's uncertainty: an accuracy of 50 gives 250 + 50 = 300
        // meters around each trigger's range.
        return queryArea(location, ids, CANDIDATE_MARGIN + location.accuracy);
    }

    public Optional<Coordinate> findNearestLocation(GeoPoint location) {
        // Any active row with a latitude qualifies, beacon regions included, and only the single
        // nearest row is kept.
        List<BeaconMatch> nearest = queryNearestRows(location, "n.latitude IS NOT NULL", 1,
                Collections.<String>emptySet());
        if (nearest.isEmpty()) {
            return NoneOption.none();
        }
        // Returns the point of the nearest match, not the match itself.
        return new Present<>(nearest.get(0).location);
    }

    @Override
    public Collection<BeaconMatch> findNearest(GeoPoint location, int limit, boolean geofencesOnly,
                                               Collection<String> ids, TriggerTypes.MatchCallback callback) {
        return queryNearest(location, limit, geofencesOnly, ids, callback);
    }

    public Collection<BeaconMatch> queryNearest(GeoPoint location, int limit, boolean geofencesOnly,
                                                Collection<String> ids, TriggerTypes.MatchCallback callback) {
        // The condition "1" keeps every row, so without geofencesOnly both geofences and beacon
        // regions compete for the limit.
        return queryNearestRows(location, geofencesOnly ? "n.beacon_uuid IS NULL" : "1", limit, ids);
    }

    /*
     * Beacons
     */

    // The nearest beacon regions (detection, not the location, decides a beacon match), plus the ids.
    public Collection<BeaconMatch> findNearestBeaconMatches(GeoPoint location, Set<String> ids,
                                                            TriggerTypes.MatchCallback callback) {
        return queryNearestRows(location, "n.beacon_uuid IS NOT NULL", NEAREST_BEACONS, ids);
    }

    // Every beacon region, nearest first.
    public Collection<BeaconMatch> queryNearestRegions(GeoPoint location, Set<String> ids,
                                                       TriggerTypes.MatchCallback callback) {
        // Integer.MAX_VALUE as the limit keeps every active beacon region.
        return queryNearestRows(location, "n.beacon_uuid IS NOT NULL", Integer.MAX_VALUE, ids);
    }

    /*
     * Pending matches
     */

    @Override
    public Collection<BeaconMatch> findByInternalIds(Collection<Integer> internalIds) {
        // Returns early without running a query when no ids are given.
        if (internalIds.isEmpty()) {
            return Collections.emptyList();
        }
        List<String> args = new ArrayList<>(internalIds.size());
        for (Integer id : internalIds) {
            args.add(String.valueOf(id));
        }
        // No ACTIVE filter and no location: the matches come back for any campaign state, with
        // distance 0, in query order.
        String sql = "SELECT " + COLUMNS + " FROM notification n JOIN campaign c ON c.id = n.campaignid"
                + " WHERE n.id IN (" + placeholders(args.size()) + ")";
        return readMatches(database.getDatabase().rawQuery(sql, args.toArray(new String[args.size()])), null);
    }

    // Marks the notifications as offered to (pending in) the app's filter, or clears the mark.
    @Override
    public void setPending(Set<Integer> internalIds, boolean pending) {
        SQLiteDatabase db = database.getDatabase();
        ContentValues values = new ContentValues();
        // The same value goes to each id with one update per id; an empty set changes nothing.
        values.put("offered", pending);
        for (Integer id : internalIds) {
            db.update("notification", values, "id = ?", new String[]{String.valueOf(id)});
        }
    }

    /*
     * Queries
     */

    // Geofences whose range plus margin (meters) holds the location, and the given ids.
    private List<BeaconMatch> queryArea(GeoPoint location, Collection<String> ids, double margin) {
        // Converts meters to degrees, at about 111111 meters per degree of latitude. A degree of
        // longitude shrinks by the cosine of the latitude: 300 meters is about 0.0027 degrees of
        // latitude, and at latitude 60 (cosine 0.5) it is about 0.0054 degrees of longitude.
        double marginLat = margin / 111111.0;
        double marginLng = margin / (111111.0 * Math.cos(Math.toRadians(location.getLatitude())));
        List<String> args = new ArrayList<>();
        args.add(String.valueOf(location.getLatitude()));
        args.add(String.valueOf(marginLat));
        args.add(String.valueOf(location.getLongitude()));
        args.add(String.valueOf(marginLng));
        StringBuilder where = new StringBuilder();
        where.append("(ABS(n.latitude - ?) <= n.match_range_lat + ? AND ABS(n.longitude - ?) <= n.match_range_long + ?");
        // Rows with a requested geofence id are taken wherever they are; without ids no IN clause
        // is added.
        if (!ids.isEmpty()) {
            where.append(" OR n.geofence_id IN (").append(placeholders(ids.size())).append(")");
            args.addAll(ids);
        }
        where.append(") AND n.beacon_uuid IS NULL");
        where.append(" AND ").append(ACTIVE);
        // Added last because ACTIVE's four placeholders follow the box and id placeholders in the
        // SQL, and arguments bind in order.
        addNow(args);
        List<BeaconMatch> matches = readMatches(database.getDatabase().rawQuery(
                "SELECT " + COLUMNS + " FROM notification n JOIN campaign c ON c.id = n.campaignid WHERE " + where,
                args.toArray(new String[args.size()])), location);
        // Sorting takes place after reading, since SQL here only filters; readMatches gave each
        // row its distance from location.
        sortByDistance(matches);
        return matches;
    }

    // Active triggers matching the condition, nearest first, at most limit of them besides the ids.
    private List<BeaconMatch> queryNearestRows(GeoPoint location, String condition, int limit, Collection<String> ids) {
        List<String> args = new ArrayList<>();
        // The condition text is put straight into the SQL, so it must hold no placeholders;
        // ACTIVE's four come first and take these arguments.
        addNow(args);
        List<BeaconMatch> matches = readMatches(database.getDatabase().rawQuery(
                "SELECT " + COLUMNS + " FROM notification n JOIN campaign c ON c.id = n.campaignid WHERE "
                        + condition + " AND " + ACTIVE, args.toArray(new String[args.size()])), location);
        sortByDistance(matches);
        List<BeaconMatch> result = new ArrayList<>();
        for (BeaconMatch match : matches) {
            // Keeps the first limit rows, plus any row whose id was requested. With limit 1, ids
            // {B}, and A at 10 m, B at 50 m, C at 90 m, the result is A and B.
            if (result.size() < limit || ids.contains(match.getId())) {
                result.add(match);
            }
        }
        return result;
    }

    private void addNow(List<String> args) {
        // Milliseconds to whole seconds, the unit of the campaign and timespan columns: 90500 ms
        // gives 90. The same value fills all four ACTIVE placeholders.
        String now = String.valueOf(clock.nowMillis() / 1000);
        for (int i = 0; i < 4; i++) {
            args.add(now);
        }
    }

    private static void sortByDistance(List<BeaconMatch> matches) {
        Collections.sort(matches, new Comparator<BeaconMatch>() {
            @Override
            public int compare(BeaconMatch a, BeaconMatch b) {
                // Ascending, nearest first; Collections.sort is stable, so equal distances keep
                // their query order.
                return Double.compare(a.distance, b.distance);
            }
        });
    }

    private static String placeholders(int count) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < count; i++) {
            // Gives a comma-separated list of count placeholders: 3 gives "?, ?, ?", and 0 gives
            // an empty text.
            builder.append(i == 0 ? "?" : ", ?");
        }
        return builder.toString();
    }

    // One match per row, in COLUMNS order; a null location gives distance 0. Closes the cursor.
    private static List<BeaconMatch> readMatches(Cursor cursor, GeoPoint location) {
        // When several rows share a geofence id, the first one read is kept. The LinkedHashMap
        // preserves query order for the later sort.
        Map<String, BeaconMatch> matches = new LinkedHashMap<>();
        try {
            while (cursor.moveToNext()) {
                BeaconMatch match = readMatch(cursor, location);
                if (!matches.containsKey(match.getId())) {
                    matches.put(match.getId(), match);
                }
            }
        } finally {
            cursor.close();
        }
        return new ArrayList<>(matches.values());
    }

    private static BeaconMatch readMatch(Cursor cursor, GeoPoint location) {
        int internalId = cursor.getInt(0);
        String geofenceId = cursor.getString(1);
        Coordinate point = new Coordinate(cursor.getDouble(2), cursor.getDouble(3));
        int matchRange = cursor.getInt(4);
        // A NULL beacon_uuid marks a geofence row; the major and minor ids are present only when
        // their columns hold values.
        Optional<String> uuid = cursor.isNull(5) ? NoneOption.<String>none() : new Present<>(cursor.getString(5));
        Optional<Integer> major = cursor.isNull(5) || cursor.isNull(6)
                ? NoneOption.<Integer>none() : new Present<>(cursor.getInt(6));
        Optional<Integer> minor = cursor.isNull(7) ? NoneOption.<Integer>none() : new Present<>(cursor.getInt(7));
        String label = cursor.getString(8);
        String campaignId = cursor.getString(9);
        String message = cursor.getString(10);
        // A NULL handler type becomes 0, which handlerName maps to "default".
        int handlerType = cursor.isNull(11) ? 0 : cursor.getInt(11);
        String data = cursor.getString(12);
        // Trigger on exit only when the column is non-NULL and non-zero.
        boolean onExit = !cursor.isNull(13) && cursor.getInt(13) != 0;
        int dwellingMinutes = cursor.isNull(14) ? 0 : cursor.getInt(14);

        // With no location, every match gets distance 0, so sorting leaves query order.
        double distance = location == null ? 0 : GeoUtils.distance(point, location);
        boolean dwell = dwellingMinutes > 0;
        boolean contextualPage = handlerType == HANDLER_CONTEXTUAL_PAGE;

        // The campaign data is passed as contextual page content only for the contextual page
        // handler; it is always passed as the plain data argument too.
        BeaconMatch.Extra extra = new BeaconMatch.Extra(internalId, point, matchRange, matchRange,
                new ArrayList<Cooldown>(), new ArrayList<String>(), onExit, dwellingMinutes, false, false, false,
                contextualPage ? data : null, campaignId, message, data, handlerName(handlerType));
        // The message goes to the first message slot only for a campaign that is neither exit nor
        // dwell, and to the exit or dwell slot when that flag holds. The dwell time is minutes in
        // milliseconds: 5 minutes gives 300000.
        return new BeaconMatch(geofenceId, label, major, minor, uuid, distance,
                onExit || dwell ? null : message, onExit ? message : null, dwell ? message : null,
                dwellingMinutes * 60 * 1000, dwell, !onExit, onExit, 0L, 0L, false, 0, null,
                extra, geofenceId,
                handlerType == HANDLER_APP_LINK, handlerType == HANDLER_LANDING_PAGE,
                handlerType == HANDLER_GEOTRIGGER, contextualPage);
    }

    /**
     * Maps each handler type constant to the name stored in the match's extra; any other value,
     * including 0, gives "default".
     */
    private static String handlerName(int handlerType) {
        switch (handlerType) {
            case HANDLER_LANDING_PAGE:
                return "landingPage";
            case HANDLER_APP_LINK:
                return "appLink";
            case HANDLER_GEOTRIGGER:
                return "geotrigger";
            case HANDLER_CONTEXTUAL_PAGE:
                return "contextualPage";
            default:
                return "default";
        }
    }
}

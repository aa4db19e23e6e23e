/*
 * Writes notification rows into the notification table and removes them by campaign and geofence
 * keys. insert takes one NotificationRecord and stores its row through a statement compiled once
 * in the constructor. It then uses the same generated id to add a link row through the geohash
 * link table's statement and one row per property through the property table's statement, so the
 * three tables are joined by that id. delete turns pairs of campaign server id and geofence id
 * into OR-joined conditions, splitting large inputs into batches of at most twenty.
 */
package com.calravik.retail.android.internal.database;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.calravik.retail.android.internal.schema.Coordinate;
import com.calravik.retail.android.internal.schema.NotificationProperty;
import com.calravik.retail.android.internal.schema.NotificationRecord;
import com.calravik.retail.android.internal.schema.OpeningHours;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class NotificationDao extends Table {
    /**
     * Compiled once and reused by every insert, and bindings persist between executions. insert
     * therefore binds all 22 positions on every path, so values from a previous record never carry
     * into the next row.
     */
    private final SQLiteStatement insertStatement;
    private final GeohashNotificationTable linkDao;
    private final NotificationPropertyDao propertyDao;

    public NotificationDao(SQLiteDatabase database,
                           GeohashNotificationTable linkDao,
                           NotificationPropertyDao propertyDao) {
        super(database);

        this.linkDao = linkDao;
        this.propertyDao = propertyDao;

        // The column order here fixes the bind indexes 1 to 22 used in insert. Adding or
        // reordering a column means shifting every bind index after it.
        this.insertStatement = database.compileStatement(
        "INSERT INTO " + getTableName() + "(" +
        "id, campaignid, geofence_id, latitude, longitude, match_range, match_range_lat, " +
        "match_range_long, offered, delete_after_match, opening_hours_mon, opening_hours_tue, " +
        "opening_hours_wed, opening_hours_thu, opening_hours_fri, opening_hours_sat, " +
        "opening_hours_sun, beacon_uuid, beacon_major_id, beacon_minor_id, " +
        "region_label, is_polygon) " +
        "VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)"
        );
    }

    @Override protected String getTableName() {
        return "notification";
    }

    public long insert(NotificationRecord record,
                       long campaignId,
                       long parentGeohashId,
                       Coordinate publicAreaCenter,
                       OpeningHours localOpeningHours,
                       NotificationProperty prop) {

        // Ids are assigned locally, continuing from the last known id
        loadLastId();
        // The new id is written back to lastId before any row is stored. The same id is reused for
        // the link and property rows below, so they all point at this notification.
        long id = lastId + 1;
        lastId = id;

        insertStatement.bindLong(1, id);
        insertStatement.bindLong(2, campaignId);
        insertStatement.bindString(3, record.getGeofenceId());

        Coordinate notificationCoordinate = record.getCoordinate(publicAreaCenter);
        insertStatement.bindDouble(4, notificationCoordinate.getLatitude());
        insertStatement.bindDouble(5, notificationCoordinate.getLongitude());

        insertStatement.bindLong(6, record.getMatchRange());
        insertStatement.bindDouble(7, record.getMatchRange() / 111111.0);

        // Column 7 is the range divided by 111111.0, so a range of 222 stores about 0.001998.
        // Column 8 divides that again by the cosine of the latitude: at latitude 60 the cosine is
        // 0.5, so the same range stores about 0.003996, twice column 7. Near the poles the cosine
        // nears zero and this value grows very large.
        double cosLat = Math.cos(Math.toRadians(notificationCoordinate.getLatitude()));
        insertStatement.bindDouble(8, record.getMatchRange() / (111111.0 * cosLat));

        // offered and delete_after_match always start as NULL on insert.
        insertStatement.bindNull(9);
        insertStatement.bindNull(10);

        // The record resolves opening hours given the caller's local hours. When the result is
        // null, all seven day columns are stored as NULL.
        OpeningHours operationalHours = record.getOpeningHours(localOpeningHours);
        if (operationalHours != null) {
            // Through bindOptionalLong, a day value of 0 is stored as NULL, the same as having no
            // hours object at all.
            bindOptionalLong(insertStatement, 11, operationalHours.getMonday());
            bindOptionalLong(insertStatement, 12, operationalHours.getTuesday());
            bindOptionalLong(insertStatement, 13, operationalHours.getWednesday());
            bindOptionalLong(insertStatement, 14, operationalHours.getThursday());
            bindOptionalLong(insertStatement, 15, operationalHours.getFriday());
            bindOptionalLong(insertStatement, 16, operationalHours.getSaturday());
            bindOptionalLong(insertStatement, 17, operationalHours.getSunday());
        } else {
            insertStatement.bindNull(11);
            insertStatement.bindNull(12);
            insertStatement.bindNull(13);
            insertStatement.bindNull(14);
            insertStatement.bindNull(15);
            insertStatement.bindNull(16);
            insertStatement.bindNull(17);
        }

        String beaconUuid = record.getBeaconUuid();

        // Beacon columns are filled only when the record has a UUID. Without one, major and minor
        // are stored as NULL whatever the record returns for them.
        if (beaconUuid != null) {
            insertStatement.bindString(18, beaconUuid);
            insertStatement.bindLong(19, record.getBeaconMajorId());

            // A minor id of -1 is stored as NULL, while the major id is bound as is.
            if(record.getBeaconMinorId() != -1) {
                insertStatement.bindLong(20, record.getBeaconMinorId());
            } else {
                insertStatement.bindNull(20);
            }
        } else {
            insertStatement.bindNull(18);
            insertStatement.bindNull(19);
            insertStatement.bindNull(20);
        }

        insertStatement.bindString(21, record.getRegionLabel());
        // is_polygon is 1 when the record has at least one polygon vertex, else 0. The vertices
        // themselves are not written here.
        insertStatement.bindLong(22, record.getPolygonCount() > 0 ? 1 : 0);
        insertStatement.execute();

        // The link statement takes the parent geohash id at position 1 and this notification's id
        // at position 2, so this depends on that statement's column order.
        linkDao.insertStatement.bindLong(1, parentGeohashId);
        linkDao.insertStatement.bindLong(2, id);
        linkDao.insertStatement.execute();

        // One property row is written per index. The passed prop object is handed to getProperty
        // along with each index, and both key and value are bound as strings.
        for(int i = 0; i < record.getPropertyCount(); i++) {
            NotificationProperty property = record.getProperty(prop, i);
            propertyDao.insertStatement.bindLong(1, id);
            propertyDao.insertStatement.bindString(2, property.getKey());
            propertyDao.insertStatement.bindString(3, property.getValue());
            propertyDao.insertStatement.execute();
        }

        return id;
    }

    public void delete(String[][] compoundKeys) {
        // Empty input returns before any SQL is built, which would otherwise end in a bare WHERE.
        if (compoundKeys.length == 0) {
            return;
        }

        // Delete in chunks of at most 20 keys
        if (compoundKeys.length > 20) {
            // Each batch is passed back into delete, so for 45 keys this runs batches 0–20, 20–40
            // and 40–45. An input of exactly 20 skips this branch and goes out as one statement.
            for (int i = 0; i < compoundKeys.length; i += 20) {
                delete(Arrays.copyOfRange(compoundKeys, i, i + Math.min(20, compoundKeys.length - i)));
            }
            return;
        }

        StringBuilder queryBuilder = new StringBuilder();
        queryBuilder.append("DELETE FROM ").append(getTableName()).append(" WHERE ");

        List<Object> bindParams = new ArrayList<>(compoundKeys.length * 2);

        // Each key must hold at least two entries. Index 0 is the campaign's server id, matched
        // through a subquery on campaign.server_id, and index 1 is the geofence id; two bind
        // values are added per key.
        for (int i = 0; i < compoundKeys.length; i++) {
            String campaignId = compoundKeys[i][0];
            String geofenceId = compoundKeys[i][1];

            queryBuilder.append("(campaignid IN (SELECT id FROM campaign WHERE server_id=?) AND geofence_id=?)");

            bindParams.add(campaignId);
            bindParams.add(geofenceId);

            // OR goes only between conditions, never after the last one.
            if (i < compoundKeys.length - 1) {
                queryBuilder.append(" OR ");
            }
        }

        // Values are passed as bind arguments in the same order their placeholders were appended.
        database.execSQL(queryBuilder.toString(), bindParams.toArray());
    }

    /**
     * Treats 0 as no value and binds NULL for it. Any other value, including a negative one, is
     * bound as is.
     */
    private static void bindOptionalLong(SQLiteStatement statement, int index, long value) {
        if (value == 0) {
            statement.bindNull(index);
            return;
        }

        statement.bindLong(index, value);
    }
}

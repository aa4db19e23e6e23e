/*
 * Builds a plot.db by hand with the tables and rows an older version left, closes it, and then
 * opens the same file through DatabaseManager once the stores have been constructed, checking the
 * result at version 23. Each test writes the old file first because the manager has to find a file
 * that already carries a version when it first opens it. oldFile goes through
 * Context.openOrCreateDatabase directly, so none of the SDK's code touches the file until
 * openWithStores.
 */
package com.calravik.retail.android.internal.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.calravik.retail.android.internal.data.Analytics;
import com.calravik.retail.android.internal.data.Clock;
import com.calravik.retail.android.internal.model.BeaconMatch;
import com.calravik.retail.android.internal.model.GeoPoint;
import com.calravik.retail.android.internal.model.Segmentation;
import com.calravik.retail.android.internal.reporting.TriggerTypes;
import com.calravik.retail.android.internal.schema.Coordinate;
import com.calravik.retail.android.internal.schema.NotificationProperty;
import com.calravik.retail.android.internal.schema.NotificationRecord;
import com.calravik.retail.android.internal.util.NoneOption;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collection;
import java.util.Collections;

/** A plot.db left by an older SDK version, opened through DatabaseManager with the stores' migrations. */
@RunWith(RobolectricTestRunner.class)
public class DatabaseUpgradeTest {

	/**
	 * Both old versions share this campaign layout, so each test starts from this statement and
	 * adds the other tables its version had.
	 */
	private static final String CAMPAIGN = "CREATE TABLE campaign (id INTEGER NOT NULL PRIMARY KEY, server_id varchar(32) NOT NULL, "
			+ "message varchar(255), handler_type integer(1), data varchar(255), trigger_on_exit boolean, dwelling_minutes integer(5), "
			+ "experiment_id varchar(32), experiment_message_id integer(1), campaign_start_timestamp timestamp, "
			+ "campaign_end_timestamp timestamp, ignore_app_cooldown integer(1))";

	private final Context ctx = RuntimeEnvironment.getApplication();
	private final DatabaseManager manager = new DatabaseManager(ctx, "plot.db");
	private LocationStore locations;

	@After
	public void closeDatabase() {
		manager.close();
	}

	/** Writes plot.db at the given version with these tables, as that version left it. */
	private static SQLiteDatabase oldFile(Context ctx, int version, String... createStatements) {
		// Uses the same file name the manager was given, so the manager opens this file instead of
		// creating a new one.
		SQLiteDatabase db = ctx.openOrCreateDatabase("plot.db", Context.MODE_PRIVATE, null);
		for (String sql : createStatements) {
			db.execSQL(sql);
		}
		// Set after the tables exist; this is the value getVersion reads back, and the tests
		// expect it to become 23.
		db.setVersion(version);
		return db;
	}

	/** Builds the stores as ServiceLocator does and opens the database through them. */
	private SQLiteDatabase openWithStores() {
		// A plain Clock is enough here because nothing in these tests depends on time.
		new NotificationStateStore(new Clock(), manager);
		new NotificationStatusStore(manager);
		locations = new LocationStore(manager);
		new SentNotificationStore(manager);
		new Analytics(manager, ctx);
		// getDatabase comes only after every store is built, so the file is opened once all of
		// them are in place.
		return manager.getDatabase();
	}

	private static long count(SQLiteDatabase db, String table, String where, String... args) {
		// A null where counts every row of the table.
		return DatabaseUtils.queryNumEntries(db, table, where, args);
	}

	@Test
	public void aVersion17DatabaseKeepsItsCampaignsAndGainsTheVersion23Tables() {
		SQLiteDatabase old = oldFile(ctx, 17, CAMPAIGN,
				"CREATE TABLE timespan (campaignid integer(6) NOT NULL, \"startTimestamp\" integer(12), \"endTimestamp\" integer(12))",
				"CREATE TABLE segmentation_property (campaignid integer(6) NOT NULL, \"key\" varchar(255), value varchar(255), "
						+ "property_type integer(1), operator integer(1), interval integer(10), occurrences integer(5))",
				"CREATE TABLE notification (id INTEGER NOT NULL PRIMARY KEY, campaignid integer NOT NULL, geofence_id varchar NOT NULL, "
						+ "latitude real, longitude real, match_range integer, match_range_lat real, match_range_long real, "
						+ "offered boolean, delete_after_match boolean, opening_hours_mon integer, opening_hours_tue integer, "
						+ "opening_hours_wed integer, opening_hours_thu integer, opening_hours_fri integer, opening_hours_sat integer, "
						+ "opening_hours_sun integer, beacon_uuid varchar, beacon_major_id integer, beacon_minor_id integer, "
						+ "region_label varchar, is_polygon)",
				"CREATE TABLE geohash (id INTEGER NOT NULL PRIMARY KEY, value varchar(12) NOT NULL UNIQUE, version integer NOT NULL)",
				"CREATE TABLE geohash_notification (geohashid integer(5) NOT NULL, notificationid integer(8) NOT NULL, "
						+ "PRIMARY KEY (geohashid, notificationid))",
				"CREATE TABLE notification_status (id TEXT NOT NULL, geofence_name TEXT NOT NULL)");
		old.execSQL("INSERT INTO campaign (id, server_id, message) VALUES (?, ?, ?)", new Object[]{1, "c-17", "Hello from 17"});
		// match_range_lat is 100 m expressed in degrees of latitude, 100 / 111111 ≈ 0.0009.
		// match_range_long also divides by cos(52.37°) ≈ 0.61, giving ≈ 0.00147, because a degree
		// of longitude is shorter at that latitude.
		old.execSQL("INSERT INTO notification (id, campaignid, geofence_id, latitude, longitude, match_range, match_range_lat, "
				+ "match_range_long, region_label) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)", new Object[]{1, 1, "gf-17", 52.37, 4.89,
				100, 100 / 111111.0, 100 / (111111.0 * Math.cos(Math.toRadians(52.37))), "Store"});
		// Tile version 3 as the old file stored it; the geohash_notification row that follows ties
		// the notification to this tile.
		old.execSQL("INSERT INTO geohash (id, value, version) VALUES (?, ?, ?)", new Object[]{1, "u173z", 3});
		old.execSQL("INSERT INTO geohash_notification (geohashid, notificationid) VALUES (?, ?)", new Object[]{1, 1});
		// A status row for the old geofence, which the upgrade is expected to clear.
		old.execSQL("INSERT INTO notification_status (id, geofence_name) VALUES (?, ?)", new Object[]{"gf-17", "Store"});
		// Closed so that no second handle is open when the manager opens the same file.
		old.close();

		SQLiteDatabase db = openWithStores();

		assertEquals(23, db.getVersion());
		// Campaign data from 17 on is kept and still matched; the statuses (rebuilt below 20) are not.
		Collection<BeaconMatch> near = locations.findCandidates(new GeoPoint(52.3705, 4.89, 20f),
				Collections.<String>emptySet(), TriggerTypes.noOp());
		// The query point is 0.0005 degrees (about 55 m) north of the stored geofence, inside its
		// 100 m range, so the carried-over row is found.
		assertEquals(1, near.size());
		// enterAction carries the old campaign's message, which shows that the campaign and
		// notification rows are still joined after the upgrade.
		assertEquals("Hello from 17", near.iterator().next().enterAction);
		assertEquals(0, count(db, "notification_status", null));
		// The sync can store a notification with properties (the table of version 23) under the old campaign.
		new NotificationDao(db, new GeohashNotificationTable(db), new NotificationPropertyDao(db)).insert(
				new NotificationRecord("gf-new", new Coordinate(52.38, 4.9), 100, null, null, 0, -1, "Store", null,
						Collections.singletonList(new NotificationProperty("floor", "2"))), 1, 1, null, null, null);
		// Two rows: the one carried over from version 17 and the one just inserted.
		assertEquals(2, count(db, "notification", null));
		// The column name key is quoted, as in the old schema's own create statements.
		assertEquals(1, count(db, "notification_property", "\"key\" = ?", "floor"));
	}

	@Test
	public void aDatabaseOlderThan17LosesItsLegacyTablesAndStartsEmpty() {
		// Version 16, with the campaign table plus two tables that the version 17 layout does not
		// have.
		SQLiteDatabase old = oldFile(ctx, 16, CAMPAIGN,
				"CREATE TABLE notifications (id TEXT NOT NULL, latitude real, longitude real)",
				"CREATE TABLE beacons (id TEXT NOT NULL, uuid TEXT)");
		old.execSQL("INSERT INTO campaign (id, server_id) VALUES (?, ?)", new Object[]{1, "c-16"});
		old.execSQL("INSERT INTO notifications (id, latitude, longitude) VALUES (?, ?, ?)", new Object[]{"n-16", 52.37, 4.89});
		old.execSQL("INSERT INTO beacons (id, uuid) VALUES (?, ?)", new Object[]{"b-16", "f7826da6-4fa2-4e98-8024-bc5b71e0893e"});
		old.close();

		SQLiteDatabase db = openWithStores();

		assertEquals(23, db.getVersion());
		// sqlite_master lists tables by name; a count of zero means both legacy tables were
		// dropped.
		assertEquals(0, count(db, "sqlite_master", "name IN (?, ?)", "notifications", "beacons"));
		// The campaign row written at version 16 is gone as well, even though a table of that name
		// exists again.
		assertEquals(0, count(db, "campaign", null));
		// Every table the stores use is there: here the segmentation history the matching counts.
		SegmentationHistoryDao history = new SegmentationHistoryDao(manager);
		// Records one occurrence of seg-1 at time 1000.
		history.record(Collections.singletonList("seg-1"), 1000L);
		// Counting from time 0 includes the entry at 1000, so seg-1 counts 1; the call works only
		// if the upgrade created the history table.
		assertEquals(Integer.valueOf(1), history.getSegmentationCounts(Collections.singletonList(
				new Segmentation("seg-1", NoneOption.<Integer>none())), 0L).get("seg-1"));
	}
}

/*
 * Writes campaigns and geofences straight into the tables through the table and DAO classes, then
 * reads them back through LocationStore and NotificationStateStore, all on one DatabaseManager per
 * test. Every store is handed the same clock, which returns the mutable field now, so a test moves
 * time forward by adding milliseconds to it. buildStores runs before the first getDatabase call,
 * which storeCampaign makes, and closeDatabase releases the handle after each test.
 */
package com.calravik.retail.android.internal.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.calravik.retail.android.internal.campaign.CampaignData;
import com.calravik.retail.android.internal.campaign.Timespan;
import com.calravik.retail.android.internal.data.Analytics;
import com.calravik.retail.android.internal.data.Clock;
import com.calravik.retail.android.internal.model.BeaconMatch;
import com.calravik.retail.android.internal.model.GeoPoint;
import com.calravik.retail.android.internal.reporting.TriggerTypes;
import com.calravik.retail.android.internal.schema.Coordinate;
import com.calravik.retail.android.internal.schema.NotificationRecord;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Campaigns written the way the sync stores the server's records, read back by the matching: the
 * nearest triggers, and the dwell and leave cooldowns kept in NotificationStateStore.
 */
@RunWith(RobolectricTestRunner.class)
public class CampaignStoreTest {

	private static final double LAT = 52.3702;
	private static final double LNG = 4.8952;

	private final Context ctx = RuntimeEnvironment.getApplication();
	private final DatabaseManager manager = new DatabaseManager(ctx, "plot.db");
	private long now = System.currentTimeMillis();
	/**
	 * Reads now on every call instead of keeping a copy, which is what lets the dwell test step
	 * time forward after the stores were built.
	 */
	private final Clock clock = new Clock() {
		@Override
		public long nowMillis() {
			return now;
		}
	};
	private LocationStore locations;
	private NotificationStateStore states;

	@Before
	public void buildStores() {
		// In the order ServiceLocator builds them, each registering its migrations.
		states = new NotificationStateStore(clock, manager);
		new NotificationStatusStore(manager);
		locations = new LocationStore(manager);
		new SentNotificationStore(manager);
		new Analytics(manager, ctx);
	}

	@After
	public void closeDatabase() {
		// Releases this test's handle on plot.db so the next test does not inherit it.
		manager.close();
	}

	/** One campaign with one 100 m geofence at LAT/LNG under geohash tile 1, as the sync writes them. */
	private void storeCampaign(String serverId, String geofenceId, int dwellingMinutes, Timespan... timespans) {
		SQLiteDatabase db = manager.getDatabase();
		ContentValues tile = new ContentValues();
		tile.put("id", 1);
		tile.put("value", "u173z");
		tile.put("version", 1);
		// CONFLICT_IGNORE keeps the second storeCampaign call in a test from failing on tile id 1,
		// which the first call already inserted.
		db.insertWithOnConflict("geohash", null, tile, SQLiteDatabase.CONFLICT_IGNORE);

		CampaignTable campaigns = new CampaignTable(db, new SegmentationPropertyTable(db), new TimespanTable(db));
		long campaignId = campaigns.insertCampaign(new CampaignData(serverId, "Welcome at " + geofenceId, 0, null,
				false, dwellingMinutes, null, -1, -1, -1, false, Arrays.asList(timespans), null), null);
		NotificationDao notifications = new NotificationDao(db, new GeohashNotificationTable(db),
				new NotificationPropertyDao(db));
		notifications.insert(new NotificationRecord(geofenceId, new Coordinate(LAT, LNG), 100, null, null, 0, -1,
				"Store", null, null), campaignId, 1, null, null, null);
	}

	/**
	 * The HashSet makes the result comparable by equality with the sets NotificationStateStore
	 * returns, whatever order findCandidates produced.
	 */
	private Set<BeaconMatch> candidatesAt(double lat, double lng) {
		return new HashSet<>(locations.findCandidates(new GeoPoint(lat, lng, 20f),
				Collections.<String>emptySet(), TriggerTypes.noOp()));
	}

	@Test
	public void aGeofenceIsFoundNearItWhileItsCampaignRunsAndNotFromFarAway() {
		// Timespans are built in seconds while the clock gives milliseconds, so now is divided by
		// 1000 first.
		long nowSeconds = now / 1000;
		storeCampaign("running", "gf-running", -1, new Timespan(nowSeconds - 3600, nowSeconds + 3600));
		// The ended campaign's window closed an hour before now and its geofence sits at the same
		// spot, so its timespan is the only thing that can keep it out.
		storeCampaign("ended", "gf-ended", -1, new Timespan(nowSeconds - 7200, nowSeconds - 3600));

		// 55 m north of both geofences: only the one whose timespan holds now.
		Set<BeaconMatch> near = candidatesAt(LAT + 0.0005, LNG);
		assertEquals(1, near.size());
		BeaconMatch match = near.iterator().next();
		assertEquals("gf-running", match.getId());
		assertEquals("Welcome at gf-running", match.enterAction);
		assertEquals("running", match.extra.campaignId);
		// 0.0005 degrees of latitude is about 0.0005 × 111111 ≈ 55.6 m, which lies within the 2 m
		// tolerance.
		assertEquals(55, match.distance, 2);

		// 11 km north: nothing.
		assertTrue(candidatesAt(LAT + 0.1, LNG).isEmpty());
	}

	@Test
	public void aDwellMatchIsHeldBackUntilItsDwellingMinutesHavePassed() {
		storeCampaign("dwell", "gf-dwell", 10);
		Set<BeaconMatch> inside = candidatesAt(LAT, LNG);
		// The dwell timer starts at the current value of now.
		states.addCooldowns(inside);

		// Nine minutes is one short of the 10 dwelling minutes, so nothing is returned yet.
		now += 9 * 60 * 1000;
		assertTrue(states.getMatchIdsInCooldown(false).isEmpty());
		// Eleven minutes in total is past the 10-minute mark, so the geofence id comes back.
		now += 2 * 60 * 1000;
		assertEquals(Collections.singleton("gf-dwell"), states.getMatchIdsInCooldown(false));
	}

	@Test
	public void aHandledTriggerIsHeldBackUntilTheDeviceHasLeftIt() {
		storeCampaign("leave", "gf-leave", -1);
		Set<BeaconMatch> inside = candidatesAt(LAT, LNG);
		states.startCooldown("gf-leave", false);

		// Held back on every run that still finds it.
		assertEquals(inside, states.getExcludedMatches(inside, false));
		// The repeated call shows that a run which still finds the match leaves the cooldown in
		// place.
		assertEquals(inside, states.getExcludedMatches(inside, false));
		// A run without it (the device left) ends the cooldown; back inside, it is let through.
		assertTrue(states.getExcludedMatches(Collections.<BeaconMatch>emptySet(), false).isEmpty());
		assertTrue(states.getExcludedMatches(inside, false).isEmpty());
	}
}

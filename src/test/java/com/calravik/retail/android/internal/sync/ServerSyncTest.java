/*
 * Starts an SdkServer before each test, writes its address and the token into the SDK's settings,
 * drives ServerSync through runMatch and accepts, and reads the stored tables back. Every database
 * read goes through onQueue, which posts to the same DatabaseThreadRunner that the sync and the
 * EventUploader use, so reads run on the thread that writes. matchRun and onQueue both block the
 * test thread on a CountDownLatch with a 20 s limit, which turns the asynchronous callbacks into
 * plain return values. The server is stopped after each test.
 */
package com.calravik.retail.android.internal.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;

import com.calravik.retail.android.internal.data.Analytics;
import com.calravik.retail.android.internal.data.Clock;
import com.calravik.retail.android.internal.data.IdentifierStore;
import com.calravik.retail.android.internal.database.DatabaseManager;
import com.calravik.retail.android.internal.database.LocationStore;
import com.calravik.retail.android.internal.database.NotificationStateStore;
import com.calravik.retail.android.internal.database.NotificationStatusStore;
import com.calravik.retail.android.internal.database.SentNotificationStore;
import com.calravik.retail.android.internal.model.BeaconMatch;
import com.calravik.retail.android.internal.model.ContextRequest;
import com.calravik.retail.android.internal.model.DebugRecord;
import com.calravik.retail.android.internal.model.GeoPoint;
import com.calravik.retail.android.internal.reporting.DatabaseThreadRunner;
import com.calravik.retail.android.internal.reporting.MatchRunner;
import com.calravik.retail.android.internal.reporting.ReportHandler;
import com.calravik.retail.android.internal.reporting.TriggerTypes;
import com.calravik.retail.android.internal.request.Request;
import com.calravik.retail.android.internal.util.NoneOption;
import com.calravik.retail.android.internal.util.Optional;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import standin.sdk.SdkServer;

/**
 * The sync engine against the SDK server's stand-in: the data update stores, keeps and deletes the
 * server's campaigns, a wrong token fails it, and the queued analytics events reach the server.
 */
@RunWith(RobolectricTestRunner.class)
public class ServerSyncTest {

	// Next to the Pit Lane Cafe (52.3891, 4.5415) of the stand-ins' seeds.
	private static final GeoPoint NEAR_CAFE = new GeoPoint(52.3890, 4.5414, 20);

	private final Context ctx = RuntimeEnvironment.getApplication();
	private final DatabaseManager manager = new DatabaseManager(ctx, "plot.db");
	private final IdentifierStore settings = new IdentifierStore(ctx);
	/**
	 * One queue shared by the sync, the uploader and the test's own helpers.
	 */
	private final DatabaseThreadRunner queue = new DatabaseThreadRunner(manager, ctx);
	private SdkServer server;
	private LocationStore locations;
	private Analytics analytics;
	private ServerSync sync;

	@Before
	public void start() throws Exception {
		server = SdkServer.start(0);
		// The stores in the order ServiceLocator builds them, each registering its tables.
		new NotificationStatusStore(manager);
		new NotificationStateStore(new Clock(), manager);
		locations = new LocationStore(manager);
		new SentNotificationStore(manager);
		analytics = new Analytics(manager, ctx);
		// The address and token are stored before ServerSync is built. wrongTokenFailsTheUpdate
		// still changes the token after construction, and the update then fails, so the token is
		// read when the update runs.
		settings.setServerAddress(server.getBaseAddress());
		setToken("rwracing-public-token");
		sync = new ServerSync(ctx, settings, manager, queue, new Clock());
	}

	@After
	public void stop() {
		server.stop();
	}

	private void setToken(String token) {
		// commit, unlike apply, writes synchronously, so the token is in place as soon as the call
		// returns.
		ctx.getSharedPreferences("PlotPreferences", Context.MODE_PRIVATE).edit().putString("PLOT_PUBLIC_TOKEN", token).commit();
	}

	/** Runs the work on the database queue, as the SDK does, and waits for its value. */
	private <T> T onQueue(final Callable<T> work) throws Exception {
		// A list and a latch are used because the anonymous handler can only reach effectively
		// final locals.
		final List<T> result = new ArrayList<>();
		final CountDownLatch done = new CountDownLatch(1);
		queue.post(new ReportHandler() {
			@Override
			public void run() {
				try {
					result.add(work.call());
				} catch (Exception e) {
					// Rethrown on the queue's thread. The finally block still counts the latch
					// down, so the test does not wait the full 20 s, and result.get(0) then fails
					// because nothing was added.
					throw new RuntimeException(e);
				} finally {
					done.countDown();
				}
			}
		});
		// If the latch times out, the assertion fails here instead of reading an empty result.
		assertTrue("database queue timed out", done.await(20, TimeUnit.SECONDS));
		return result.get(0);
	}

	private boolean dataUpdate(GeoPoint location) throws Exception {
		return matchRun(location, true);
	}

	/** A match run at the location, as GeofenceMatchService runs it (here from the test's thread); the Completion's success. */
	private boolean matchRun(GeoPoint location, boolean dataUpdate) throws Exception {
		// A one-element array for the same reason as the list in onQueue: the callback cannot
		// assign to a local variable.
		final boolean[] success = new boolean[1];
		final CountDownLatch done = new CountDownLatch(1);
		// With dataUpdate false, pushForcesTheNextUpdate shows that the run keeps the tiles it
		// already stored unless a push has come in.
		sync.runMatch(location, dataUpdate, new MatchRunner.Completion() {
			@Override
			public void onComplete(boolean ok, Optional<DebugRecord> record) {
				success[0] = ok;
				done.countDown();
			}
		}, ContextRequest.TRIGGER_JOB, NoneOption.<DebugRecord>none());
		assertTrue("data update timed out", done.await(20, TimeUnit.SECONDS));
		return success[0];
	}

	private List<String> column(final String sql) throws Exception {
		return onQueue(new Callable<List<String>>() {
			@Override
			public List<String> call() {
				List<String> values = new ArrayList<>();
				Cursor cursor = manager.getDatabase().rawQuery(sql, null);
				while (cursor.moveToNext()) {
					// Every column is read as a string, so counts come back as "0" or "4" and are
					// compared as one-element lists.
					values.add(cursor.getString(0));
				}
				cursor.close();
				return values;
			}
		});
	}

	private List<String> candidatesNearCafe() throws Exception {
		return onQueue(new Callable<List<String>>() {
			@Override
			public List<String> call() {
				List<String> ids = new ArrayList<>();
				for (BeaconMatch match : locations.findCandidates(NEAR_CAFE, Collections.<String>emptySet(), TriggerTypes.noOp())) {
					// regionId, not getId, is the value the containsAll and contains checks
					// compare against.
					ids.add(match.regionId);
				}
				// Sorted so the result does not depend on the order findCandidates returns.
				Collections.sort(ids);
				return ids;
			}
		});
	}

	@Test
	public void dataUpdateStoresTheCampaignsAroundTheCafe() throws Exception {
		assertTrue(dataUpdate(NEAR_CAFE));

		assertEquals(Arrays.asList("fanshop-caps", "fanshop-counter", "paddock-tour", "pitlane-coffee"),
				column("SELECT server_id FROM campaign ORDER BY server_id"));
		// Only tiles with a positive version are listed, each as its value and version joined into
		// one string.
		assertEquals(Arrays.asList("u174p:3"), column("SELECT value || ':' || version FROM geohash WHERE version > 0"));
		assertTrue(candidatesNearCafe().containsAll(Arrays.asList("fanshop", "paddock", "pitlane-cafe")));
		// The polygon table holds four rows after the first update.
		assertEquals(Arrays.asList("4"), column("SELECT COUNT(*) FROM polygon"));
		// The beacon UUIDs end up in IdentifierStore's settings, not in the database.
		assertEquals(Collections.singleton("5a4bcfce-174e-4bac-a814-092e77f6b7e5"), settings.getBeaconUuids());
	}

	@Test
	public void unchangedTileVersionFetchesNothingNew() throws Exception {
		assertTrue(dataUpdate(NEAR_CAFE));
		// Joins row id and geofence id, so a row stored again under a new id would change the list
		// even with the same geofence.
		List<String> rows = column("SELECT id || geofence_id FROM notification ORDER BY id");

		assertTrue(dataUpdate(NEAR_CAFE));

		// A fetched tile would have been stored again under new row ids.
		assertEquals(rows, column("SELECT id || geofence_id FROM notification ORDER BY id"));
	}

	@Test
	public void campaignRemovedOnTheServerIsDeleted() throws Exception {
		assertTrue(dataUpdate(NEAR_CAFE));
		// removeCampaign returns true when the server had that campaign.
		assertTrue(server.removeCampaign("fanshop-caps"));

		assertTrue(dataUpdate(NEAR_CAFE));

		assertEquals(Arrays.asList("fanshop-counter", "paddock-tour", "pitlane-coffee"),
				column("SELECT server_id FROM campaign ORDER BY server_id"));
		assertFalse(candidatesNearCafe().contains("fanshop"));
		// The tile's version goes from 3 to 4 once the campaign is removed, and the second update
		// then replaces the stored campaigns with the server's.
		assertEquals(Arrays.asList("u174p:4"), column("SELECT value || ':' || version FROM geohash WHERE version > 0"));
	}

	@Test
	public void pushForcesTheNextUpdate() throws Exception {
		assertTrue(dataUpdate(NEAR_CAFE));
		// The result is not checked here; the first test checks the same call.
		server.removeCampaign("fanshop-caps");

		// A match run that is no data update leaves the tiles it holds as they are...
		assertTrue(matchRun(NEAR_CAFE, false));
		// The campaign is still found, because the run without a data update kept the tile as it
		// was stored before the removal.
		assertTrue(candidatesNearCafe().contains("fanshop"));
		// ...until a plot_v2 push says the server's data changed.
		assertTrue(sync.accepts(new Request("update", "{\"type\":\"update\"}")));
		assertTrue(matchRun(NEAR_CAFE, false));
		assertFalse(candidatesNearCafe().contains("fanshop"));
	}

	@Test
	public void wrongTokenFailsTheUpdate() throws Exception {
		setToken("not-the-token");

		assertFalse(dataUpdate(NEAR_CAFE));
		// The failed update stored no campaign at all.
		assertEquals(Arrays.asList("0"), column("SELECT COUNT(*) FROM campaign"));
	}

	@Test
	public void queuedEventsReachTheServerOnFlush() throws Exception {
		// onQueue returns only after track has run, so the event is already in analytics_event
		// when flush is called.
		final EventUploader uploader = new EventUploader(ctx, settings, manager, queue);
		onQueue(new Callable<Void>() {
			@Override
			public Void call() {
				analytics.track("heartbeat", new Date(), Collections.singletonMap("location_optin", "yes"));
				return null;
			}
		});
		uploader.flush();

		// Polls at most 100 times, 100 ms apart (about 10 s), and stops as soon as analytics_event
		// is empty.
		for (int i = 0; i < 100 && !column("SELECT COUNT(*) FROM analytics_event").equals(Arrays.asList("0")); i++) {
			Thread.sleep(100);
		}
		assertEquals(Arrays.asList("0"), column("SELECT COUNT(*) FROM analytics_event"));
		// Exactly one event reached the server, so the queued row was sent once.
		assertEquals(1, server.receivedEvents().size());
		assertTrue(server.receivedEvents().get(0).contains("\"event\":\"heartbeat\""));
		assertTrue(server.receivedEvents().get(0).contains("\"location_optin\":\"yes\""));
	}
}

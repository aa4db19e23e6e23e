/*
 * Checks the manage space screen reached from the dashboard drawer, with a local VmsServer and a
 * logged-in contact. Each test writes zero-filled files of known sizes into the app's thumbnail,
 * log, cache and audio folders; for audio it also adds a row to the offline tracks table. It then
 * opens the screen and compares each row's value text with Formatter.formatFileSize of the
 * expected bytes. Finally it presses a row's clear button and answers the confirmation. The
 * clear-all test is judged by the return to LoginActivity and by the app start stage.
 */
package selnevik.vms.ui.teo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.text.format.Formatter;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import selnevik.vms.AppDriver;
import selnevik.vms.provider.ColumnNames;
import selnevik.vms.ui.HomeScreenActivityTEO;
import selnevik.vms.ui.LoginActivity;
import selnevik.vms.util.FileDirHandlingUtil;
import standin.vms.VmsServer;

/** Manage space (drawer module 19): what the app stores, and clearing it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ManageSpaceFragmentTest {

	private final Context ctx = RuntimeEnvironment.getApplication();
	private final AppDriver app = new AppDriver();
	private VmsServer server;

	@Before
	public void loggedIn() throws Exception {
		server = VmsServer.start(0);
		ProfileScreens.loggedIn(server, true);
	}

	@After
	public void stop() {
		app.close();
		server.stop();
	}

	/** The dashboard with the drawer's "Manage space" chosen. */
	private void openManageSpace() {
		// The drawer lives on HomeScreenActivityTEO, so the screen is reached by starting it,
		// opening the drawer and picking the row by its localized title.
		app.start(new Intent(ctx, HomeScreenActivityTEO.class));
		app.click("drawer_icon");
		app.clickRow("drawer_listview", ctx.getString(targeteveryone.teo.R.string.manageSpace));
	}

	@Test
	public void storedThumbnailsAreShownAndCleared() throws Exception {
		File thumbs = FileDirHandlingUtil.getThumbDir(ctx);
		File a = write(new File(thumbs, "101$#$id.img.thumb"), 3000);
		File b = write(new File(thumbs, "102$#$id.contact.img.thumb"), 2000);
		// The profile picture sits in a subfolder of the thumbnail folder and must survive the
		// clear, while the two files ending in "img.thumb" are removed.
		File profilePicture = write(new File(new File(thumbs, "profile"), "profile_pic.jpg"), 500);
		openManageSpace();
		// with the pictures the inbox of the dashboard downloaded meanwhile
		long thumbsSize = 0;
		// The expected size is summed from the folder at check time, counting only names ending in
		// "img.thumb". With just the two written files this gives 3000 + 2000 = 5000 bytes; a
		// picture in the subfolder adds nothing.
		for (File f : thumbs.listFiles()) {
			thumbsSize += f.getName().endsWith("img.thumb") ? f.length() : 0;
		}
		assertTrue(thumbsSize >= a.length() + b.length());
		assertEquals(size(thumbsSize), value("thumbs_view"));
		assertTrue(button("thumbs_view").isEnabled());

		clickClear("thumbs_view");
		app.click("btn_yes");

		// the thumbnails go in the background
		assertTrue(ProfileScreens.waitUntil(app, () -> size(0).equals(value("thumbs_view")), 3));
		// The files are checked only after the value reads zero. The profile picture in its
		// subfolder stays, and the clear button is disabled once the row is empty.
		assertFalse(a.exists());
		assertFalse(b.exists());
		assertTrue(profilePicture.exists());
		assertFalse(button("thumbs_view").isEnabled());
		assertEquals(ctx.getString(targeteveryone.teo.R.string.space_cleared), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void logsCacheAndOfflineMediaAreClearedOnlyWhenConfirmed() throws Exception {
		File log = write(new File(FileDirHandlingUtil.getExtLogsDir(), "rw_debug_log.txt"), 4000);
		File cached = write(new File(new File(ctx.getCacheDir(), "sdl"), "page"), 1500);
		File track = write(new File(FileDirHandlingUtil.getAudioDir(ctx), "lap1.mp3"), 5000);
		ContentValues row = new ContentValues();
		row.put(ColumnNames.OFFLINE_TRACKS_TRACK_ID, 7);
		row.put(ColumnNames.OFFLINE_TRACKS_FILEPATH, track.getPath());
		// The track is also recorded in the offline tracks table with its file path, and the
		// offline media row shows its 5000 bytes once the screen is opened.
		ctx.getContentResolver().insert(ColumnNames.CONTENT_OFFLINE_TRACKS_URI, row);
		openManageSpace();
		assertEquals(size(log.length()), value("logs_view"));
		assertEquals(View.VISIBLE, app.find("offline_media_view").getVisibility());
		assertEquals(size(track.length()), value("offline_media_view"));

		// The first attempt is declined to prove the log survives a "no". Each later clear is
		// confirmed with "yes", and its file is then checked to be gone.
		clickClear("logs_view");
		app.click("btn_no");
		assertTrue(log.exists());

		clickClear("logs_view");
		app.click("btn_yes");
		clickClear("cache_view");
		app.click("btn_yes");
		clickClear("offline_media_view");
		app.click("btn_yes");

		assertFalse(log.exists());
		assertFalse(cached.exists());
		assertFalse(track.exists());
		assertEquals(size(0), value("logs_view"));
		// With no offline track left, the offline media row is hidden rather than showing zero
		// bytes.
		assertEquals(View.GONE, app.find("offline_media_view").getVisibility());
	}

	@Test
	public void clearingAllDataStartsTheAppFromTheLogin() throws Exception {
		File thumb = write(new File(FileDirHandlingUtil.getThumbDir(ctx), "101$#$id.img.thumb"), 1000);
		openManageSpace();

		app.click("clear_all_button");
		assertTrue(app.screenTexts().contains(ctx.getString(targeteveryone.teo.R.string.clear_all_data_confirm)));
		app.click("btn_yes");

		// Up to 6 seconds are allowed for LoginActivity to appear. After that the thumbnail is
		// gone and the start stage is back at 1.
		assertTrue(app.waitForActivity(LoginActivity.class, 6));
		assertFalse(thumb.exists());
		assertEquals(1, selnevik.vms.util.PreferenceUtility.appStartStage(ctx));
	}

	/**
	 * The rows are included layouts whose children share ids, so the outer row is found by its id
	 * name and the value or clear button is looked up inside it.
	 */
	private String value(String rowIdName) {
		return ((TextView) app.find(rowIdName).findViewById(targeteveryone.teo.R.id.value)).getText().toString();
	}

	private View button(String rowIdName) {
		return app.find(rowIdName).findViewById(targeteveryone.teo.R.id.btn_clear);
	}

	private void clickClear(String rowIdName) {
		button(rowIdName).performClick();
		// settle lets the confirm dialog appear before the test presses one of its buttons.
		app.settle();
	}

	/**
	 * Uses the platform's formatting with this context, so the expected text has the same units
	 * and locale as the screen.
	 */
	private String size(long bytes) {
		return Formatter.formatFileSize(ctx, bytes);
	}

	/**
	 * Creates any missing parent folders, then writes the given count of zero bytes over any
	 * earlier content, so the file's length equals that count exactly.
	 */
	private static File write(File file, int bytes) throws IOException {
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			out.write(new byte[bytes]);
		}
		return file;
	}
}

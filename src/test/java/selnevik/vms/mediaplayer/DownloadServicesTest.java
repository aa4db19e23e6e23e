/*
 * Starts MusicDownloadService and VideoDownloadService with a TrackItem whose URL names a file
 * that does not exist in a new temp directory, so every download fails. The test then checks that
 * the track leaves the service's downloading list, that a toast naming the missing file appears,
 * that no thread named ServiceStartArguments stays alive, and that no notification titled with the
 * chapter remains. The work runs off the test thread, so every check polls through await, which
 * idles the main looper between tries.
 */
package selnevik.vms.mediaplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Service;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import selnevik.vms.structs.TrackItem;
import selnevik.vms.structs.TracksListData;

/** Offline downloads of audio tracks and videos (MusicDownloadService, VideoDownloadService). */
@RunWith(RobolectricTestRunner.class)
public class DownloadServicesTest {

	@Test
	public void aVideoDownloadThatFailsIsClearedAndItsThreadEnds() throws Exception {
		TrackItem video = track(7);
		// The mp4 URL is set to the same missing file, so the video download also has nothing to
		// fetch.
		video.setMp4Url(video.getTrackUrl());
		Service service = start(VideoDownloadService.class, video);
		assertCleared(service, VideoDownloadService.downloadingTracks, 7);
		// The video service is also expected to stop itself once the failed download is cleared.
		assertTrue(shadowOf(service).isStoppedBySelf());
	}

	@Test
	public void anAudioDownloadThatFailsIsClearedAndItsThreadEnds() throws Exception {
		Service service = start(MusicDownloadService.class, track(8));
		assertCleared(service, MusicDownloadService.downloadingTracks, 8);
	}

	/** A track whose address names no file, as a broken link on the server does. */
	private static TrackItem track(int id) throws Exception {
		// A new temp directory per call, so no file from an earlier test can be found at either
		// path.
		File dir = Files.createTempDirectory("downloads").toFile();
		TrackItem track = new TrackItem(id);
		track.setChapterName("Chapter " + id);
		// A file: URI to the absent missing.mp3. setFilePath gives where the downloaded file would
		// go, named after the id (for example 7.mp3).
		track.setTrackUrl(new File(dir, "missing.mp3").toURI().toString());
		track.setFilePath(new File(dir, id + ".mp3").getPath());
		return track;
	}

	private static Service start(Class<? extends Service> type, TrackItem track) {
		// Builds the service with the track in its start intent, runs onCreate, then runs one
		// onStartCommand with flags 0 and startId 1.
		return Robolectric.buildService(type, new Intent().putExtra("trackDatafordownload", track))
				.create().startCommand(0, 1).get();
	}

	/** The track leaves the downloading list, the user sees why, and no download thread stays. */
	private static void assertCleared(Service service, TracksListData downloading, int trackId) {
		// The lookup uses a new TrackItem built from the id alone, so it depends on
		// TracksListData's indexOf finding entries by that id.
		assertTrue("still listed as downloading", await(() -> downloading.indexOf(new TrackItem(trackId)) < 0));
		assertTrue(await(() -> ShadowToast.getTextOfLatestToast() != null));
		assertTrue(ShadowToast.getTextOfLatestToast().contains("missing.mp3"));
		// The worker thread is found by name among all live threads; the check passes once none
		// with that name is alive.
		assertTrue("download thread still running", await(() -> Thread.getAllStackTraces().keySet().stream()
				.noneMatch(t -> t.getName().equals("ServiceStartArguments") && t.isAlive())));
		// Counts notifications whose title contains the chapter, for example "Chapter 7"; none may
		// be left.
		assertEquals(0, shadowOf(service.getSystemService(android.app.NotificationManager.class))
				.getAllNotifications().stream().filter(n -> n.extras.getCharSequence("android.title", "")
						.toString().contains("Chapter " + trackId)).count());
	}

	private static boolean await(BooleanSupplier condition) {
		// Up to 100 tries 50 ms apart, about 5 s. The condition is checked once more at the end,
		// so the result reflects the state after the last idle.
		for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				// Keeps the thread's interrupt flag set instead of dropping it, and the polling
				// goes on.
				Thread.currentThread().interrupt();
			}
		}
		return condition.getAsBoolean();
	}
}

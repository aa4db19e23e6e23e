/*
 * Checks two files the app writes off the test thread. One is a campaign thumbnail fetched from a
 * local VmsServer through Util.sendVMSImgThumbDownloadRequest and saved under the thumb directory.
 * The other is a log line LogUploader writes into the external logs directory. NATIVE graphics
 * mode makes BitmapFactory really decode, so a non-null decodeFile result shows the saved bytes
 * form an image.
 */
package selnevik.vms.network;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import selnevik.vms.log.LogUploader;
import selnevik.vms.structs.ReferenceId;
import selnevik.vms.util.FileDirHandlingUtil;
import selnevik.vms.util.ThumbPathUtil;
import selnevik.vms.util.Util;
import standin.vms.VmsServer;

/** Background fetches and logs that write files the screens then read. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ThumbnailFetchTest {

	private final Context ctx = RuntimeEnvironment.getApplication();

	@Test
	public void aThumbnailIsSavedWithItsBytesIntact() throws Exception {
		VmsServer server = VmsServer.start(0);
		try {
			String url = "http://127.0.0.1:" + server.getPort() + "/images/campaign/1001.png";
			byte[] expected;
			// The image is read straight from the server first, so the expected bytes do not
			// depend on the app's own download path.
			try (InputStream in = new URL(url).openStream()) {
				expected = in.readAllBytes();
			}
			// as the screens ask for it: the url's hash above the key id.VmsId
			String hash = String.valueOf(url.hashCode());
			// The reference chain is the url's hash followed by "id.VmsId". The saved file's name
			// comes from that hash through ThumbPathUtil.
			Util.sendVMSImgThumbDownloadRequest(ctx, new ReferenceId(hash, new ReferenceId("id.VmsId", null)), url,
					"filter.campaignthumdownload");
			File saved = new File(FileDirHandlingUtil.getThumbDir(ctx), ThumbPathUtil.getVMSThumbPathFromVMSID(hash));
			// Polls up to 100 times 50 ms apart, about 5 s, until the file exists. If it never
			// appears, readAllBytes below throws and the test fails.
			for (int i = 0; i < 100 && !saved.exists(); i++) {
				Thread.sleep(50);
				shadowOf(Looper.getMainLooper()).idle();
			}
			assertArrayEquals(expected, Files.readAllBytes(saved.toPath()));
			assertNotNull(BitmapFactory.decodeFile(saved.getPath()));
		} finally {
			server.stop();
		}
	}

	@Test
	public void aLogLineIsWrittenToTheLogFile() throws Exception {
		// Marks external storage as mounted and turns on file logging before the line is added, so
		// the logs directory can be written.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		LogUploader.setFileDebug(true);
		LogUploader.addLog("Stamps", "scan queued");
		File dir = FileDirHandlingUtil.getExtLogsDir();
		boolean found = false;
		// The test passes if any file in the logs directory holds the line.
		for (File f : dir.listFiles()) {
			// The tag and the message are written with " $ " around the tag, as "$ Stamps $ scan
			// queued".
			found |= new String(Files.readAllBytes(f.toPath())).contains("$ Stamps $ scan queued");
		}
		assertTrue(found);
	}
}

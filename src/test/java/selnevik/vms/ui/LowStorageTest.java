package selnevik.vms.ui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import selnevik.vms.AppDriver;
import selnevik.vms.util.FileDirHandlingUtil;

/**
 * Low storage, as the phone broadcasts it: the receiver hands the clean-up to the content
 * provider. Alone in its class: the provider keeps its receiver in a static field, as one process
 * holds one provider on a phone, so it must be the first app of its test JVM (see the pom's
 * reuseForks).
 */
@RunWith(RobolectricTestRunner.class)
public class LowStorageTest {

	private final Context ctx = RuntimeEnvironment.getApplication();

	@Test
	public void lowStorageClearsTheThumbnails() throws Exception {
		File thumb = new File(FileDirHandlingUtil.getThumbDir(ctx), "12$#$id.img.thumb");
		assertTrue(thumb.createNewFile());
		AppDriver.startProviders();
		ctx.sendBroadcast(new Intent(Intent.ACTION_DEVICE_STORAGE_LOW));
		// the provider does the clean-up on a thread of its own
		for (int i = 0; i < 100 && thumb.exists(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		assertFalse(thumb.exists());
	}

}

/*
 * Tests ProfileViewActivity against a local VmsServer whose contact starts out as Ronja de Vries
 * with an email address. Each test calls ProfileScreens.loggedIn itself, with the profile marked
 * done or not. This matters because one test uploads a picture to the server before logging in.
 * Screens are driven through AppDriver. Results are read from the server's GetProfile answer, the
 * profile kept by ContentProviderManager, the preferences and the latest toast. The png helper
 * makes small solid-colour pictures for the gallery result and the upload.
 */
package selnevik.vms.ui.teo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;

import selnevik.vms.AppDriver;
import selnevik.vms.provider.ContentProviderManager;
import selnevik.vms.structs.TOProfile;
import selnevik.vms.ui.HomeScreenActivityTEO;
import selnevik.vms.util.PreferenceUtility;
import standin.vms.VmsServer;

/** My profile: from the server, edited and saved with a picture, the picture removed, the first profile. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProfileViewTest {

	private final Context ctx = RuntimeEnvironment.getApplication();
	private final AppDriver app = new AppDriver();
	private VmsServer server;

	@Before
	public void startServer() throws Exception {
		// Only the server starts here; login is left to each test because the profile state
		// differs and one test changes the server before logging in.
		server = VmsServer.start(0);
	}

	@After
	public void stop() {
		app.close();
		server.stop();
	}

	private void openProfile() {
		// The "profilefromsettings" extra opens the screen as the settings do, not as the
		// first-start step.
		app.start(new Intent(ctx, ProfileViewActivity.class).putExtra("profilefromsettings", true));
	}

	@Test
	public void theProfileComesFromTheServerAndIsKeptOnThePhone() {
		ProfileScreens.loggedIn(server, true);
		openProfile();

		assertTrue(app.screenTexts().toString(), app.waitForText("de Vries", 5));
		assertTrue(app.screenTexts().contains("ronja@mail.test"));
		// Reading the stored profile shows that the server's answer was written to the phone and
		// not only displayed.
		TOProfile stored = ContentProviderManager.readTOProfile(ctx, true);
		assertEquals("Ronja", stored.getFirstname());
		assertEquals("de Vries", stored.getLastname());
	}

	@Test
	public void theFirstStartAsksForTheProfileUntilItIsSaved() {
		ProfileScreens.loggedIn(server, false);
		// With the profile not yet done, starting the dashboard redirects to the profile screen,
		// and the start stage stays 6 until the profile is saved.
		app.start(new Intent(ctx, HomeScreenActivityTEO.class));

		assertTrue(app.waitForActivity(ProfileViewActivity.class, 5));
		assertEquals(6, PreferenceUtility.appStartStage(ctx));
		assertTrue(app.waitForText("de Vries", 5));
		// Leaving by the back button asks whether to save, and cancel keeps the profile screen.
		// Only the update button moves on to the dashboard, with stage 4 and the updated toast.
		app.click("includeBackButtonLyt");
		assertTrue(app.screenTexts().contains(ctx.getString(targeteveryone.teo.R.string.profilesave_confirmation)));
		app.click("btn_cancel");
		assertTrue(app.current() instanceof ProfileViewActivity);

		app.click("update_button");

		assertTrue(app.waitForActivity(HomeScreenActivityTEO.class, 5));
		assertTrue(PreferenceUtility.getPrefsForTOAppBoolean(ctx, "profiledonepref"));
		assertEquals(4, PreferenceUtility.appStartStage(ctx));
		assertEquals(ctx.getString(targeteveryone.teo.R.string.profile_updated1), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void anEditedProfileIsSavedWithItsPicture() throws Exception {
		ProfileScreens.loggedIn(server, false);
		app.start(new Intent(ctx, HomeScreenActivityTEO.class));
		assertTrue(app.waitForActivity(ProfileViewActivity.class, 5));
		assertTrue(app.waitForText("de Vries", 5));

		// the gallery hands back a picture
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
		// The content resolver answers this uri with a red 40 by 30 PNG, and the gallery result
		// below points at that uri.
		Uri picked = Uri.parse("content://media/external/images/media/7");
		shadowOf(ctx.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(png(Color.RED)));
		app.click("image_edit_bottom");
		app.clickRow("list", ctx.getString(targeteveryone.teo.R.string.vmsOptionMenuTakeExistingPicture));
		// The result goes straight to the profile activity, as if the GET_CONTENT picker had
		// returned the picked uri with RESULT_OK.
		Activity profile = app.current();
		shadowOf(profile).receiveResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), Activity.RESULT_OK,
				new Intent().setData(picked));
		// settle lets the app read and handle the picture before the fields are edited.
		app.settle();
		ProfileScreens.typeInRow(app, "lastname", "Jansen");
		ProfileScreens.typeInRow(app, "email", "ronja.jansen@mail.test");
		app.click("update_button");

		assertTrue(app.waitForActivity(HomeScreenActivityTEO.class, 5));
		String onServer = ProfileScreens.serverProfile(server);
		assertEquals("Jansen", ProfileScreens.element(onServer, "LastName"));
		assertEquals("ronja.jansen@mail.test", ProfileScreens.element(onServer, "Email"));
		assertEquals("Ronja", ProfileScreens.element(onServer, "FirstName"));
		String image = ProfileScreens.element(onServer, "Image");
		assertNotNull(onServer, image);
		TOProfile stored = ContentProviderManager.readTOProfile(ctx, true);
		assertEquals("Jansen", stored.getLastname());
		// The server's Image element holds a fetchable address. Its bytes must equal the file the
		// phone stored at the profile's image path.
		assertArrayEquals(Files.readAllBytes(new File(stored.getImageurl()).toPath()), ProfileScreens.get(image));
	}

	@Test
	public void removingThePictureDeletesItOnTheServer() throws Exception {
		// The picture is uploaded before loggedIn, so the profile fetched on opening already
		// carries an http image address.
		ProfileScreens.uploadPicture(server, png(Color.BLUE));
		ProfileScreens.loggedIn(server, true);
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
		openProfile();
		assertTrue(app.waitForText("de Vries", 5));
		assertTrue(ContentProviderManager.readTOProfileImageInformation(ctx).startsWith("http"));

		app.click("image_edit_bottom");
		app.clickRow("list", ctx.getString(targeteveryone.teo.R.string.vmsOptionMenuRemovePicture));

		// Removal finishes in the background, so the stored image information is polled for up to
		// 5 seconds until it is empty. The server profile then has no Image element.
		assertTrue(ProfileScreens.waitUntil(app, () -> ContentProviderManager.readTOProfileImageInformation(ctx).isEmpty(), 5));
		assertNull(ProfileScreens.element(ProfileScreens.serverProfile(server), "Image"));
	}

	@Test
	public void anInvalidEmailIsRefusedButNoFieldIsRequired() throws Exception {
		ProfileScreens.loggedIn(server, true);
		openProfile();
		assertTrue(app.waitForText("de Vries", 5));

		// "ronja@" fails the email check: a toast appears, the server keeps the old address and
		// the screen stays open.
		ProfileScreens.typeInRow(app, "email", "ronja@");
		app.click("update_button");
		assertEquals(ctx.getString(targeteveryone.teo.R.string.invalid_email), ShadowToast.getTextOfLatestToast());
		assertEquals("ronja@mail.test", ProfileScreens.element(ProfileScreens.serverProfile(server), "Email"));
		assertTrue(app.current() instanceof ProfileViewActivity);

		// in this mode the first name (like every other field) may stay empty
		ProfileScreens.typeInRow(app, "firstname", "");
		ProfileScreens.typeInRow(app, "email", "");
		app.click("update_button");
		// In this mode saving closes the screen without opening another, so the test waits until
		// no activity is current before reading the server.
		assertTrue(ProfileScreens.waitUntil(app, () -> app.current() == null, 5));
		String onServer = ProfileScreens.serverProfile(server);
		assertEquals("", ProfileScreens.element(onServer, "FirstName"));
		assertEquals("", ProfileScreens.element(onServer, "Email"));
	}

	@Test
	public void anEditTheServerDidNotGetIsKeptOverTheServerCopy() throws Exception {
		ProfileScreens.loggedIn(server, true);
		openProfile();
		assertTrue(app.waitForText("de Vries", 5));
		// The active network is kept so it can be restored after the phone is put offline.
		ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo online = cm.getActiveNetworkInfo();
		// With no active network, the save is refused with a toast and the edit stays only on the
		// phone.
		shadowOf(cm).setActiveNetworkInfo(null);

		ProfileScreens.typeInRow(app, "lastname", "Jansen");
		app.click("update_button");
		assertTrue(app.current() instanceof ProfileViewActivity);
		assertEquals(ctx.getString(targeteveryone.teo.R.string.check_internet_settings), ShadowToast.getTextOfLatestToast());
		app.close();

		shadowOf(cm).setActiveNetworkInfo(online);
		openProfile();
		// After reopening online, the "isprofiletobeupdatedonserver" flag is still set. The screen
		// shows the local "Jansen" over the server's "de Vries", which the server still holds.
		app.waitFor(1);
		assertTrue(PreferenceUtility.getPrefsForTOAppBoolean(ctx, "isprofiletobeupdatedonserver"));
		assertTrue(app.screenTexts().toString(), app.screenTexts().contains("Jansen"));
		assertEquals("de Vries", ProfileScreens.element(ProfileScreens.serverProfile(server), "LastName"));
	}

	/**
	 * Fills a 40 by 30 bitmap with one colour and compresses it to PNG at quality 100, so two
	 * different colours give two different byte arrays.
	 */
	private static byte[] png(int colour) {
		Bitmap b = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		b.eraseColor(colour);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		b.compress(Bitmap.CompressFormat.PNG, 100, out);
		return out.toByteArray();
	}
}

/*
 * Runs the app under Robolectric against a local VmsServer started on a free port, logged in as a
 * contact with a finished profile, and drives the language screen through AppDriver. Each screen
 * test opens LaunchFromStoreDetailActivity with view 12, picks a row of language_list and answers
 * the confirm dialog. The checks then read the stored "applanguagekey" preference, whether the
 * process was killed, which activity is in front and each row's checkbox. The last test calls
 * PreferenceUtility's language id mapping directly, without any screen.
 */
package selnevik.vms.ui.teo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.os.Process;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowProcess;

import selnevik.vms.AppDriver;
import selnevik.vms.ui.SplashActivity;
import selnevik.vms.util.PreferenceUtility;
import standin.vms.VmsServer;

/** App language: English or Dutch, kept in the settings and applied by a restart. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LanguageSettingTest {

	private final Context ctx = RuntimeEnvironment.getApplication();
	private final AppDriver app = new AppDriver();
	private VmsServer server;

	@Before
	public void loggedIn() throws Exception {
		// Port 0 lets the server take a free port, and loggedIn then points the app at that
		// address, so it has to run after the server is up.
		server = VmsServer.start(0);
		ProfileScreens.loggedIn(server, true);
	}

	@After
	public void stop() {
		// The app is closed first so that no activity is still talking to the server when the
		// server stops.
		app.close();
		server.stop();
	}

	/** The language screen as the settings open it (LaunchFromStoreDetailActivity view 12). */
	private void openLanguage() {
		// The extra "whichViewforstore" set to 12 selects the language screen among the views this
		// activity hosts.
		app.start(new Intent(ctx, LaunchFromStoreDetailActivity.class).putExtra("whichViewforstore", 12));
	}

	@Test
	public void choosingDutchRestartsTheAppInDutch() {
		openLanguage();
		assertTrue(app.screenTexts().contains(ctx.getString(targeteveryone.teo.R.string.language)));

		app.clickRow("language_list", "Nederlands");
		assertTrue(app.screenTexts().contains(ctx.getString(targeteveryone.teo.R.string.language_change)));
		// Confirming saves the choice and restarts the app. The next four asserts check each
		// effect in turn: the preference reads "nl", the process was killed, SplashActivity is in
		// front, and its locale is Dutch.
		app.click("btn_yes");

		assertEquals("nl", PreferenceUtility.getPrefsForTOApp(ctx, "applanguagekey"));
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
		assertTrue(app.current() instanceof SplashActivity);
		assertEquals("nl", app.current().getResources().getConfiguration().getLocales().get(0).getLanguage());

		// the next screen opened reads Dutch, and Dutch stays the chosen language
		openLanguage();
		// Opening the screen again after the restart shows literal Dutch titles, which proves the
		// resources switched and not only the preference; the checked row follows the saved code.
		assertTrue(app.screenTexts().toString(), app.screenTexts().contains("Taal"));
		assertTrue(app.screenTexts().contains("Kies je taal"));
		assertTrue(checked("Nederlands"));
		assertFalse(checked("English"));
	}

	@Test
	public void cancellingOrTappingTheChosenLanguageChangesNothing() {
		openLanguage();
		app.clickRow("language_list", "Nederlands");
		// Declining leaves English checked. Tapping the already chosen English row then neither
		// restarts the app nor leaves the screen, and the code stays "en".
		app.click("btn_no");
		assertTrue(checked("English"));
		assertFalse(checked("Nederlands"));

		app.clickRow("language_list", "English");

		assertTrue(app.current() instanceof LaunchFromStoreDetailActivity);
		assertFalse(ShadowProcess.wasKilled(Process.myPid()));
		assertEquals("en", PreferenceUtility.getAppLocalLanguage(ctx));
		assertTrue(app.screenTexts().contains(ctx.getString(targeteveryone.teo.R.string.choose_your_language)));
	}

	@Test
	public void chineseWithItsRegionGetsItsOwnLanguageId() {
		// the ids the store, category and music requests send for the codes getAppLocalLanguage gives
		assertEquals(25, PreferenceUtility.getLangaugeIDBasedOnCode("zh"));
		// A bare "zh" and "zh_CN" share id 25 while "zh_TW" gets 26, so the region part of the
		// code is what decides between the two Chinese ids.
		assertEquals(25, PreferenceUtility.getLangaugeIDBasedOnCode("zh_CN"));
		assertEquals(26, PreferenceUtility.getLangaugeIDBasedOnCode("zh_TW"));
		assertEquals(4, PreferenceUtility.getLangaugeIDBasedOnCode("nl"));
	}

	/**
	 * Searches only the list's current child views, which are the rows laid out on screen, for a
	 * title equal to the language. If no row matches, it fails the test with an AssertionError
	 * instead of returning false.
	 */
	private boolean checked(String language) {
		ListView list = (ListView) app.find("language_list");
		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			TextView title = row.findViewById(targeteveryone.teo.R.id.title);
			if (language.contentEquals(title.getText())) {
				return ((CheckBox) row.findViewById(targeteveryone.teo.R.id.checkbox)).isChecked();
			}
		}
		throw new AssertionError("no row " + language);
	}
}

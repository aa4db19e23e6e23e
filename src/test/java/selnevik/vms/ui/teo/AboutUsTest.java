package selnevik.vms.ui.teo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.nio.charset.StandardCharsets;

import selnevik.vms.AppDriver;
import selnevik.vms.ui.HomeScreenActivityTEO;
import selnevik.vms.util.PreferenceUtility;
import standin.vms.VmsServer;

/** About us (drawer module 11): the server's about page, in the app's language. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AboutUsTest {

	private final Context ctx = RuntimeEnvironment.getApplication();
	private final AppDriver app = new AppDriver();
	private VmsServer server;

	@Before
	public void loggedIn() throws Exception {
		// With 0 the port is not fixed, so the URL check reads it back with getPort.
		server = VmsServer.start(0);
		ProfileScreens.loggedIn(server, true);
	}

	@After
	public void stop() {
		app.close();
		server.stop();
	}

	/** The page the about screen of the dashboard loads, as the web view would fetch it. */
	private String openAboutUs() throws Exception {
		// The dashboard is started directly by intent, not through the splash.
		app.start(new Intent(ctx, HomeScreenActivityTEO.class));
		app.click("drawer_icon");
		// The row text comes from the about_us string of the current activity, so it matches
		// whatever language the app is set to.
		app.clickRow("drawer_listview", app.current().getString(targeteveryone.teo.R.string.about_us));
		assertEquals(View.VISIBLE, app.find("header_layout_webview").getVisibility());
		assertEquals(View.GONE, app.find("info_layout").getVisibility());
		// The shadow records the URL passed to the web view, which fetches nothing under
		// Robolectric; the tests fetch the page themselves.
		String url = shadowOf((WebView) app.find("descwebview")).getLastLoadedUrl();
		// Passing url as the message shows the actual address when the prefix does not match.
		assertTrue(url, url.startsWith("http://127.0.0.1:" + server.getPort() + "/AboutUs.aspx?UserAuthToken="));
		return url;
	}

	@Test
	public void theAboutPageOfTheServerIsShown() throws Exception {
		String url = openAboutUs();

		assertTrue(url, url.endsWith("&LanguageId=en"));
		// ProfileScreens.get returns the raw bytes from that URL, decoded here as UTF-8.
		String page = new String(ProfileScreens.get(url), StandardCharsets.UTF_8);
		assertTrue(page, page.contains("About RW Racing"));
	}

	@Test
	public void theAboutPageFollowsTheAppLanguage() throws Exception {
		// The language is set before the screen opens, so the URL is built with nl.
		PreferenceUtility.setAppLocalLanguage(ctx, "nl", null);

		String url = openAboutUs();

		assertTrue(url, url.endsWith("&LanguageId=nl"));
		String page = new String(ProfileScreens.get(url), StandardCharsets.UTF_8);
		assertTrue(page, page.contains("Over RW Racing"));
	}
}

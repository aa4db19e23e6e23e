package selnevik.vms.ui;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import selnevik.vms.AppDriver;
import standin.vms.VmsServer;

/**
 * The start as the tests take it (a JUnit rule): a new process of the app pointed at a stand-in
 * server started for the test, the AppDriver that plays the phone, the activities the app created,
 * and what a user does on the login screen and with the SMS.
 */
public class AppStart extends ExternalResource {

	public VmsServer server;
	public final AppDriver app = new AppDriver();
	/** The app's activities in the order they were created. */
	public final List<Class<?>> created = new ArrayList<>();

	@Override
	protected void before() throws IOException {
		AppDriver.newProcess();
		server = VmsServer.start(0);
		AppDriver.useServer(server.getBaseAddress());
		RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
			public void onActivityCreated(Activity a, Bundle state) {
				created.add(a.getClass());
			}
			public void onActivityStarted(Activity a) {
			}
			public void onActivityResumed(Activity a) {
			}
			public void onActivityPaused(Activity a) {
			}
			public void onActivityStopped(Activity a) {
			}
			public void onActivitySaveInstanceState(Activity a, Bundle state) {
			}
			public void onActivityDestroyed(Activity a) {
			}
		});
	}

	@Override
	protected void after() {
		app.close();
		server.stop();
	}

	/** Launches the app, and on the login screen picks the country, types the number and asks for the code. */
	public void enterNumber(String country, String number) {
		app.launch();
		assertTrue(app.waitForText(country, 10));
		app.pick("country_list", country);
		app.type("msisdn", number);
		app.click("next");
	}

	/** enterNumber, then "yes, this is my number". */
	public void login(String country, String number) {
		enterNumber(country, number);
		app.click("ok_delete");
	}

	/** The app's text of a string resource, as the screens show it. */
	public static String text(int stringId) {
		return RuntimeEnvironment.getApplication().getString(stringId);
	}

	/** Waits (up to the given seconds) until the latest toast says the text. */
	public boolean waitForToast(String text, double seconds) {
		for (int i = 0; i < seconds * 10 && !text.equals(ShadowToast.getTextOfLatestToast()); i++) {
			app.waitFor(0.1);
		}
		return text.equals(ShadowToast.getTextOfLatestToast());
	}

	/** The activation code the user reads in the last SMS the server "sent" (its last word). */
	public String smsCode() {
		List<String> sent = server.sentMessages();
		String sms = sent.get(sent.size() - 1);
		return sms.substring(sms.lastIndexOf(' ') + 1);
	}
}

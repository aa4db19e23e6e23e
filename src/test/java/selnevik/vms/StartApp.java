package selnevik.vms;

import android.app.Activity;
import android.content.DialogInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import standin.vms.VmsServer;

/**
 * The start: runs the app the way the phone would, against the stand-in server, and takes a
 * user's steps. Not a test (its name is outside Surefire's test patterns); the README's start
 * command runs it:
 *
 *   mvn -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false -Dsteps="wait:4;type:msisdn=612345678;click:next"
 *
 * Steps, separated by ';' (or one a line in the file -DstepsFile=..., which is followed as it
 * grows until a line "quit"): type:ID=TEXT, click:ID, click:ID@TEXT (the view ID in the list row
 * showing TEXT), pick:LISTID=TEXT (the list row showing TEXT), row:LISTID=TEXT (a tap on that
 * row, which a drawer row takes itself), scan:TEXT (what the camera's QR scanner reads next),
 * allow (the phone's permission prompt answered "Allow"), ok / cancel (the shown dialog's
 * buttons), push:KEY=VALUE&KEY=VALUE... (a data message to the app's MyFirebaseMessagingService),
 * open:TEXT (a tap on the posted notification showing TEXT), back, wait:SECONDS, quit. After each
 * step the screen's texts, the toast and the notifications the step showed, and each web view's
 * address and page text are printed, and a PNG of the screen is written to target/screens/.
 * -DvmsSeed=FILE starts the stand-in from that seed file instead of its own.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp")
public class StartApp {

	@Test
	public void run() throws Exception {
		VmsServer server = VmsServer.start(Integer.getInteger("port", 0), System.getProperty("vmsSeed"));
		AppDriver.useServer(server.getBaseAddress());
		AppDriver app = new AppDriver();
		int n = 0;
		try {
			app.launch();
			show(app, n++, "start");
			BufferedReader file = System.getProperty("stepsFile") == null ? null
					: new BufferedReader(new FileReader(System.getProperty("stepsFile")));
			List<String> steps = new ArrayList<>(Arrays.asList(System.getProperty("steps", "wait:4").split(";")));
			while (true) {
				String step;
				if (file != null) {
					step = file.readLine();
					if (step == null) {
						app.waitFor(0.5);
						continue;
					}
				} else if (!steps.isEmpty()) {
					step = steps.remove(0);
				} else {
					break;
				}
				step = step.trim();
				if (step.isEmpty()) {
					continue;
				}
				if (step.equals("quit")) {
					break;
				}
				try {
					perform(app, step);
				} catch (RuntimeException e) {
					System.out.println("!! " + step + ": " + e);
				}
				show(app, n++, step);
			}
		} finally {
			app.close();
			server.stop();
		}
	}

	private static void perform(AppDriver app, String step) {
		int colon = step.indexOf(':');
		String verb = colon < 0 ? step : step.substring(0, colon);
		String arg = colon < 0 ? "" : step.substring(colon + 1);
		switch (verb) {
			case "type":
				int eq = arg.indexOf('=');
				app.type(arg.substring(0, eq), arg.substring(eq + 1));
				break;
			case "click":
				int at = arg.indexOf('@');
				if (at < 0) {
					app.click(arg);
				} else {
					app.clickInRow(arg.substring(0, at), arg.substring(at + 1));
				}
				break;
			case "row":
				int r = arg.indexOf('=');
				app.clickRow(arg.substring(0, r), arg.substring(r + 1));
				break;
			case "scan":
				app.nextScanReads(arg);
				break;
			case "pick":
				int is = arg.indexOf('=');
				app.pick(arg.substring(0, is), arg.substring(is + 1));
				break;
			case "allow":
				// the phone's permission prompt, answered "Allow"
				Activity a = app.current();
				ShadowActivity.PermissionsRequest asked = Shadows.shadowOf(a).getLastRequestedPermission();
				Shadows.shadowOf(a.getApplication()).grantPermissions(asked.requestedPermissions);
				a.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[asked.requestedPermissions.length]);
				app.settle();
				break;
			case "ok":
				app.clickDialogButton(DialogInterface.BUTTON_POSITIVE);
				break;
			case "cancel":
				app.clickDialogButton(DialogInterface.BUTTON_NEGATIVE);
				break;
			case "back":
				app.back();
				break;
			case "push":
				Map<String, String> data = new LinkedHashMap<>();
				for (String pair : arg.split("&")) {
					int e = pair.indexOf('=');
					data.put(pair.substring(0, e), pair.substring(e + 1));
				}
				app.push(data);
				break;
			case "open":
				app.openNotification(arg);
				break;
			case "wait":
				app.waitFor(Double.parseDouble(arg));
				break;
			default:
				throw new IllegalArgumentException("unknown step");
		}
	}

	private static void show(AppDriver app, int n, String step) throws Exception {
		Activity a = app.current();
		System.out.println("== " + n + " [" + step + "] " + (a == null ? "(no screen)" : a.getClass().getSimpleName()));
		String toast = app.takeToast();
		if (toast != null) {
			System.out.println("   toast: " + toast);
		}
		for (String t : app.takeNotifications()) {
			System.out.println("   notification: " + t);
		}
		if (a == null) {
			return;
		}
		for (String t : app.screenTexts()) {
			System.out.println("   " + t);
		}
		for (String t : app.webPages()) {
			System.out.println("   " + t);
		}
		for (String t : Boolean.getBoolean("views") ? app.viewTree() : app.layoutFaults()) {
			System.out.println("   " + (Boolean.getBoolean("views") ? "" : "layout: ") + t);
		}
		File png = new File("target/screens/" + String.format("%02d", n) + ".png");
		app.savePng(png);
		System.out.println("   (" + png.getPath() + ")");
	}
}

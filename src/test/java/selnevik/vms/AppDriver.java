package selnevik.vms;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import selnevik.vms.ui.SplashActivity;

/**
 * Does the phone's part for the app under Robolectric: points the app at a server through its own
 * "serverlink" setting, launches the launcher activity, runs the main looper while timers and
 * network replies arrive, follows the activities the app starts, and takes a user's input (type
 * into a view, click a view, back, wait). Used by the start command (StartApp) and the tests.
 */
public class AppDriver {

	private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();

	/** Stores the server address the way the app's server picker does, before the app reads it. */
	public static void useServer(String baseAddress) {
		SharedPreferences prefs = RuntimeEnvironment.getApplication()
				.getSharedPreferences("account_data", Context.MODE_PRIVATE);
		prefs.edit().putString("serverlink", baseAddress).commit();
	}

	public Activity launch() {
		return start(new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class));
	}

	public Activity start(Intent intent) {
		ActivityController<? extends Activity> c = Robolectric.buildActivity(activityClass(intent), intent).setup();
		stack.add(c);
		settle();
		return current();
	}

	@SuppressWarnings("unchecked")
	private static Class<? extends Activity> activityClass(Intent intent) {
		try {
			return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	public Activity current() {
		return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
	}

	/** Runs what is due on the main looper, starts the activities the app asked for, drops finished ones. */
	public void settle() {
		Application app = RuntimeEnvironment.getApplication();
		for (int i = 0; i < 50; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Intent next = shadowOf(app).getNextStartedActivity();
			boolean changed = false;
			if (next != null && next.getComponent() != null) {
				if (!stack.isEmpty()) {
					stack.get(stack.size() - 1).pause().stop();
				}
				stack.add(Robolectric.buildActivity(activityClass(next), next).setup());
				changed = true;
			}
			for (int k = stack.size() - 1; k >= 0; k--) {
				if (stack.get(k).get().isFinishing()) {
					ActivityController<? extends Activity> done = stack.remove(k);
					done.pause().stop().destroy();
					if (k == stack.size() && !stack.isEmpty()) {
						stack.get(stack.size() - 1).restart().resume();
					}
					changed = true;
				}
			}
			if (!changed) {
				return;
			}
		}
	}

	/** Lets time pass: the looper's clock for timers, real time for the network threads. */
	public void waitFor(double seconds) {
		long steps = Math.max(1, Math.round(seconds * 10));
		for (long i = 0; i < steps; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
			settle();
		}
	}

	/** Waits (up to the given seconds) until the current screen shows the text. */
	public boolean waitForText(String text, double seconds) {
		for (long i = 0; i < Math.max(1, Math.round(seconds * 10)); i++) {
			for (String t : screenTexts()) {
				if (t.contains(text)) {
					return true;
				}
			}
			waitFor(0.1);
		}
		return false;
	}

	/** Waits (up to the given seconds) until an activity of the class is on top. */
	public boolean waitForActivity(Class<? extends Activity> type, double seconds) {
		for (long i = 0; i < Math.max(1, Math.round(seconds * 10)); i++) {
			if (type.isInstance(current())) {
				return true;
			}
			waitFor(0.1);
		}
		return false;
	}

	private Dialog shownDialog() {
		Dialog d = ShadowDialog.getLatestDialog();
		return d != null && d.isShowing() ? d : null;
	}

	private View root() {
		Dialog d = shownDialog();
		if (d != null) {
			return d.getWindow().getDecorView();
		}
		return current().getWindow().getDecorView();
	}

	public View find(String idName) {
		Context ctx = RuntimeEnvironment.getApplication();
		int id = ctx.getResources().getIdentifier(idName, "id", ctx.getPackageName());
		if (id == 0) {
			throw new IllegalArgumentException("no view id " + idName);
		}
		View v = root().findViewById(id);
		if (v == null && shownDialog() != null) {
			v = current().getWindow().getDecorView().findViewById(id);
		}
		if (v == null) {
			throw new IllegalArgumentException("view " + idName + " is not on the screen");
		}
		return v;
	}

	public void type(String idName, String text) {
		((EditText) find(idName)).setText(text);
		settle();
	}

	public void click(String idName) {
		View v = find(idName);
		if (!v.performClick()) {
			v.callOnClick();
		}
		settle();
	}

	/** Clicks the shown dialog's button (DialogInterface.BUTTON_POSITIVE, _NEGATIVE, _NEUTRAL). */
	public void clickDialogButton(int which) {
		Dialog d = shownDialog();
		if (d instanceof android.app.AlertDialog) {
			((android.app.AlertDialog) d).getButton(which).performClick();
		} else if (d instanceof androidx.appcompat.app.AlertDialog) {
			((androidx.appcompat.app.AlertDialog) d).getButton(which).performClick();
		}
		settle();
	}

	public void back() {
		Dialog d = shownDialog();
		if (d != null) {
			d.onBackPressed();
		} else {
			current().onBackPressed();
		}
		settle();
	}

	/** The texts a person sees on the current screen (and a dialog over it), top to bottom. */
	public List<String> screenTexts() {
		List<String> out = new ArrayList<>();
		collect(current().getWindow().getDecorView(), out);
		Dialog d = shownDialog();
		if (d != null) {
			collect(d.getWindow().getDecorView(), out);
		}
		return out;
	}

	private static void collect(View v, List<String> out) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView) {
			TextView t = (TextView) v;
			CharSequence s = t.getText();
			if ((s == null || s.length() == 0) && t instanceof EditText) {
				s = t.getHint() == null ? null : "[" + t.getHint() + "]";
			}
			if (s != null && s.toString().trim().length() > 0) {
				out.add(s.toString().trim());
			}
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				collect(g.getChildAt(i), out);
			}
		}
	}

	/** Draws the current screen into a PNG file. */
	public void savePng(File file) throws Exception {
		View v = root();
		int w = Math.max(1, v.getWidth());
		int h = Math.max(1, v.getHeight());
		Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(b);
		c.drawColor(Color.WHITE);
		if (shownDialog() != null) {
			current().getWindow().getDecorView().draw(c);
		}
		v.draw(c);
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			b.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	/** Destroys the activities still open. */
	public void close() {
		for (int k = stack.size() - 1; k >= 0; k--) {
			try {
				stack.get(k).pause().stop().destroy();
			} catch (RuntimeException ignored) {
				// an activity that failed to start has nothing left to close
			}
		}
		stack.clear();
	}
}

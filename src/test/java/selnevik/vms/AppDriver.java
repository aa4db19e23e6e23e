package selnevik.vms;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.service.notification.StatusBarNotification;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import com.google.firebase.messaging.RemoteMessage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import selnevik.vms.gplus.MyFirebaseMessagingService;
import selnevik.vms.ui.SplashActivity;

/**
 * Does the phone's part for the app under Robolectric: points the app at a server through its own
 * "serverlink" setting, launches the launcher activity, runs the main looper while timers and
 * network replies arrive, follows the activities the app starts, and takes a user's input (type
 * into a view, click a view, back, wait). Used by the start command (StartApp) and the tests.
 */
public class AppDriver {

	private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();

	/** The request code an activity was started for (startActivityForResult), to hand its result back. */
	private final java.util.Map<Activity, Integer> requestCodes = new java.util.HashMap<>();

	/** Intents the app handed to other apps (a browser, the store ...), oldest first. */
	public final List<Intent> handedOn = new ArrayList<>();

	/** Answers of activities that stand for a device (the camera's QR scanner), by class name. */
	private final java.util.Map<String, Object[]> deviceAnswers = new java.util.HashMap<>();

	/** The notifications already told (takeNotifications), so each is told once. */
	private final Set<Notification> toldNotifications = new HashSet<>();

	/** The pages the web views loaded, by address: a web view loads its page once. */
	private final Map<String, String> loadedPages = new java.util.HashMap<>();

	/**
	 * Makes a test a new start of the app's process: Robolectric gives each test a new application
	 * and data directory but keeps the static fields of the app's classes, so the database handles,
	 * the provider's receiver and the local broadcast manager of the test before are let go here.
	 */
	public static void newProcess() {
		setStatic(selnevik.vms.provider.Provider.class, "receiver", null);
		setStatic(selnevik.vms.provider.Provider.class, "dbWritableObj", null);
		setStatic(selnevik.vms.provider.Databasehelper.class, "mInstance", null);
		setStatic(selnevik.vms.provider.Databasehelper.class, "dbWritableObj", null);
		setStatic(selnevik.vms.provider.Databasehelper.class, "dbReadableObj", null);
		setStatic(androidx.localbroadcastmanager.content.LocalBroadcastManager.class, "mInstance", null);
		setStatic(selnevik.vms.util.Util.class, "mBadgeResultReceiver", null);
		setStatic(selnevik.vms.util.UIUtil.class, "mProgressDialog", null);
	}

	private static void setStatic(Class<?> type, String field, Object value) {
		try {
			java.lang.reflect.Field f = type.getDeclaredField(field);
			f.setAccessible(true);
			f.set(null, value);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(type.getSimpleName() + "." + field, e);
		}
	}

	/** Stores the server address the way the app's server picker does, before the app reads it. */
	public static void useServer(String baseAddress) {
		SharedPreferences prefs = RuntimeEnvironment.getApplication()
				.getSharedPreferences("account_data", Context.MODE_PRIVATE);
		prefs.edit().putString("serverlink", baseAddress).commit();
	}

	/** A phone creates the app's content providers when its process starts; Robolectric waits for a first query. */
	public static void startProviders() {
		Context ctx = RuntimeEnvironment.getApplication();
		try {
			android.content.pm.ProviderInfo[] providers = ctx.getPackageManager()
					.getPackageInfo(ctx.getPackageName(), android.content.pm.PackageManager.GET_PROVIDERS).providers;
			for (android.content.pm.ProviderInfo p : providers == null ? new android.content.pm.ProviderInfo[0] : providers) {
				ctx.getContentResolver().acquireContentProviderClient(p.authority).close();
			}
		} catch (android.content.pm.PackageManager.NameNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	public Activity launch() {
		startProviders();
		return start(new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class));
	}

	public Activity start(Intent intent) {
		if (stack.isEmpty()) {
			startProviders();
		}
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
			org.robolectric.shadows.ShadowActivity.IntentForResult started = stack.isEmpty() ? null
					: shadowOf(current()).getNextStartedActivityForResult();
			Intent next = started != null ? started.intent : shadowOf(app).getNextStartedActivity();
			// a start for a result is also listed app-wide: take it off there too, or it starts twice
			if (started != null && shadowOf(app).peekNextStartedActivity() != null
					&& shadowOf(app).peekNextStartedActivity().filterEquals(started.intent)) {
				shadowOf(app).getNextStartedActivity();
			}
			boolean changed = false;
			if (next != null && next.getComponent() == null) {
				handedOn.add(next);
			}
			Object[] answer = next != null && next.getComponent() != null
					? deviceAnswers.remove(next.getComponent().getClassName()) : null;
			if (answer != null) {
				// a device's screen is not run: its result goes back to the activity that asked
				if (started != null) {
					shadowOf(current()).callOnActivityResult(started.requestCode, (Integer) answer[0], (Intent) answer[1]);
				}
				changed = true;
			} else if (next != null && next.getComponent() != null) {
				if (!stack.isEmpty()) {
					stack.get(stack.size() - 1).pause().stop();
				}
				stack.add(Robolectric.buildActivity(activityClass(next), next).setup());
				// started with no activity open (a notification's pending intent): the start is also
				// listed with its request code, which can be reached only now; take it off there
				org.robolectric.shadows.ShadowActivity.IntentForResult twin = started != null ? null
						: shadowOf(current()).peekNextStartedActivityForResult();
				if (twin != null && twin.intent.filterEquals(next)) {
					shadowOf(current()).getNextStartedActivityForResult();
				}
				if (started != null && started.requestCode >= 0) {
					requestCodes.put(current(), started.requestCode);
				}
				changed = true;
			}
			for (int k = stack.size() - 1; k >= 0; k--) {
				if (stack.get(k).get().isFinishing()) {
					ActivityController<? extends Activity> done = stack.remove(k);
					done.pause().stop().destroy();
					Integer requestCode = requestCodes.remove(done.get());
					if (requestCode != null && k > 0) {
						shadowOf(stack.get(k - 1).get()).callOnActivityResult(requestCode,
								shadowOf(done.get()).getResultCode(), shadowOf(done.get()).getResultIntent());
					}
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

	/**
	 * The next start of the activity (a device's screen, e.g. ZXing's CaptureActivity, which needs a
	 * camera) is not run: the activity that started it gets this result, as the device would hand it
	 * back.
	 */
	public void answer(String activityClassName, int resultCode, Intent data) {
		deviceAnswers.put(activityClassName, new Object[] {resultCode, data});
	}

	/**
	 * The camera's QR scanner is a device: the next scan (ZXing's CaptureActivity) reads this text,
	 * handed back the way the ZXing scan intent returns it (SCAN_RESULT, SCAN_RESULT_FORMAT).
	 */
	public void nextScanReads(String text) {
		Intent result = new Intent("com.google.zxing.client.android.SCAN");
		result.putExtra("SCAN_RESULT", text);
		result.putExtra("SCAN_RESULT_FORMAT", "QR_CODE");
		answer("com.journeyapps.barcodescanner.CaptureActivity", Activity.RESULT_OK, result);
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

	/** The dialog on top: the last shown one still showing (a later one may have been closed). */
	private Dialog shownDialog() {
		List<Dialog> shown = ShadowDialog.getShownDialogs();
		for (int i = shown.size() - 1; i >= 0; i--) {
			if (shown.get(i).isShowing()) {
				return shown.get(i);
			}
		}
		return null;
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

	/**
	 * Scrolls the list until a row showing the text is on screen and taps that row: its own click
	 * listener (the drawer's rows have one), else the list's item click.
	 */
	public void clickRow(String listIdName, String text) {
		android.widget.AbsListView list = (android.widget.AbsListView) find(listIdName);
		for (int pos = 0; pos <= list.getCount(); pos++) {
			for (int i = 0; i < list.getChildCount(); i++) {
				View row = list.getChildAt(i);
				if (showsText(row, text)) {
					int p = list.getFirstVisiblePosition() + i;
					if (!row.performClick()) {
						list.performItemClick(row, p, list.getItemIdAtPosition(p));
					}
					settle();
					return;
				}
			}
			list.setSelection(pos);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		}
		throw new IllegalArgumentException("no row \"" + text + "\" in " + listIdName);
	}

	/** Clicks the view (by id name) in the list row that shows the text: a tap on that row's button. */
	public void clickInRow(String idName, String rowText) {
		View row = rowShowing(root(), rowText);
		if (row == null) {
			throw new IllegalArgumentException("no row \"" + rowText + "\" on the screen");
		}
		View v = row.findViewById(find(idName).getId());
		if (v == null) {
			throw new IllegalArgumentException("no view " + idName + " in the row \"" + rowText + "\"");
		}
		v.performClick();
		settle();
	}

	private static View rowShowing(View v, String text) {
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View child = ((ViewGroup) v).getChildAt(i);
				if (v instanceof AdapterView && child.getVisibility() == View.VISIBLE && showsText(child, text)) {
					return child;
				}
				View row = rowShowing(child, text);
				if (row != null) {
					return row;
				}
			}
		}
		return null;
	}

	private static boolean showsText(View v, String text) {
		return textView(v, text) != null;
	}

	/** Clicks the row of a list (an AdapterView, by id name) that shows the text. */
	public void pick(String listIdName, String text) {
		AdapterView<?> list = (AdapterView<?>) find(listIdName);
		Adapter adapter = list.getAdapter();
		for (int pos = 0; adapter != null && pos < adapter.getCount(); pos++) {
			View row = list.getChildAt(pos - list.getFirstVisiblePosition());
			if (row == null) {
				row = adapter.getView(pos, null, list);
			}
			List<String> texts = new ArrayList<>();
			collect(row, texts);
			for (String t : texts) {
				if (t.contains(text)) {
					list.performItemClick(row, pos, adapter.getItemId(pos));
					settle();
					return;
				}
			}
		}
		throw new IllegalArgumentException("no row showing " + text + " in " + listIdName);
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
		for (View w : windows()) {
			collect(w, out);
		}
		return out;
	}

	/** The windows on the screen: the current activity's and the shown dialog's over it. */
	private List<View> windows() {
		List<View> out = new ArrayList<>();
		out.add(current().getWindow().getDecorView());
		Dialog d = shownDialog();
		if (d != null) {
			out.add(d.getWindow().getDecorView());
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

	/** The text of the last toast shown since the call before (null: none), as the phone's screen shows it. */
	public String takeToast() {
		String text = ShadowToast.getTextOfLatestToast();
		ShadowToast.reset();
		return text;
	}

	/** The notifications posted since the call before, as the status bar shows them: "title: text". */
	public List<String> takeNotifications() {
		List<String> out = new ArrayList<>();
		for (StatusBarNotification s : notificationManager().getActiveNotifications()) {
			if (toldNotifications.add(s.getNotification())) {
				out.add(statusBarText(s.getNotification()));
			}
		}
		return out;
	}

	private static NotificationManager notificationManager() {
		return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
	}

	private static String statusBarText(Notification n) {
		return n.extras.getCharSequence(Notification.EXTRA_TITLE) + ": " + n.extras.getCharSequence(Notification.EXTRA_TEXT);
	}

	/** Hands the app's push service a data message with these keys, the way Play services delivers one. */
	public void push(Map<String, String> data) {
		MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
		service.onMessageReceived(new RemoteMessage.Builder("rwracing@fcm.googleapis.com").setData(data).build());
		settle();
	}

	/** Taps the posted notification showing the text, as from the status bar: its content intent is sent. */
	public void openNotification(String text) {
		for (StatusBarNotification s : notificationManager().getActiveNotifications()) {
			if (statusBarText(s.getNotification()).contains(text)) {
				if ((s.getNotification().flags & Notification.FLAG_AUTO_CANCEL) != 0) {
					notificationManager().cancel(s.getTag(), s.getId());
				}
				try {
					s.getNotification().contentIntent.send();
				} catch (android.app.PendingIntent.CanceledException e) {
					throw new IllegalStateException(e);
				}
				settle();
				return;
			}
		}
		throw new IllegalArgumentException("no notification showing " + text);
	}

	/**
	 * Each web view on the screen (Robolectric's draws nothing): the address it loaded and the text
	 * of that page, fetched as the phone's web view would, or the text of the HTML it was given.
	 */
	public List<String> webPages() {
		List<String> out = new ArrayList<>();
		for (View w : windows()) {
			webPages(w, out);
		}
		return out;
	}

	private void webPages(View v, List<String> out) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof WebView) {
			ShadowWebView w = shadowOf((WebView) v);
			String html = null;
			if (w.getLastLoadedUrl() != null) {
				out.add("web: " + w.getLastLoadedUrl());
				html = loadedPages.computeIfAbsent(w.getLastLoadedUrl(), AppDriver::pageHtml);
			} else if (w.getLastLoadDataWithBaseURL() != null) {
				html = w.getLastLoadDataWithBaseURL().data;
			} else if (w.getLastLoadData() != null) {
				html = w.getLastLoadData().data;
			}
			// the page's text, its head and tags left out
			String text = html == null ? "" : Html.fromHtml(html.replaceAll("(?is)<head.*?</head>", ""), Html.FROM_HTML_MODE_COMPACT).toString();
			for (String line : text.replace("\uFFFC", "").split("\n")) {
				if (!line.trim().isEmpty()) {
					out.add("| " + line.trim());
				}
			}
		} else if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				webPages(((ViewGroup) v).getChildAt(i), out);
			}
		}
	}

	private static String pageHtml(String url) {
		try {
			HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
			c.setConnectTimeout(5000);
			c.setReadTimeout(5000);
			try (InputStream in = c.getInputStream()) {
				return new String(in.readAllBytes(), StandardCharsets.UTF_8);
			}
		} catch (IOException e) {
			return "(not loaded: " + e + ")";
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

	/**
	 * A person's tap on the view: scrolled into sight as a finger would, it must have a size and lie
	 * in its window; the window gets a touch (down, then up) at the view's middle and hands it to
	 * whatever is on top there, as the phone's screen does.
	 */
	public void touch(View v) {
		v.requestRectangleOnScreen(new android.graphics.Rect(0, 0, v.getWidth(), v.getHeight()), true);
		shadowOf(Looper.getMainLooper()).idle();
		View window = v.getRootView();
		int[] at = new int[2];
		v.getLocationInWindow(at);
		float x = at[0] + v.getWidth() / 2f;
		float y = at[1] + v.getHeight() / 2f;
		if (!v.isShown() || v.getWidth() == 0 || v.getHeight() == 0 || x < 0 || y < 0
				|| x >= window.getWidth() || y >= window.getHeight()) {
			throw new AssertionError("cannot be touched: " + describe(v) + " [" + at[0] + "," + at[1] + " "
					+ v.getWidth() + "*" + v.getHeight() + "] in a window of " + window.getWidth() + "*" + window.getHeight());
		}
		long t = android.os.SystemClock.uptimeMillis();
		window.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		window.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
		// a second of the screen's frames: animations that step as they are drawn (a pager's page
		// change) run on
		Canvas frame = new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888));
		for (int i = 0; i < 20; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			window.draw(frame);
		}
		settle();
	}

	public void touch(String idName) {
		touch(find(idName));
	}

	/** Touches the row of the list (by id name) that shows the text, scrolled into sight first. */
	public void touchRow(String listIdName, String text) {
		View found = find(listIdName);
		// a pull-to-refresh list holds its list under the same id
		android.widget.AbsListView list = (android.widget.AbsListView) (found instanceof com.handmark.pulltorefresh.library.PullToRefreshBase
				? ((com.handmark.pulltorefresh.library.PullToRefreshBase<?>) found).getRefreshableView() : found);
		for (int pos = 0; pos <= list.getCount(); pos++) {
			for (int i = 0; i < list.getChildCount(); i++) {
				if (showsText(list.getChildAt(i), text)) {
					touch(textView(list.getChildAt(i), text));
					return;
				}
			}
			list.setSelection(pos);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		}
		throw new AssertionError("no row \"" + text + "\" in " + listIdName);
	}

	private static View textView(View v, String text) {
		if (v instanceof TextView && text.equals(String.valueOf(((TextView) v).getText()).trim())) {
			return v;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View found = textView(((ViewGroup) v).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/**
	 * Each view on the screen that a person reads or touches (a text, an edit field, a button, an
	 * image, a checkbox) which is 0 px, outside the window, or cut off by its parents, where no
	 * list, pager or scroll view holds it (those show their rows by scrolling), a control that shows
	 * nothing, or a text in the colour it is drawn on: "id class [x,y w*h] why".
	 */
	public List<String> layoutFaults() {
		List<String> out = new ArrayList<>();
		for (View w : windows()) {
			layoutFaults(w, w, false, out);
		}
		return out;
	}

	/** layoutFaults of one part of the screen (by id name): the drawer's menu, which slides the rest aside. */
	public List<String> layoutFaults(String idName) {
		View part = find(idName);
		List<String> out = new ArrayList<>();
		layoutFaults(part.getRootView(), part, false, out);
		return out;
	}

	private static void layoutFaults(View window, View v, boolean scrolled, List<String> out) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof ViewGroup) {
			boolean scrolls = scrolled || v instanceof AdapterView || v instanceof android.widget.ScrollView
					|| v instanceof android.widget.HorizontalScrollView || v instanceof androidx.viewpager.widget.ViewPager
					|| v instanceof androidx.recyclerview.widget.RecyclerView || v instanceof androidx.core.widget.NestedScrollView;
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				layoutFaults(window, ((ViewGroup) v).getChildAt(i), scrolls, out);
			}
			if (!v.isClickable() || v.getId() == View.NO_ID) {
				return;
			}
		}
		boolean shows = v.isClickable() || v instanceof android.widget.ImageView
				|| (v instanceof TextView && ((TextView) v).getText().toString().trim().length() > 0);
		if (!shows) {
			return;
		}
		int[] at = new int[2];
		v.getLocationInWindow(at);
		String why = null;
		if (v.getWidth() == 0 || v.getHeight() == 0) {
			why = "0 px";
		} else if (!scrolled && (at[0] >= window.getWidth() || at[1] >= window.getHeight()
				|| at[0] + v.getWidth() <= 0 || at[1] + v.getHeight() <= 0)) {
			why = "off the screen";
		} else if (!scrolled && !v.getGlobalVisibleRect(new android.graphics.Rect())) {
			why = "cut off";
		} else if (v.isClickable() && v instanceof android.widget.ImageView
				&& ((android.widget.ImageView) v).getDrawable() == null && v.getBackground() == null) {
			why = "no picture or word";
		} else if (v instanceof TextView && !(v instanceof EditText) && ((TextView) v).getText().toString().trim().length() > 0
				&& sameColour(((TextView) v).getCurrentTextColor(), backgroundColour(v))) {
			why = "text in the colour of its background";
		}
		if (why != null) {
			out.add(describe(v) + " [" + at[0] + "," + at[1] + " " + v.getWidth() + "*" + v.getHeight() + "] " + why);
		}
	}

	/** The colour the view is drawn on: the nearest plain colour behind it (null: a picture, or none). */
	private static Integer backgroundColour(View v) {
		for (Object p = v; p instanceof View; p = ((View) p).getParent()) {
			android.graphics.drawable.Drawable d = ((View) p).getBackground();
			if (d instanceof android.graphics.drawable.ColorDrawable && Color.alpha(((android.graphics.drawable.ColorDrawable) d).getColor()) == 255) {
				return ((android.graphics.drawable.ColorDrawable) d).getColor();
			} else if (d != null && !(d instanceof android.graphics.drawable.ColorDrawable)) {
				return null;
			}
		}
		return null;
	}

	private static boolean sameColour(int text, Integer background) {
		return background != null && Math.abs(Color.red(text) - Color.red(background)) < 32
				&& Math.abs(Color.green(text) - Color.green(background)) < 32 && Math.abs(Color.blue(text) - Color.blue(background)) < 32;
	}

	/** The view's id name (or "-") and class, and its text if it shows one. */
	public static String describe(View v) {
		String id = "-";
		if (v.getId() != View.NO_ID) {
			try {
				id = v.getResources().getResourceEntryName(v.getId());
			} catch (android.content.res.Resources.NotFoundException e) {
				id = "#" + Integer.toHexString(v.getId());
			}
		}
		String text = v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "";
		return id + " " + v.getClass().getSimpleName() + text;
	}

	/** Every shown view with its place and size in its window, indented by depth: to read a screen's layout. */
	public List<String> viewTree() {
		List<String> out = new ArrayList<>();
		for (View w : windows()) {
			viewTree(w, "", out);
		}
		return out;
	}

	private static void viewTree(View v, String indent, List<String> out) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		int[] at = new int[2];
		v.getLocationInWindow(at);
		out.add(indent + describe(v) + " [" + at[0] + "," + at[1] + " " + v.getWidth() + "*" + v.getHeight() + "]");
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				viewTree(((ViewGroup) v).getChildAt(i), indent + "  ", out);
			}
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

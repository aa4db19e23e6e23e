/*
 * Reads screen size, density and orientation from the default display or from the context's
 * resources, and converts dp, sp and px values to pixels.
 */
package selnevik.vms.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.Window;
import android.view.WindowManager;

public class ScreenDimensions {
	/**
	 * When isApiBuildGreaterThanEqualtoHONEYCOMB_MR2 is true, the size comes from Display.getSize;
	 * otherwise it comes from the older getWidth and getHeight. The Window overload differs only
	 * in where the Display comes from.
	 */
	public static int getWidthOrHeight(Context con, boolean iswidth) {
		Display display = getDisplayScreenDimensions(con);
		int widthHeight = 0;
		if (ApiLevelCheckerUtil.isApiBuildGreaterThanEqualtoHONEYCOMB_MR2()) {
			Point size = new Point();
			display.getSize(size);
			if (iswidth) {
				widthHeight = size.x;
			} else {
				widthHeight = size.y;
			}
		} else {
			if (iswidth) {
				widthHeight = display.getWidth(); // deprecated
			} else {
				widthHeight = display.getHeight(); // deprecated
			}
		}
		return widthHeight;
	}

	public static int getWidthOrHeightUsingWindow(Window w, boolean iswidth) {
		Display display = getDisplayScreenDimensions(w);
		int widthHeight = 0;
		if (ApiLevelCheckerUtil.isApiBuildGreaterThanEqualtoHONEYCOMB_MR2()) {
			Point size = new Point();
			display.getSize(size);
			if (iswidth) {
				widthHeight = size.x;
			} else {
				widthHeight = size.y;
			}
		} else {
			if (iswidth) {
				widthHeight = display.getWidth(); // deprecated
			} else {
				widthHeight = display.getHeight(); // deprecated
			}
		}
		return widthHeight;
	}

	public static Display getDisplayScreenDimensions(Context con) {
		WindowManager wm = (WindowManager) con
				.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		return display;
	}

	public static Display getDisplayScreenDimensions(Window w) {
		WindowManager wm = w.getWindowManager();
		Display display = wm.getDefaultDisplay();
		return display;
	}

	public static int getDisplayMetricsDensity(Context con) {
		DisplayMetrics mMetrics = new DisplayMetrics();
		getDisplayScreenDimensions(con).getMetrics(mMetrics);
		// Returns the dpi value, such as 480, whereas the scale factor below would be 3.0 for that
		// display.
		return mMetrics.densityDpi; // dots per inch
	}

	public static float getDisplayMetricsDensityScale(Context con) {
		return con.getResources().getDisplayMetrics().density;
	}

	/**
	 * Returns a Configuration constant such as ORIENTATION_PORTRAIT or ORIENTATION_LANDSCAPE.
	 */
	public static int getDisplayOrientation(Context con) {
		return con.getResources().getConfiguration().orientation;
	}

	/**
	 * Returns the longer side regardless of rotation, for example 2340 for a 1080x2340 display;
	 * context must be an Activity.
	 */
	public static int getScreenWidth(Context context) {
		Display display = ((Activity) context).getWindowManager()
				.getDefaultDisplay();
		DisplayMetrics metrics = new DisplayMetrics();
		display.getMetrics(metrics);
		float width = metrics.widthPixels;
		float height = metrics.heightPixels;
		return (int) (width >= height ? width : height);
	}

	/**
	 * Multiplies by density and truncates: 3 dp at density 2.75 is 8.25, returned as 8.
	 */
	public static int returnDipPx(int dip, Context context) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				dip, context.getResources().getDisplayMetrics());
	}

	/**
	 * The px unit is not scaled, so this returns dip unchanged.
	 */
	public static int returnPx(int dip, Context context) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, dip,
				context.getResources().getDisplayMetrics());
	}

	/**
	 * The sp unit also applies the user's font size setting.
	 */
	public static int returnSpPx(int sp, Context context) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp,
				context.getResources().getDisplayMetrics());
	}
}

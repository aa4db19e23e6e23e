/*
 * Reports whether the running device meets a fixed Android API level. Each check compares
 * Build.VERSION.SDK_INT with one level and returns the result. The "GreaterThanEqual" checks
 * include that level; the "GreaterThan" checks mostly exclude it, but see the notes below.
 * isMenuKeyAvailable combines two of these checks with the device's ViewConfiguration.
 */
package selnevik.vms.util;

import android.content.Context;
import android.os.Build;
import android.view.ViewConfiguration;

public class ApiLevelCheckerUtil {
	public static boolean isApiBuildGreaterThanEqualtoJellyBean() {
		boolean result = false;
		if (Build.VERSION.SDK_INT >= 16)
			result = true;
		return result;
	}
	
	public static boolean isApiBuildGreaterThanEqualtoJellyBean_API18() {
		boolean result = false;
		if (Build.VERSION.SDK_INT >= 18)
			result = true;
		return result;
	}
	
	public static boolean isApiBuildGreaterThanEqualtoKitKat() {
		boolean result = false;
		if (Build.VERSION.SDK_INT >= 19)
			result = true;
		return result;
	}
	
	public static boolean isApiBuildGreaterThanEqualtoHONEYCOMB_MR2() {
		boolean result = false;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2)
			result = true;
		return result;
	}
	
	public static boolean isApiBuildGreaterThanEqualtoOreo() {
		boolean result = false;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
			result = true;
		return result;
	}
	
	public static boolean isApiBuildGreaterThanEqualtoHoneyComb() {
		boolean result = false;
		if (Build.VERSION.SDK_INT >= 11)
			result = true;
		return result;
	}
	
	public static boolean isApiBuildGreaterThanEqualtoIceCreamSandwich() {
		boolean result = false;
		if (Build.VERSION.SDK_INT >= 14)
			result = true;
		return result;
	}
	
	public static boolean isApiBuildGreaterThanHoneyComb() {
		boolean result = false;
		if (Build.VERSION.SDK_INT > 11)
			result = true;
		return result;
	}
	
	public static boolean isApiBuildGreaterThanorEqualToFroyo() {
		boolean result = false;
		if(Build.VERSION.SDK_INT >= 8)
			result = true;
		return result;
	}
	
	/**
	 * This check uses >= 23, so it is already true on API 23 itself.
	 */
	public static boolean isApiBuildGreaterThanMarshMallow() {
		boolean result = false;
		if(Build.VERSION.SDK_INT >= 23)
			result = true;
		return result;
	}
	
	public static boolean isApiBuildGreaterThanFroyo() {
		boolean result = false;
		if(Build.VERSION.SDK_INT > 8)
			result = true;
		return result;
	}
	
	/**
	 * The strict > 24 means this is true only from API 25, and false on 24.
	 */
	public static boolean isApiBuildGreaterThanNougat() {
		boolean result = false;
		if(Build.VERSION.SDK_INT > 24)
			result = true;
		return result;
	}

	public static boolean isApiBuildGreaterThanGB_9() {
		boolean result = false;
		if(Build.VERSION.SDK_INT > 9)
			result = true;
		return result;
	}
	
	public static boolean isApiBuildLessThanHoneycomb() {
		boolean result = false;
		if(Build.VERSION.SDK_INT < 11)
			result = true;
		return result;
	}

	/**
	 * This reads the string field Build.VERSION.SDK and parses it, instead of using SDK_INT like
	 * the other checks.
	 */
	public static boolean isApiBuildGreaterThanEqualToEclair() {
		boolean result = false;
		if(Integer.parseInt(Build.VERSION.SDK) >= 5)
			result = true;
		return result;
	}

	/**
	 * Below API 11 this is always true. On API 11 to 13 it is false. From API 14 it follows
	 * hasPermanentMenuKey; on API 12, for example, both checks fail and the result is false.
	 */
	public static boolean isMenuKeyAvailable(Context context) {
		return isApiBuildLessThanHoneycomb() || (isApiBuildGreaterThanEqualtoIceCreamSandwich() && (ViewConfiguration.get(context).hasPermanentMenuKey()));

	}
}

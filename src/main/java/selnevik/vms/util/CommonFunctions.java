/*
 * Shared static helpers for URL encoding, phone-number normalisation, connectivity checks, and
 * device and package details. Most helpers catch their own exceptions and return an empty string
 * or null, so callers get a value instead of an exception. Phone numbers take this path:
 * getValidatedMsisdn picks a Country, either from the digits after a leading '+' or from the
 * caller's own country. validateMSISDN then runs cleanMSISDN and rewrites the number with that
 * country's IDD and NDD prefixes. Diagnostics and failures go to LogUploader.
 */
package selnevik.vms.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Looper;
import android.webkit.WebSettings;
import android.webkit.WebView;

import selnevik.vms.log.LogUploader;
import selnevik.vms.provider.Databasehelper;
import selnevik.vms.structs.CountriesList;
import selnevik.vms.structs.Country;
import selnevik.vms.structs.ReferenceId;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

public class CommonFunctions {

	static final String TAG = "CommonFunctions";

	/**
	 * Returns "" for null or empty input and for any encoding failure, so callers never receive
	 * null. A null or empty charset falls back to the platform-default overload.
	 */
	public static String checkAndEncode(String str, String charset) {

		String encodedStr = "";
		try {
			if (str != null && str.length() > 0) {
				if (charset != null && charset.length() > 0) {
					encodedStr = URLEncoder.encode(str, charset);
				} else {
					encodedStr = URLEncoder.encode(str);
				}
			}
		} catch (Exception e) {

		}
		return encodedStr;

	}

	/**
	 * Decoding counterpart of checkAndEncode: "" for empty input or any failure (for example a
	 * malformed "%" sequence), and a blank charset uses the default overload.
	 */
	public static String checkAndDecode(String str, String charset) {

		String decodedStr = "";
		try {
			if (str != null && str.length() > 0) {
				if (charset != null && charset.length() > 0) {
					decodedStr = URLDecoder.decode(str, charset);
				} else {
					decodedStr = URLDecoder.decode(str);
				}
			}
		} catch (Exception e) {

		}
		return decodedStr;

	}

	public static String checkAndEncodeInUTF8(String str) {
		String encodedStr = "";
		try {
			if (str != null && str.length() > 0) {

				encodedStr = URLEncoder.encode(str, "UTF-8");
			}
		} catch (Exception e) {

		}
		return encodedStr;
	}

	/**
	 * Resolves the auth id through ReferenceIdUtil and URL-encodes it with the default encoding.
	 * Yields "" when refId is null, the id is empty, or the lookup or encoding throws.
	 */
	public static String checkAndEncodeAuthId(Context mContext, ReferenceId refId) {
		String encodedStr = "";
		try {
			if (refId != null) {
				String authId = ReferenceIdUtil.getAuthIdFromReferenceId(refId);
				if (authId != null && authId.length() > 0) {
					encodedStr = URLEncoder.encode(authId);
				}
			}
		} catch (Exception e) {

		}

		if (encodedStr != null && encodedStr != null && encodedStr.length() != 22)
		{
		}
		return encodedStr;

	}

	public static boolean isInternetConnectionAvaliable(Context context, boolean wantLog) {

		// A null context is reported as connected without any check.
		if (context == null) {
			return true;

		}

		ConnectivityManager connectivityManager = null;
		NetworkInfo activeNetworkInfo = null;

		connectivityManager = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE));

		if (connectivityManager != null) {
			activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
		}

		// The network must be both available and connected. A failure is always logged; connection
		// details are logged only when wantLog is set.
		if (activeNetworkInfo == null || !activeNetworkInfo.isAvailable() || !activeNetworkInfo.isConnected()) {
			LogUploader.addLog(TAG, "isInternetConnectionAvaliable() - Internet Connection Not " + "Present");
			return false;
		}
		if (wantLog) {
			LogUploader.addLog(TAG, "isInternetConnectionAvaliable() - CONNECTED NETWORK INFO: " + activeNetworkInfo.toString());
		}

		return true;

	}

	/**
	 * Returns null for empty input, when no country can be chosen, or when validateMSISDN rejects
	 * the number.
	 */
	public static String getValidatedMsisdn(String msisdnOrig, Country myCountry, CountriesList countriesList) {
		String msisdn = null;
		if (null != msisdnOrig && msisdnOrig.length() > 0) {
			Country countryToFilter = null;
			Country country = null;
			// Only numbers written with a leading '+' are matched by their digits. Any other
			// number, or a '+' number with no matching code, uses myCountry.
			if (msisdnOrig.charAt(0) == '+') {
				countryToFilter = CommonFunctions.getCountryFromNumber(msisdnOrig, countriesList);
			}
			if (countryToFilter == null && myCountry != null) {
				countryToFilter = myCountry;
			}
			country = countryToFilter;
			if (country != null) {
				msisdn = validateMSISDN(msisdnOrig, country.getmCountryCode(), country.getIDDArray(), country.getNDDArray(), Integer.valueOf(country.getmMinimumLength()));

			}

		}

		return msisdn;
	}

	/**
	 * Get MSISDN from a string and filter country
	 * 
	 * @param msisdn
	 * @return : country if found otherwise NULL
	 */
	private static Country getCountryFromNumber(String msisdn, CountriesList countriesList) {
		String filteredString = "";
		Country country = null;

		if (null != msisdn) {
			filteredString = msisdn.trim();
		}

		// Filter country
		if (filteredString.length() > 0) {
			// The '+' is dropped so that country codes stored without it can match with
			// startsWith.
			if (filteredString.charAt(0) == '+') {
				filteredString = filteredString.substring(1);
			}

			if (null != countriesList && null != countriesList.getCountryArr() && countriesList.getCountryArr().size() > 0) {
				ArrayList<Country> countryArr = countriesList.getCountryArr();
				int size = countryArr.size();
				// The first country whose trimmed code prefixes the digits wins, so list order
				// matters. If "4" comes before "44", "+4420..." matches the "4" entry.
				for (int iCount = 0; iCount < size; iCount++) {
					Country candidate = countryArr.get(iCount);
					if (null != candidate && null != candidate.getmCountryCode()) {
						String countryCode = candidate.getmCountryCode().trim();
						if (countryCode.length() > 0) {
							if (filteredString.startsWith(countryCode)) {
								return candidate;
							}
						}
					}
				}

			}
		}

		return country;
	}

	/**
	 * This will take a MSISDN and validate it and transform it to a international format
	 * 
	 * @param str
	 *            MSISDN to be validated
	 * @param ccd
	 *            Country code
	 * @param iddArray
	 *            An ArrayList of the IDD codes. This method will use the IDD code to identify the correct MSISDN
	 * @param nddArray
	 *            An ArrayList of NDD code. This method will use the NDD code to identify the correct MSISDN
	 * @param minLength
	 *            Minimun number of digits
	 */
	public static String validateMSISDN(String str, String ccd, List<String> iddArray, List<String> nddArray, int minLength) {
		if (str == null) {
			return null;
		}

		str = str.trim();
		int pos = 0;
		String out = null;

		// cleanMSISDN may already return null, when a '+' number has fewer than 8 digits.
		str = cleanMSISDN(str);
		if (str == null || str.length() == 0) {
			return null;
		}
		// Cleaned strings under 3 characters are rejected. Strings of 3 to 7 characters are
		// returned as they are, with no prefix rewrite and no minLength check.
		if (str.length() < 3) {
			return null;
		}
		else if (str.length() >= 3 && str.length() < 8) {
			return str;
		}
		else {
			// Works on a copy, so the caller's list is untouched, and adds "+" as the last IDD
			// candidate. A listed code such as "00" is therefore tried before a bare '+'.
			iddArray = new ArrayList<String>(iddArray);
			iddArray.add("+");
			for (pos = 0; pos < iddArray.size(); pos++) {
				// The first matching IDD prefix is stripped. "+441234567890" matches "+" and
				// becomes "441234567890", with no plus in the result.
				if (str.substring(0, iddArray.get(pos).length()).equals(iddArray.get(pos))) {
					out = str.substring(iddArray.get(pos).length());
					break;
				}
			}
			if (out == null) {
				int pos1;
				// When no IDD matches, the first matching NDD is replaced by the country code.
				// With ccd "44" and NDD "0", "01234567890" becomes "441234567890".
				for (pos1 = 0; pos1 < nddArray.size(); pos1++) {
					if (str.substring(0, nddArray.get(pos1).length()).equals(nddArray.get(pos1))) {
						out = ccd + str.substring(nddArray.get(pos1).length());
						break;
					}
				}
				// A country with no NDD codes gets ccd prepended to the whole number. If NDD codes
				// exist but none match, out stays null.
				if (nddArray.size() == 0) {
					out = ccd + str;
				}
			}
		}
		// The minimum length is applied only when positive and only to a rewritten number.
		if (out != null && minLength > 0 && out.length() < minLength) {
			return null;
		}

		return out;
	}

	/**
	 * This will take a MSISDN and validate it and transform it to a national format. IDD code will not be added to the MSISDN
	 * 
	 * @param str
	 *            MSISDN to be validated
	 * @param nddArray
	 *            An ArrayList of NDD code. This method will use the NDD code to identify the correct MSISDN
	 */
	public static String validateNDD(String str, List<String> nddArray) {
		// Strips the first matching NDD prefix from the cleaned number. With no match or a null
		// list, the cleaned number is returned unchanged.
		if (str == null) {
			return null;
		}
		int pos = 0;
		String out = null;

		str = cleanMSISDN(str);
		if (str == null || str.trim().length() == 0) {
			return null;
		}
		out = str;
		if (nddArray != null) {
			for (pos = 0; pos < nddArray.size(); pos++) {
				if (str.startsWith(nddArray.get(pos))) {
					out = str.substring(nddArray.get(pos).length());
					break;
				}
			}
		}

		return out;
	}

	/**
	 * This will remove all the non numeric string from the MSISDN except '+'
	 * 
	 * @param str
	 *            MSISDN
	 */
	public static String cleanMSISDN(String str) {
		// Removes every non-digit, including spaces, brackets and dashes. A leading '+' is put
		// back only if at least 8 digits remain; otherwise the result is null. "+44 (20) 1234"
		// gives "44201234", which has 8 digits, so the result is "+44201234".
		boolean plusBefore = false;

		if (str == null) {
			return null;
		}
		else {
			if (str.length() > 0 && str.charAt(0) == '+') {
				plusBefore = true;
			}
			str = str.replaceAll("[^\\d]", "");
			if (plusBefore) {
				if (8 > str.length()) {
					return null;
				}
				str = "+" + str;
			}
		}
		return str;
	}

	public static String getValidatedNumber(String myPhoneNumber) {
		// A number that already starts with '+' is kept as is. Otherwise '+' is added only when
		// the number is longer than 8 characters: "441234567890" becomes "+441234567890", while
		// "12345678" stays unchanged.
		if (null != myPhoneNumber && myPhoneNumber.startsWith("+")) {
			return myPhoneNumber;

		}
		if (null != myPhoneNumber && 8 < myPhoneNumber.length()) {
			myPhoneNumber = "+" + myPhoneNumber;
		}

		return myPhoneNumber;

	}

	/**
	 * Builds a multi-line report with app name and version, database version, display size and
	 * density, then every static field of Build and Build.VERSION read by reflection.
	 */
	public static StringBuilder getDeviceDetailedFormatedInfo(Context context, Class clazz) {
		StringBuilder mStringBuilder = new StringBuilder();

		mStringBuilder.append("\nAppName: " + getAppName(context, clazz));
		mStringBuilder.append("\nAppVerName: " + getVersionName(context, clazz));
		mStringBuilder.append("\nAppVerCode: " + getVersionCode(context, clazz));
		mStringBuilder.append("\nAppDBVer: " + Databasehelper.getDatabaseVersion());

		mStringBuilder.append("\nDiaplay (HeightxWidth): " + ScreenDimensions.getWidthOrHeight(context, false) + "x"
				+ ScreenDimensions.getWidthOrHeight(context, true));
		mStringBuilder.append("\nDiaplay (densityDpi): " + ScreenDimensions.getDisplayMetricsDensity(context));

		mStringBuilder.append("\n" + Build.class.getName() + ": " + "\n***********************************");
		for (Field field : Build.class.getDeclaredFields()) {
			// Instance fields are skipped because field.get(null) works only for statics.
			if (Modifier.isStatic(field.getModifiers()) == false) {
				continue;
			}
			Object value = null;
			try {
				// The name is appended before the value is read, so a field that throws still
				// leaves its name on a line with no value.
				mStringBuilder.append("\n");
				mStringBuilder.append(field.getName() + " : ");
				value = field.get(null);
				mStringBuilder.append(value);
			} catch (Throwable t) {
			}
		}

		for (Field field : Build.VERSION.class.getDeclaredFields()) {
			if (Modifier.isStatic(field.getModifiers()) == false) {
				continue;
			}
			Object value = null;
			try {
				mStringBuilder.append("\nVERSION ");
				mStringBuilder.append(field.getName() + " : ");
				value = field.get(null);
				mStringBuilder.append(value);
			} catch (Throwable t) {
			}
		}

		mStringBuilder.append("\n***********************************");

		return mStringBuilder;
	}

	/**
	 * Yields "_" + versionName + "_" + versionCode, for example "_1.2_34", or "" when the package
	 * cannot be found.
	 */
	public static String getVersionInfo(Context context) {
		String AppVersionName = "_";
		PackageInfo info;
		try {
			PackageManager packageManager = context.getPackageManager();
			info = packageManager.getPackageInfo(context.getPackageName(), 0);
			AppVersionName += info.versionName + "_" + info.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			AppVersionName = "";
			e.printStackTrace();
		}

		return AppVersionName;
	}

	/**
	 * Gets the application v name.
	 * 
	 * @return the v name
	 */
	public static String getVersionName(Context context, Class clazz) {
		return getPackageInfo(context, clazz).versionName;
	}

	/**
	 * Gets the application v code.
	 * 
	 * @return the v code
	 */
	public static int getVersionCode(Context context, Class clazz) {
		return getPackageInfo(context, clazz).versionCode;
	}

	public static String getAppName(Context context, Class clazz) {
		PackageManager packageManager = context.getPackageManager();
		ApplicationInfo mApplicationInfo = null;
		try {
			mApplicationInfo = packageManager.getApplicationInfo(getPackageInfo(context, clazz).packageName, 0);
		} catch (Exception e) {
		}
		// getApplicationLabel returns a CharSequence; the cast gives the label, or "" when the
		// lookup failed.
		String applicationName = (String) (mApplicationInfo != null ? packageManager.getApplicationLabel(mApplicationInfo) : "");
		return applicationName;
	}

	private static PackageInfo getPackageInfo(Context context, Class clazz) {
		PackageInfo packageinfo = null;
		// The ComponentName only serves to find the package that clazz belongs to within this
		// context.
		ComponentName componentName = new ComponentName(context, clazz);
		try {
			packageinfo = context.getPackageManager().getPackageInfo(componentName.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			LogUploader.addLog(TAG, e);
		}
		return packageinfo;
	}

	public static String getUserAgent(final Context context) {
		String userAgentString = "";
		try {
			// First tries the non-public WebSettings(Context, WebView) constructor with a null
			// WebView, which avoids building a full WebView. Accessibility is reset in the finally
			// block.
			Constructor<WebSettings> constructor = WebSettings.class.getDeclaredConstructor(Context.class, WebView.class);
			constructor.setAccessible(true);
			try {
				WebSettings settings = constructor.newInstance(context, null);
				return settings.getUserAgentString();
			} finally {
				constructor.setAccessible(false);
			}
		} catch (Throwable e) {
			LogUploader.addLog(TAG, e);
			// Any failure in the reflective path leads here. "Android" is the fallback if creating
			// a WebView also fails.
			userAgentString = "Android";
			try {
				Thread thread = Thread.currentThread();
				// The current thread is treated as the UI thread only by its name, "main".
				if (thread.getName().equalsIgnoreCase("main")) {

					WebView webView = new WebView(context);
					userAgentString = webView.getSettings().getUserAgentString();
				}
				else {
					// A WebView needs a Looper on the thread it is created on
					Looper.prepare();
					// Looper.prepare throws if this thread already has a Looper. That exception is
					// caught below and the result stays "Android".
					WebView webView = new WebView(context);
					userAgentString = webView.getSettings().getUserAgentString();
				}

			} catch (Exception e2) {

				LogUploader.addLog(TAG, e2);
			}
			return userAgentString;
		}
	}

	public static String getTestDevice(Context mContext) {
		String myAndroidDeviceId = "";
		try {
			String deviceId = getDeviceID(mContext, false);
			// Hashes ANDROID_ID with MD5 and returns it as 32 upper-case hex digits, or "" if
			// anything throws.
			MessageDigest mDigest = MessageDigest.getInstance("MD5");
			mDigest.update(deviceId.getBytes());
			byte[] md5_bytes = mDigest.digest();
			StringBuffer hexString = new StringBuffer();
			for (int i = 0; i < md5_bytes.length; i++) {
				String s = Integer.toHexString((md5_bytes[i] & 0xFF));
				// Pads each byte to two hex digits, so 0x0A becomes "0a" rather than "a" and the
				// output length stays fixed.
				while (s.length() < 2) {
					s = "0" + s;
				}
				hexString.append(s);
			}
			myAndroidDeviceId = hexString.toString().toUpperCase();
			LogUploader.addLog(TAG, "DEVICE_ID " + myAndroidDeviceId);
		} catch (Exception ex) {
			LogUploader.addLog("HomeScreenActivity", ex.getMessage());

		}

		return myAndroidDeviceId;
	}

	public static String getDeviceID(Context mContext, boolean bDefault) {
		String deviceId = null;
		// ANDROID_ID is read from Settings.Secure on newer API levels and from Settings.System on
		// older ones.
		if (ApiLevelCheckerUtil.isApiBuildGreaterThanorEqualToFroyo()) {
			deviceId = android.provider.Settings.Secure.getString(mContext.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
		}
		else {
			deviceId = android.provider.Settings.System.getString(mContext.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);

		}
		// A null or blank id becomes a fixed default number when bDefault is set, and ""
		// otherwise.
		if (null == deviceId || deviceId.trim().length() == 0) {
			if (bDefault) {
				deviceId = "5550123456";
			}
			else {
				deviceId = "";
			}
		}

		return deviceId;
	}

	public static String getDeviceInfo(Context context) {
		String deviceId = "";
		String Infoparams = "";

		deviceId = getDeviceID(context, false);

		// Builds a query-string fragment that begins with "&": a model "X" gives
		// "&Model=Android+X&SerialNumber=" plus the encoded id.
		Infoparams += "&Model=" + CommonFunctions.checkAndEncode("Android " + Build.MODEL, "UTF-8") + "&" + "SerialNumber=" + CommonFunctions.checkAndEncode(deviceId, "UTF-8");

		return Infoparams;
	}

	public static String convertSpaceEncode(String stringToDecode) {
		String encodedString = null;

		if (stringToDecode != null && stringToDecode.trim().length() > 0) {
			try {
				encodedString = CommonFunctions.checkAndEncodeInUTF8(stringToDecode);
				// URLEncoder turns a literal '+' into "%2B", so every remaining '+' stands for a
				// space. "a b+c" becomes "a+b%2Bc" and then "a%20b%2Bc".
				encodedString = encodedString.replace("+", "%20");
			} catch (Exception e) {
				// If encoding throws, only spaces are replaced, and the rest of the string is left
				// unencoded.
				encodedString = stringToDecode.replace(" ", "%20");
				LogUploader.addLog(TAG, e.getMessage());
			}
		}
		else {
			encodedString = null;
		}

		return encodedString;
	}

}

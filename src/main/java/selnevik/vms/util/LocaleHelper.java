package selnevik.vms.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.preference.PreferenceManager;
import android.util.Log;

import java.util.Locale;

/**
 * Helper class to handle 3 things:
 * <ul>
 * <li>Persist locale</li>
 * <li>Initialize Context with persisted locale data</li>
 * <li>Update Context's locale</li>
 * </ul>
 *
 * <p>
 * Idea is to handle everything in {@link Context} level, as many fragments / services / receivers can get {@link Context}
 * from Activity
 */
public class LocaleHelper {


  private final SharedPreferences prefs;

  /**
   * Language value for English
   */
  public static final String LANGUAGE_ENGLISH = "en";

  public static final String LANGUAGE_UKRAINIAN = "uk";


  private static final String LANGUAGE_KEY = "language_key";

  public LocaleHelper(Context context) {
    prefs = PreferenceManager.getDefaultSharedPreferences(context);
  }

  /***
   * Mehod used to set saved locality in activity.
   *
   * @param context ,required to get saved locality preferense.
   * @return  context with saved locality.
   */
  public Context setLocale(Context context) {
    return updateResources(context, getLanguage());
  }

  /***
   * Method to set new locality.
   *
   * @param context
   * @param language
   * @return new context with new loclity.
   */
  public Context setNewLocale(Context context, String language) {
    persistLanguage(language);
    return updateResources(context, language);
  }

  /**
   * Method to get existing locality.
   *
   * @return current local language.
   */
  public String getLanguage() {
    // Returns the device language when nothing has been saved.
    return prefs.getString(LANGUAGE_KEY, getLocale(Resources.getSystem()).getLanguage());
  }

  /**
   * commit writes synchronously, so the language is on disk before updateResources reads prefs.
   */
  @SuppressLint("ApplySharedPref")
  private void persistLanguage(String language) {
    prefs.edit()
            .putString(LANGUAGE_KEY, language)
            .commit();

  }

  /***
   * Method used to update values on locality base.
   *
   * @param context ,to set locality.
   * @param language ,language which user selected.
   * @return return updated context.
   */
  private Context updateResources(Context context, String language) {

    Log.e(LocaleHelper.class.getCanonicalName(), "setAppLocalLanguage :  getAppLocalLanguage : FROM : " + language);
    Locale locale = null;
    // The region comes from the "applanguagekey" preference, not from the language argument. Only
    // the part of language before "_" is used, e.g. "zh_tw" gives zh-TW.
    if (PreferenceUtility.getPrefsForTOApp(context,"applanguagekey").contains("_cn")) {
      locale = new Locale(language.split("_")[0], "CN");
    } else if (PreferenceUtility.getPrefsForTOApp(context,"applanguagekey").contains("_tw")) {
      locale = new Locale(language.split("_")[0], "TW");
    } else {
      locale = new Locale(language);
    }
    // This changes the default for the whole process, not just this context.
    Locale.setDefault(locale);
    Resources res = context.getResources();
    Configuration config = new Configuration(res.getConfiguration());
    // On O and later a new context is returned. Below O the shared Resources are updated in place
    // and the same context is returned.
    if (isAtLeastVersion(Build.VERSION_CODES.O)) {
      config.setLocale(locale);
      context = context.createConfigurationContext(config);
    } else {
      config.locale = locale;
      res.updateConfiguration(config, res.getDisplayMetrics());
    }
    // M falls below O, so it gets both the in-place update and a new configuration context.
    if (Build.VERSION.SDK_INT == Build.VERSION_CODES.M) {
      config.setLocale(locale);
      context = context.createConfigurationContext(config);
    }
    return context;
  }

  /***
   * To get current locality.
   *
   * @param res
   * @return current context locality.
   */
  public static Locale getLocale(Resources res) {
    Configuration config = res.getConfiguration();
    // From N onward the first entry of the locale list is used.
    return isAtLeastVersion(Build.VERSION_CODES.N) ? config.getLocales().get(0) : config.locale;
  }

  public static boolean isAtLeastVersion(int sdkInt) {
    return Build.VERSION.SDK_INT >= sdkInt;
  }

}

/*
 * Reads and writes app settings, mostly in the private preferences file account_data, and works
 * out the app's UI language code. A few flags also live in a key/value table reached through
 * ContentProviderManager. setValuesIntoKeyTableAndPreferences writes that table and copies the GPS
 * and push values into account_data. The GPS and camera readers check account_data first and fall
 * back to the table. setAppLocalLanguage and getAppLocalLanguage share the applanguagekey entry,
 * and the codes they produce are turned into numeric IDs by getLangaugeIDBasedOnCode. Profile hash
 * tags are stored as Gson JSON and used to fill message placeholders.
 */
package selnevik.vms.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.Log;

import androidx.core.os.ConfigurationCompat;

import com.google.gson.Gson;

import selnevik.vms.log.LogUploader;
import selnevik.vms.provider.ContentProviderManager;
import selnevik.vms.structs.KeyListData;
import selnevik.vms.structs.KeyValuePairs;

import java.util.Locale;

/**
 * Holds only static methods. Each call takes a Context and opens the preferences file itself, so
 * nothing is cached between calls.
 */
public class PreferenceUtility {
	final static String TAG = "PreferenceUtility";

	public static void setValuesIntoKeyTableAndPreferences(Context context,
			String key, String value) {
		// The table write happens for every key, whether or not a preference copy is made below.
		ContentProviderManager.setValueIntoKeyValueTable(context, key, value);

		String prefKey = "";

		// The match ignores case, so "GPSSTATE" is also copied into GpsSetting. The preference
		// names differ from the table keys, and the readers below look up these preference names.
		if (key.equalsIgnoreCase("gpsState")) {
			prefKey = "GpsSetting";
		} else if (key.equalsIgnoreCase("Pushnotifications")) {
			prefKey = "PushNotificationsSetting";
		}

		// Keys other than the two above leave prefKey empty and are stored in the table only.
		if (!prefKey.equalsIgnoreCase("")) {
			SharedPreferences.Editor editor = context
					.getSharedPreferences("account_data", Context.MODE_PRIVATE)
					.edit();

			editor.putString(prefKey, value);
			// commit writes synchronously on the calling thread, and its success result is not
			// checked.
			editor.commit();
		}
	}

	/**
	 * Returns true only when the stored text parses as true, ignoring case. Null, a key missing
	 * from both stores, or any other text gives false.
	 */
	public static boolean isCustomCameraEnabled(Context context) {
		boolean returnStatus = false;

		SharedPreferences prefs = context.getSharedPreferences("account_data",
				Context.MODE_PRIVATE);
		String status = null;

		// The account_data entry wins whenever it exists, even if the table's keyCustomCamera
		// value differs.
		if (prefs.contains("CustomCamera")) {
			status = prefs.getString("CustomCamera", null);
		} else {
			status = ContentProviderManager.getValueFromKeyValueTable(context,
					"keyCustomCamera");
		}

		try {
			returnStatus = Boolean.parseBoolean(status);
		} catch (Exception ex) {
			LogUploader.addLog(TAG, ex.getMessage());
		}

		return returnStatus;
	}

	/**
	 * Writes to the app's default SharedPreferences file, not account_data, so the account_data
	 * getters in this class do not read this flag.
	 */
	public static void setCustomCamWorking(Context context, boolean isWorking) {
		SharedPreferences.Editor editor = PreferenceManager
				.getDefaultSharedPreferences(context).edit();

		editor.putBoolean("isCustomCamWorking", isWorking);
		editor.commit();
	}

	/**
	 * Unlike the GPS and camera readers, this one never consults the key/value table and defaults
	 * to enabled. A missing, null or empty value yields true, "false" yields false, and other text
	 * such as "yes" also yields false.
	 */
	public static boolean isPushEnabled(Context context) {
		boolean returnStatus = true;

		SharedPreferences prefs = context.getSharedPreferences("account_data",
				Context.MODE_PRIVATE);
		String status = "";

		if (prefs.contains("PushNotificationsSetting")) {
			status = prefs.getString("PushNotificationsSetting", "true");
		}

		if (status == null || status.length() <= 0) {
			status = "true";
		}

		try {
			returnStatus = Boolean.parseBoolean(status);
		} catch (Exception ex) {
			LogUploader.addLog(TAG, ex.getMessage());
		}

		return returnStatus;
	}

	/**
	 * Uses the same lookup order as isCustomCameraEnabled: GpsSetting in account_data first, else
	 * the table's gpsState value. Missing text, or text other than "true", yields false.
	 */
	public static boolean isGPSLocationUseAllowed(Context context) {
		boolean returnStatus = false;

		SharedPreferences prefs = context.getSharedPreferences("account_data",
				Context.MODE_PRIVATE);
		String status = null;

		if (prefs.contains("GpsSetting")) {
			status = prefs.getString("GpsSetting", null);
		} else {
			status = ContentProviderManager.getValueFromKeyValueTable(context,
					"gpsState");
		}

		try {
			returnStatus = Boolean.parseBoolean(status);
		} catch (Exception ex) {
			LogUploader.addLog(TAG, ex.getMessage());
		}

		return returnStatus;
	}

	public static boolean isAppUpdateAlertShown(Context context) {
		String status = ContentProviderManager.getValueFromKeyValueTable(
				context, "setAppUpdateValue");

		// Only the text "1", after trimming surrounding whitespace, counts as shown. " 1 " gives
		// true, while null, "0" or "true" give false.
		if (status != null && "1".equalsIgnoreCase(status.trim())) {
			return true;
		}

		return false;
	}

	/**
	 * Returns the stored stage, or 1 when appstartstatus has never been written. deleteAllPrefs
	 * removes the key, which resets the result to 1.
	 */
	public static int appStartStage(Context context) {
		SharedPreferences pref = context.getSharedPreferences("account_data",
				Context.MODE_PRIVATE);
		int startStep = 1;

		if (pref.contains("appstartstatus")) {
			startStep = pref.getInt("appstartstatus", 1);
		}

		return startStep;
	}

    /**
     * Applies a language code to the app Resources and stores its language part in applanguagekey.
     * A non-null chineseLocale chooses the Chinese region and records it in applanguagekeychinese.
     * When chineseLocale is null, the region comes from the device's system locale script. The
     * method does nothing when language change is not supported.
     */
    public static void setAppLocalLanguage(Context context, String keyLangCode,String chineseLocale) {
        if (AppBasedFunctions.isLanguageChangeSupported()) {
            SharedPreferences.Editor editor = context. getSharedPreferences("account_data", Context.MODE_PRIVATE) .edit();
            // A null or empty code falls back to getAppLocalLanguage, which may itself work out
            // and save a language before this method continues.
            if (keyLangCode == null || keyLangCode.length() <= 0) {
                keyLangCode = getAppLocalLanguage(context);
            }
            LogUploader.addLog(TAG, "setAppLocalLanguage 5: " + keyLangCode);
            String script="";
            // On API 23 the whole locale string is used (for example "zh_TW"); elsewhere only the
            // script subtag is used (for example "Hant", or empty when the locale has none). This
            // is why the checks below compare against both forms.
            if(Build.VERSION.SDK_INT==23){
                script = ConfigurationCompat.getLocales(Resources.getSystem().getConfiguration()).get(0).toString();
            }else{
                script = ConfigurationCompat.getLocales(Resources.getSystem().getConfiguration()).get(0).getScript();
            }
            try {
                Locale locale = null;
                // Example: keyLangCode "zh" with a device locale of zh-Hant-TW on API 26 gives
                // script "Hant" and so the locale zh_TW. With a device locale that has no script,
                // a plain zh locale is made.
                if(chineseLocale==null) {
                    if (script.equalsIgnoreCase("Hant")) {
                        locale = new Locale(keyLangCode, "TW");//key is zh to set chinese
                    } else if (script.equalsIgnoreCase("Hans")) {
                        locale = new Locale(keyLangCode, "CN");//key is zh to set chinese
                    } else if (script.equalsIgnoreCase("zh_CN")) {
                        locale = new Locale(keyLangCode, "CN");//key is zh to set chinese
                    } else if (script.equalsIgnoreCase("zh_TW")) {
                        locale = new Locale(keyLangCode, "TW");//key is zh to set chinese
                    } else {
                        locale = new Locale(keyLangCode);
                    }
                }else {
                    // Matching ignores case. Any other non-null value clears
                    // applanguagekeychinese, so an earlier Chinese region choice does not remain
                    // stored.
                    if (chineseLocale.equalsIgnoreCase("Chinese-traditional")) {
                        locale = new Locale(keyLangCode, "TW");//key is zh to set chinese

                        editor.putString("applanguagekeychinese", "TW");

                    }else if (chineseLocale.equalsIgnoreCase("Chinese-simplified")) {
                        locale = new Locale(keyLangCode, "CN");//key is zh to set chinese
                        editor.putString("applanguagekeychinese", "CN");

                    }else {
                        editor.remove("applanguagekeychinese");
                        locale = new Locale(keyLangCode);
                    }
                }

                Resources resources = context.getResources();
                DisplayMetrics metrics = resources.getDisplayMetrics();
                Configuration config = resources.getConfiguration();
                // The Configuration returned by getResources is changed in place, but
                // updateConfiguration is only called below Android N.
                config.locale = locale;

                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                    resources.updateConfiguration(config, metrics);
                }

                LogUploader.addLog(TAG, "setAppLocalLanguage 6 new: "+ config.locale.getLanguage());

                // Only the language is stored (for example "zh", not "zh_TW"). getAppLocalLanguage
                // adds a region back from the device script when it reads this key.
                editor.putString("applanguagekey", config.locale.getLanguage());
                // apply writes asynchronously. If anything above throws, the catch skips this
                // line, so neither the key nor the region change is saved.
                editor.apply();
            } catch (Exception ex) {
                LogUploader.addLog(TAG, ex.getMessage());
            }
        }
    }

	/**
	 * Returns the app language code. When language change is supported, a stored applanguagekey is
	 * returned; otherwise a code is worked out from the device locale or the app default and then
	 * saved, so later calls read the stored value. Without support, nothing is read or written,
	 * and the code comes from Locale.getDefault on every call.
	 */
	public static String getAppLocalLanguage(Context context) {
		if (AppBasedFunctions.isLanguageChangeSupported()) {
			SharedPreferences pref = context.getSharedPreferences("account_data", Context.MODE_PRIVATE);
			String langKey = "";
			String script="";
            // The script value is worked out the same way as in setAppLocalLanguage, so its API 23
            // form is a full locale string.
            if(Build.VERSION.SDK_INT==23){
                script = ConfigurationCompat.getLocales(Resources.getSystem().getConfiguration()).get(0).toString();
            }else{
                script = ConfigurationCompat.getLocales(Resources.getSystem().getConfiguration()).get(0).getScript();
            }
            Log.e(TAG,"Script "+script);



            // A stored non-empty value is returned as it is, apart from the Chinese region
            // handling. A stored empty string is treated like a missing key by the length check
            // below.
            if (pref.contains("applanguagekey")) {
				langKey = pref.getString("applanguagekey", "");
                // Outside API 23, a stored "zh" gains the region of the current device script:
                // "Hant" gives "zh_TW" and "Hans" gives "zh_CN". An empty or other script leaves
                // "zh". On API 23 a stored "zh" is returned unchanged.
                if (Build.VERSION.SDK_INT != 23) {
                    if (langKey != null && langKey.equalsIgnoreCase("zh")) {
                        if (script.equalsIgnoreCase("Hant")) {
                            langKey = langKey + "_TW";//key is zh to set chinese
                        } else if (script.equalsIgnoreCase("Hans")) {
                            langKey = langKey + "_CN";//key is zh to set chinese
                        }
                    }
                }
			}
				Log.e("Country", ConfigurationCompat.getLocales(Resources.getSystem().getConfiguration()).get(0).toString());

			Log.e(TAG, "setAppLocalLanguage :  getAppLocalLanguage : PREFS : " + langKey );

			// Runs when no language is stored, or when the stored value is empty.
			if (langKey.length() <= 0) {
				boolean appLanguageDecidedByDeviceLocal = false;
				// When device language is considered first, langKey becomes the device language
				// and is narrowed to a supported code. If nothing matches, the flag is reset and
				// the app default below decides.
				if (AppBasedFunctions.considerDeviceLanguageFirst()) {
					appLanguageDecidedByDeviceLocal = true;
					// device locale
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
						// From Android N on, the first entry of the system locale list is used;
						// before N, Locale.getDefault is used.
						langKey = ConfigurationCompat.getLocales(Resources.getSystem().getConfiguration()).get(0).getLanguage();
						Log.e("Country", ConfigurationCompat.getLocales(Resources.getSystem().getConfiguration()).get(0).getCountry());

						Log.e(TAG, "setAppLocalLanguage :  getAppLocalLanguage : FROM PREFS : " + langKey);
					} else {
						langKey = Locale.getDefault().getLanguage();
						Log.e(TAG, "setAppLocalLanguage :  getAppLocalLanguage : NO FROM PREFS : " + langKey);
					}

					// The checks use contains, so the first branch in this order whose code
					// appears anywhere in langKey wins. Norwegian and Dutch are accepted only when
					// the app supports them. Chinese is recognised by the script, not the
					// language: on API 26 with zh-Hans-CN, langKey "zh" matches none of the
					// language branches, then script "Hans" gives "zh_CN".
					if (langKey.contains("en")) {
						langKey = "en";
					} else if (AppBasedFunctions.isSupportingNorwegian() && langKey.contains("nb")) {
						langKey = "nb";
					} else if (AppBasedFunctions.isSupportingDutch() && langKey.contains("nl")) {
						langKey = "nl";
					} else if (langKey.contains("da")) {
						langKey = "da";
					} else if (langKey.contains("sv")) {
                        Log.e(TAG, "setAppLocalLanguage :  getAppLocalLanguage : device local support : " + "sv");

                        langKey = "sv";
					} else if (langKey.contains("ro")) {
                        Log.e(TAG, "setAppLocalLanguage :  getAppLocalLanguage : device local support : " + "ro");

						langKey = "ro";
					} else if (langKey.contains("de")) {
                        Log.e(TAG, "setAppLocalLanguage :  getAppLocalLanguage : device local support : " + "de");

						langKey = "de";
					} else if (langKey.contains("cs")) {
                        Log.e(TAG, "setAppLocalLanguage :  getAppLocalLanguage : device local support : " + "cs");

						langKey = "cs";
					} else if (langKey.contains("sk")) {
                        Log.e(TAG, "setAppLocalLanguage :  getAppLocalLanguage : device local support : " + "sk");

						langKey = "sk";
					} else if (langKey.contains("es")) {
                        Log.e(TAG, "setAppLocalLanguage :  getAppLocalLanguage : device local support : " + "es");

						langKey = "es";
					} else if (langKey.contains("et")) {
                        Log.e(TAG, "setAppLocalLanguage :  getAppLocalLanguage : device local support : " + "et");

						langKey = "et";
					} else if (langKey.contains("fi")) {
                        Log.e(TAG, "setAppLocalLanguage :  getAppLocalLanguage : device local support : " + "fi");

						langKey = "fi";
					} else if (langKey.contains("fr")) {
                        Log.e(TAG, "setAppLocalLanguage :  getAppLocalLanguage : device local support : " + "fr");

						langKey = "fr";
					} else if (langKey.contains("hu")) {
                        Log.e(TAG, "setAppLocalLanguage :  getAppLocalLanguage : device local support : " + "hu");

						langKey = "hu";
					} else if (langKey.contains("is")) {
                        Log.e(TAG, "setAppLocalLanguage :  getAppLocalLanguage : device local support : " + "is");

						langKey = "is";
					} else if (langKey.contains("it")) {
                        Log.e(TAG, "setAppLocalLanguage :  getAppLocalLanguage : device local support : " + "it");

						langKey = "it";
					} else if (langKey.contains("lt")) {
                        Log.e(TAG, "setAppLocalLanguage :  getAppLocalLanguage : device local support : " + "lt");

						langKey = "lt";
					} else if (langKey.contains("lv")) {
                        Log.e(TAG, "setAppLocalLanguage :  getAppLocalLanguage : device local support : " + "lv");

						langKey = "lv";
					} else if (langKey.contains("pl")) {
                        Log.e(TAG, "setAppLocalLanguage :  getAppLocalLanguage : device local support : " + "pl");

						langKey = "pl";
					} else if (langKey.contains("sl")) {
                        Log.e(TAG, "setAppLocalLanguage :  getAppLocalLanguage : device local support : " + "sl");

						langKey = "sl";
					} else if (langKey.contains("el")) {
                        Log.e(TAG, "setAppLocalLanguage :  getAppLocalLanguage : device local support : " + "el");

						langKey = "el";
					} else if (langKey.contains("uk")) {
                        Log.e(TAG, "setAppLocalLanguage :  getAppLocalLanguage : device local support : " + "uk");

						langKey = "uk";
					} else if (langKey.contains("ms")) {
                        Log.e(TAG, "setAppLocalLanguage :  getAppLocalLanguage : device local support : " + "ms");

						langKey = "ms";

					} else if (langKey.contains("th")) {
                        Log.e(TAG, "setAppLocalLanguage :  getAppLocalLanguage : device local support : " + "th");

						langKey = "th";

                    } else if (script.contains("Hans")) {
                        Log.e(TAG, "setAppLocalLanguage :  getAppLocalLanguage : device local support : " + "zh_CN");

						langKey = "zh_CN";

					} else if (script.equalsIgnoreCase("zh_cn")) {
                        Log.e(TAG, "setAppLocalLanguage :  getAppLocalLanguage : device local support : " + "zh_CN");

                        langKey = "zh_CN";

                    }
					else if (script.equalsIgnoreCase("zh_tw")) {
                        Log.e(TAG, "setAppLocalLanguage :  getAppLocalLanguage : device local support : " + "zh_TW");

						langKey = "zh_TW";

					}
					else if (script.contains("Hant")) {
                        Log.e(TAG, "setAppLocalLanguage :  getAppLocalLanguage : device local support : " + "zh_TW");

						langKey = "zh_TW";

                    }else if (langKey.contains("bg")) {
                        Log.e(TAG, "setAppLocalLanguage :  getAppLocalLanguage : device local support : " + "bg");

						langKey = "bg";

					}else if (langKey.contains("ru")) {
                        Log.e(TAG, "setAppLocalLanguage :  getAppLocalLanguage : device local support : " + "ru");

                        langKey = "ru";

                    }else {
						// langKey still holds the raw device language here. If no app default flag
						// is set below, that unlisted code (for example "pt") is what gets saved
						// and returned.
						appLanguageDecidedByDeviceLocal = false;
					}
				}

				// The defaults are tried in the order English, Norwegian, Dutch. When
				// considerDeviceLanguageFirst is false and none of them is set, langKey stays
				// empty and the empty string is saved.
				if (!appLanguageDecidedByDeviceLocal) {
					// app default language
					if (AppBasedFunctions.isEnglishDefaultLanguage()) {
						langKey = "en";
					}else if (AppBasedFunctions.isNorwegianDefaultLanguage()) {
						langKey = "nb";
					}
					else if (AppBasedFunctions.isDutchDefaultLanguage()) {
						langKey = "nl";
					}
				}

                // Because the result is saved, device detection runs again only while the stored
                // value is empty or after deleteAllPrefs clears it. The Chinese region step above
                // still follows the current device script.
                SharedPreferences.Editor editor = pref.edit();
                editor.putString("applanguagekey", langKey);
                editor.apply();

            }
			Log.e(TAG, "setAppLocalLanguage :  getAppLocalLanguage : " + langKey);

			return langKey;
		} else {
			
			// This path uses the same contains-based mapping but has no script checks, so
			// unmatched codes are returned unchanged.
			String languageCode = Locale.getDefault().getLanguage();

			Log.e("device default language", languageCode);
			if (languageCode.contains("en")) {
				languageCode = "en";
			}else if (AppBasedFunctions.isSupportingNorwegian() && languageCode.contains("nb")) {
				languageCode = "nb";
			}else if (AppBasedFunctions.isSupportingDutch() && languageCode.contains("nl")) {
				languageCode = "nl";
			} else if (languageCode.contains("da")) {
				languageCode = "da";
			} else if (languageCode.contains("sv")) {
				languageCode = "sv";
			} else if (languageCode.contains("ro")) {
				languageCode = "ro";
			} else if (languageCode.contains("de")) {
				languageCode = "de";
			} else if (languageCode.contains("cs")) {
				languageCode = "cs";
			} else if (languageCode.contains("sk")) {
				languageCode = "sk";
			} else if (languageCode.contains("es")) {
				languageCode = "es";
			} else if (languageCode.contains("et")) {
				languageCode = "et";
			} else if (languageCode.contains("fi")) {
				languageCode = "fi";
			} else if (languageCode.contains("fr")) {
				languageCode = "fr";
			} else if (languageCode.contains("hu")) {
				languageCode = "hu";
			} else if (languageCode.contains("is")) {
				languageCode = "is";
			} else if (languageCode.contains("it")) {
				languageCode = "it";
			} else if (languageCode.contains("lt")) {
				languageCode = "lt";
			} else if (languageCode.contains("lv")) {
				languageCode = "lv";
			} else if (languageCode.contains("pl")) {
				languageCode = "pl";
			} else if (languageCode.contains("sl")) {
				languageCode = "sl";
			} else if (languageCode.contains("el")) {
				languageCode = "el";
			} else if (languageCode.contains("uk")) {
				languageCode = "uk";
			} else if (languageCode.contains("ms")) {
				languageCode = "ms";
			} else if (languageCode.contains("th")) {
				languageCode = "th";
			} else if ( languageCode.contains("zh") || languageCode.contains("zh")) {
				// On this path Chinese gives a bare "zh" with no region, which
				// getLangaugeIDBasedOnCode maps to 25.
				languageCode = "zh";
			} else if (languageCode.contains("bg")) {
				languageCode = "bg";
			}else if (languageCode.contains("ru")) {
				languageCode = "ru";
			}

			return languageCode;
		}
	}

	/**
	 * Maps an English language display name to a code, matched exactly and case-sensitively. Names
	 * outside the list, such as "Danish", and null both fall to the app default: "nb", then "nl",
	 * else "en". The initial "nl" is always overwritten.
	 */
	public static String getLangaugeID(String langName) {
		String langId = "nl";

		if (langName != null) {
			if (langName.equals("English")) {
				langId = "en";
			} else if (langName.equals("Norwegian")
					|| langName.equals("Bokmal Norwegian")) {
				langId = "nb";
			} else if (langName.equals("Swedish")) {
				langId = "sv";
			} else if (langName.equals("Dutch")) {
				langId = "nl";
			} else if (langName.equals("German")) {
				langId = "de";
			} else if (langName.equals("Spanish")) {
				langId = "es";
			} else {
				if (AppBasedFunctions.isNorwegianDefaultLanguage()) {
					langId = "nb";
				} else if (AppBasedFunctions.isDutchDefaultLanguage()) {
					langId = "nl";
				} else {
					langId = "en";
				}
			}
		} else {
			if (AppBasedFunctions.isNorwegianDefaultLanguage()) {
				langId = "nb";
			} else if (AppBasedFunctions.isDutchDefaultLanguage()) {
				langId = "nl";
			} else {
				langId = "en";
			}
		}
		return langId;
	}

	/**
	 * langCode must not be null. The numeric IDs do not follow branch order; for example, "hu" is
	 * 7 and "fi" is 8. Chinese comes as "zh" or with the region getAppLocalLanguage adds:
	 * simplified "zh"/"zh_CN" is 25 and traditional "zh_TW" is 26.
	 */
	public static int getLangaugeIDBasedOnCode(String langCode) {
		int langId = 1;// default is english

		if (langCode.equals("en")) {
			langId = 1;
		} else if (langCode.equals("nb")) {
			langId = 2;
		} else if (langCode.equals("sv")) {
			langId = 3;
		} else if (langCode.equals("nl")) {
			langId = 4;
		} else if (langCode.equals("de")) {
			langId = 5;
		} else if (langCode.equals("es")) {
			langId = 6;
		}else if (langCode.equals("da")) {
			langId = 9;
		}else if (langCode.equals("ro")) {
			langId = 10;
		}else if (langCode.equals("cs")) {
			langId = 11;
		}else if (langCode.equals("sk")) {
			langId = 12;
		} else if (langCode.equals("et")) {
			langId = 13;
		}else if (langCode.equals("fi")) {
			langId = 8;
		}else if (langCode.equals("fr")) {
			langId = 14;
		} else if (langCode.equals("hu")) {
			langId = 7;
		} else if (langCode.equals("is")) {
			langId = 15;
		} else if (langCode.equals("it")) {
			langId = 16;
		} else if (langCode.equals("lt")) {
			langId = 17;
		} else if (langCode.equals("lv")) {
			langId = 18;
		} else if (langCode.equals("pl")) {
			langId = 19;
		} else if (langCode.equals("sl")) {
			langId = 20;
		} else if (langCode.equals("el")) {
			langId = 21;
		} else if (langCode.equals("uk")) {
			langId = 22;
		} else if (langCode.equals("ms")) {
			langId = 23;
		} else if (langCode.equals("th")) {
			langId = 24;
		} else if (langCode.equals("zh") || langCode.equalsIgnoreCase("zh_CN")) {
			langId = 25;
		}else if (langCode.equalsIgnoreCase("zh_TW")) {
			langId = 26;
		} else if (langCode.equals("bg")) {
			langId = 27;
		}else if (langCode.equals("ru")) {
			langId = 28;
		} else {
			langId = 1;
		}

		return langId;
	}

	//method to get helper popup pref values, true when not stored

	public static boolean getPrefForHelperPopup(Context context, String prefName) {
		// Helper popup flags share account_data with every other key, so prefName must not match a
		// name used for a string or int value; getBoolean throws ClassCastException on a
		// non-boolean entry.
		SharedPreferences pref = context.getSharedPreferences("account_data", Context.MODE_PRIVATE);
		boolean prefsValue = true;

		if (pref.contains(prefName)) {
			prefsValue = pref.getBoolean(prefName, true);
		}
		return prefsValue;
	}


	/**
	 * Stored in account_data. deleteAllPrefs clears only the names it lists, so popup names set
	 * here that are not on its list survive it.
	 */
	public static void setPrefForHelperPopup(Context context, String prefName, boolean prefValue) {
		SharedPreferences.Editor editor = context.getSharedPreferences("account_data",
				Context.MODE_PRIVATE).edit();
		editor.putBoolean(prefName, prefValue);
		editor.commit();
	}

	//method to get prefs values

	public static String getPrefsForTOApp(Context context, String prefkey) {
		// A missing key and a stored empty string both give ""; IsPrefsForTOAppExists tells them
		// apart.
		SharedPreferences pref = context.getSharedPreferences("account_data", Context.MODE_PRIVATE);
		String prefsValue = "";

		if (pref.contains(prefkey)) {
			prefsValue = pref.getString(prefkey, "");
		}
		return prefsValue;
	}


	public static void removePrefsForTOApp(Context context, String prefkey) {
		SharedPreferences.Editor editor = context.getSharedPreferences("account_data",
				Context.MODE_PRIVATE).edit();
		editor.remove(prefkey);
		editor.commit();
	}

	public static void setPrefsForTOApp(Context context, String prefkey, String prefvalue) {
		SharedPreferences.Editor editor = context.getSharedPreferences("account_data",
				Context.MODE_PRIVATE).edit();
		editor.putString(prefkey, prefvalue);
		editor.commit();
	}

	/**
	 * Returns false both for a missing key and for a stored false. The DefaultTrue variant below
	 * differs only in that default.
	 */
	public static Boolean getPrefsForTOAppBoolean(Context context, String prefkey) {
		SharedPreferences pref = context.getSharedPreferences("account_data", Context.MODE_PRIVATE);
		Boolean prefsValue = false;

		if (pref.contains(prefkey)) {
			prefsValue = pref.getBoolean(prefkey, false);
		}
		return prefsValue;
	}

	public static Boolean getPrefsForTOAppBooleanDefaultTrue(Context context, String prefkey) {
		SharedPreferences pref = context.getSharedPreferences("account_data", Context.MODE_PRIVATE);
		Boolean prefsValue = true;

		if (pref.contains(prefkey)) {
			prefsValue = pref.getBoolean(prefkey, true);
		}
		return prefsValue;
	}

	/**
	 * Reads the same way as getPrefsForTOApp: the stored string, or "" when the key is absent.
	 */
	public static String getUniqueContactID(Context context, String prefkey) {
		SharedPreferences pref = context.getSharedPreferences("account_data", Context.MODE_PRIVATE);
		String prefsValue = "";
		if (pref.contains(prefkey)) {
			prefsValue = pref.getString(prefkey, "");
		}
		return prefsValue;
	}

	public static void setPrefsForTOAppBoolean(Context context, String prefkey, Boolean prefvalue) {
		SharedPreferences.Editor editor = context.getSharedPreferences("account_data",
				Context.MODE_PRIVATE).edit();
		editor.putBoolean(prefkey, prefvalue);
		editor.commit();
	}

	/**
	 * -1 signals a missing key, so a stored -1 can only be told apart from absence with
	 * IsPrefsForTOAppExists.
	 */
	public static int getPrefsForTOAppInt(Context context, String prefkey) {
		SharedPreferences pref = context.getSharedPreferences("account_data", Context.MODE_PRIVATE);
		int prefsValue = -1;

		if (pref.contains(prefkey)) {
			prefsValue = pref.getInt(prefkey, -1);
		}
		return prefsValue;
	}

	public static void setPrefsForTOAppInt(Context context, String prefkey, int prefvalue) {
		SharedPreferences.Editor editor = context.getSharedPreferences("account_data",
				Context.MODE_PRIVATE).edit();
		editor.putInt(prefkey, prefvalue);
		editor.commit();
	}

	/**
	 * Checks presence only. A key holding an empty string or false still counts as existing.
	 */
	public static boolean IsPrefsForTOAppExists(Context context, String prefkey) {
		SharedPreferences pref = context.getSharedPreferences("account_data", Context.MODE_PRIVATE);
		boolean returnValue = false;

		if (pref.contains(prefkey)) {
			returnValue = true;
		}

		return returnValue;
	}

    /*
     * Removes the app's stored values from the shared preferences
     */
    public static void deleteAllPrefs(Context context) {

        // All removals go into one editor and are written together by the single commit at the
        // end. Keys not named here, and the ContentProviderManager table, are left as they are.
        SharedPreferences.Editor prefEditor = context.getSharedPreferences("account_data",
                Context.MODE_PRIVATE).edit();

        prefEditor.remove("token");
        prefEditor.remove("tokenSecret");
        prefEditor.remove("requestTokenSecret");

        prefEditor.remove("date_firstlaunch");
        prefEditor.remove("date_nextlaunch");
        prefEditor.remove("launch_count");
        prefEditor.remove("dont_show_again");
        prefEditor.remove("app_rated");
        prefEditor.remove("app_rated_for_this_version");


        prefEditor.remove("dbisupgraded");
        prefEditor.remove("PushNotificationsSetting");
        prefEditor.remove("GpsSetting");
        prefEditor.remove("CustomCamera");
        prefEditor.remove("isCustomCamWorking");
        prefEditor.remove("tumblr");

        prefEditor.remove("appstartstatus");

        // for language change
        prefEditor.remove("applanguagekey");
        // With applanguagekey also removed, the next getAppLocalLanguage call works out the
        // language afresh and saves it again.
        prefEditor.remove("applanguagekeychinese");

        //gcm registration ID
        prefEditor.remove("gcm_registration_id");

        //appversion
        prefEditor.remove("appVersion");

        prefEditor.remove("prefuniqueauthid");
        prefEditor.remove("prefuniquepartnerid");
        prefEditor.remove("prefcountrycode");
        prefEditor.remove("prefIsocountrycode");
        prefEditor.remove("prefmsisdn");
        prefEditor.remove("prefemail");
        prefEditor.remove("prefcountryname");
        prefEditor.remove("prefStorecountryname");

        //Prefs for Stamps
        prefEditor.remove("stampsscandata");
        prefEditor.remove("stampsresetoffline");
        prefEditor.remove("loyaltycardsdeleteoffline");

        //Prefs for offline selection data
        prefEditor.remove("campaignselectscats");
        prefEditor.remove("storeselectscats");

        prefEditor.remove("catids");
        prefEditor.remove("cattext");

        prefEditor.remove("UserAuthTokenKey");
        prefEditor.remove("PlotProjectAccessToken");

        //About Us for settings
        prefEditor.remove("CompanyAboutus");
        prefEditor.remove("EmailAboutus");
        prefEditor.remove("PhoneAboutus");
        prefEditor.remove("WeblinkAboutus");
        prefEditor.remove("FBlinkAboutus");

        //BRAND PREFS
        prefEditor.remove("showcategorylistting");
        prefEditor.remove("brandid");
        prefEditor.remove("profilestorename");
        prefEditor.remove("brandname");
        prefEditor.remove("profilestorecity");
        prefEditor.remove("profilestoreimage");
        prefEditor.remove("profilebrandimage");
        prefEditor.remove("launchBeacon");
        prefEditor.remove("openDoorBeacons");
        prefEditor.remove("preftempcountrycode");
        prefEditor.remove("preftempIsocountrycode");
        prefEditor.remove("preftempmsisdn");
        prefEditor.remove("preftemppartnerid");
        prefEditor.remove("preftempActivationCode");

        prefEditor.remove("badgecount");
        prefEditor.remove("IsShowBadge");

        //last fetched dates

        prefEditor.remove("campaignlastfetcheddate");
        prefEditor.remove("campaignserversavedlastfetcheddate");
        prefEditor.remove("campaignsurveyslastfetcheddate");
        prefEditor.remove("campaigncompletedsurveyslastfetcheddate");
        prefEditor.remove("stampcardslastfetcheddate");

        prefEditor.remove("loyaltycardslastfetcheddate");
        prefEditor.remove("loyaltymorecardslastfetcheddate");
        prefEditor.remove("storeslastfetcheddate");
        prefEditor.remove("employeeslastfetcheddate");
        prefEditor.remove("repairlastfetcheddate");
        prefEditor.remove("historylastfetcheddate");

        prefEditor.remove("firenextbundlecall");
        prefEditor.remove("isprofiletobeupdatedonserver");


        //Prefs to hold store locator pref data

        prefEditor.remove("prefStorestate");
        prefEditor.remove("prefStorecity");
        prefEditor.remove("prefStoredistance");
        prefEditor.remove("storefilterselection");

        //Prefs for the auto deletion of campaigns

        prefEditor.remove("campaigndelete");
        prefEditor.remove("whichautodelete");
        prefEditor.remove("autodeletionmaxdate");

        //prefs for the help screens

        prefEditor.remove("drawerhelppref");
        prefEditor.remove("drawerhelpcampaignlist");
        prefEditor.remove("drawerhelpcampaignsetting");
        prefEditor.remove("drawerhelpstampcardlist");
        prefEditor.remove("drawerhelpstampcarddetail");
        prefEditor.remove("drawerhelployaltycardlist");
        prefEditor.remove("drawerhelpcustomcarddetail");
        prefEditor.remove("campaigninfoshow");

        //Pref for Profile Done
        prefEditor.remove("profiledonepref");
        prefEditor.remove("ProfileHashTags");
        prefEditor.remove("optoutlinkpref");
        prefEditor.remove("plotcampaignids");

        prefEditor.commit();

    }

	/**
	 * Returns a new empty KeyListData when ProfileHashTags is missing. Gson gives null for an
	 * empty stored string and throws JsonSyntaxException on malformed JSON; neither case is caught
	 * here.
	 */
	public static KeyListData readProfileHashTagsJson(Context context){

		SharedPreferences pref = context.getSharedPreferences("account_data", Context.MODE_PRIVATE);

		if(pref.contains("ProfileHashTags")) {

			String profilestring = pref.getString("ProfileHashTags", "");

			return new Gson().fromJson(profilestring,KeyListData.class);
		}

		return new KeyListData();
	}

	public static void setProfileHashTagsJson(Context context,KeyListData hashTagsModel){

		SharedPreferences.Editor prefEditor = context.getSharedPreferences("account_data", Context.MODE_PRIVATE).edit();
		// The whole model is serialised and replaces any earlier list. readProfileHashTagsJson and
		// setMessagePlaceHolders parse this same JSON.
		String json = new Gson().toJson(hashTagsModel);
        prefEditor.putString("ProfileHashTags", json);
		prefEditor.commit();
	}

	/**
	 * Replaces each placeholder key in message with its value from the stored ProfileHashTags
	 * list. Without that entry, the message is returned unchanged.
	 */
	public static String setMessagePlaceHolders(Context context,String message){

		SharedPreferences pref = context.getSharedPreferences("account_data", Context.MODE_PRIVATE);

		if(pref.contains("ProfileHashTags")) {

			String profilestring = pref.getString("ProfileHashTags", "");

			KeyListData hashTagsModel = new Gson().fromJson(profilestring,KeyListData.class);

			if(hashTagsModel!=null && hashTagsModel.getListData().size()>0){

				// Pairs are applied in list order, and each replace changes every occurrence, so a
				// value that contains a later key is replaced again. Example: the pair
				// #city#→Bergen turns "Visit #city# and #city#" into "Visit Bergen and Bergen".
				for (KeyValuePairs pairs : hashTagsModel.getListData()) {

					// Empty keys are skipped because replacing an empty target would insert the
					// value between every character.
					if(pairs.getKey().length()>0&& message.contains(pairs.getKey())){

						message = message.replace(pairs.getKey(),pairs.getValue());
					}
				}
			}
		}
		return message;
	}
}

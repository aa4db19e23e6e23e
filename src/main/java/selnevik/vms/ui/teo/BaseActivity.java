/*
 * Gives activities a locale drawn from the stored app language and a portrait screen. Android
 * calls attachBaseContext before onCreate. There the "account_data" preferences and a LocaleHelper
 * are stored in fields, and the incoming context is wrapped in the chosen locale. On API 23 and
 * up, onCreate reuses both fields to apply the same language to the activity. It also records a
 * device type code for subclasses.
 */
package selnevik.vms.ui.teo;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import selnevik.vms.log.LogUploader;
import selnevik.vms.util.LocaleHelper;

import java.util.Locale;
import java.util.Objects;

import targeteveryone.teo.R;

/**
 * Extended by the activities in this package, for example the barcode scanner. deviceType is
 * public, so code outside the hierarchy can read the code as well.
 */
public class BaseActivity extends AppCompatActivity {
    private static final String TAG = "BaseActivity";
    public String deviceType;
    /**
     * Both fields are set in attachBaseContext, which runs before onCreate, so onCreate
     * dereferences them without a null check.
     */
    SharedPreferences prefs = null;
    LocaleHelper localeManager = null;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both branches request the same orientation and differ only in deviceType: "4" when
        // R.bool.isTablet is true, "2" otherwise.
        if (getResources().getBoolean(R.bool.isTablet)) {
            setRequestedOrientation(getResources().getConfiguration().ORIENTATION_PORTRAIT);
            deviceType = "4";
        } else {
            setRequestedOrientation(getResources().getConfiguration().ORIENTATION_PORTRAIT);
            deviceType = "2";
        }

        // On API 23 and up the locale is applied again to the activity itself, on top of the
        // wrapped base context.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // A non-empty stored language takes priority; with nothing stored, the device's
            // default language is used instead.
            if (!Objects.requireNonNull(prefs.getString("applanguagekey", "")).equalsIgnoreCase("")) {
                localeManager.setNewLocale(this, prefs.getString("applanguagekey", ""));
                LogUploader.addLog(TAG, "setAppLocalLanguage new1: " + prefs.getString("applanguagekey", ""));
            } else {
                localeManager.setNewLocale(this, Locale.getDefault().getLanguage());
                LogUploader.addLog(TAG, "setAppLocalLanguage new2: " + Locale.getDefault().getLanguage());
            }
        }

    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Loaded here and not in onCreate because the base context must already carry the locale
        // when it is attached.
        prefs = newBase.getSharedPreferences("account_data", newBase.MODE_PRIVATE);
        localeManager = new LocaleHelper(newBase);
        if (!Objects.requireNonNull(prefs.getString("applanguagekey", "")).equalsIgnoreCase("")) {
            Log.d("BaseActivity", "attachBaseContext" + prefs.getString("applanguagekey", ""));
            // The wrapped context returned by LocaleHelper becomes the activity's base, so
            // resources resolve in the stored language.
            super.attachBaseContext(localeManager.setNewLocale(newBase, prefs.getString("applanguagekey", "")));
        } else {
            // With no stored language, LocaleHelper's own choice of locale is used for the base
            // context.
            super.attachBaseContext(localeManager.setLocale(newBase));
            Log.d("BaseActivity", "attachBaseContext");
        }
    }


    private Context updateBaseContextLocale(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("account_data", MODE_PRIVATE);
        String language = prefs.getString("applanguagekey", ""); // your language
        Locale locale = new Locale(language);
        Locale.setDefault(locale);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return updateResourcesLocale(context, locale);
        }

        return updateResourcesLocaleLegacy(context, locale);
    }

    @TargetApi(Build.VERSION_CODES.N)
    private Context updateResourcesLocale(Context context, Locale locale) {
        Configuration configuration = context.getResources().getConfiguration();
        configuration.setLocale(locale);
        return context.createConfigurationContext(configuration);
    }

    private Context updateResourcesLocaleLegacy(Context context, Locale locale) {
        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        configuration.locale = locale;
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        return context;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}

/*
 * Shows a full-screen splash image while it works out the device language code, resets a few
 * stored settings, clears WebView cookies, and then routes to the next screen. Navigation reaches
 * startDashBoard in one of three ways: directly from onCreate, after a 3000 ms Timer whose task is
 * posted back through mHandler, or from callback() once intro data was requested for GoCore apps.
 * startDashBoard copies saved server settings into VMSConstants and picks the target Intent from
 * the stored start stage. It then unregisters the receiver, cancels the timer and finishes. A
 * local broadcast with action filter.killYourselfNow closes the activity at any point before that.
 */
package selnevik.vms.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.ImageView;

import androidx.core.os.ConfigurationCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.analytics.FirebaseAnalytics;

import selnevik.vms.analytics.GAAnalytics;
import selnevik.vms.constants.VMSConstants;
import selnevik.vms.log.LogUploader;
import selnevik.vms.network.Callback;
import selnevik.vms.network.KotlinCoreFuncs;
import selnevik.vms.network.NetworkModule;
import selnevik.vms.network.model.introDetailSt;
import selnevik.vms.provider.ContentProviderManager;
import selnevik.vms.structs.VMSCParsedResponse;
import selnevik.vms.ui.appintro.AppIntroCallback;
import selnevik.vms.ui.teo.BaseActivity;
import selnevik.vms.util.AppBasedFunctions;
import selnevik.vms.util.CommonFunctions;
import selnevik.vms.util.LanguageSingleton;
import selnevik.vms.util.PreferenceUtility;
import selnevik.vms.util.ScreenDimensions;
import selnevik.vms.util.UIUtil;
import selnevik.vms.util.Util;
import selnevik.vms.util.UtilityFuncsKt;

import java.util.Timer;
import java.util.TimerTask;

import targeteveryone.teo.R;

/**
 * Splash screen
 */
public class SplashActivity extends BaseActivity implements AppIntroCallback, Callback {

    private String TAG = SplashActivity.class.getSimpleName();
    private FirebaseAnalytics mFirebaseAnalytics;
    /**
     * The no-argument Handler binds to the thread that builds the activity, the main thread, so
     * Runnables posted from the Timer thread run on the UI thread.
     */
    private Handler mHandler = new Handler();
    /**
     * Pending delayed navigation. It is cancelled in startDashBoard and clearReceivers, so
     * navigating directly also stops the timed call.
     */
    private Timer timer1 = null;
    /**
     * Null before registerDataReceiver runs and again after clearReceivers. The null check in
     * registerDataReceiver relies on this to register only once.
     */
    private ResultReceiver mReceiver = null;
    Thread introThread = null;
    SharedPreferences prefs;
    /**
     * Device language, possibly extended with _tw or _cn for Chinese scripts. It is sent with the
     * intro data request.
     */
    String langCode = "";
    /**
     * Stored splash URL from the key-value table. Only a null value, combined with
     * isSplashAlwaysSupported being false, lets navigation skip the 3000 ms delay.
     */
    String imageUrl = null;
    SharedPreferences getPrefs = null;
    /**
     * Filled only for zh locales on API levels other than 23, and stays empty otherwise.
     */
    String langScript = "";

    /**
     * Default method for Activity parameter : used to get savedInstanceState
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // account_data holds the server link, auth token, sender id and server index that
        // startDashBoard restores.
        prefs = getSharedPreferences("account_data", Context.MODE_PRIVATE);
        getPrefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
        // A missing "firstStart" flag reads as false. In GoCore apps, false means the intro data
        // is fetched when possible and navigation waits for callback(). True, or no request sent,
        // means navigation starts here directly.
        boolean isFreshSetup = getPrefs.getBoolean("firstStart",false);
        // Set only when the intro request is actually sent. While it stays false, onCreate starts
        // navigation itself instead of waiting for callback().
        boolean introRequested = false;
        LogUploader.addLog(TAG, " Activity Created");
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        // Registered before any navigation can start, so a kill broadcast during setup already
        // finishes the activity.
        registerDataReceiver();
        // Get current locale
        langCode = ConfigurationCompat.getLocales(Resources.getSystem().getConfiguration()).get(0).getLanguage();
        // get chinese script of phone
        int currentapiVersion = Build.VERSION.SDK_INT;
        // On API 23 the whole locale string is lower-cased instead, for example zh_TW becomes
        // zh_tw, and no script suffix is appended.
        if (currentapiVersion==23) {
             langCode = ConfigurationCompat.getLocales(Resources.getSystem().getConfiguration()).get(0).toString().toLowerCase();
        }else{
            // Elsewhere only Chinese gets a suffix: script Hant gives zh_tw, Hans gives zh_cn, and
            // an empty or other script leaves plain zh.
            if(langCode != null && langCode.equalsIgnoreCase("zh")){
                langScript = ConfigurationCompat.getLocales(Resources.getSystem().getConfiguration()).get(0).getScript();
                if(langScript.equalsIgnoreCase("Hant")){
                    langCode += "_tw";
                } else if(langScript.equalsIgnoreCase("Hans")){
                    langCode += "_cn";
                }
                // The script is recorded whenever the language is zh, even when no suffix was
                // added.
                mFirebaseAnalytics.setUserProperty("lang_script", langScript);
            }
        }

        Log.e("lang code",langCode);
        if(AppBasedFunctions.isGoCoreApp()){

            // Skipped when firstStart is set or there is no connection, which leaves
            // introRequested false.
            if(!isFreshSetup && CommonFunctions.isInternetConnectionAvaliable(this, false)){
                //GoCore for new User & App instlled: This api call for get Intro Screen Data.
                KotlinCoreFuncs coreFuncs =  new KotlinCoreFuncs(NetworkModule.getRetrofitRef(),this);
                // A null or empty deviceType sends no request, so the fallback navigation at the
                // end of onCreate runs instead.
                if(deviceType != null && !deviceType.equalsIgnoreCase("")){
                    mFirebaseAnalytics.setUserProperty("lang_code", langCode);
                    Bundle params = new Bundle();
                    params.putString("lang_code", langCode);
                    params.putString("lang_script", langScript);
                    mFirebaseAnalytics.logEvent("My_Custom_Event", params);
                    introRequested = true;
                    // The result comes back later through callback(), because this activity is the
                    // Callback handed to KotlinCoreFuncs.
                    coreFuncs.getIntroScrData(deviceType,langCode);
                }
            }
        }

        // Sync Facebook SDK & initialize
        FacebookSdk.sdkInitialize(getApplicationContext());
        AppEventsLogger.activateApp(this);
        // Window features must be requested before setContentView; requesting one after the
        // content is set throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE); // hides action bar
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.splashscreen);

        // ### Visuals & Settings ###
        ImageView iv = (ImageView) findViewById(R.id.splash);
        // Analytics
        GAAnalytics.addPageViewToGA(this, "SplashScreen");

        if (AppBasedFunctions.isSplashFitXY()) {
            iv.setScaleType(ImageView.ScaleType.FIT_XY);
        }
        if (AppBasedFunctions.isSWEmpApp() || AppBasedFunctions.isSWBrandedApp()) {
            iv.setBackgroundColor(Color.WHITE);
        } else {
            iv.setBackgroundColor(Color.BLACK);
        }

        // Store screen width
        int width = ScreenDimensions.getScreenWidth(this);
        // Kept in a static field so the width outlives this activity.
        VMSConstants.SCREEN_WIDTH = width;
        // Read before the navigation decision below, because a non-null URL forces the timed path.
        this.imageUrl = ContentProviderManager.getValueFromKeyValueTable(this, "splashImageUrl");

        // The bundled drawable is shown in every case; imageUrl only changes the timing.
        iv.setImageResource(R.drawable.splash_screen);
        iv.refreshDrawableState();
        iv.requestFocus();

        // Reset the app update flag in database
        ContentProviderManager.setValueIntoKeyValueTable(this, "setAppUpdateValue", "0");

        // Read previous Token from Settings
        if (AppBasedFunctions.isFetchUserAuthFromServer()) {
            // Only apps that fetch the auth token from the server restore it here; the others
            // restore it from account_data in startDashBoard.
            VMSConstants.TEO_USER_AUTHENTICATION_TOKEN = PreferenceUtility.getPrefsForTOApp(this, "UserAuthTokenKey");
        }
        // The beacon list is cleared and the campaign info flag re-enabled on every launch.
        PreferenceUtility.setPrefsForTOApp(this, "openDoorBeacons", "");
        PreferenceUtility.setPrefsForTOAppBoolean(this, "campaigninfoshow", true);
        Util.fetchFCMToken(this);

        // app is started or not
            if (!AppBasedFunctions.isGoCoreApp()) {
                    // Apps that are not TO apps never navigate from this activity; they leave only
                    // through the kill broadcast or the back key.
                    if (AppBasedFunctions.isTOApps()) {
                        // Example: a null imageUrl with the always-supported flag false navigates
                        // at once, while a stored URL or the flag set to true waits 3000 ms.
                        if (imageUrl == null && !AppBasedFunctions.isSplashAlwaysSupported()) {
                            startDashBoard(false);
                        } else {
                            startTimerToStartDashboard();
                        }
                    }

            } else {
                    // For GoCore apps this branch runs only when no intro request went out;
                    // otherwise callback() performs the same routing.
                    if((isFreshSetup || !introRequested) && AppBasedFunctions.isTOApps()) {
                        if (imageUrl == null  && !AppBasedFunctions.isSplashAlwaysSupported()) {
                            startDashBoard(false);
                        } else {
                            startTimerToStartDashboard();
                        }
                    }
            }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStart() {
        super.onStart();

        try {
            // Removes every WebView cookie each time the splash becomes visible. Any exception is
            // swallowed so startup continues.
            CookieSyncManager.createInstance(this);
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.removeAllCookie();
        } catch (Exception e) {
            // cookie cleanup failures are ignored
        }
    }

    /**
     * Register the data receivers
     */
    private void registerDataReceiver() {
        // Repeated calls register a single receiver; after clearReceivers a call would register a
        // new one.
        if (mReceiver == null) {
            mReceiver = new ResultReceiver();

            // Set filter actions to receive data from service
            IntentFilter dataFilter = new IntentFilter();
            dataFilter.addAction("filter.killYourselfNow");
            UtilityFuncsKt.registerLocalBroadcast(this, mReceiver, dataFilter);
        }
    }

    /**
     * Receiver for receiving the data from service
     */
    class ResultReceiver extends BroadcastReceiver {
        /**
         * Only the kill action changes anything. Any other action just logs whether the extras and
         * the parsed resultMetaData are present, along with the response and error codes.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            LogUploader.addLog(TAG, "onReceive() -> Action: " + intent.getAction());
            Bundle bundle = intent.getExtras();
            LogUploader.addLog(TAG, "onReceive() -> Bundle : " + ((bundle != null) ? "Not Null" : "Null"));
            if (intent.getAction().equalsIgnoreCase("filter.killYourselfNow")) {
                finish();
            } else {
                if (bundle != null) {
                    VMSCParsedResponse fromServer = bundle.getParcelable("resultMetaData");
                    LogUploader.addLog(TAG, "onReceive() -> VMSCParsedResponse Data : " + ((fromServer != null && fromServer.getData() != null) ? "Not Null" : "Null"));
                    if (fromServer != null) {
                        LogUploader.addLog(TAG, "onReceive() -> VMSCParsedResponse Reponse Status : " + fromServer.getResponseCode());
                        LogUploader.addLog(TAG, "onReceive() -> VMSCParsedResponse Network error Code : " + fromServer.getErrorCode());
                    }
                }
            }
        }
    }

    /**
     * The timer is cancelled first, so a direct call and a later timed call cannot both open the
     * next screen.
     */
    private void startDashBoard(boolean isRequestPermission) {

        LogUploader.addLog(TAG, "device authentication done");
        Intent nxt = null;

        try {
            if (timer1 != null) {
                timer1.cancel();
                timer1 = null;
            }
        } catch (Exception e) {
            // ignored
        }
        if (AppBasedFunctions.isTOApps()) {
                // With server selection enabled, each stored value overrides the current static
                // value only if its key exists; a missing key keeps what is already set.
                if (VMSConstants.serverSelectionEnabled) {
                    if (prefs.contains("serverlink")) {
                        VMSConstants.teo_serverAddress = prefs.getString("serverlink", "");
                    }
                    // The token is restored here only when it is not fetched from the server;
                    // onCreate handles that other case.
                    if ((!AppBasedFunctions.isFetchUserAuthFromServer()) && prefs.contains("userauthtoken")) {
                        VMSConstants.TEO_USER_AUTHENTICATION_TOKEN = prefs.getString("userauthtoken", "");
                    }
                    if (prefs.contains("gcmsender")) {
                        VMSConstants.TEO_GCM_SENDER_ID = prefs.getString("gcmsender", "");
                    }
                    if (prefs.contains("whichserver")) {
                        VMSConstants.teoWhichServer = prefs.getInt("whichserver", VMSConstants.teoWhichServer);
                    }
                }
                // Stage 1 and any unlisted stage open LoginActivity, and stages 2 to 6 use the
                // validation screen intent. Example: stage 0 falls to default and opens login.
                switch (PreferenceUtility.appStartStage(this)) {
                    case 1:
                        nxt = new Intent(this, LoginActivity.class);
                        break;
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                    case 6:
                        nxt = Util.getAppValidationScreen(this, null, false, false);
                        break;
                    default:
                        nxt = new Intent(this, LoginActivity.class);
                        break;
                }
            // Both first-launch flags are set only on the TO path.
            Util.firstTimeLaunchPendingDownload = true;
            Util.firstTimeLaunchCampaignList = true;


        } else {
            // Apps that are not TO apps go straight to the home screen intent.
            nxt = Util.getReturnHomeScreenIntent(this, null, false, false);
        }

        // After starting the next screen, the receiver is unregistered, the timer cancelled and
        // the splash finished, with no transition animation.
        startActivity(nxt);
        clearReceivers();
        finish();
        overridePendingTransition(0, 0);


    }

    /**
     * Starts the timer for launching the next page This is just for displaying
     * the splash page
     */
    private void startTimerToStartDashboard() {
        // Timer runs its task on a background thread, so the task only posts to mHandler;
        // startDashBoard then runs on the main thread 3000 ms later.
        timer1 = new Timer();
        LogUploader.addLog(TAG, "startTimerToStartNextPage()");
        timer1.schedule(new TimerTask() {
            @Override
            public void run() {

                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        startDashBoard(false);
                    }
                });
            }
        }, 3000);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs even when startDashBoard never did, for example after the back key, so the timer
        // cannot navigate after the activity is destroyed.
        clearReceivers();
        UIUtil.cancelAllVisibleDialogs(SplashActivity.this);
    }

    /**
     * Unregister the data receivers
     */
    private void clearReceivers() {
        // After startDashBoard has already run, this call from onDestroy receives a mReceiver that
        // is already null.
        UtilityFuncsKt.unregisterLocalBroadcast(this, mReceiver);

        mReceiver = null;

        if (timer1 != null) {
            // timer1 is not set to null here; calling cancel again on a Timer has no further
            // effect.
            timer1.cancel();
        }
    }

    /**
     * Handle the back-button behaviour
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the splash without waiting for the timer, and the event still reaches
        // super.onKeyDown.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(0, 0);
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void callback() {
        // Invoked through the Callback interface after onCreate requested the intro data with
        // getIntroScrData.
        Boolean isSplashScreeen =true;
        // Every intro image's HD URL is preloaded into Glide's disk cache. The flag stays true
        // for any number of items.
        for (int count = 0; count < LanguageSingleton.Companion.getInstance().getArrayIntro().size(); count++) {
            // preload() only fetches each HD image into the cache and displays nothing; every list
            // item is cast to introDetailSt to read its URL.
            Glide.with(this).downloadOnly().load(((introDetailSt) LanguageSingleton.Companion.getInstance().getArrayIntro().get(count)).getHd()).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).preload();
            if(count == 2 ){
                isSplashScreeen = true;
            }
        }
        // This callback navigates whatever the number of intro items.
        if (isSplashScreeen) {
            // Uses the same routing as the fallback in onCreate: TO apps navigate now or after
            // 3000 ms, depending on imageUrl and the always-supported flag.
            if (AppBasedFunctions.isGoCoreApp()) {
                if(AppBasedFunctions.isTOApps()) {
                    if (imageUrl == null  && !AppBasedFunctions.isSplashAlwaysSupported()) {
                        startDashBoard(false);
                    } else {
                        startTimerToStartDashboard();
                    }
                }
            }
        }
    }

    /**
     * Required by AppIntroCallback; a click does nothing on this screen.
     */
    @Override
    public void handleClick() {
    }
}

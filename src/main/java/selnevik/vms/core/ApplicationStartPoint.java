/*
 * Application subclass that sets up process-wide state before any screen runs and supplies
 * ExoPlayer media plumbing. attachBaseContext applies the saved or default locale first; onCreate
 * then decides debug, sharing and analytics flags, captures the static application context, starts
 * the log file, loads fonts, records start-up analytics events, seeds content-provider data and
 * creates the notification channel. The static getters expose those flags to the rest of the app
 * once onCreate has run. The download cache, database provider, directory and notification helper
 * are each created on first request and then reused, and the data source factory reads through
 * that cache.
 */
package selnevik.vms.core;

import android.annotation.TargetApi;
import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.res.Configuration;
import android.media.AudioAttributes;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.RenderersFactory;
import com.google.android.exoplayer2.database.DatabaseProvider;
import com.google.android.exoplayer2.database.ExoDatabaseProvider;
import com.google.android.exoplayer2.offline.ActionFileUpgradeUtil;
import com.google.android.exoplayer2.offline.DefaultDownloadIndex;
import com.google.android.exoplayer2.offline.DownloadManager;
import com.google.android.exoplayer2.ui.DownloadNotificationHelper;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.upstream.FileDataSource;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.upstream.cache.Cache;
import com.google.android.exoplayer2.upstream.cache.CacheDataSource;
import com.google.android.exoplayer2.upstream.cache.CacheDataSourceFactory;
import com.google.android.exoplayer2.upstream.cache.NoOpCacheEvictor;
import com.google.android.exoplayer2.upstream.cache.SimpleCache;
import com.google.android.exoplayer2.util.Util;

import selnevik.vms.analytics.GAAnalytics;
import selnevik.vms.constants.VMSConstants;
import selnevik.vms.log.LogUploader;
import selnevik.vms.provider.ContentProviderManager;
import selnevik.vms.structs.ApplicationMode;
import selnevik.vms.structs.ReferenceId;
import selnevik.vms.util.ApiLevelCheckerUtil;
import selnevik.vms.util.AppBasedFunctions;
import selnevik.vms.util.CommonFunctions;
import selnevik.vms.util.LocaleHelper;
import selnevik.vms.util.PreferenceUtility;
import selnevik.vms.util.TypeFaceSettings;

import java.io.File;
import java.io.IOException;
import java.util.Objects;

import targeteveryone.teo.R;

public class ApplicationStartPoint extends Application {

    private String TAG = ApplicationStartPoint.class.getSimpleName();
    /**
     * Assigned in attachBaseContext, so it already exists when onCreate runs.
     */
    public static LocaleHelper localeManager;
    private DownloadManager downloadManager;
    private DatabaseProvider databaseProvider;
    private File downloadDirectory;
    private Cache downloadCache;
    private DownloadNotificationHelper downloadNotificationHelper;
    /**
     * Filled only for GoCore builds in onCreate; otherwise it stays null, and that null is what
     * buildHttpDataSourceFactory passes on.
     */
    protected String userAgent;
    private static final String DOWNLOAD_CONTENT_DIRECTORY = "downloads";
    private static final String DOWNLOAD_ACTION_FILE = "actions";
    private static final String DOWNLOAD_TRACKER_ACTION_FILE = "tracked_actions";
    /**
     * Channel id handed to the DownloadNotificationHelper built in getDownloadNotificationHelper.
     */
    public static final String DOWNLOAD_NOTIFICATION_CHANNEL_ID = "download_channel";

    /**
     * Returns null until onCreate has stored the application context.
     */
    public static Context getAppContext() {
        return context;
    }

    private static volatile Context context = null;

    public static boolean isSharing() {
        return isSharing;
    }

    private static volatile ApplicationMode appMode;
    private static volatile boolean isSharing;
    private static volatile boolean isGAEnabled;
    private static volatile boolean isAppInitialized;
    private static volatile boolean isDebuggable;

    static {
        // valueOf needs an exact enum constant name; an unknown name would throw during class
        // initialisation. The other defaults hold only until onCreate overwrites sharing, GA and
        // debug on each start.
        appMode = ApplicationMode.valueOf("RWRACING");

        isSharing = false;
        isGAEnabled = true;
        isAppInitialized = false;
        isDebuggable = false;
    }

    /**
     * An instance method writing a static field, so the value is shared across the whole process.
     */
    private void setSharing(boolean isSharing) {
        this.isSharing = isSharing;
    }

    public static boolean isGAEnabled() {
        return isGAEnabled;
    }

    private void setGAEnabled(boolean isGAEnabled) {
        ApplicationStartPoint.isGAEnabled = isGAEnabled;
    }

    public static ApplicationMode getAppMode() {
        return appMode;
    }

    public static boolean isDebuggable() {
        return isDebuggable;
    }

    public static void setDebuggable(boolean isDebuggable) {
        ApplicationStartPoint.isDebuggable = isDebuggable;
    }

    public static boolean isAppInitialized() {
        return isAppInitialized;
    }

    private static void setAppInitialized(boolean isAppInitialized) {
        ApplicationStartPoint.isAppInitialized = isAppInitialized;
    }

    /**
     * Automatically starts on application start. Launch vital compulsory items  to ensure application works flawlessly.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onCreate() {
        super.onCreate();
        if (AppBasedFunctions.isGoCoreApp()) {
            userAgent = Util.getUserAgent(this, "GoCore");
        }

        boolean isComscoreAnalyticsActivated = VMSConstants.isComscoreAnalyticsActivated;

        // The debuggable flag comes from the installed application info, so a debuggable build
        // turns on both DDMS and file logging.
        boolean isDebugMode = (0 != (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE));
        isDebuggable = isDebugMode;
        LogUploader.setDDMSDebug(isDebuggable);
        LogUploader.setFileDebug(isDebuggable);

        // TO apps never share, and among them GA is on only for the TEO app or when teoWhichServer
        // is 4; every other app shares and keeps GA on.
        if (AppBasedFunctions.isTOApps()) {
            setSharing(false);
            LogUploader.addLog(TAG, VMSConstants.teoWhichServer + " - whichServer");
            if (AppBasedFunctions.isTEOApp() || VMSConstants.teoWhichServer == 4) {
                setGAEnabled(true);
            } else {
                setGAEnabled(false);
            }
        } else {
            setSharing(true);
            setGAEnabled(true);
        }

        // Must be stored before the calls below, which all receive this context; getAppContext
        // returns null until this point.
        context = getApplicationContext();
        if (AppBasedFunctions.isTOApps()) {
            PreferenceUtility.setAppLocalLanguage(context, null, null);
        }
        /*
         * Enable LOGS
         */
        String applicationId = VMSConstants.APPLICATION_IDS;
        String versionInfo = CommonFunctions.getVersionInfo(context);
        long currentTimeMillis = System.currentTimeMillis();

        // The millisecond suffix makes the log name differ on every launch; the app is marked
        // initialized right after, ahead of fonts, analytics and database seeding, so
        // isAppInitialized already reads true while the rest of onCreate runs.
        LogUploader.setFileName(applicationId + versionInfo + "_" + currentTimeMillis);
        LogUploader.clearLogFile();
        /**
         * application initialized
         */
        setAppInitialized(true);
        LogUploader.addLog(TAG, "ApplicationStartPoint(OnCreate())");
        TypeFaceSettings.INSTANCE.loadTypeface(context);

        CommonFunctions.isInternetConnectionAvaliable(this, true);
        StringBuilder deviceDetailedFormatedInfo = CommonFunctions.getDeviceDetailedFormatedInfo(
                context, ApplicationStartPoint.class);
        LogUploader.addLog(TAG, deviceDetailedFormatedInfo.toString());

        GAAnalytics ins = new GAAnalytics();
        ins.startGATracking(context);

        fillTemporaryDataIntoDB();

        /**
         * Add events to GA
         */
        String appVersionNameGA = "AppVersion";
        String appVersionValueGA = CommonFunctions.getVersionName(context, ApplicationStartPoint.class);
        // Each start event's key joins a prefix, a label and a value, for example SDK level 29
        // gives AppStartEvent_OSVersion_29, and the hardware key puts a space between manufacturer
        // and model.
        String keyFormatGA = "AppStartEvent_" + appVersionNameGA + "_" + appVersionValueGA;
        GAAnalytics.addEventToGA(context, "UI_Interaction", keyFormatGA, "AppStart");

        String hwNameGA = "HWVersion";
        String hwValueGA = Build.MANUFACTURER + " " + Build.MODEL;
        keyFormatGA = "AppStartEvent_" + hwNameGA + "_" + hwValueGA;
        GAAnalytics.addEventToGA(context, "UI_Interaction", keyFormatGA, "AppStart");

        String osVersionNameGA = "OSVersion";
        int osVersionValueGA = Build.VERSION.SDK_INT;
        keyFormatGA = "AppStartEvent_" + osVersionNameGA + "_" + osVersionValueGA;
        GAAnalytics.addEventToGA(context, "UI_Interaction", keyFormatGA, "AppStart");

        // The three events are added regardless of the flag; they are dispatched here only when GA
        // is enabled.
        if (true == isGAEnabled()) {
            GAAnalytics.dispachGAData(context);
        }
        NotificationManager ntfMgr = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification channels exist only from Android O, so older devices skip this step.
        if (ApiLevelCheckerUtil.isApiBuildGreaterThanEqualtoOreo()) {
            createChannel(ntfMgr);
        }
    }

    /**
     * Requests the GA install event data and writes preference data into the DB on version change.
     */
    private void fillTemporaryDataIntoDB() {
        // Asks the content provider for data keyed by the GA install event id and filter, before
        // the preference data is written to the database.
        ReferenceId refIdCP = new ReferenceId("id.gaeventinstall", null);
        String filterCP = "filter.gaeventinstall";
        selnevik.vms.util.Util.sendDataRequestToCP(context, refIdCP, filterCP);

        ContentProviderManager contentProviderManger = new ContentProviderManager();
        contentProviderManger.writePreferencesDataInDBOnDBVersionChange(context);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }

    @Override
    protected void attachBaseContext(Context base) {

        // attachBaseContext runs before onCreate, so the static context is not set yet and
        // preferences are read through the base context.
        SharedPreferences sh = base.getSharedPreferences("account_data", Context.MODE_PRIVATE);
        localeManager = new LocaleHelper(base);

        // A stored non-empty language key wins; with no key or an empty one, the helper's default
        // locale is applied instead.
        if (!Objects.requireNonNull(sh.getString("applanguagekey", "")).equalsIgnoreCase("")) {
            super.attachBaseContext(localeManager.setNewLocale(base, sh.getString("applanguagekey", "")));

        } else {
            super.attachBaseContext(localeManager.setLocale(base));

            Log.d(TAG, "attachBaseContext");
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Creates the notification channel used for notifications.
     */
    @TargetApi(Build.VERSION_CODES.O)
    private void createChannel(NotificationManager notificationManager) {
        // High importance with the default notification sound and vibration, lights off; the
        // channel id and name come from string resources.
        AudioAttributes audioAttributes = new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_NOTIFICATION).build();
        Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationChannel notificationChannel = new NotificationChannel(getString(R.string.notification_channel_id), getString(R.string.notification_channel_name), NotificationManager.IMPORTANCE_HIGH);
        notificationChannel.setDescription("Notifications for download status");
        notificationChannel.enableLights(false);
        notificationChannel.setSound(soundUri, audioAttributes);
        notificationChannel.enableVibration(true);
        notificationManager.createNotificationChannel(notificationChannel);

    }

    /**
     * Returns a {@link DataSource.Factory}.
     */
    public DataSource.Factory buildDataSourceFactory() {
        // Requests go through the download cache first and fall back to the default factory over
        // HTTP, so downloaded media plays from disk and anything else streams from the network.
        DefaultDataSourceFactory upstreamFactory =
                new DefaultDataSourceFactory(/*context*/ this, buildHttpDataSourceFactory());
        return buildReadOnlyCacheDataSource(upstreamFactory, getDownloadCache());
    }

    /**
     * Returns a {@link HttpDataSource.Factory}.
     */
    public HttpDataSource.Factory buildHttpDataSourceFactory() {
        // userAgent is null here unless the app is a GoCore build.
        return new DefaultHttpDataSourceFactory(userAgent);
    }

    /**
     * Whether the app should try to use extension renderers. Extensions are not used by default.
     */
    public boolean useExtensionRenderers() {
        // Always false, which makes buildRenderersFactory choose EXTENSION_RENDERER_MODE_OFF
        // whatever its argument.
        return false;
    }

    /**
     * With useExtensionRenderers returning false the mode is OFF for both true and false; only if
     * it returned true would true give PREFER and false give ON.
     */
    public RenderersFactory buildRenderersFactory(boolean preferExtensionRenderer) {
        @DefaultRenderersFactory.ExtensionRendererMode
        int extensionRendererMode = useExtensionRenderers()
                ? (preferExtensionRenderer
                ? DefaultRenderersFactory.EXTENSION_RENDERER_MODE_PREFER
                : DefaultRenderersFactory.EXTENSION_RENDERER_MODE_ON)
                : DefaultRenderersFactory.EXTENSION_RENDERER_MODE_OFF;
        return new DefaultRenderersFactory(/* context= */ this)
                .setExtensionRendererMode(extensionRendererMode);
    }

    public DownloadNotificationHelper getDownloadNotificationHelper() {
        // Created on first call and reused afterwards; unlike getDownloadCache, this method is not
        // synchronized.
        if (downloadNotificationHelper == null) {
            downloadNotificationHelper =
                    new DownloadNotificationHelper(/* context= */ this, DOWNLOAD_NOTIFICATION_CHANNEL_ID);
        }
        return downloadNotificationHelper;
    }

    /**
     * Synchronized so that only one SimpleCache is ever built, since a cache folder can be owned
     * by a single SimpleCache at a time. It lives in a downloads folder under getDownloadDirectory
     * and never evicts, so it grows until entries are removed.
     */
    protected synchronized Cache getDownloadCache() {
        if (downloadCache == null) {
            File downloadContentDirectory = new File(getDownloadDirectory(), DOWNLOAD_CONTENT_DIRECTORY);
            downloadCache =
                    new SimpleCache(
                            downloadContentDirectory, new NoOpCacheEvictor(), getDatabaseProvider());
        }
        return downloadCache;
    }

    private void upgradeActionFile(String fileName, DefaultDownloadIndex downloadIndex, boolean addNewDownloadsAsCompleted) {
        try {
            // Converts a legacy action file into the download index and removes it;
            // deleteOnFailure drops the file even when conversion fails, and
            // addNewDownloadsAsCompleted marks the imported downloads as completed. An IOException
            // is only logged.
            ActionFileUpgradeUtil.upgradeAndDelete(
                    new File(getDownloadDirectory(), fileName),
                    /* downloadIdProvider= */ null,
                    downloadIndex,
                    /* deleteOnFailure= */ true,
                    addNewDownloadsAsCompleted);
        } catch (IOException e) {
            com.google.android.exoplayer2.util.Log.e(TAG, "Failed to upgrade action file: " + fileName, e);
        }
    }

    private DatabaseProvider getDatabaseProvider() {
        if (databaseProvider == null) {
            // Single provider backing the cache index, created on first use.
            databaseProvider = new ExoDatabaseProvider(/* context= */ this);
        }
        return databaseProvider;
    }

    private File getDownloadDirectory() {
        if (downloadDirectory == null) {
            // App-specific external storage is preferred; it is null when that storage is
            // unavailable, and internal files are used instead.
            downloadDirectory = getExternalFilesDir(null);
            if (downloadDirectory == null) {
                downloadDirectory = getFilesDir();
            }
        }
        return downloadDirectory;
    }

    protected static CacheDataSourceFactory buildReadOnlyCacheDataSource(
            DataSource.Factory upstreamFactory, Cache cache) {
        // Read-only: the null write sink means nothing fetched upstream is stored in the cache,
        // FLAG_IGNORE_CACHE_ON_ERROR sends reads upstream after a cache read error, and
        // FileDataSource reads the cached spans from disk.
        return new CacheDataSourceFactory(
                cache,
                upstreamFactory,
                new FileDataSource.Factory(),
                /* cacheWriteDataSinkFactory= */ null,
                CacheDataSource.FLAG_IGNORE_CACHE_ON_ERROR,
                /* eventListener= */ null);
    }
}

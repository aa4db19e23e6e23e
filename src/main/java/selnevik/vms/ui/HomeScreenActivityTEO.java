/*
 * Runs the app's home dashboard. It applies the saved language, takes the user through the
 * first-run stages (helper pages, vehicle registration, category selection, profile) and then
 * binds the navigation drawer, the header buttons and the first content fragment. openNextScreen
 * reads the stored start stage, moves it on by writing the appstartstatus preference and calling
 * itself again, and reaches setAdapter when stage 4 is due. A single ResultReceiver takes local
 * broadcasts from fragments, notification taps and server responses. It drives header visibility,
 * module switching, the update dialog and token checks, and reads the active module from either
 * the single-item navigation view or the expandable-list adapter.
 */
package selnevik.vms.ui;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.app.DownloadManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.Settings;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.PopupMenu;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.calravik.retail.android.FilterableNotification;
import com.calravik.retail.android.Plot;

import selnevik.vms.adapters.CustomNavigationView;
import selnevik.vms.adapters.NavigationDrawerAdapter;
import selnevik.vms.analytics.GAAnalytics;
import selnevik.vms.constants.VMSConstants;
import selnevik.vms.customviews.NavigationDrawer;
import selnevik.vms.facebook.FacebookLoginClass;
import selnevik.vms.log.LogUploader;
import selnevik.vms.provider.ContentProviderManager;
import selnevik.vms.structs.AboutUsInfo;
import selnevik.vms.structs.ApplicationUpdationInfo;
import selnevik.vms.structs.CampaignItem;
import selnevik.vms.structs.CountriesList;
import selnevik.vms.structs.InviteShareTemplate;
import selnevik.vms.structs.NetworkStatus;
import selnevik.vms.structs.PlotProjectGsonDataModel;
import selnevik.vms.structs.ReferenceId;
import selnevik.vms.structs.VMSCParsedResponse;
import selnevik.vms.structs.VMSCResponseStatus;
import selnevik.vms.ui.teo.BarcodeScannerActivity;
import selnevik.vms.ui.teo.BeaconsLocationDisplayFragment;
import selnevik.vms.ui.teo.CampaignDetailedViewActivity;
import selnevik.vms.ui.teo.CategorySelectionActivity;
import selnevik.vms.ui.teo.HelpPagerView;
import selnevik.vms.ui.teo.InboxSettingsActivity;
import selnevik.vms.ui.teo.ProfileView;
import selnevik.vms.ui.teo.ProfileViewActivity;
import selnevik.vms.ui.teo.StoresList;
import selnevik.vms.ui.teo.VehicleRegistrationActivity;
import selnevik.vms.util.ApiLevelCheckerUtil;
import selnevik.vms.util.AppBasedFunctions;
import selnevik.vms.util.CommonFunctions;
import selnevik.vms.util.FileDirHandlingUtil;
import selnevik.vms.util.LocaleHelper;
import selnevik.vms.util.PermissionManager;
import selnevik.vms.util.PreferenceUtility;
import selnevik.vms.util.TypeFaceSettings;
import selnevik.vms.util.UIUtil;
import selnevik.vms.util.Util;
import selnevik.vms.util.UtilityFuncsKt;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import kotlin.Pair;

import org.json.JSONException;
import org.json.JSONObject;

import targeteveryone.teo.R;

/**
 * Implements View.OnClickListener so that setAdapter can pass this activity as the listener of
 * every header button; onClick hands the view id to setIntentCall, which holds the per-button
 * behaviour.
 */
public class HomeScreenActivityTEO extends FragmentActivity implements View.OnClickListener {
    /**
     * Static, so its value outlives a single instance. It is true only between the first back
     * press and the moment the exit timer finishes or onResume runs, and a second back press while
     * it is true closes the activity.
     */
    public static boolean doubleBackToExit = false;

    /**
     * Limits error reporting to one dialog. The first failed server response shows a dialog and
     * sets this flag, and the flag is cleared by the next successful response that
     * isVPRFromProvider does not mark.
     */
    boolean isNetworkErrorReported = false;
    /**
     * The drawer and list fields stay null until setAdapter binds them at start stage 4, so any
     * code that runs before that, such as a broadcast or the back key, must check them for null
     * first.
     */
    NavigationDrawer navigationDrawer = null;
    ExpandableListView navigationDrawerListView = null;
    CustomNavigationView navigationViewSingleItems = null;
    NavigationDrawerAdapter navAdapter = null;

    RelativeLayout content_frag_layout = null;
    RelativeLayout content_frag_layout1 = null;
    RelativeLayout headerLogoLayout = null;
    /**
     * Exit countdown started by the first back press. It is null whenever no countdown is running,
     * which is what lets startTimerForExit avoid starting a second one.
     */
    CountDownTimer exitTimer = null;
    /**
     * Holds the new-version dialog. It is kept in a field so that a repeated version response can
     * dismiss the old dialog before showing a new one, and so that onDestroy can close it.
     */
    Dialog mShareAppDialog;
    /**
     * Shows the result of a QR scan. The field is read by the click and key listeners that
     * showInformation attaches, because they dismiss this same dialog.
     */
    Dialog mInfoDialog = null;

    ImageButton drawer_icon;
    ImageView barcode_button;
    ImageView options_menu_icon;
    ImageView i_quey_button_home;
    ImageView search_button;
    ImageView filter_button;
    TextView header_title;
    TextView header_title_1;
    TextView toolbar_header;
    TextView update_button_header;
    TextView app_version;
    Toolbar toolbar = null;
    /**
     * Chooses in onCreate between the toolbar and the content_frag_layout header. Nothing in this
     * class sets it to true.
     */
    boolean useToolbar = false;
    ImageView alphabeticalOnOffImage;
    ImageView nearByImage = null;
    /**
     * Count badge on the inbox item. It is bound in setAdapter only when single-item navigation
     * and badge display are both enabled, and it is null otherwise.
     */
    TextView notificationCountBadge = null;

    private String TAG = HomeScreenActivityTEO.class.getSimpleName();
    //********Define all variables here for plot notification.
    private String TAG_PLOT = "TargetEveryONE/" + "Plot" + " - HomeScreenActivityTEO";


    /**
     * Created and registered once by registerDataReceiver, which skips the work when this is not
     * null, and unregistered in onDestroy.
     */
    private ResultReceiver receiver = null;

    //********Define all variables for language changes
    SharedPreferences prefs = null;
    LocaleHelper localeManager = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Uses the stored applanguagekey if one is present, and otherwise the device language, so
        // that strings loaded later in onCreate use the chosen locale.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            prefs = getSharedPreferences("account_data", MODE_PRIVATE);
            localeManager = new LocaleHelper(HomeScreenActivityTEO.this);
        /*Set String to current application*/
            if (!Objects.requireNonNull(prefs.getString("applanguagekey", "")).equalsIgnoreCase(""))
                localeManager.setNewLocale(HomeScreenActivityTEO.this, prefs.getString("applanguagekey", ""));
            else
                localeManager.setNewLocale(HomeScreenActivityTEO.this, Locale.getDefault().getLanguage());
        }


        // Pan mode moves the window up when the keyboard opens, instead of resizing the layout
        // under the drawer.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);


        LogUploader.addLog(TAG, "onCreate()");

        // Android requires window features to be requested before content is set, so this call
        // must stay above setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // The same call is repeated in onActivityResult after scanner and other child activities
        // return, so that the app's local language is applied again when it regains focus.
        PreferenceUtility.setAppLocalLanguage(getApplicationContext(), "", null);

        // Starts server requests whose replies come back as broadcasts. The receiver stores the
        // country list from the filter.teogetcountrieslist reply.
        Util.sendCountriesListDataRequest(HomeScreenActivityTEO.this);

        Util.fetchProfileSpecificTypeData(this, false, 4);


        // Configured once and reused by permissionVerificationDialog and by the request-code 1002
        // result. Its results arrive under IntentIntegrator.REQUEST_CODE, and they are limited to
        // QR formats.
        mScanIntegrator = new IntentIntegrator(this);
        mScanIntegrator.setDesiredBarcodeFormats(IntentIntegrator.QR_CODE_TYPES);

        // Every findViewById below, and every one in setAdapter, depends on this layout having
        // been set first.
        setContentView(R.layout.custom_home_screen_teo_page);


        GAAnalytics.addPageViewToGA(HomeScreenActivityTEO.this, "Dashboard");

        getDataFromIntentAndSavedInstance(savedInstanceState);

        // The receiver is registered before usingOnNewIntentMethod runs further down, so that the
        // notification broadcasts sent for the launch intent reach this same activity.
        registerDataReceiver();

        // The toolbar is looked up before openNextScreen, because setAdapter reads its title view
        // and attaches its navigation click handler.
        toolbar = findViewById(R.id.toolbar);

        // When the toolbar is used, the content_frag_layout header is hidden, and the reverse when
        // it is not; exactly one of the two headers stays visible.
        if (useToolbar) {
            toolbar.setVisibility(View.VISIBLE);
            findViewById(R.id.content_frag_layout).setVisibility(View.GONE);
            toolbar.setNavigationIcon(R.drawable.ic_menu_ham);
        } else {
            toolbar.setVisibility(View.GONE);
            findViewById(R.id.content_frag_layout).setVisibility(View.VISIBLE);
        }


        // Builds the store link used by the update dialog's update-now button from the package
        // name of this component. On any exception, ANDROID_MARKET_URL keeps its previous value.
        try {
            ComponentName componentName = new ComponentName(this, HomeScreenActivityTEO.class);
            String packagename = componentName.getPackageName();
            if (packagename != null && !packagename.trim().equalsIgnoreCase("")) {
                VMSConstants.ANDROID_MARKET_URL = VMSConstants.MARKET_URL_INITIAL + packagename.trim();
            }

        } catch (Exception ex) {
            LogUploader.addLog(TAG, Log.getStackTraceString(ex));
        }

        // Writes 0 to the update flag, and the check just below reads it back before requesting
        // the current app version. The reply is handled by the receiver under
        // filter.getVmsAppVersionCheckHomeScreen, which writes 1 when a newer version is found.
        ContentProviderManager.setValueIntoKeyValueTable(HomeScreenActivityTEO.this, "setAppUpdateValue", "0");

        if ("0".equalsIgnoreCase(ContentProviderManager.getValueFromKeyValueTable(this, "setAppUpdateValue"))) {
            Util.commonFunctionToCreateTEORequest(this, new ReferenceId("id.versionCheck", null), "/GetCurrentAppVersion", "filter.getVmsAppVersionCheckHomeScreen", null, null);
        }




        // Turns the alphabetical option on only when the preference has never been stored, so a
        // value the user has already chosen is left alone.
        if (AppBasedFunctions.isDigisApp() && !PreferenceUtility.IsPrefsForTOAppExists(this, "alphabeticalmetadata")) {
            PreferenceUtility.setPrefsForTOAppBoolean(this, "alphabeticalmetadata", true);
        }
        LogUploader.addLog(TAG, "onCreate()  making pageviews and adapter");

        // Must run before anything reads Util.inviteShareTemplate, because it makes sure that
        // template is not null.
        getInviteShareTemplate();

        // The stage flow may open child activities or bind the drawer. After it, GCM registration
        // and the launch intent are handled, so notification routing can find navAdapter if stage
        // 4 has been reached.
        openNextScreen();
        callGCMRegister();
        usingOnNewIntentMethod(getIntent());

        if (AppBasedFunctions.isLyseEnergiApp()) {
            Util.fetchContactInfo(this);
        }
        if (AppBasedFunctions.isOptOutFormAvailable()) {
            Util.fetchOptOutForm(this);
        }

        AppBasedFunctions.isPlotProjectAvailable();
        // Registers the high-importance notification channel on Oreo and higher; on older versions
        // the call does nothing.
        setNotifcationChannelID();
    }

    @TargetApi(26)
    void setNotifcationChannelID() {
        if (ApiLevelCheckerUtil.isApiBuildGreaterThanEqualtoOreo()) {
            try {
                NotificationManager notificationManager = getSystemService(NotificationManager.class);
                LogUploader.addLog(TAG, "Firebase : Preparing Notification ChannelID setNotifcationChannelID()");
                String channelId = getString(R.string.notification_channel_id);
                String channelName = getString(R.string.notification_channel_name);
                NotificationChannel specialChannel = new NotificationChannel(
                        channelId,
                        channelName,
                        NotificationManager.IMPORTANCE_HIGH);
                if (notificationManager != null) {
                    notificationManager.createNotificationChannel(specialChannel);
                }
            } catch (Exception e) {
                LogUploader.addLog(TAG, "Firebase : EXCEPTION setNotifcationChannelID(): " + e.getMessage());
            }
        }
    }

    /**
     * Recomputes the version label, the drawer entries and the three header titles from the active
     * module. It is called from setAdapter and again when the language changes, so every string it
     * sets is reloaded from resources in the current locale.
     */
    public void setAndUpdateNavigationList() {

        String githubLabel = "";
        // Example: with teoWhichServer set to 2, the label starts with the PREPROD prefix. Servers
        // 0, 1 and 2 get a prefix; any other value, and the default case, gets none.
        switch (VMSConstants.teoWhichServer) {
            case 0:
                //Test
                githubLabel = "TEST  --  ";
                break;
            case 1:
                //Dev
                githubLabel = "DEV  --  ";
                break;
            case 2:
                //PreProd
                githubLabel = "PREPROD  --  ";
                break;
            default:
                githubLabel = "";
                break;
        }

        if (app_version != null) {
            // Example: with teoWhichServer 1 the label reads "DEV  --  " followed by the version
            // string, ": " and the installed version name. Any server value other than 0, 1 or 2
            // gets no prefix.
            app_version.setText(githubLabel + getString(R.string.version) + ": " + CommonFunctions.getVersionName(HomeScreenActivityTEO.this, HomeScreenActivityTEO.class));
        }

        // Single-item navigation keeps its state in navigationViewSingleItems. Otherwise an
        // expandable list backed by navAdapter is used, and the two branches set the same titles
        // from different sources.
        if (AppBasedFunctions.isSingleItemNavigation()) {

            if (AppBasedFunctions.isDigisApp()) {
                // launchBeacon is a one-shot flag. The first time it is seen, it selects module
                // (2, 0) and is then written false, so later refreshes keep whatever module is
                // active.
                if (PreferenceUtility.getPrefsForTOAppBoolean(this, "launchBeacon")) {
                    navigationViewSingleItems.setActiveModule(2, 0);
                    PreferenceUtility.setPrefsForTOAppBoolean(this, "launchBeacon", false);
                }
            }

            // The drawer listing is built before the titles are read, so that
            // getActiveModuleString reports the module that was just set.
            navigationViewSingleItems.getDrawerListing();
            if (header_title != null) {
                header_title.setText(navigationViewSingleItems.getActiveModuleString());
            }
            if (header_title_1 != null) {
                header_title_1.setText(navigationViewSingleItems.getActiveModuleString());
            }

            if (toolbar_header != null) {
                toolbar_header.setText(navigationViewSingleItems.getActiveModuleString());
            }
        } else {
            // The adapter is created only once and reused on later refreshes, so the active module
            // it holds survives a language change.
            if (navAdapter == null) {
                navAdapter = new NavigationDrawerAdapter(HomeScreenActivityTEO.this);
            }

            if (AppBasedFunctions.isDigisApp()) {
                if (PreferenceUtility.getPrefsForTOAppBoolean(this, "launchBeacon")) {
                    navAdapter.setActiveModule(2, 0);
                    PreferenceUtility.setPrefsForTOAppBoolean(this, "launchBeacon", false);
                }
            }
            // Rebuilds the adapter's entries with a null argument, then notifies it so the list
            // redraws with the new strings.
            navAdapter.setDrawerListing(null);

            if (header_title != null) {
                header_title.setText(navAdapter.getActiveModuleString());
            }

            if (header_title_1 != null) {
                header_title_1.setText(navAdapter.getActiveModuleString());
            }

            if (toolbar_header != null) {
                toolbar_header.setText(navAdapter.getActiveModuleString());
            }


            // The adapter is attached only on the first call; later calls just notify the adapter
            // that is already attached.
            if (navigationDrawerListView.getAdapter() == null) {
                navigationDrawerListView.setAdapter(navAdapter);
            }

            navAdapter.notifyDataSetChanged();
            //makingall the childs initially opened.
            if (AppBasedFunctions.isSWEmpApp() || AppBasedFunctions.isRWRacing()) {
                navigationDrawerListView.expandGroup(0);
                navigationDrawerListView.expandGroup(1);
                navigationDrawerListView.expandGroup(2);
                navigationDrawerListView.expandGroup(3);

            } else {
                navigationDrawerListView.expandGroup(0);
                navigationDrawerListView.expandGroup(1);
                navigationDrawerListView.expandGroup(2);
            }
        }

        // Reapplies the update label so it follows the current locale after a refresh.
        if (update_button_header != null) {
            update_button_header.setText(R.string.update);
        }
    }

    /**
     * options_menu_icon is bound in setAdapter, so this may only be called after the drawer has
     * been set up.
     */
    public void hideOptionsMenu(boolean hidden) {
        options_menu_icon.setVisibility((hidden) ? View.GONE : View.VISIBLE);
    }

    /**
     * Called after a module change. A remote call toggles the drawer, which closes it after a menu
     * choice, and the titles are updated only when isUpdateFO is true; the update button label is
     * always reset.
     */
    public void fragmentUpdated(final boolean isFromRemoteCall, final boolean isUpdateFO) {
        if (isFromRemoteCall) {
            navigationDrawer.toggleMenu();
        }

        if (AppBasedFunctions.isSingleItemNavigation()) {
            if (isUpdateFO) {
                if (header_title != null) {
                    header_title.setText(navigationViewSingleItems.getActiveModuleString());
                }
                if (header_title_1 != null) {
                    header_title_1.setText(navigationViewSingleItems.getActiveModuleString());
                }

                if (toolbar_header != null) {
                    toolbar_header.setText(navigationViewSingleItems.getActiveModuleString());
                }

            }
        } else {
            if (isUpdateFO) {

                if (header_title != null) {
                    header_title.setText(navAdapter.getActiveModuleString());
                }
                if (header_title_1 != null) {
                    header_title_1.setText(navAdapter.getActiveModuleString());
                }

                if (toolbar_header != null) {
                    toolbar_header.setText(navAdapter.getActiveModuleString());
                }
            }
        }

        if (update_button_header != null) {
            update_button_header.setText(R.string.update);
        }
    }

    /**
     * A stage machine over the stored start stage. Stages 2, 5 and 6 open a child activity when
     * their step is still pending, and otherwise write the next stage and recurse. Stage 3 shows
     * the helper pages, stage 4 binds the dashboard, and any other value does nothing. Example: a
     * flavor whose skip button writes 2, with category listing off, goes 3, then 2, then 4, then
     * setAdapter.
     */
    void openNextScreen() {
        //Moves on to the screen that belongs to the current app start stage.
        int appStartStage = PreferenceUtility.appStartStage(this);
        switch (appStartStage) {
            case 2:
                // When category listing is enabled, the result returns under 11032, and
                // onActivityResult calls this method again only on RESULT_OK.
                if (PreferenceUtility.getPrefsForTOAppBoolean(this, "showcategorylistting")) {
                    Intent intent = new Intent(this, CategorySelectionActivity.class);
                    intent.addFlags(0x00010000);
                    startActivityForResult(intent, 11032);

                } else {
                    PreferenceUtility.setPrefsForTOAppInt(this, "appstartstatus", 4);
                    openNextScreen();
                }
                break;
            case 4:
                // A profile that is still required sends the flow to stage 6 first. The return is
                // needed so that setAdapter is not also run on this path, because stage 6 will
                // reach stage 4 again once the profile is done.
                if (AppBasedFunctions.isProfileScreenAfterRegistration()
                        && !PreferenceUtility.getPrefsForTOAppBoolean(this, "profiledonepref")) {
                    PreferenceUtility.setPrefsForTOAppInt(this, "appstartstatus", 6);
                    openNextScreen();
                    return;
                }
                setAdapter();
                break;
            case 6:
                if (!PreferenceUtility.getPrefsForTOAppBoolean(this, "profiledonepref")) {
                    Intent intent = new Intent(this, ProfileViewActivity.class);
                    intent.addFlags(0x00010000);
                    startActivityForResult(intent, 11036);
                } else {
                    PreferenceUtility.setPrefsForTOAppInt(this, "appstartstatus", 4);
                    openNextScreen();
                }

                break;
            case 5:
                // A finished vehicle registration moves on to stage 2, the category step, not
                // straight to stage 4.
                if (!PreferenceUtility.getPrefsForTOAppBoolean(this, "vehicleregisterdonepref")) {
                    Intent intent = new Intent(this, VehicleRegistrationActivity.class);
                    intent.addFlags(0x00010000);
                    startActivityForResult(intent, 11035);
                } else {
                    PreferenceUtility.setPrefsForTOAppInt(this, "appstartstatus", 2);
                    openNextScreen();
                }
                break;
            case 3:
                // A full-screen helper dialog. It is neither cancelable nor closed by an outside
                // touch, so the skip button is the only way out, and that button advances the
                // stage.
                Dialog helperDialog = new Dialog(this, android.R.style.Theme_DeviceDefault_Light);
                helperDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                helperDialog.setContentView(R.layout.helper_view);
                helperDialog.setCanceledOnTouchOutside(false);
                helperDialog.setCancelable(false);

                HelpPagerView helpPagerView = (HelpPagerView) helperDialog.findViewById(R.id.helperview);
                // Pages 1 and 2 are always included, and the flavor checks below add 3 to 5 as
                // needed. Some flavors also request the category list early when category listing
                // is off, and the reply arrives as a broadcast.
                ArrayList<Integer> helperDisplayPageList = new ArrayList<>();
                helperDisplayPageList.add(1);
                helperDisplayPageList.add(2);

                //add here if any condition need to check to show some pages
                if (AppBasedFunctions.isTEOApp() || AppBasedFunctions.isPurePicsApp()) {
                    helperDisplayPageList.add(3);
                    helperDisplayPageList.add(4);
                    helperDisplayPageList.add(5);
                } else if (AppBasedFunctions.isOddenApp()) {
                    helperDisplayPageList.add(3);
                    helperDisplayPageList.add(4);
                } else if (AppBasedFunctions.isVipApp()) {
                    helperDisplayPageList.add(3);
                    helperDisplayPageList.add(4);
                } else if (AppBasedFunctions.isBrynApp()) {
                    helperDisplayPageList.add(3);
                    helperDisplayPageList.add(4);
                } else if (AppBasedFunctions.isTBApp()) {
                    // no extra pages
                } else if (AppBasedFunctions.isTBMobilityApp()) {
                    helperDisplayPageList.add(3);
                    helperDisplayPageList.add(4);
                    helperDisplayPageList.add(5);
                } else if (AppBasedFunctions.isTBTrucksApp()) {
                    helperDisplayPageList.add(3);
                    helperDisplayPageList.add(4);
                    helperDisplayPageList.add(5);
                } else if (AppBasedFunctions.isSamsungApp()) {
                    helperDisplayPageList.add(4);
                    Util.commonFunctionToCreateTEORequest(this, new ReferenceId("id.teocategories", null), "/GetCategoryList", "filter.teocategories", null, null);
                } else if (AppBasedFunctions.isGirmerApp()) {
                    helperDisplayPageList.add(3);
                    helperDisplayPageList.add(4);
                    if (!PreferenceUtility.getPrefsForTOAppBoolean(this, "showcategorylistting")) {
                        Util.commonFunctionToCreateTEORequest(this, new ReferenceId("id.teocategories", null), "/GetCategoryList", "filter.teocategories", null, null);
                    }
                } else if (AppBasedFunctions.isLyseEnergiApp()) {
                    helperDisplayPageList.add(3);
                    helperDisplayPageList.add(4);
                    if (!PreferenceUtility.getPrefsForTOAppBoolean(this, "showcategorylistting")) {
                        Util.commonFunctionToCreateTEORequest(this, new ReferenceId("id.teocategories", null), "/GetCategoryList", "filter.teocategories", null, null);
                    }
                } else if (AppBasedFunctions.isBluekensApp()) {
                    helperDisplayPageList.add(3);
                    helperDisplayPageList.add(4);
                } else if (AppBasedFunctions.isDigisApp()) {
                    helperDisplayPageList.add(4);
                    if (!PreferenceUtility.getPrefsForTOAppBoolean(this, "showcategorylistting")) {
                        Util.commonFunctionToCreateTEORequest(this, new ReferenceId("id.teocategories", null), "/GetCategoryList", "filter.teocategories", null, null);
                    }
                } else if (AppBasedFunctions.isHypermatApp()) {
                    helperDisplayPageList.add(3);
                    helperDisplayPageList.add(4);
                } else if (AppBasedFunctions.isGoCoreApp()) {
                    helperDisplayPageList.add(4);
                    if (!PreferenceUtility.getPrefsForTOAppBoolean(this, "showcategorylistting")) {
                        Util.commonFunctionToCreateTEORequest(this, new ReferenceId("id.teocategories", null), "/GetCategoryList", "filter.teocategories", null, null);
                    }
                } else if (AppBasedFunctions.isNudgeITApp()) {
                    helperDisplayPageList.add(4);
                    if (!PreferenceUtility.getPrefsForTOAppBoolean(this, "showcategorylistting")) {
                        Util.commonFunctionToCreateTEORequest(this, new ReferenceId("id.teocategories", null), "/GetCategoryList", "filter.teocategories", null, null);
                    }
                } else if (AppBasedFunctions.isLingerieApp()) {
                    helperDisplayPageList.add(4);
                    if (!PreferenceUtility.getPrefsForTOAppBoolean(this, "showcategorylistting")) {
                        Util.commonFunctionToCreateTEORequest(this, new ReferenceId("id.teocategories", null), "/GetCategoryList", "filter.teocategories", null, null);
                    }
                } else if (AppBasedFunctions.isRWRacing()) {
                    helperDisplayPageList.add(4);
                    if (!PreferenceUtility.getPrefsForTOAppBoolean(this, "showcategorylistting")) {
                        Util.commonFunctionToCreateTEORequest(this, new ReferenceId("id.teocategories", null), "/GetCategoryList", "filter.teocategories", null, null);
                    }
                } else if (AppBasedFunctions.isSWEmpApp()) {
                    helperDisplayPageList.add(4);
                    if (!PreferenceUtility.getPrefsForTOAppBoolean(this, "showcategorylistting")) {
                        Util.commonFunctionToCreateTEORequest(this, new ReferenceId("id.teocategories", null), "/GetCategoryList", "filter.teocategories", null, null);
                    }
                } else if (AppBasedFunctions.isSWBrandedApp()) {
                    helperDisplayPageList.add(4);
                    if (!PreferenceUtility.getPrefsForTOAppBoolean(this, "showcategorylistting")) {
                        Util.commonFunctionToCreateTEORequest(this, new ReferenceId("id.teocategories", null), "/GetCategoryList", "filter.teocategories", null, null);

                    }
                }
                // The page list must be complete before this call, because the pager inflates
                // exactly the pages listed.
                helpPagerView.getTagsAndInflate(helperDisplayPageList);

                Button btn_skip = (Button) helperDialog.findViewById(R.id.buttonSkip);
                // The stage written depends on the flavor. Flavors that use the category step go
                // to 2 when category listing is on and to 4 when it is off; the two flavors that
                // register vehicles go to 5; a few go straight to 4; and every other flavor goes
                // to 2.
                btn_skip.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (AppBasedFunctions.isSamsungApp()) {
                            PreferenceUtility.setPrefsForTOAppInt(HomeScreenActivityTEO.this, "appstartstatus", 4);
                        } else if (AppBasedFunctions.isTBMobilityApp() || AppBasedFunctions.isTBTrucksApp()) {
                            PreferenceUtility.setPrefsForTOAppInt(HomeScreenActivityTEO.this, "appstartstatus", 5);
                        } else if (AppBasedFunctions.isGirmerApp()) {
                            if (!PreferenceUtility.getPrefsForTOAppBoolean(HomeScreenActivityTEO.this, "showcategorylistting")) {
                                PreferenceUtility.setPrefsForTOAppInt(HomeScreenActivityTEO.this, "appstartstatus", 4);
                            } else {
                                PreferenceUtility.setPrefsForTOAppInt(HomeScreenActivityTEO.this, "appstartstatus", 2);
                            }

                        } else if (AppBasedFunctions.isLyseEnergiApp()) {
                            if (!PreferenceUtility.getPrefsForTOAppBoolean(HomeScreenActivityTEO.this, "showcategorylistting")) {
                                PreferenceUtility.setPrefsForTOAppInt(HomeScreenActivityTEO.this, "appstartstatus", 4);
                            } else {
                                PreferenceUtility.setPrefsForTOAppInt(HomeScreenActivityTEO.this, "appstartstatus", 2);
                            }

                        } else if (AppBasedFunctions.isBluekensApp()) {
                            PreferenceUtility.setPrefsForTOAppInt(HomeScreenActivityTEO.this, "appstartstatus", 2);
                        } else if (AppBasedFunctions.isDigisApp()) {
                            if (!PreferenceUtility.getPrefsForTOAppBoolean(HomeScreenActivityTEO.this, "showcategorylistting")) {
                                PreferenceUtility.setPrefsForTOAppInt(HomeScreenActivityTEO.this, "appstartstatus", 4);
                            } else {
                                PreferenceUtility.setPrefsForTOAppInt(HomeScreenActivityTEO.this, "appstartstatus", 2);
                            }

                        } else if (AppBasedFunctions.isGoCoreApp()) {
                            if (!PreferenceUtility.getPrefsForTOAppBoolean(HomeScreenActivityTEO.this, "showcategorylistting")) {
                                PreferenceUtility.setPrefsForTOAppInt(HomeScreenActivityTEO.this, "appstartstatus", 4);
                            } else {
                                PreferenceUtility.setPrefsForTOAppInt(HomeScreenActivityTEO.this, "appstartstatus", 2);
                            }
                        } else if (AppBasedFunctions.isNudgeITApp()) {
                            PreferenceUtility.setPrefsForTOAppInt(HomeScreenActivityTEO.this, "appstartstatus", 4);
                        } else if (AppBasedFunctions.isLingerieApp()) {
                            PreferenceUtility.setPrefsForTOAppInt(HomeScreenActivityTEO.this, "appstartstatus", 4);
                        } else {
                            PreferenceUtility.setPrefsForTOAppInt(HomeScreenActivityTEO.this, "appstartstatus", 2);
                        }

                        // The dialog is dismissed before recursing, because the next stage may
                        // open an activity or bind the drawer under it.
                        helperDialog.dismiss();
                        openNextScreen();
                    }
                });
                helperDialog.show();
                break;
            default:
                break;
        }
    }

    /**
     * Keeps a template that came from the server, and otherwise builds one from this activity, so
     * Util.inviteShareTemplate is never null after this call.
     */
    void getInviteShareTemplate() {
        if (Util.inviteShareTemplate == null || !Util.inviteShareTemplate.isFromServer()) {
            Util.inviteShareTemplate = new InviteShareTemplate(HomeScreenActivityTEO.this);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        usingOnNewIntentMethod(intent);
    }

    /**
     * Routes a launch or new intent by its boolean extras, in order: sharing from another app,
     * then a location notification, then a GCM notification, then a music notification. Only the
     * first match is acted on, and a null intent, or one with none of these extras, is ignored.
     */
    void usingOnNewIntentMethod(Intent intent) {
        if ((intent != null)) {
            // The fullscreen flag is cleared before the sharing screen is built. If
            // GalleryShareClass.create returns false, the activity finishes with no transition
            // animation.
            if (intent.getBooleanExtra("sharingfromoutide", false) == true) {
                WindowManager.LayoutParams attrs = getWindow().getAttributes();
                attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
                getWindow().setAttributes(attrs);
                GalleryShareClass share = new GalleryShareClass(HomeScreenActivityTEO.this);
                if (share.create(intent) == false) {
                    finish();
                    overridePendingTransition(0, 0);
                }
            } else if (intent.getBooleanExtra("notificationplotprojects", false) == true) {
                LogUploader.addLog3(TAG_PLOT, "PlotProject : 6 :  ");
                LogUploader.addLog3(TAG_PLOT, "PlotProject : 7 :  ");

                // The intent's extras are forwarded as a local broadcast. The ResultReceiver picks
                // it up and opens the campaign screen for the notification's data.
                Intent notificationfragdisplayIntent = new Intent("notificationfragdisplay");
                notificationfragdisplayIntent.putExtras(intent.getExtras());
                UtilityFuncsKt.sendLocalBroadcast(getApplicationContext(), notificationfragdisplayIntent);

            } else if (intent.getBooleanExtra("notificationgcm", false) == true) {
                LogUploader.addLog3(TAG, "Notification from GCM");

                Intent notificationfragdisplayIntent = new Intent("notificationGcmDisplay");
                notificationfragdisplayIntent.putExtras(intent.getExtras());
                UtilityFuncsKt.sendLocalBroadcast(getApplicationContext(), notificationfragdisplayIntent);

            } else if (intent.getBooleanExtra("notificationmusic", false) == true) {
                LogUploader.addLog3(TAG, "Notification from Music");
                Intent intentKillMusic = new Intent("filter.killmusicplayer");
                UtilityFuncsKt.sendLocalBroadcast(getApplicationContext(), intentKillMusic);

                Intent notificationfragdisplayIntent = new Intent("notificationGcmDisplay");
                notificationfragdisplayIntent.putExtras(intent.getExtras());
                UtilityFuncsKt.sendLocalBroadcast(getApplicationContext(), notificationfragdisplayIntent);

            }
        }
    }

    /**
     * Binds the dashboard once stage 4 is reached. All work is skipped unless the dashboard is
     * single-page, the app is a TO app, the drawer view exists and navigationDrawer is still null,
     * so repeated calls do not bind listeners twice.
     */
    void setAdapter() {
        if (AppBasedFunctions.isSinglePageAppOnDashboard()) {

            if (navigationDrawer == null) {
                View drawerLayout = null;

                if (AppBasedFunctions.isTOApps()) {
                    drawerLayout = findViewById(R.id.navigation_drawer_layout);
                }

                if (drawerLayout != null) {
                    if (AppBasedFunctions.isTOApps()) {
                        navigationDrawer = (NavigationDrawer) drawerLayout;
                        navigationDrawerListView = (ExpandableListView) navigationDrawer.findViewById(R.id.drawer_listview);
                        navigationViewSingleItems = (CustomNavigationView) navigationDrawer.findViewById(R.id.navViewSingleItems);

                        //To check the single item navigation tab
                        if (AppBasedFunctions.isSingleItemNavigation()) {
                            navigationDrawerListView.setVisibility(View.GONE);
                            navigationViewSingleItems.setVisibility(View.VISIBLE);


                            navigationViewSingleItems.setNavigationClickListener();
                            // The badge view lives inside the inbox menu item's action view. It
                            // starts hidden, and updateNotificationIcon shows it when there is a
                            // count.
                            if (AppBasedFunctions.showBadgeCountInApp()) {
                                View actionView = navigationViewSingleItems.getMenu().findItem(R.id.nav_inbox).getActionView();
                                notificationCountBadge = (TextView) actionView.findViewById(R.id.txtNotificationCount);
                                notificationCountBadge.setVisibility(View.GONE);
                            }

                            if (AppBasedFunctions.isRWRacing()) {
                                notificationCountBadge.setVisibility(View.GONE);
                            }

                        } else {
                            navigationDrawerListView.setVisibility(View.VISIBLE);
                            navigationViewSingleItems.setVisibility(View.GONE);
                        }
                        if (AppBasedFunctions.isSWEmpApp()) {

                        }
                        // Header views are found inside the drawer, except toolbar_header, which
                        // is inside the toolbar. These lookups must stay ahead of the visibility
                        // and listener calls below.
                        header_title = (TextView) navigationDrawer.findViewById(R.id.header_title);
                        toolbar_header = (TextView) toolbar.findViewById(R.id.toolbar_title);
                        drawer_icon = (ImageButton) navigationDrawer.findViewById(R.id.drawer_icon);
                        app_version = (TextView) navigationDrawer.findViewById(R.id.app_version);
                        barcode_button = (ImageView) navigationDrawer.findViewById(R.id.barcode_button);
                        filter_button = (ImageView) navigationDrawer.findViewById(R.id.filter_button);
                        search_button = (ImageView) navigationDrawer.findViewById(R.id.search_button);
                        options_menu_icon = (ImageView) navigationDrawer.findViewById(R.id.options_menu);
                        i_quey_button_home = (ImageView) navigationDrawer.findViewById(R.id.i_qey_button);

                        content_frag_layout = (RelativeLayout) navigationDrawer.findViewById(R.id.content_frag_layout);
                        update_button_header = (TextView) navigationDrawer.findViewById(R.id.update_button_header);
                        content_frag_layout1 = (RelativeLayout) navigationDrawer.findViewById(R.id.content_frag_layout1);
                        header_title_1 = (TextView) navigationDrawer.findViewById(R.id.header_title_1);
                        headerLogoLayout = (RelativeLayout) navigationDrawer.findViewById(R.id.header_logo_layout);
                        alphabeticalOnOffImage = (ImageView) navigationDrawer.findViewById(R.id.alphabeticalonoff_refresh_button);
                        nearByImage = (ImageView) navigationDrawer.findViewById(R.id.nearby_button);


                        // The alphabetical and nearby buttons start visible only for flavors that
                        // support them. The showalpha_nearby broadcast applies the same limits
                        // later on.
                        if (AppBasedFunctions.isStoreAlphabeticalSearch()) {
                            alphabeticalOnOffImage.setVisibility(View.VISIBLE);
                        } else {
                            alphabeticalOnOffImage.setVisibility(View.GONE);
                        }

                        if (AppBasedFunctions.isStoreNearSearch()) {
                            nearByImage.setVisibility(View.VISIBLE);
                        } else {
                            nearByImage.setVisibility(View.GONE);
                        }


                        // Shows the campaign-list help popup over the content area, using
                        // drawerhelpcampaignlist as its preference key.
                        UIUtil.getHelperPopup(HomeScreenActivityTEO.this, "drawerhelpcampaignlist", getLayoutInflater(), content_frag_layout);


                        if (AppBasedFunctions.isToApplyCustomFont()) {
                            TypeFaceSettings.INSTANCE.setTypefaceBold(header_title, null);
                            TypeFaceSettings.INSTANCE.setTypefaceBold(header_title_1, null);
                            TypeFaceSettings.INSTANCE.setTypefaceBold(toolbar_header, null);
                            TypeFaceSettings.INSTANCE.setTypefaceBold(app_version, null);
                            TypeFaceSettings.INSTANCE.setTypeface(update_button_header, null);
                        }

                        // For this flavor the second content layout is shown and the title views
                        // are made invisible. INVISIBLE still keeps their space in the layout.
                        if (AppBasedFunctions.isDigisApp()) {
                            content_frag_layout1.setVisibility(View.VISIBLE);
                            if (header_title != null) {
                                header_title.setVisibility(View.INVISIBLE);
                            }
                            toolbar_header.setVisibility(View.INVISIBLE);
                        }

                        // Colours and visibility of the drawer's separator, version row and
                        // background come from flavor flags and colour resources.
                        navigationDrawer.findViewById(R.id.line_view).setVisibility(AppBasedFunctions.isLineSeparaterVisibleUnderTopBar() ? View.VISIBLE : View.GONE);
                        app_version.setVisibility(AppBasedFunctions.isVersionVisibleOnNavigation() ? View.VISIBLE : View.GONE);
                        navigationDrawer.findViewById(R.id.version_layout).setVisibility(AppBasedFunctions.isVersionVisibleOnNavigation() ? View.VISIBLE : View.GONE);
                        navigationDrawer.findViewById(R.id.drawer_slider_layout).setBackgroundColor(getResources().getColor(R.color.drawer_bg));
                        navigationDrawer.findViewById(R.id.version_layout).setBackgroundColor(ContextCompat.getColor(HomeScreenActivityTEO.this, R.color.drawer_verion_bg));
                        app_version.setTextColor(ContextCompat.getColor(HomeScreenActivityTEO.this, R.color.verion_bg));

                        // The drawer entries and titles are filled in before the initial fragment
                        // is set, because setFragment acts on the active module that this call
                        // establishes.
                        setAndUpdateNavigationList();

                        // Shows the fragment of the active module in the content area, with both
                        // flags true.
                        if (AppBasedFunctions.isSingleItemNavigation()) {
                            navigationViewSingleItems.setFragment(true, true);
                        } else {
                            navAdapter.setFragment(true, true);
                        }

                        // A big header icon hides the barcode button. Flavors without barcode
                        // support make it invisible, which keeps its space, and that second check
                        // wins.
                        barcode_button.setVisibility(AppBasedFunctions.isBigIconOnHeader() ? View.GONE : View.VISIBLE);
                        if (!AppBasedFunctions.isBarcodeHomePageSupported()) {
                            barcode_button.setVisibility(View.INVISIBLE);
                        }

                        if (AppBasedFunctions.isBluekensApp()) {
                            filter_button.setVisibility(View.GONE);
                            search_button.setVisibility(View.GONE);
                        }

                        if (AppBasedFunctions.isLingerieApp()) {

                            update_button_header.setBackgroundResource(0);
                        }


                        // The big query icon takes the barcode button's place, so the two
                        // visibilities are set opposite to each other.
                        i_quey_button_home.setVisibility(AppBasedFunctions.isBigIconOnHeader() ? View.VISIBLE : View.GONE);
                        // All header buttons share this activity as their listener, and onClick
                        // dispatches them by view id in setIntentCall.
                        barcode_button.setOnClickListener(this);
                        options_menu_icon.setOnClickListener(this);
                        drawer_icon.setOnClickListener(this);
                        update_button_header.setOnClickListener(this);
                        alphabeticalOnOffImage.setOnClickListener(this);
                        nearByImage.setOnClickListener(this);
                        filter_button.setOnClickListener(this);
                        search_button.setOnClickListener(this);

                        String android_id;
                        Context context = getApplication();
                        // The device's secure ANDROID_ID is used below as the user_id segmentation
                        // value for location notifications.
                        android_id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);


                        // Draws the alphabetical on/off icon from the stored setting. The true
                        // flag here, and the false flag used for a button tap, select what the
                        // call does with that setting.
                        Util.updateAlphabeticalOnOffView(HomeScreenActivityTEO.this, (ImageView) HomeScreenActivityTEO.this.findViewById(R.id.alphabeticalonoff_refresh_button), true);


                        // When enabled, the location notification library is started and the
                        // device ID is attached. A toast then shows the library version.
                        if (AppBasedFunctions.isPlotProjectAvailable()) {
                            LogUploader.addLog(TAG, "Plot Project Init");
                            Plot.init(HomeScreenActivityTEO.this);
                            Plot.setStringSegmentationProperty("user_id", android_id);
                            UIUtil.showToast(this, "Plot version: " + Plot.getVersion());
                        }
                        // The toolbar's navigation icon behaves the same as the drawer icon.
                        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                setIntentCall(R.id.drawer_icon);
                            }
                        });
                    }
                }
            }
        }
    }

    /**
     * Refreshes the inbox badge from the stored badgecount. It works only with single-item
     * navigation and badges enabled, and it hides the badge when IsShowBadge is off or the count
     * is 0. Any exception, for example from a badge that was never bound, is logged by the catch.
     */
    public void updateNotificationIcon() {
        try {
            LogUploader.addLog(TAG, "BADGE COUNT : updateNotificationIcon");
            if (AppBasedFunctions.isSingleItemNavigation() && AppBasedFunctions.showBadgeCountInApp()) {
                if (PreferenceUtility.getPrefsForTOAppBooleanDefaultTrue(this,
                        "IsShowBadge")) {
                    int badgeCount = PreferenceUtility.getPrefsForTOAppInt(this, "badgecount");
                    // Example: a count of 7 shows "7", and a count of 120 shows "99+", so the
                    // badge text never has more than three characters.
                    if (badgeCount <= 99) {
                        if (notificationCountBadge != null) {
                            notificationCountBadge.setText("" + badgeCount + "");
                        }
                    } else {
                        if (notificationCountBadge != null) {
                            notificationCountBadge.setText("99+");
                        }
                    }
                    // One flavor keeps the badge hidden whatever the count. For the others, the
                    // badge is shown only when the count is greater than 0.
                    if (!AppBasedFunctions.isSWEmpApp()) {
                        notificationCountBadge.setVisibility((badgeCount > 0) ? View.VISIBLE : View.GONE);
                    } else {
                        notificationCountBadge.setVisibility(View.GONE);
                    }
                } else {
                    notificationCountBadge.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            LogUploader.addLog(TAG, e.getMessage());
        }
    }

    /**
     * Dispatches permission results by request code. Code 10001 (camera) carries on to the barcode
     * action. Code 10002 goes to the first ProfileView fragment and 10004 to the first beacon or
     * store-list fragment. These codes must match the ones those callers use when they ask for
     * permission.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        if (requestCode == 10001) {
            //result back and source from where it is called
            if (PermissionManager.setPermissionResult(this, barcode_button, Manifest.permission.CAMERA, 10001)) {
                setIntentCall(R.id.barcode_button);
            }
            return;
        } else if (requestCode == 10002) {
            // Only the first matching fragment receives the result, because the loop returns as
            // soon as it forwards it.
            List<Fragment> allFrags = getSupportFragmentManager().getFragments();
            Fragment fragment = null;
            if (allFrags != null) {
                Iterator<Fragment> iterator = allFrags.iterator();
                while (iterator.hasNext()) {
                    fragment = iterator.next();
                    if (fragment != null && (fragment instanceof ProfileView)) {
                        fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
                        return;
                    }
                }
            }
        } else if (requestCode == 10004) {
            List<Fragment> allFrags = getSupportFragmentManager().getFragments();
            Fragment fragment = null;
            if (allFrags != null) {
                Iterator<Fragment> iterator = allFrags.iterator();
                while (iterator.hasNext()) {
                    fragment = iterator.next();
                    if (fragment != null && (fragment instanceof BeaconsLocationDisplayFragment ||
                            fragment instanceof StoresList)) {
                        fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
                        return;
                    }
                }
            }
        }
    }

    /**
     * showTeoPermissionWindow returns a dialog when the camera permission still has to be asked
     * for, and that dialog requests code 10001; a null return means scanning can start now. On
     * module 3 the in-app scanner opens for stamps and returns under 11034; on any other module
     * the QR integrator scans and returns under its own request code.
     */
    private void permissionVerificationDialog() {
        Dialog cameraPermissionDialog = PermissionManager.showTeoPermissionWindow(HomeScreenActivityTEO.this, Manifest.permission.CAMERA, barcode_button, 10001);
        if (cameraPermissionDialog != null) {
            cameraPermissionDialog.show();
        } else {
            if (AppBasedFunctions.isSingleItemNavigation()) {
                if (navigationViewSingleItems != null && navigationViewSingleItems.getActiveModule() == 3) {
                    Intent intent = new Intent(this, BarcodeScannerActivity.class);
                    intent.putExtra("scanstampfromstampslist", true);
                    startActivityForResult(intent, 11034);
                } else {
                    mScanIntegrator.initiateScan();
                }
            } else {
                if (navAdapter != null && navAdapter.getActiveModule() == 3) {
                    Intent intent = new Intent(this, BarcodeScannerActivity.class);
                    intent.putExtra("scanstampfromstampslist", true);
                    startActivityForResult(intent, 11034);
                } else {
                    mScanIntegrator.initiateScan();
                }
            }
        }
    }

    /**
     * Created in onCreate before any path that can start a scan.
     */
    private IntentIntegrator mScanIntegrator;

    /**
     * Handles a header action by view id. It is called from onClick and from the toolbar
     * navigation click with R.id.drawer_icon. An id that no case matches does nothing.
     */
    public void setIntentCall(int id) {

        switch (id) {

            case R.id.options_menu:
                //Here will check which fragment is open and pass it accordingly
                final PopupMenu popupMenu = new PopupMenu(this, options_menu_icon);
                popupMenu.setOnMenuItemClickListener(null);

                // Items are added only for modules 4, 1, 3 and 6 of the expandable-list
                // navigation. With single-item navigation, or any other module, nothing is
                // inflated before show.
                if (!AppBasedFunctions.isSingleItemNavigation()) {
                    if (navAdapter.getActiveModule() == 4) {
                        popupMenu.getMenuInflater().inflate(R.menu.campaign_list_menu, popupMenu.getMenu());
                        // Module 4 renames both items. The filter item follows
                        // showcategorylistting, and the detail item follows whether custom cards
                        // are available.
                        popupMenu.getMenu().findItem(R.id.action_filter).setTitle(R.string.add_custom_cards);
                        popupMenu.getMenu().findItem(R.id.action_detail_mode).setTitle(R.string.add_more_cards);
                        popupMenu.getMenu().findItem(R.id.action_filter).setVisible(PreferenceUtility.getPrefsForTOAppBoolean(this, "showcategorylistting"));
                        popupMenu.getMenu().findItem(R.id.action_detail_mode).setVisible(AppBasedFunctions.isAddCustomcardAvailable() ? true : false);
                        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                            @Override
                            public boolean onMenuItemClick(MenuItem item) {
                                // The clicked item id travels in menuclickedid on
                                // filter.showmenuwindow, and the fragment that is listening
                                // decides the action.
                                Intent intentForBroadcast = new Intent("filter.showmenuwindow");
                                intentForBroadcast.putExtra("menuclickedid", item.getItemId());
                                UtilityFuncsKt.sendLocalBroadcast(getApplicationContext(), intentForBroadcast);
                                return true;
                            }
                        });

                    } else if (navAdapter.getActiveModule() == 1) {
                        popupMenu.getMenuInflater().inflate(R.menu.campaign_list_menu, popupMenu.getMenu());
                        popupMenu.getMenu().findItem(R.id.action_filter).setVisible(PreferenceUtility.getPrefsForTOAppBoolean(this, "showcategorylistting"));
                        popupMenu.getMenu().findItem(R.id.action_detail_mode).setVisible(false);
                        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                            @Override
                            public boolean onMenuItemClick(MenuItem item) {
                                Intent intentForBroadcast = new Intent("filter.showmenuwindow");
                                intentForBroadcast.putExtra("menuclickedid", item.getItemId());
                                UtilityFuncsKt.sendLocalBroadcast(getApplicationContext(), intentForBroadcast);
                                return true;
                            }
                        });

                    } else if (navAdapter.getActiveModule() == 3) {
                        popupMenu.getMenuInflater().inflate(R.menu.campaign_list_menu, popupMenu.getMenu());
                        popupMenu.getMenu().findItem(R.id.action_filter).setVisible(PreferenceUtility.getPrefsForTOAppBoolean(this, "showcategorylistting"));
                        popupMenu.getMenu().findItem(R.id.action_detail_mode).setVisible(false);
                        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                            @Override
                            public boolean onMenuItemClick(MenuItem item) {
                                Intent intentForBroadcast = new Intent("filter.showmenuwindow");
                                intentForBroadcast.putExtra("menuclickedid", item.getItemId());
                                UtilityFuncsKt.sendLocalBroadcast(getApplicationContext(), intentForBroadcast);
                                return true;
                            }
                        });

                    } else if (navAdapter.getActiveModule() == 6) {
                        popupMenu.getMenuInflater().inflate(R.menu.campaign_list_menu, popupMenu.getMenu());
                        // Module 6 labels the filter item as filter or as search, depending on the
                        // store menu flag, and hides the detail and near items.
                        popupMenu.getMenu().findItem(R.id.action_filter).setTitle(AppBasedFunctions.isStoreMenuFilterShowingCategoriesOrDetailedSearch() ? R.string.action_filter : R.string.search);
                        popupMenu.getMenu().findItem(R.id.action_filter).setVisible(PreferenceUtility.getPrefsForTOAppBoolean(this, "showcategorylistting"));
                        popupMenu.getMenu().findItem(R.id.action_detail_mode).setVisible(false);
                        popupMenu.getMenu().findItem(R.id.action_near_mode).setVisible(false);
                        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                            @Override
                            public boolean onMenuItemClick(MenuItem item) {
                                Intent intentForBroadcast = new Intent("filter.showmenuwindow");
                                intentForBroadcast.putExtra("menuclickedid", item.getItemId());
                                UtilityFuncsKt.sendLocalBroadcast(getApplicationContext(), intentForBroadcast);
                                return true;
                            }
                        });

                    }
                }

                popupMenu.show();
                break;

            case R.id.barcode_button:
                permissionVerificationDialog();
                break;


            // Asks the profile screen, through a local broadcast, to refresh from the server.
            case R.id.update_button_header:
                //Refresh_button click
                Intent intentForBroadcast = new Intent("filter.updateprofilefromhome");
                UtilityFuncsKt.sendLocalBroadcast(getApplicationContext(), intentForBroadcast);
                break;
            case R.id.drawer_icon:
                //Here have to open the navigation drawer and show it
                navigationDrawer.toggleMenu();
                UIUtil.getHelperPopup(HomeScreenActivityTEO.this, "drawerhelppref", getLayoutInflater(), content_frag_layout);
                break;

            case R.id.alphabeticalonoff_refresh_button:
                // With the false flag, this call is the one made when the user taps the button.
                // The broadcast path passes true when the order is changed elsewhere.
                Util.updateAlphabeticalOnOffView(HomeScreenActivityTEO.this, alphabeticalOnOffImage, false);

                break;
            case R.id.search_button:
                Intent intentSearch = new Intent("filter.showsearchbar");
                UtilityFuncsKt.sendLocalBroadcast(this, intentSearch);
                break;

            case R.id.filter_button:
                // Opens the inbox settings screen with inboxsettingsfromcampaign set to true, so
                // that screen knows it was opened from the campaign list.
                startActivity(InboxSettingsActivity.Companion
                        .getCallingIntent(this, new Pair<String, Boolean>("inboxsettingsfromcampaign", true)));
                break;
            case R.id.nearby_button:
                // Search and nearby only broadcast, and the store or campaign fragment that is
                // listening does the work.
                Intent intentNearBy = new Intent("filter.launchnearby");
                UtilityFuncsKt.sendLocalBroadcast(this, intentNearBy);
                break;

        }
    }

    /**
     * Module 20 of the expandable-list navigation first passes every result to the fragment in
     * content_fragment. The request code then selects the activity's own handling: stage codes
     * 11032, 11035 and 11036 resume the start flow only on RESULT_OK, and the scan codes reapply
     * the local language before handling the scan.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (!AppBasedFunctions.isSingleItemNavigation()) {
            if (navAdapter != null && navAdapter.getActiveModule() == 20) {
                Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.content_fragment);
                if (currentFragment != null) {
                    currentFragment.onActivityResult(requestCode, resultCode, data);
                }
            }
        }


        if (requestCode == 11032) {
            if (resultCode == RESULT_OK) {
                openNextScreen();
            }
        } else if (requestCode == 11035) {
            if (resultCode == RESULT_OK) {
                openNextScreen();
            }
        } else if (requestCode == 11036) {
            if (resultCode == RESULT_OK) {
                openNextScreen();
            }
        }
        // Result of the location selection
        else if (requestCode == 11033) {
            // The location-selection result is passed on as a broadcast whatever the result code
            // is.
            UtilityFuncsKt.sendLocalBroadcast(this, new Intent("filter.locationselection"));


        } else if (requestCode == 11034) {
            // User has returned from the scanner window
            PreferenceUtility.setAppLocalLanguage(this, "", null);

        } else if (requestCode == 1001 && resultCode == RESULT_OK && data != null) {
            // Request codes 1001 and 1002 need RESULT_OK; 1002 also starts a new QR scan once the
            // language has been reapplied.
            PreferenceUtility.setAppLocalLanguage(this, "", null);

        } else if (requestCode == 1002 && resultCode == RESULT_OK) {
            PreferenceUtility.setAppLocalLanguage(this, "", null);
            mScanIntegrator.initiateScan();
        } else if (requestCode == IntentIntegrator.REQUEST_CODE) {
            // The language is reapplied for every integrator result. A scan with contents shows
            // the dialog, an OK result with no contents shows a failure toast, and a cancel shows
            // a cancelled toast.
            PreferenceUtility.setAppLocalLanguage(this, "", null);
            if (resultCode == RESULT_OK) {

                // parseActivityResult can return null, or a result without contents, and both are
                // treated as a failed scan.
                IntentResult intentResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
                if ((intentResult != null) && (intentResult.getContents() != null)) {
                    LogUploader.addLog(TAG, intentResult.getContents());
                    try {
                        showInformation(intentResult.getContents());
                    } catch (Exception e) {
                        LogUploader.addLog(TAG, e.getMessage());
                    }
                } else {
                    UIUtil.showToast(HomeScreenActivityTEO.this, R.string.scan_failed, 0);
                }

            } else if (resultCode == RESULT_CANCELED) {
                UIUtil.showToast(HomeScreenActivityTEO.this, R.string.scan_cancelled, 0);

            }
        }
    }

    /**
     * Shows scanned text as a clickable link. Tapping it opens the text through openWebUrl and
     * dismisses the dialog; OK only dismisses, and the cancel button is hidden.
     */
    public void showInformation(String s) {
        mInfoDialog = UIUtil.showInformationDialogBox2(HomeScreenActivityTEO.this, false);
        ((TextView) mInfoDialog.findViewById(R.id.alert_title)).setText(R.string.scan_result);
        ((TextView) mInfoDialog.findViewById(R.id.new_version)).setText(s);
        ((TextView) mInfoDialog.findViewById(R.id.new_version)).setMovementMethod(LinkMovementMethod.getInstance());
        final String linkToOpen = s;
        // The same text is used for both the href and the visible label, so the link shows exactly
        // what was scanned.
        final String http_html = "<a href='" + s + "'> " + s + " </a>";
        ((TextView) mInfoDialog.findViewById(R.id.new_version)).setText(Html.fromHtml(http_html));
        ((TextView) mInfoDialog.findViewById(R.id.new_version)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openWebUrl(linkToOpen);
                mInfoDialog.dismiss();
            }
        });
        ((Button) mInfoDialog.findViewById(R.id.cancel_delete)).setVisibility(View.GONE);
        ((Button) mInfoDialog.findViewById(R.id.ok_delete)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mInfoDialog.dismiss();
            }
        });

        // Back dismisses the dialog here and returns false, so the dialog's own key handling still
        // runs.
        mInfoDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    mInfoDialog.dismiss();
                }
                return false;
            }
        });
        mInfoDialog.show();
    }

    /**
     * Opens the scanned text in a viewer. Text that does not start with http gets the https scheme
     * prefix, so bare host names open as web pages. When no app can handle the link, the failure
     * is logged and a toast is shown.
     */
    private void openWebUrl(final String linkToOpen) {

        String url = linkToOpen;
        try {
            if (!url.startsWith("http") && !url.startsWith("https")) {
                url = "https://" + linkToOpen;
            }
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            LogUploader.addLog(TAG, "Call failed : " + e.getMessage());
            UIUtil.showToast(HomeScreenActivityTEO.this, R.string.website_open_error);
        }
    }

    /**
     * Compares dotted version strings part by part. It returns a negative, zero or positive value,
     * as a comparator does. A missing part counts as 0, so "2.0" and "2" are equal. When either
     * part is not a number, both parts are compared as text, ignoring case: "1.0b" against "1.0a"
     * gives a positive result on the second part.
     */
    private int compareAppVersions(String a, String b) {
        String[] pa = a.split("\\.");
        String[] pb = b.split("\\.");
        for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
            String x = i < pa.length ? pa[i].trim() : "0";
            String y = i < pb.length ? pb[i].trim() : "0";
            int r;
            try {
                // Parts are compared as numbers so that 10 ranks above 9. Long.compare returns -1,
                // 0 or 1.
                r = Long.compare(Long.parseLong(x), Long.parseLong(y));
            } catch (NumberFormatException e) {
                r = x.compareToIgnoreCase(y);
            }
            // The first part that differs decides the result; the later parts are never read.
            if (r != 0) {
                return r;
            }
        }
        return 0;
    }

    /**
     * Starts the 3-second window for the second back press. Only one timer can exist at a time, so
     * pressing back again while it runs does not restart the window.
     */
    public void startTimerForExit() {
        if (exitTimer == null) {
            exitTimer = new CountDownTimer(3000, 3000) {
                @Override
                public void onTick(long l) {
                }

                @Override
                public void onFinish() {
                    // Ends the window: the next back press only shows the toast again. The field
                    // is cleared so that a later press can start a new timer.
                    HomeScreenActivityTEO.doubleBackToExit = false;
                    if (exitTimer != null) {
                        exitTimer.cancel();
                    }
                    exitTimer = null;
                }
            };
            exitTimer.start();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        LogUploader.addLog(TAG, "onStart() ");
        // Makes sure the images folder exists each time the activity becomes visible.
        FileDirHandlingUtil.createFolderForImagesInSDCard(this, 1501);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Returning to the screen resets the double-back state, so one press after resuming never
        // exits.
        HomeScreenActivityTEO.doubleBackToExit = false;
        LogUploader.addLog(TAG, "onResume() ");
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * The savedInstanceState argument is not read. A launch from a message notification clears
     * that notification from the bar and records the click.
     */
    private void getDataFromIntentAndSavedInstance(Bundle savedInstanceState) {
        Intent intent = getIntent();
        if (intent != null) {
            if (intent.getBooleanExtra("clearMessageNotification", false)) {
                NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                manager.cancel(VMSConstants.NEW_NOTIFICATION_BAR_ID);
                GAAnalytics.addEventToGA(this, "UI_Interaction", "Push_Notification_Clicked", getString(R.string.app_name));
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * Registers or checks the push token. When the token has not been uploaded, it is sent through
     * Util.updateNewGCMToServer, and the filter.updategcmtoken reply sets the flag. Otherwise the
     * token is checked with the server, and an expired reply clears the flag and calls this method
     * again, which sends a fresh token.
     */
    void callGCMRegister() {
        if (!PreferenceUtility.getPrefsForTOAppBoolean(HomeScreenActivityTEO.this, "gcm_token_updated_on_server")) {
            Util.updateNewGCMToServer(this);
        } else {
            //On HomePage we will check if the token is valid or not
            new GAAnalytics().mixpanelApiInstance(HomeScreenActivityTEO.this);
            // The stored unique ID goes into the home-page properties and into the verification
            // request.
            String mUniqueIdString = PreferenceUtility.getUniqueContactID(HomeScreenActivityTEO.this, "prefuniqueauthid");
            Log.d("UNIQUE USER AUTH ID:", mUniqueIdString);
            JSONObject props = new JSONObject();
            try {
                props.put("Title", "Home Page");
                props.put("UserId", mUniqueIdString);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The request data is a linked chain of ReferenceId nodes: the id.gcmtokenverify
            // marker, the FCM token, the gcmregisterid key, the unique ID and the
            // uniqueRegisteredId key. The reply arrives under filter.gcmtokenverify.
            Util.commonFunctionToCreateTEORequest(HomeScreenActivityTEO.this, new ReferenceId("id.gcmtokenverify", new ReferenceId(Util.getFCMToken(HomeScreenActivityTEO.this), new ReferenceId("gcmregisterid", new ReferenceId(mUniqueIdString, new ReferenceId("uniqueRegisteredId", null))))), "/CheckIsDeviceTokenValid", "filter.gcmtokenverify", null, null);
        }
    }

    /**
     * Every action handled by ResultReceiver must be added here. The token, header and about-us
     * actions are added only for TO apps, so on other apps those broadcasts never reach this
     * activity.
     */
    public void registerDataReceiver() {
        if (receiver == null) {
            receiver = new ResultReceiver();
            // SET FILTER FOR WHICH WE WANTS NOTIFICATION
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("filter.getVmsAppVersionCheckHomeScreen");
            intentFilter.addAction("filter.killYourselfNow");
            intentFilter.addAction(android.net.wifi.WifiManager.NETWORK_STATE_CHANGED_ACTION);
            if (ApiLevelCheckerUtil.isApiBuildGreaterThanFroyo()) {
                // The download-complete action is added only on builds newer than Froyo, matching
                // the check in the receiver.
                intentFilter.addAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
            }
            intentFilter.addAction("filter.facebookLoginSuccess");
            intentFilter.addAction("filterTwitterLoginSuccess");
            intentFilter.addAction("filter.facebookLogoutSuccess");
            intentFilter.addAction("filterTwitterLogoutSuccess");
            intentFilter.addAction("filter.helperscreendisbled");
            intentFilter.addAction("filter.networkchanged");
            intentFilter.addAction("filter.showmenuoptions");
            if (AppBasedFunctions.isTOApps()) {
                intentFilter.addAction("filter.updategcmtoken");
                intentFilter.addAction("filter.gcmtokenverify");
                intentFilter.addAction("filter.isscreenoncampaigninbox");
                intentFilter.addAction("filter.updatenavbatchcount");
                intentFilter.addAction("filter.teogetcountrieslist");
                intentFilter.addAction("filter.setupdatebutton");
                intentFilter.addAction("filter.setbarcodebutton");
                intentFilter.addAction("filter.setsearchfilter");
                intentFilter.addAction("filter.hidesearchfilter");
                intentFilter.addAction("filter.getaboutusinfo");
                intentFilter.addAction("filter.showalpha_nearby");
                intentFilter.addAction("filter.alphaorderchanged");
                intentFilter.addAction("filter.setiqeybutton");
            }
            intentFilter.addAction("notificationfragdisplay");
            intentFilter.addAction("notificationGcmDisplay");
            intentFilter.addAction("filter.changelanguage");
            intentFilter.addAction("filter.resetbadgecount");


            // Registered through the local broadcast helper, so only broadcasts sent with
            // UtilityFuncsKt.sendLocalBroadcast arrive, and onDestroy unregisters through the same
            // helper.
            UtilityFuncsKt.registerLocalBroadcast(this, receiver, intentFilter);
        }
    }

    /**
     * Releases what the activity holds: the receiver, the update dialog, the exit timer and any
     * dialogs that UIUtil is tracking.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (receiver != null) {
            UtilityFuncsKt.unregisterLocalBroadcast(this, receiver);
        }

        if (mShareAppDialog != null) {
            if (mShareAppDialog.isShowing()) {
                mShareAppDialog.dismiss();
            }
            mShareAppDialog = null;
        }
        if (exitTimer != null) {
            exitTimer.cancel();
            exitTimer = null;
        }
        UIUtil.cancelAllVisibleDialogs(HomeScreenActivityTEO.this);
    }

    @Override
    public void onBackPressed() {
        try {
            // An open drawer is closed first. Only with the drawer closed does back count toward
            // leaving.
            if (navigationDrawer != null && navigationDrawer.isMenuShown()) {
                navigationDrawer.toggleMenu();
            } else {
                // A second press inside the timer window exits. A first press arms the flag,
                // starts the timer and shows the press-again toast. An IllegalStateException from
                // either path is caught and printed.
                if (doubleBackToExit) {
                    super.onBackPressed();
                } else {
                    doubleBackToExit = true;
                    startTimerForExit();
                    UIUtil.showToast(HomeScreenActivityTEO.this, getString(R.string.press_back_again));
                }
            }
        } catch (IllegalStateException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Every registered header button is dispatched by its view id.
     */
    @Override
    public void onClick(View v) {
        setIntentCall(v.getId());
    }

    /**
     * Handles every registered action in one receiver. The login and logout actions notify
     * listeners through sendBroadcastWhichLoginInfoChanged first. After that, one chain of action
     * checks runs, and the final branch reads the parcelable resultMetaData of server replies. Any
     * Throwable is logged, so a bad broadcast does not crash the activity.
     */
    class ResultReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            LogUploader.addLog(TAG, "onReceive()  action: " + intent.getAction());
            try {
                // Code 2 is sent for the first pair of login and logout actions and code 1 for the
                // second pair, with true for a login and false for a logout.
                if (intent.getAction().equalsIgnoreCase("filterTwitterLogoutSuccess")) {
                    Util.sendBroadcastWhichLoginInfoChanged(HomeScreenActivityTEO.this, 2, false);
                } else if (intent.getAction().equalsIgnoreCase("filterTwitterLoginSuccess")) {
                    Util.sendBroadcastWhichLoginInfoChanged(HomeScreenActivityTEO.this, 2, true);
                } else if (intent.getAction().equalsIgnoreCase("filter.facebookLoginSuccess")) {
                    Util.sendBroadcastWhichLoginInfoChanged(HomeScreenActivityTEO.this, 1, true);
                } else if (intent.getAction().equalsIgnoreCase("filter.facebookLogoutSuccess")) {
                    Util.sendBroadcastWhichLoginInfoChanged(HomeScreenActivityTEO.this, 1, false);
                }

                // A logout on the second pair also signs out through FacebookLoginClass.
                if (intent.getAction().equalsIgnoreCase("filter.facebookLogoutSuccess")) {
                    FacebookLoginClass.logout(HomeScreenActivityTEO.this, false);
                }

                // Lets another component close this activity by broadcast.
                if (intent.getAction().equalsIgnoreCase("filter.killYourselfNow")) {
                    LogUploader.addLog(TAG, "killing activity");
                    HomeScreenActivityTEO.this.finish();
                } else if (intent.getAction().equalsIgnoreCase("filter.showmenuoptions")) {
                    if (intent.getBooleanExtra("showoptionsicon", false)) {
                        options_menu_icon.setVisibility(View.VISIBLE);
                    } else {
                        options_menu_icon.setVisibility(View.GONE);
                    }
                } else if (intent.getAction().equalsIgnoreCase("filter.setupdatebutton")) {

                    // The update-button mode hides the barcode, query, options, search and filter
                    // buttons, leaving only the update button in the header.
                    barcode_button.setVisibility(View.GONE);
                    update_button_header.setVisibility(View.VISIBLE);
                    i_quey_button_home.setVisibility(View.GONE);
                    options_menu_icon.setVisibility(View.GONE);
                    search_button.setVisibility(View.GONE);
                    filter_button.setVisibility(View.GONE);

                } else if (intent.getAction().equalsIgnoreCase("filter.setbarcodebutton")) {
                    // Restores the barcode mode with the same flavor rules setAdapter applies, and
                    // hides update, search and filter.
                    barcode_button.setVisibility(AppBasedFunctions.isBigIconOnHeader() ? View.GONE : View.VISIBLE);
                    if (!AppBasedFunctions.isBarcodeHomePageSupported()) {
                        barcode_button.setVisibility(View.INVISIBLE);
                    }
                    filter_button.setVisibility(View.GONE);
                    search_button.setVisibility(View.GONE);
                    update_button_header.setVisibility(View.GONE);
                    i_quey_button_home.setVisibility(AppBasedFunctions.isBigIconOnHeader() ? View.VISIBLE : View.GONE);
                } else if (intent.getAction().equalsIgnoreCase("filter.setsearchfilter")) {
                    filter_button.setVisibility(View.VISIBLE);
                    search_button.setVisibility(View.VISIBLE);
                } else if (intent.getAction().equalsIgnoreCase("filter.hidesearchfilter")) {
                    filter_button.setVisibility(View.GONE);
                    search_button.setVisibility(View.GONE);
                } else if (intent.getAction().equalsIgnoreCase("filter.showalpha_nearby")) {
                    // The broadcast can show both the alphabetical and nearby buttons, but flavors
                    // without support for either keep that button hidden whatever the extra says.
                    boolean onoff = intent.getBooleanExtra("showalphanearby", false);
                    if (onoff) {
                        alphabeticalOnOffImage.setVisibility(View.VISIBLE);
                        nearByImage.setVisibility(View.VISIBLE);
                    } else {
                        alphabeticalOnOffImage.setVisibility(View.GONE);
                        nearByImage.setVisibility(View.GONE);
                    }
                    if (!AppBasedFunctions.isStoreAlphabeticalSearch()) {
                        alphabeticalOnOffImage.setVisibility(View.GONE);
                    }
                    if (!AppBasedFunctions.isStoreNearSearch()) {
                        nearByImage.setVisibility(View.GONE);
                    }
                } else if (intent.getAction().equalsIgnoreCase("filter.alphaorderchanged")) {
                    Util.updateAlphabeticalOnOffView(HomeScreenActivityTEO.this, alphabeticalOnOffImage, true);
                } else if (intent.getAction().equalsIgnoreCase("filter.helperscreendisbled")) {
                    //if helper class is disabled it will reach here and proceed for the next steps
                    openNextScreen();
                } else if (intent.getAction().equalsIgnoreCase("filter.setiqeybutton")) {
                    // showIqeybutton shows or hides the query button directly, with no flavor
                    // check.
                    boolean onoff = intent.getBooleanExtra("showIqeybutton", false);
                    i_quey_button_home.setVisibility(onoff ? View.VISIBLE : View.GONE);
                } else if (intent.getAction().equalsIgnoreCase("filter.isscreenoncampaigninbox")) {
                    // Returns early when the inbox is already the active module, which is module
                    // 1; otherwise the branch changes nothing.
                    if (AppBasedFunctions.isSingleItemNavigation()) {
                        if ((navigationViewSingleItems != null) && navigationViewSingleItems.getActiveModule() == 1) {
                            //do nothing as we are already on campaign inbox screen
                            return;
                        }
                    } else {
                        if ((navAdapter != null) && navAdapter.getActiveModule() == 1) {
                            //do nothing as we are already on campaign inbox screen
                            return;
                        }
                    }
                } else if (intent.getAction().equalsIgnoreCase("filter.updatenavbatchcount")) {
                    // With single-item navigation the badge is redrawn; otherwise the adapter is
                    // notified so that its rows pick up the new count.
                    if (AppBasedFunctions.isSingleItemNavigation()) {
                        updateNotificationIcon();
                    } else {
                        //refresh the view by notifying the change on it
                        if (navAdapter != null) {
                            navAdapter.notifyDataSetChanged();
                        }
                    }

                } else if (intent.getAction().equalsIgnoreCase("android.net.wifi.STATE_CHANGE")) {
                    // The Wi-Fi network state extra sets the shared isWifiConnected flag, which is
                    // true only while that state is CONNECTED.
                    NetworkInfo networkInfo = (NetworkInfo) intent.getParcelableExtra("networkInfo");
                    if (networkInfo.getState().equals(NetworkInfo.State.CONNECTED)) {
                        VMSConstants.isWifiConnected = true;
                    } else {
                        VMSConstants.isWifiConnected = false;
                    }
                } else if (intent.getAction().equalsIgnoreCase("filter.changelanguage")) {
                    setAndUpdateNavigationList();
                } else if (intent.getAction().equalsIgnoreCase("filter.networkchanged")) {
                    intent.getBooleanExtra("networkchangevalue", true);
                } else if (ApiLevelCheckerUtil.isApiBuildGreaterThanFroyo() && intent.getAction().equalsIgnoreCase("android.intent.action.DOWNLOAD_COMPLETE")) {
                    try {

                        if (ApiLevelCheckerUtil.isApiBuildGreaterThanFroyo()) {   //  not aplicable for froyo version.
                            LogUploader.addLog(TAG, "Download Complete");
                            DownloadManager.Query query = new DownloadManager.Query();
                            query.setFilterById(intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0));
                            Cursor c = ((DownloadManager) HomeScreenActivityTEO.this.getSystemService(Context.DOWNLOAD_SERVICE)).query(query);
                            try {
                            String filepath = "";
                            // The cursor must hold at least one row and be on its first row before
                            // any column is read; the finally block closes it on every path.
                            if (c != null && c.getCount() > 0 && c.moveToFirst()) {
                                int columnIndex = c.getColumnIndex(DownloadManager.COLUMN_STATUS);

                                if (DownloadManager.STATUS_SUCCESSFUL == c.getInt(columnIndex)) {

                                    filepath = c.getString(c
                                            .getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
                                    // The local URI is turned into a file path by removing the
                                    // file scheme prefix, so that File.exists can check it.
                                    filepath = filepath.replace("file://", "");

                                    File file = new File(filepath);
                                    if (file.exists()) {
                                        MediaScannerConnection.scanFile(HomeScreenActivityTEO.this,
                                                new String[]{file.getAbsolutePath()},
                                                null,
                                                new MediaScannerConnection.OnScanCompletedListener() {
                                                    public void onScanCompleted(String path, Uri uri) {
                                                        LogUploader.addLog(TAG, "file " + path + " was scanned seccessfully: " + uri);
                                                    }
                                                });
                                    }
                                }
                            }
                            } finally {
                                if (c != null) {
                                    c.close();
                                }
                            }
                        }
                    } catch (Exception e) {
                        LogUploader.addLog(TAG, "Download Isuse : " + e.toString());
                    }
                } else if (intent.getAction().equalsIgnoreCase("notificationfragdisplay")) {
                    LogUploader.addLog3(TAG_PLOT, "PlotProject : 9 :  FILTER_FOR_PLOT_NOTIFICATION_PANEL_DISPLAY");

                    try {

                        // Builds the campaign view for a location notification. Missing
                        // notification data shows a no-URL toast, and a raw URL of length 0 does
                        // nothing.
                        FilterableNotification notificationPlot = intent.getParcelableExtra("notification");
                        if (notificationPlot != null) {
                            String dataPlotString = notificationPlot.getData();
                            if (dataPlotString == null) {
                                UIUtil.showToast(HomeScreenActivityTEO.this, R.string.no_url);
                                return;
                            }
                            //***************data json format *************************************
                            PlotProjectGsonDataModel rawURl = Util.readJson(dataPlotString);

                            if (rawURl != null) {
                                if (rawURl.getRawURL().trim().length() > 0) {
                                    //**************Fetching msisdn and country code from preferences(current logged in user)****
                                    SharedPreferences pref = HomeScreenActivityTEO.this.getSharedPreferences("account_data", HomeScreenActivityTEO.MODE_PRIVATE);
                                    // The logged-in user's country code and number are read from
                                    // account_data, with "" when either is missing.
                                    String msisdnWithCountryCode = "";
                                    String msisdn = pref.getString("prefmsisdn", "");
                                    String countryCode = pref.getString("prefcountrycode", "");
                                    //********Below is msisdn with country code ************************
                                    msisdnWithCountryCode = countryCode + msisdn;
                                    //**********************************************************************************

                                    CampaignItem campaignItem = new CampaignItem();
                                    // Example: raw URL "…?id=5" with country code 47 and number
                                    // 1234 gives "…?id=5&mobno=471234".
                                    String finalUrl = rawURl.getRawURL() + "&mobno=" + msisdnWithCountryCode; //******Assigning the url passed on from server and with required mobno**********
                                    campaignItem.setcRawUrl(finalUrl); // ******** Setting campaign Item with RawUrl.****************
                                    campaignItem.setcDesc(notificationPlot.getMessage());  //*********** Setting message passed
                                    LogUploader.addLog3(TAG_PLOT, "PlotProject : 10 :  " + "\n Desc : " + campaignItem.getcDesc() + " \n " + "RawUrl : " + campaignItem.getcRawUrl());
                                    Intent intentCampaignDetails = new Intent(HomeScreenActivityTEO.this, CampaignDetailedViewActivity.class);
                                    // The extras mark the campaign as not coming from store
                                    // details, with store ID -1, and view type 4 tells the detail
                                    // screen that the source is a location notification.
                                    intentCampaignDetails.addFlags(0x00010000);
                                    intentCampaignDetails.putExtra("fromstoredetails", false);
                                    intentCampaignDetails.putExtra("storeid", -1);
                                    intentCampaignDetails.putExtra("isStoreFollowing", false);
                                    intentCampaignDetails.putExtra("campaingslistItem", campaignItem);
                                    //**********Constant value for Plot Notification.
                                    intentCampaignDetails.putExtra("whichCampaignView", 4);
                                    startActivity(intentCampaignDetails);

                                }
                            }
                        }
                    } catch (Exception e) {
                        LogUploader.addLog(TAG, e.getMessage());
                    }


                } else if (intent.getAction().equalsIgnoreCase("notificationGcmDisplay")) {

                    LogUploader.addLog3(TAG, "GCM : 9 :  FILTER_FOR_GCM_NOTIFICATION_PANEL_DISPLAY");

                    try {
                        if (AppBasedFunctions.isSingleItemNavigation()) {

                            if (navigationViewSingleItems != null) {
                                // Starts at {0, 0}, the position used when the notification type
                                // is missing or unknown.
                                int[] groupChildPos = {0, 0};
                                // Maps the notificationtype extra to a module, then to a group and
                                // child position. Type 1 goes to module 30 for one flavor and
                                // module 6 for the others, type 2 to module 3, types 3 and 6 to
                                // module 1, type 4 to module 4, type 15 to module 34 and type 16
                                // to module 39.
                                switch (intent.getIntExtra("notificationtype", 0)) {
                                    case 1:
                                        groupChildPos = navigationViewSingleItems.getGroupChildPositonFromModule(AppBasedFunctions.isDigisApp() ? 30 : 6);
                                        break;

                                    case 2:
                                        groupChildPos = navigationViewSingleItems.getGroupChildPositonFromModule(3);
                                        break;

                                    case 3:
                                        groupChildPos = navigationViewSingleItems.getGroupChildPositonFromModule(1);
                                        break;

                                    case 4:
                                        groupChildPos = navigationViewSingleItems.getGroupChildPositonFromModule(4);
                                        break;

                                    case 6:
                                        groupChildPos = navigationViewSingleItems.getGroupChildPositonFromModule(1);
                                        // Type 6 also opens the linked campaign when
                                        // notificationlink is not blank, as view type 3, while the
                                        // navigation switches to module 1 behind it.
                                        String rawUrl = intent.getStringExtra("notificationlink");

                                        if (rawUrl != null && rawUrl.trim().length() > 0) {
                                            Intent intentCampaignDetails = new Intent(HomeScreenActivityTEO.this, CampaignDetailedViewActivity.class);
                                            intentCampaignDetails.addFlags(0x00010000);
                                            intentCampaignDetails.putExtra("fromstoredetails", false);
                                            intentCampaignDetails.putExtra("storeid", -1);
                                            intentCampaignDetails.putExtra("isStoreFollowing", 0);
                                            CampaignItem campaignItem = new CampaignItem();
                                            campaignItem.setcRawUrl(rawUrl);
                                            intentCampaignDetails.putExtra("campaingslistItem", campaignItem);
                                            intentCampaignDetails.putExtra("whichCampaignView", 3);
                                            startActivity(intentCampaignDetails);
                                        }
                                        break;

                                    case 15:
                                        groupChildPos = navigationViewSingleItems.getGroupChildPositonFromModule(34);
                                        break;

                                    case 16:
                                        groupChildPos = navigationViewSingleItems.getGroupChildPositonFromModule(39);
                                        break;

                                    default:
                                        //this is just normal like just open app
                                        groupChildPos = new int[]{0, 0};
                                        break;
                                }
                                // Switches to the position found above. The false flag matches the
                                // adapter path below.
                                navigationViewSingleItems.handleSwitching(groupChildPos[0], groupChildPos[1], false);
                            }

                        } else {
                            if (navAdapter != null) {

                                int[] groupChildPos = {0, 0};
                                // The same mapping as the single-item branch, applied to the
                                // expandable-list adapter.
                                switch (intent.getIntExtra("notificationtype", 0)) {
                                    case 1:
                                        groupChildPos = navAdapter.getGroupChildPositonFromModule(AppBasedFunctions.isDigisApp() ? 30 : 6);
                                        break;

                                    case 2:
                                        groupChildPos = navAdapter.getGroupChildPositonFromModule(3);
                                        break;

                                    case 3:
                                        groupChildPos = navAdapter.getGroupChildPositonFromModule(1);
                                        break;

                                    case 4:
                                        groupChildPos = navAdapter.getGroupChildPositonFromModule(4);
                                        break;

                                    case 6:
                                        groupChildPos = navAdapter.getGroupChildPositonFromModule(1);
                                        String rawUrl = intent.getStringExtra("notificationlink");
                                        if (rawUrl != null && rawUrl.trim().length() > 0) {
                                            Intent intentCampaignDetails = new Intent(HomeScreenActivityTEO.this, CampaignDetailedViewActivity.class);
                                            intentCampaignDetails.addFlags(0x00010000);
                                            intentCampaignDetails.putExtra("fromstoredetails", false);
                                            intentCampaignDetails.putExtra("storeid", -1);
                                            intentCampaignDetails.putExtra("isStoreFollowing", 0);
                                            CampaignItem campaignItem = new CampaignItem();
                                            campaignItem.setcRawUrl(rawUrl);
                                            intentCampaignDetails.putExtra("campaingslistItem", campaignItem);
                                            intentCampaignDetails.putExtra("whichCampaignView", 3);
                                            startActivity(intentCampaignDetails);
                                        }
                                        break;

                                    case 15:
                                        groupChildPos = navAdapter.getGroupChildPositonFromModule(34);
                                        break;

                                    case 16:
                                        groupChildPos = navAdapter.getGroupChildPositonFromModule(39);
                                        break;

                                    default:
                                        //this is just normal like just open app
                                        groupChildPos = new int[]{0, 0};
                                        break;
                                }
                                navAdapter.handleSwitching(groupChildPos[0], groupChildPos[1], false);
                                // One flavor also notifies the adapter after switching, so the
                                // list shows the new selection.
                                if (AppBasedFunctions.isLingerieApp()) {
                                    navAdapter.notifyDataSetChanged();
                                }
                            }
                        }
                    } catch (Exception e) {
                        LogUploader.addLog(TAG, e.getMessage());
                    }

                } else {
                    // Server replies carry a parcelable resultMetaData. Broadcasts without extras,
                    // or without that parcelable, are ignored here.
                    Bundle responseExtras = intent.getExtras();
                    if (responseExtras != null) {
                        VMSCParsedResponse parsedResponse = responseExtras.getParcelable("resultMetaData");
                        // A network error shows a dialog only when none is already flagged, which
                        // keeps several failed replies from stacking dialogs.
                        if ((parsedResponse != null) && (NetworkStatus.NO_ERROR != parsedResponse.getErrorCode())) {
                            if (!isNetworkErrorReported) {
                                isNetworkErrorReported = true;
                                UIUtil.handleErrorDialogs(HomeScreenActivityTEO.this, parsedResponse.getErrorCode(), true);
                            }
                        } else if (parsedResponse != null) {

                            // A successful reply that isVPRFromProvider does not mark clears the
                            // error flag, so a later failure can show its dialog again.
                            if (!Util.isVPRFromProvider(parsedResponse)) {
                                isNetworkErrorReported = false;
                            }

                            // A badge reset clears the stored badge count through
                            // Util.resetBadgeFromLocal.
                            if (intent.getAction().equalsIgnoreCase("filter.resetbadgecount")) {
                                LogUploader.addLog(TAG, "BADGE COUNT : HomeScreenActivity : FILTER_BR_TEO_RESET_BADGE_COUNT");
                                Util.resetBadgeFromLocal(HomeScreenActivityTEO.this);
                            } else if (intent.getAction().equalsIgnoreCase("filter.getVmsAppVersionCheckHomeScreen")) {
                                // The version reply is used only when it has data, is not marked
                                // by isVPRFromProvider, has no network error and has a SUCCESS
                                // response code.
                                if ((parsedResponse != null) && (parsedResponse.getData() != null) && (!Util.isVPRFromProvider(parsedResponse)) && (NetworkStatus.NO_ERROR == parsedResponse.getErrorCode())) {
                                    if ((VMSCResponseStatus.SUCCESS == parsedResponse.getResponseCode())) {
                                        ApplicationUpdationInfo applicationUpdationInfo = (ApplicationUpdationInfo) parsedResponse.getData();
                                        String currentAppVersion = CommonFunctions.getVersionName(HomeScreenActivityTEO.this, HomeScreenActivityTEO.class).trim();
                                        String latestFoundAppVersion = applicationUpdationInfo.getAppVersion().trim();
                                        // Compared part by part between the dots, as numbers where
                                        // possible. For example, current "1.9" against "1.10" gives
                                        // a negative result and opens the dialog.
                                        int whichAppVersionHigher = compareAppVersions(currentAppVersion, latestFoundAppVersion);
                                        // A negative result means the installed version is older.
                                        // Equal or newer versions show nothing.
                                        if (whichAppVersionHigher < 0) {
                                            // Stores 1 as the update flag once a newer version has
                                            // been found.
                                            ContentProviderManager.setValueIntoKeyValueTable(HomeScreenActivityTEO.this, "setAppUpdateValue", "1");
                                            //also check if any current visible dialogs if any need to removed
                                            mShareAppDialog = UIUtil.dismissDialog(mShareAppDialog);
                                            mShareAppDialog = UIUtil.showInformationDialogBox(HomeScreenActivityTEO.this, false);
                                            ((TextView) mShareAppDialog.findViewById(R.id.alert_title)).setText(getString(R.string.appNewVersion));
                                            ((TextView) mShareAppDialog.findViewById(R.id.new_version)).setText(getString(R.string.appNewVersionMessage));
                                            ((Button) mShareAppDialog.findViewById(R.id.cancel_delete)).setText(getString(R.string.appNewVersionUpdateLater));
                                            ((Button) mShareAppDialog.findViewById(R.id.cancel_delete)).setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View arg0) {
                                                    mShareAppDialog.dismiss();
                                                }
                                            });
                                            ((Button) mShareAppDialog.findViewById(R.id.ok_delete)).setText(getString(R.string.appNewVersionUpdateNow));
                                            ((Button) mShareAppDialog.findViewById(R.id.ok_delete)).setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View arg0) {
                                                    // Update-now opens the store link that onCreate
                                                    // built from the package name.
                                                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(VMSConstants.ANDROID_MARKET_URL)));
                                                    mShareAppDialog.dismiss();
                                                }
                                            });
                                            mShareAppDialog.show();
                                        }
                                    }
                                }
                            } else if (intent.getAction().equalsIgnoreCase("filter.updategcmtoken")) {
                                // The uploaded flag is set only for a successful reply with no
                                // network error. A failed upload leaves it false, so the next
                                // callGCMRegister sends the token again.
                                if ((parsedResponse != null) && (VMSCResponseStatus.SUCCESS == parsedResponse.getResponseCode()) && (NetworkStatus.NO_ERROR == parsedResponse.getErrorCode())) {
                                    //Setting in prefs that this token is already uploaded.
                                    PreferenceUtility.setPrefsForTOAppBoolean(HomeScreenActivityTEO.this, "gcm_token_updated_on_server", true);
                                }
                            } else if (intent.getAction().equalsIgnoreCase("filter.gcmtokenverify")) {
                                //If the value is success we are not doing anything
                                if ((VMSCResponseStatus.SUCCESS == parsedResponse.getResponseCode()) && (NetworkStatus.NO_ERROR == parsedResponse.getErrorCode())) {
                                    //token is still valid
                                } else if ((VMSCResponseStatus.GCM_TOKEN_EXPIRED == parsedResponse.getResponseCode()) && (NetworkStatus.NO_ERROR == parsedResponse.getErrorCode())) {
                                    //generate new token as this token is expired now
                                    PreferenceUtility.setPrefsForTOAppBoolean(HomeScreenActivityTEO.this, "gcm_token_updated_on_server", false);
                                    // The flag was just cleared, so this call takes the upload
                                    // path and sends a fresh token.
                                    callGCMRegister();
                                }
                            } else if (intent.getAction().equalsIgnoreCase("filter.teogetcountrieslist")) {
                                // The country list is stored in Util.mCountryList, and
                                // filter.countrylistdone tells the waiting screens that it has
                                // arrived.
                                if ((VMSCResponseStatus.SUCCESS == parsedResponse.getResponseCode()) && (NetworkStatus.NO_ERROR == parsedResponse.getErrorCode()) && (parsedResponse.getData() != null)) {
                                    Util.mCountryList = (CountriesList) parsedResponse.getData();
                                    UtilityFuncsKt.sendLocalBroadcast(HomeScreenActivityTEO.this.getApplicationContext(), new Intent("filter.countrylistdone"));
                                }
                            } else if (intent.getAction().equalsIgnoreCase("filter.getaboutusinfo")) {
                                // The about-us fields are copied into preferences for the about
                                // screen. A null data object leaves the stored values unchanged.
                                if ((VMSCResponseStatus.SUCCESS == parsedResponse.getResponseCode()) && (NetworkStatus.NO_ERROR == parsedResponse.getErrorCode())) {
                                    AboutUsInfo aboutUsInfo = (AboutUsInfo) parsedResponse.getData();
                                    if (aboutUsInfo != null) {
                                        PreferenceUtility.setPrefsForTOApp(context, "CompanyAboutus", aboutUsInfo.getCompanyName());
                                        PreferenceUtility.setPrefsForTOApp(context, "EmailAboutus", aboutUsInfo.getEmail());
                                        PreferenceUtility.setPrefsForTOApp(context, "PhoneAboutus", aboutUsInfo.getTelephone());
                                        PreferenceUtility.setPrefsForTOApp(context, "WeblinkAboutus", aboutUsInfo.getWebUrl());
                                        PreferenceUtility.setPrefsForTOApp(context, "FBlinkAboutus", aboutUsInfo.getFbUrl());
                                    }
                                }
                            }
                        }
                    }
                }
            } catch (Throwable e) {
                // A Throwable is caught, not just an Exception, so that no failure in one branch
                // can escape the receiver.
                LogUploader.addLog(TAG, e.getMessage());
            }
        }
    }

    /**
     * A configuration change restarts the activity, so that the layout and strings load again for
     * the new configuration.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        refresh();

    }

    /**
     * Restarts the activity with its current intent. Transitions are turned off around both finish
     * and start, so the restart is not animated.
     */
    public void refresh() {
        final Intent intent = getIntent();
        overridePendingTransition(0, 0);
        intent.addFlags(0x00010000);
        finish();
        overridePendingTransition(0, 0);
        startActivity(intent);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Runs before onCreate. The base context gets the stored language here so that resources
        // are resolved in that locale from the start.
        prefs = newBase.getSharedPreferences("account_data", MODE_PRIVATE);
        localeManager = new LocaleHelper(newBase);

        // On API 24 and higher, a stored applanguagekey that is not blank is applied directly.
        // When it is blank, and on all older versions, setLocale picks the locale.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            if (!Objects.requireNonNull(prefs.getString("applanguagekey", "")).equalsIgnoreCase(""))
                super.attachBaseContext(localeManager.setNewLocale(newBase, prefs.getString("applanguagekey", "")));
            else {
                super.attachBaseContext(localeManager.setLocale(newBase));
                Log.d(TAG, "attachBaseContext");
            }

        } else
            super.attachBaseContext(localeManager.setLocale(newBase));
    }
}

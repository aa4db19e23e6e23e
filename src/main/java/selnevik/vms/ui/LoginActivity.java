/*
 * Runs the sign-up screen: it loads a country list, picks the user's country from a stored lead or
 * the SIM, takes a phone number (or an email address when isTBApp is set), confirms it in a dialog
 * and sends a registration request, then opens RegistrationActivity. Every server reply arrives as
 * a local broadcast that the inner ResultReceiver dispatches by action to drive the next step.
 * Requests carry their parameters as ReferenceId chains of value and key-name nodes, which replies
 * echo back so fields such as isocountrycode can be read again. AppBasedFunctions flags choose the
 * layout, fonts and which steps run, and the static chkStatus blocks a second registration send.
 */
package selnevik.vms.ui;

import android.Manifest;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.os.ConfigurationCompat;

import com.mixpanel.android.mpmetrics.MixpanelAPI;
import com.squareup.picasso.Picasso;

import selnevik.vms.adapters.CountryListAdapter;
import selnevik.vms.analytics.GAAnalytics;
import selnevik.vms.analytics.MixpanelGlobalModel;
import selnevik.vms.analytics.MixpanelProfileModel;
import selnevik.vms.constants.VMSConstants;
import selnevik.vms.log.LogUploader;
import selnevik.vms.structs.CountriesList;
import selnevik.vms.structs.Country;
import selnevik.vms.structs.NetworkStatus;
import selnevik.vms.structs.ReferenceId;
import selnevik.vms.structs.RegistrationResponse;
import selnevik.vms.structs.StringClass;
import selnevik.vms.structs.StringClassList;
import selnevik.vms.structs.VMSCParsedResponse;
import selnevik.vms.structs.VMSCResponseStatus;
import selnevik.vms.ui.teo.BaseActivity;
import selnevik.vms.util.AppBasedFunctions;
import selnevik.vms.util.CommonFunctions;
import selnevik.vms.util.NumberUtil;
import selnevik.vms.util.PermissionManager;
import selnevik.vms.util.PreferenceUtility;
import selnevik.vms.util.ReferenceIdUtil;
import selnevik.vms.util.ScreenDimensions;
import selnevik.vms.util.TypeFaceSettings;
import selnevik.vms.util.UIUtil;
import selnevik.vms.util.Util;
import selnevik.vms.util.UtilityFuncsKt;

import java.util.Locale;

import targeteveryone.teo.R;

/**
 * Handles clicks on the country views, the next button and the terms text through one onClick, so
 * every view that initializeView registers is routed there.
 */
public class LoginActivity extends BaseActivity implements android.view.View.OnClickListener {

    /**
     * Holds the web or block-user dialog; each show method passes the old one to
     * UIUtil.dismissDialog before creating a new one, so only one is kept in this field.
     */
    Dialog appInvalidDialog = null;

    /**
     * Index into mCountryList of the chosen country, or -1 when none; setLoginFirstPage resets it
     * first and showCountryList scrolls the picker to it.
     */
    int selectedCountryIndex = -1;

    RelativeLayout tosView = null;
    CheckBox tosCheckbox = null;

    Spinner storeSpinner = null;
    /**
     * Value of the chosen store from the spinner list; it stays -1 if no item was ever selected,
     * and sendRegisterRequest sends it as text, so the server would then get -1.
     */
    int spinnerSelectedId = -1;

    /**
     * Request code for the password screen started by launchPasswordScreen and matched in
     * onActivityResult.
     */
    int PASSWORD_SCREEN_RESULT_CODE = 100001;
    private String TAG = LoginActivity.class.getSimpleName();
    /**
     * Created once by registerDataReceiver and unregistered in onDestroy; null means it has not
     * been registered yet.
     */
    private ResultReceiver mReceiver = null;
    /**
     * Null until a successful countries-list reply; the methods that need it ask for the list
     * again instead of reading it while it is null.
     */
    private CountriesList mCountryList = null;
    /**
     * Full number, country code followed by the number, stored through setMsisdn once the user
     * confirms it or it is auto-validated.
     */
    private String msisdn = "";
    /**
     * Email from the launching intent or from saved state; in the isTBApp flow validateData
     * overwrites it with the typed address, and sendRegisterRequest sends it.
     */
    private String emailValue = null;
    /**
     * Country used to build and send the number; while it is null the number field and next button
     * stay disabled. It is saved and restored across recreation, but setLoginFirstPage recomputes
     * it when the list arrives.
     */
    private Country userCountry = null;
    TextView countryCode, countryName;
    ImageView flag;
    EditText msisdnText, partnerIdText, emailText;
    Button getActivationCode;
    /**
     * Static, so shared by every instance: set true when registration succeeds and reset in
     * onResume and onDestroy. Every call to sendRegisterRequest in this class is guarded by it, so
     * no second registration is sent while this screen stays in front.
     */
    private static boolean chkStatus;
    /**
     * Shared by the confirmation, authentication, operator-error and terms dialogs; showing one
     * replaces whichever was held, and onDestroy dismisses the one left showing.
     */
    private Dialog dialog;
    /**
     * Built on the first showCountryList call and then reused, so later calls only refill its list
     * and search box.
     */
    Dialog countryListAlertDialog;
    MixpanelAPI mixpanelAPI;
    /**
     * Default shared preferences, used here only for the firstStart flag.
     */
    SharedPreferences getPrefs = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The Mixpanel instance is kept for the registration-success and account-check replies,
        // which fill in its global properties.
        mixpanelAPI=new GAAnalytics().mixpanelApiInstance(this);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // requestWindowFeature must run before setContentView or the platform throws, so this
        // order has to stay.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.loginpage);
        GAAnalytics.addPageViewToGA(this, "Login Page");

//        Checking Email Info
        Intent intat = getIntent();
        // The launcher may pass an email under emailInfoTag; a saved instance state read later in
        // onCreate overrides it.
        if (intat != null) {
            emailValue = intat.getStringExtra("emailInfoTag");
        }

        // Custom fonts apply only when the flag is set; the mobility and trucks variants use
        // setFontBold on the country and number views instead of setTypefaceBold, and skip
        // partnerText.
        if (AppBasedFunctions.isToApplyCustomFont()) {
            TypeFaceSettings.INSTANCE.setTypefaceBold(((TextView) findViewById(R.id.startview)), null);

            TypeFaceSettings.INSTANCE.setTypeface(((TextView) findViewById(R.id.desc_text)), null);
            TypeFaceSettings.INSTANCE.setTypefaceBold(((TextView) findViewById(R.id.email_id)), null);
            TypeFaceSettings.INSTANCE.setTypefaceNormalStyleBoldItalic(((TextView) findViewById(R.id.skip_option)), null);
            TypeFaceSettings.INSTANCE.setTypefaceBold(((TextView) findViewById(R.id.tos_text)), null);
            if (!AppBasedFunctions.isTBMobilityApp() && !AppBasedFunctions.isTBTrucksApp()) {
                TypeFaceSettings.INSTANCE.setTypefaceBold(((TextView) findViewById(R.id.desc_text1)), null);

                TypeFaceSettings.INSTANCE.setTypefaceBold(((TextView) findViewById(R.id.tv_country_Flag)), null);
                TypeFaceSettings.INSTANCE.setTypefaceBold(((TextView) findViewById(R.id.et_country_name)), null);
                TypeFaceSettings.INSTANCE.setTypefaceBold(((TextView) findViewById(R.id.country_code)), null);
                TypeFaceSettings.INSTANCE.setTypefaceBold(((TextView) findViewById(R.id.msisdn)), null);
                TypeFaceSettings.INSTANCE.setTypefaceBold(null, ((Button) findViewById(R.id.next)));

                TypeFaceSettings.INSTANCE.setTypefaceBold(((TextView) findViewById(R.id.partnerText)), null);
            } else {
                TypeFaceSettings.INSTANCE.setFontBold(((TextView) findViewById(R.id.desc_text1)), null);

                TypeFaceSettings.INSTANCE.setFontBold(((TextView) findViewById(R.id.tv_country_Flag)), null);
                TypeFaceSettings.INSTANCE.setFontBold(((TextView) findViewById(R.id.et_country_name)), null);
                TypeFaceSettings.INSTANCE.setFontBold(((TextView) findViewById(R.id.country_code)), null);
                TypeFaceSettings.INSTANCE.setFontBold(((TextView) findViewById(R.id.msisdn)), null);
                TypeFaceSettings.INSTANCE.setFontBold(null, ((Button) findViewById(R.id.next)));
            }
        }

        // TO apps hide the shared header; the back button inside it is hidden separately further
        // down for every variant.
        if (AppBasedFunctions.isTOApps()) {
            findViewById(R.id.all_screens_header).setVisibility(View.GONE);
        }

        // Branding: isOddenTypeApp wins over all others, and inside the else the first matching
        // flag in the chain applies, so reordering the checks changes the style an app gets when
        // more than one flag is true.
        if (AppBasedFunctions.isOddenTypeApp()) {
            findViewById(R.id.login_scrollview).setBackgroundColor(getResources().getColor(R.color.screen_bg));
            findViewById(R.id.layouthandle).setBackgroundResource(R.drawable.background_grey);
            findViewById(R.id.header_view).setVisibility(View.VISIBLE);
            findViewById(R.id.description_header).setBackgroundResource(0);
        } else {


            // The mobility and trucks variants hide the start texts, clear the row paddings, push
            // the description header down by 150 dp and give the outer layout a 20 dp top margin.
            if (AppBasedFunctions.isTBMobilityApp() || AppBasedFunctions.isTBTrucksApp()) {
                findViewById(R.id.layouthandle).setBackgroundResource(R.drawable.background_translucent);
                findViewById(R.id.header_view).setVisibility(View.VISIBLE);
                findViewById(R.id.startview).setVisibility(View.GONE);
                findViewById(R.id.desc_text).setVisibility(View.GONE);
                findViewById(R.id.description_header).setBackgroundResource(0);
                findViewById(R.id.desc_text1).setVisibility(View.VISIBLE);
                findViewById(R.id.country_details).setPadding(0, 0, 0, 0);
                findViewById(R.id.phone_details).setPadding(0, 0, 0, 0);
                findViewById(R.id.button_view).setPadding(0, 0, 0, 0);

                ((FrameLayout.LayoutParams) findViewById(R.id.relativelayout).getLayoutParams()).setMargins(0, ScreenDimensions.returnDipPx(20, this), 0, 0);
                findViewById(R.id.description_header).setPadding(0, ScreenDimensions.returnDipPx(150, this), 0, 0);
                findViewById(R.id.layouthandle).setPadding(ScreenDimensions.returnDipPx(15, this), ScreenDimensions.returnDipPx(15, this), ScreenDimensions.returnDipPx(15, this), ScreenDimensions.returnDipPx(15, this));
                findViewById(R.id.next).setBackgroundColor(getResources().getColor(R.color.orange_bg));

                findViewById(R.id.firstpagebox).setBackgroundResource(R.drawable.tbmob_homescreen);
            } else if (AppBasedFunctions.isTEOApp() || AppBasedFunctions.isSamsungApp() || AppBasedFunctions.isPurePicsApp()) {
                findViewById(R.id.description_header).setBackgroundResource(R.drawable.headerblue);
            } else if (AppBasedFunctions.isTBApp()) {
                findViewById(R.id.description_header).setBackgroundResource(R.drawable.headerblue);
                ((TextView) findViewById(R.id.desc_text)).setText(R.string.get_started_msg1);
                findViewById(R.id.country_details).setVisibility(View.GONE);
                findViewById(R.id.phone_details).setVisibility(View.GONE);
                findViewById(R.id.email_details).setVisibility(View.VISIBLE);
            } else if (AppBasedFunctions.isGirmerApp()) {
                findViewById(R.id.next).setBackgroundColor(getResources().getColor(R.color.send_activation_color));
                ((TextView) findViewById(R.id.desc_text)).setText(R.string.get_started_msg4);
                ((TextView) findViewById(R.id.tos_text)).setText(R.string.agree_check_box2);
            } else if (AppBasedFunctions.isLyseEnergiApp()) {
                findViewById(R.id.next).setBackgroundColor(getResources().getColor(R.color.send_activation_color));
                ((TextView) findViewById(R.id.desc_text)).setText(R.string.get_started_msg5);
                ((TextView) findViewById(R.id.tos_text)).setText(R.string.agree_check_box2);
            } else if (AppBasedFunctions.isBluekensApp()) {
                findViewById(R.id.login_scrollview).setBackgroundColor(getResources().getColor(R.color.screen_bg));
                findViewById(R.id.header_view).setVisibility(View.VISIBLE);
                findViewById(R.id.description_header).setBackgroundResource(0);
                findViewById(R.id.footer_view).setVisibility(View.VISIBLE);
                ((Button) findViewById(R.id.next)).setAllCaps(false);
            } else if (AppBasedFunctions.isDigisApp()) {
                // The title texts become INVISIBLE rather than GONE, so their space is kept; the
                // flag image gets zero width and its label is removed, leaving the upper-cased
                // country name and the code.
                findViewById(R.id.desc_text).setVisibility(View.INVISIBLE);
                findViewById(R.id.startview).setVisibility(View.INVISIBLE);
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) findViewById(R.id.country_flag).getLayoutParams();
                params.setMargins(0, 0, ScreenDimensions.returnDipPx(5, this), 0);
                params = (RelativeLayout.LayoutParams) findViewById(R.id.country_code).getLayoutParams();
                params.setMargins(0, 0, ScreenDimensions.returnDipPx(5, this), 0);
                InputFilter[] filterArray = new InputFilter[1];
                filterArray[0] = new InputFilter.AllCaps();
                ((TextView) findViewById(R.id.et_country_name)).setFilters(filterArray);
                findViewById(R.id.header_view).setVisibility(View.VISIBLE);
                findViewById(R.id.description_header).setVisibility(View.GONE);
                findViewById(R.id.tv_country_Flag).setVisibility(View.GONE);
                findViewById(R.id.country_flag).getLayoutParams().width = 0;
            }else if (AppBasedFunctions.isGoCoreApp()) {
                findViewById(R.id.next).setBackgroundColor(getResources().getColor(R.color.resend_code_color));

                InputFilter[] filterArray = new InputFilter[1];
                filterArray[0] = new InputFilter.AllCaps();
                ((TextView) findViewById(R.id.et_country_name)).setFilters(filterArray);
                findViewById(R.id.partnerText).setVisibility(View.VISIBLE);
                findViewById(R.id.email_details).setVisibility(View.VISIBLE);
                findViewById(R.id.email_id).setVisibility(View.GONE);
            } else if (AppBasedFunctions.isNudgeITApp()) {
                findViewById(R.id.next).setBackgroundColor(getResources().getColor(R.color.resend_code_color));

                InputFilter[] filterArray = new InputFilter[1];
                filterArray[0] = new InputFilter.AllCaps();
                ((TextView) findViewById(R.id.et_country_name)).setFilters(filterArray);
                findViewById(R.id.country_flag).setBackgroundResource(R.drawable.textview_bg);
                findViewById(R.id.et_country_name).setBackgroundResource(R.drawable.textview_bg);
                findViewById(R.id.country_code).setBackgroundResource(R.drawable.textview_bg);
                findViewById(R.id.msisdn).setBackgroundResource(R.drawable.textview_bg);
            } else if (AppBasedFunctions.isRWRacing()) {
                findViewById(R.id.login_scrollview).setBackgroundColor(getResources().getColor(R.color.screen_bg));
                findViewById(R.id.header_view).setVisibility(View.VISIBLE);
                findViewById(R.id.description_header).setBackgroundResource(0);
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) findViewById(R.id.description_header).getLayoutParams();
                params.setMargins(0, 0, 0, 0);
                findViewById(R.id.description_header).setLayoutParams(params);
            } else if (AppBasedFunctions.isSWEmpApp()) {
                findViewById(R.id.login_scrollview).setBackgroundColor(getResources().getColor(R.color.screen_bg));
                findViewById(R.id.header_view).setVisibility(View.VISIBLE);
                findViewById(R.id.description_header).setBackgroundResource(0);
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) findViewById(R.id.description_header).getLayoutParams();
                params.setMargins(0, 0, 0, 0);
                findViewById(R.id.description_header).setLayoutParams(params);
            } else if (AppBasedFunctions.isSWBrandedApp()) {
                findViewById(R.id.login_scrollview).setBackgroundColor(getResources().getColor(R.color.screen_bg));
                findViewById(R.id.header_view).setVisibility(View.VISIBLE);
                findViewById(R.id.description_header).setBackgroundResource(0);
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) findViewById(R.id.description_header).getLayoutParams();
                params.setMargins(0, 0, 0, 0);
                findViewById(R.id.description_header).setLayoutParams(params);
            }
            else if (AppBasedFunctions.isLingerieApp()) {
                findViewById(R.id.login_scrollview).setBackgroundColor(getResources().getColor(R.color.screen_bg));
                findViewById(R.id.header_view).setVisibility(View.VISIBLE);
                findViewById(R.id.description_header).setBackgroundResource(0);
            }
        }


        // The store spinner and terms row are shown for any variant whose flag asks for them,
        // independent of the branding chain above.
        if (AppBasedFunctions.showStoreSelectionOnLogin()) {
            findViewById(R.id.store_details).setBackgroundResource(R.drawable.textview_bg);
            findViewById(R.id.store_details).setVisibility(View.VISIBLE);
        }
        if (AppBasedFunctions.isTOSOnLoginScreen()) {
            findViewById(R.id.terms_condition_layout).setVisibility(View.VISIBLE);
        }

        findViewById(R.id.header_back).setVisibility(View.GONE);

        // Registered before the requests below so their reply broadcasts already have a receiver.
        registerDataReceiver();

        // Restores emailValue and userCountry when the activity is recreated.
        getDataFromSavedInstance(savedInstanceState);
        // This progress dialog is cancelled by setLoginFirstPage once the list is loaded, or by an
        // error reply to the countries request.
        UIUtil.showProgressDialog(this, "", getString(R.string.list_loading), true, null);
        // These three variants do not load countries here: isSWEmpApp loads them after the
        // password reply, isBluekensApp after the password screen returns OK, and isTBApp signs up
        // by email.
        if (!AppBasedFunctions.isTBApp() && !AppBasedFunctions.isSWEmpApp() && !AppBasedFunctions.isBluekensApp()) {
            sendCountriesListDataRequest();
        }

        initializeView();
        // Only TO apps get this first step: a password dialog, the password screen, or
        // generateGCMToken straight away.
        if (AppBasedFunctions.isTOApps()) {
            if (AppBasedFunctions.isTBApp() || AppBasedFunctions.isSWEmpApp()) {
                tbPasswordVerification();
            } else if (AppBasedFunctions.isBluekensApp()) {
                launchPasswordScreen();
            } else {
                generateGCMToken();
            }
        }

        // When the token comes from the server the static token is cleared; selectServer then
        // takes one from its input field but does not store it in preferences.
        if (AppBasedFunctions.isFetchUserAuthFromServer())
            VMSConstants.TEO_USER_AUTHENTICATION_TOKEN = "";

        // READ_SMS is asked for only when the activation code is read automatically; the answer
        // comes back to onRequestPermissionsResult with request code 10005.
        permissionVerificationDialog();

        getPrefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());

        // The flag is written before the intro starts and for every variant, so the intro runs at
        // most once per install, and only if isGoCoreApp is true on that first start.
        if(!getPrefs.getBoolean("firstStart", false)) {

            SharedPreferences.Editor editor = getPrefs.edit();
            editor.putBoolean("firstStart", true);
            editor.apply();
            if(AppBasedFunctions.isGoCoreApp()) {

                Intent intent = new Intent(LoginActivity.this,MyAppIntro.class);
                startActivity(intent);

            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, final @NonNull String[] permissions,
                                           final @NonNull int[] grantResults) {

        // 10005 is the request code used in permissionVerificationDialog; results for any other
        // code are ignored.
        switch (requestCode) {
            case 10005:
                PermissionManager.setPermissionResult(this, getActivationCode, Manifest.permission.READ_SMS, 10005);
                break;
        }

    }

    /**
     * Shows the window built by PermissionManager, tied to the next button; a null window means
     * there is nothing to show.
     */
    private void permissionVerificationDialog() {
        if (AppBasedFunctions.isActivationCodeAutoDetect()) {
            Dialog permissionDialog = PermissionManager.showTeoPermissionWindow(this, Manifest.permission.READ_SMS, getActivationCode, 10005);
            if (permissionDialog != null) {
                permissionDialog.show();
            }
        }
    }

    /**
     * Resets the local badge and calls Util.alarmSettings with false; it runs from onCreate or
     * after a password step succeeds.
     */
    void generateGCMToken() {
        Util.resetBadgeFromLocal(this);

        Util.alarmSettings(this, false);
    }

    /**
     * Binds the views and makes this activity the click listener for the next button, the three
     * country views and the terms text; setLoginFirstPage and validateData rely on these fields
     * being bound.
     */
    void initializeView() {
        countryCode = (TextView) findViewById(R.id.country_code);
        countryName = (TextView) findViewById(R.id.et_country_name);
        flag = (ImageView) findViewById(R.id.country_flag);
        msisdnText = (EditText) findViewById(R.id.msisdn);
        getActivationCode = (Button) findViewById(R.id.next);
        emailText = (EditText) findViewById(R.id.email_id);
        tosView = (RelativeLayout) findViewById(R.id.terms_condition_layout);
        tosCheckbox = (CheckBox) findViewById(R.id.tos_checkbox);
        partnerIdText = (EditText) findViewById(R.id.partnerText);
        getActivationCode.setOnClickListener(this);
        countryCode.setOnClickListener(this);
        countryName.setOnClickListener(this);
        flag.setOnClickListener(this);
        findViewById(R.id.tos_text).setOnClickListener(this);

        storeSpinner = (Spinner) findViewById(R.id.spinner_id);

        // The store list is requested only when the store row is shown; its reply fills the
        // spinner through setSpinnerData.
        if (AppBasedFunctions.showStoreSelectionOnLogin()) {
            getRegisterStoreData();
        }

        msisdnText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {

                // With server selection enabled, typing exactly 1234 clears the field and opens
                // the server dialog instead of keeping it as a number.
                if (VMSConstants.serverSelectionEnabled) {
                    if (s.toString().equalsIgnoreCase("1234")) {
                        msisdnText.setText("");
                        selectServer();
                    }
                }
            }
        });
    }

    /**
     * Copies each entry's text into the spinner in list order, so position pos maps back to
     * list.getListData().get(pos) and its value.
     */
    void setSpinnerData(final StringClassList list) {
        // Does nothing if the spinner was never bound.
        if (storeSpinner != null) {
            String[] spinnerArray = new String[list.getListData().size()];
            for (int i = 0; i < list.getListData().size(); i++) {
                spinnerArray[i] = list.getListData().get(i).getText();
            }
            ArrayAdapter<String> adapter = new ArrayAdapter<>(this,
                    android.R.layout.simple_spinner_item, spinnerArray);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

            storeSpinner.setAdapter(adapter);
            storeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                    // Keeps the entry's value, not its position; sendRegisterRequest later sends
                    // it as text.
                    spinnerSelectedId = list.getListData().get(pos).getValue();
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Coming back to this screen, for example from RegistrationActivity, allows a new
        // registration send.
        chkStatus = false;
        Log.d(TAG, String.valueOf(chkStatus));


    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    public String getMsisdn() {
        return msisdn;
    }

    public void setMsisdn(String msisdn) {
        this.msisdn = msisdn;
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Sets the country from an ISO code, or from the SIM country when the code is null or empty,
     * and fills the code, name and flag views. For example, a SIM code of se that
     * getIndexFromIsoCountryCode finds at index 12 sets selectedCountryIndex to 12 and enables
     * input; an unknown code leaves userCountry null, shows placeholders, disables input and opens
     * the picker.
     */
    private void setLoginFirstPage(String istoCountryCode) {
        selectedCountryIndex = -1;
        // No list yet: ask for it again; the countries reply calls this method once more.
        if (mCountryList == null || mCountryList.getCountryArr() == null) {
            sendCountriesListDataRequest();
        } else {
            // Cleared first so an unmatched code falls through to the placeholder branch below.
            userCountry = null;
            if (istoCountryCode == null || istoCountryCode.length() <= 0) {
                // Any throwable while reading the SIM is logged and the code stays empty, which
                // ends in the manual country picker.
                try {
                    TelephonyManager tMgr = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
                    if (tMgr != null) {
                        istoCountryCode = tMgr.getSimCountryIso();
                    }
                } catch (Throwable ex) {
                    LogUploader.addLog(TAG, ex);
                }
            }
            if (istoCountryCode != null && istoCountryCode.length() > 0) {
                int countryIndex = mCountryList.getIndexFromIsoCountryCode(istoCountryCode);
                if (countryIndex > -1) {
                    selectedCountryIndex = countryIndex;
                    userCountry = mCountryList.getCountryArr().get(countryIndex);
                    countryCode.setText("+" + userCountry.getmCountryCode());
                    countryName.setText(userCountry.getmCountryName());
                    // Picasso loads the flag URL asynchronously, showing the loading image while
                    // it runs and the logo if it fails.
                    Picasso.get()
                            .load(userCountry.getmFlag())
                            .error(R.drawable.logo)
                            .placeholder(R.drawable.loading)
                            .into(flag);
                    LogUploader.addLog(TAG, "Country URL loading : " + userCountry.getmFlag());
                    getActivationCode.setEnabled(true);
                    msisdnText.setEnabled(true);
                }
            }

            // Also reached when getIndexFromIsoCountryCode returns -1 for the code.
            if (userCountry == null) {
                countryCode.setText(R.string.code);
                countryName.setHint(R.string.country);
                flag.setImageResource(R.drawable.logo);
                getActivationCode.setEnabled(false);
                msisdnText.setEnabled(false);
                // autoSelectFailed is false here, so the user sees the select-a-valid-country
                // prompt rather than the auto-select toast.
                showCountryList(false, true);
            }
            // Cancelled only in this branch; when the list is missing the progress dialog stays up
            // until the new reply arrives.
            UIUtil.cancelProgressDialog(this);
        }
    }

    /**
     * Does nothing outside TO apps. The CP request is skipped while offline, but
     * Util.sendCountriesListDataRequest runs either way; the reply comes back under
     * filter.teogetcountrieslist.
     */
    private void sendCountriesListDataRequest() {

        if (AppBasedFunctions.isTOApps()) {
            if (CommonFunctions.isInternetConnectionAvaliable(this, false)) {
                ReferenceId refId = new ReferenceId("id.teogetcountrieslist", null);
                Util.sendDataRequestToCP(this, refId, "filter.teogetcountrieslist");
            }

            Util.sendCountriesListDataRequest(this);

        }
    }

    /**
     * Opens the URL outside the app with ACTION_VIEW; request code 1001 is not matched in
     * onActivityResult, so returning here does nothing more.
     */
    void showWebActivity(String url) {
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(url));
        startActivityForResult(i, 1001);
    }


    /**
     * Shows a URL in the web dialog; OK clears the local language and restarts the app, and unless
     * number edits are barred for leads a close button relabelled as edit number just closes the
     * dialog.
     */
    void showWebView(String body) {
        appInvalidDialog = UIUtil.dismissDialog(appInvalidDialog);
        appInvalidDialog = UIUtil.showWebDialog(this);
        // The local language is cleared when the dialog opens and again when OK is pressed.
        PreferenceUtility.setAppLocalLanguage(LoginActivity.this, "", null);
        appInvalidDialog.findViewById(R.id.close_button).setVisibility(View.GONE);
        appInvalidDialog.findViewById(R.id.ok_button).setVisibility(View.VISIBLE);
        appInvalidDialog.findViewById(R.id.title).setVisibility(View.GONE);
        appInvalidDialog.findViewById(R.id.divider).setVisibility(View.GONE);
        WebView webview = (WebView) appInvalidDialog.findViewById(R.id.webview);
        webview.loadUrl(body);
        if (!AppBasedFunctions.isMobileEditNotAllowedForLeads()) {
            ((Button) appInvalidDialog.findViewById(R.id.close_button)).setText(R.string.edit_number);
            appInvalidDialog.findViewById(R.id.close_button).setVisibility(View.VISIBLE);
            appInvalidDialog.findViewById(R.id.close_button).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    appInvalidDialog.dismiss();
                }
            });
        }
        appInvalidDialog.findViewById(R.id.ok_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                appInvalidDialog.dismiss();
                PreferenceUtility.setAppLocalLanguage(LoginActivity.this, "", null);
                Util.restartApp(getApplicationContext(), false);
            }
        });
        appInvalidDialog.show();
    }

    /**
     * Block notice with only an OK button, which closes it and restarts the app.
     */
    void showBlockUserDialog() {
        appInvalidDialog = UIUtil.dismissDialog(appInvalidDialog);
        appInvalidDialog = UIUtil.showInformationDialogBox(this, false);
        ((TextView) appInvalidDialog.findViewById(R.id.alert_title)).setText(getString(R.string.block_contact_alert));
        ((TextView) appInvalidDialog.findViewById(R.id.new_version)).setText(getString(R.string.app_name) + getString(R.string.block_contact_alert1));
        appInvalidDialog.findViewById(R.id.cancel_delete).setVisibility(View.GONE);
        appInvalidDialog.findViewById(R.id.ok_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                appInvalidDialog.dismiss();
                Util.restartApp(getApplicationContext(), false);
            }
        });
        appInvalidDialog.show();
    }

    /**
     * OK finishes the screen without animation; back only closes the dialog and returns false, so
     * the key is not consumed.
     */
    private void showAlertForInvalidOperatorAndExit() {
        dialog = UIUtil.dismissDialog(dialog);
        dialog = UIUtil.showInformationDialogBox(this, false);
        ((TextView) dialog.findViewById(R.id.alert_title)).setText(R.string.oops);
        ((TextView) dialog.findViewById(R.id.new_version)).setText(R.string.operator_error_dialog_message);
        dialog.findViewById(R.id.cancel_delete).setVisibility(View.GONE);
        ((Button) dialog.findViewById(R.id.ok_delete)).setText(R.string.buttonOK);
        dialog.findViewById(R.id.ok_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                finish();
                overridePendingTransition(0, 0);
            }
        });
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dialog.dismiss();
                }

                return false;
            }
        });
        dialog.show();
    }

    /**
     * Broadcasts killactivitiesbeforeregsiter, which this activity's own receiver also answers
     * with finish, then asks Util for the home screen and finishes without animation.
     */
    void startHomeScreen() {
        Intent intent = new Intent("filter.killactivitiesbeforeregsiter");
        UtilityFuncsKt.sendLocalBroadcast(getApplicationContext(), intent);
        Util.getReturnHomeScreenIntent(this, null, true, true);
        finish();
        overridePendingTransition(0, 0);
    }

    /**
     * Shows the country picker, or requests the list when none is loaded. autoSelectFailed picks a
     * long auto-select toast, otherwise showSelectPrompt picks a short select prompt; no toast
     * appears while the picker is already open.
     */
    void showCountryList(final boolean autoSelectFailed, boolean showSelectPrompt) {
        if (mCountryList != null && mCountryList.getCountryArr() != null) {
            if (countryListAlertDialog == null || !countryListAlertDialog.isShowing()) {
                if (autoSelectFailed) {
                    UIUtil.showToast(this, R.string.autocountryselectissue, Toast.LENGTH_LONG);
                } else if (showSelectPrompt) {
                    UIUtil.showToast(this, R.string.selectValidCountry);
                }
            }

            // A new adapter is made on each call, so filtering starts again from the full list.
            final CountryListAdapter adapter = new CountryListAdapter(LoginActivity.this,
                    R.layout.list_view_row_item, mCountryList.getCountryArr());

            // The dialog is created only once; later calls only reset its list and search box.
            if (countryListAlertDialog == null) {
                countryListAlertDialog = UIUtil.dismissDialog(countryListAlertDialog);
                countryListAlertDialog = UIUtil.getCountryListDisplayDialog(this);
                ((TextView) (countryListAlertDialog.findViewById(R.id.alert_title))).setText(R.string.select_country);
            }
            final ListView countryList = (ListView) countryListAlertDialog.findViewById(R.id.country_list);
            countryList.setAdapter(adapter);

            final EditText searchEdit = (EditText) countryListAlertDialog.findViewById(R.id.searchtext);
            searchEdit.setTextColor(getResources().getColor(R.color.countrySearchColor));
            // Five or fewer countries show the title; six or more swap it for a search box. For
            // example, 5 entries hide search, while 6 show it and scroll to the chosen country.
            if (adapter.getCount() <= 5) {
                searchEdit.setVisibility(View.GONE);
                countryListAlertDialog.findViewById(R.id.alert_title).setVisibility(View.VISIBLE);
            } else {
                searchEdit.setVisibility(View.VISIBLE);
                countryListAlertDialog.findViewById(R.id.alert_title).setVisibility(View.GONE);
                searchEdit.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void afterTextChanged(Editable arg0) {
                        try {
                            // Search text is lower-cased in the default locale before filtering; a
                            // NullPointerException while filtering is printed and the list is left
                            // as it was.
                            String text = searchEdit.getText().toString().toLowerCase(Locale.getDefault());
                            adapter.filter(text);
                        } catch (NullPointerException e) {
                            e.printStackTrace();
                        }
                    }
                });

                // Scrolls only for a valid index; -1 or an index past the end leaves the top of
                // the list in view.
                if (selectedCountryIndex >= 0 && selectedCountryIndex < mCountryList.getCountryArr().size()) {
                    countryList.setSelection(selectedCountryIndex);
                }
            }

            countryList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                    // The row's text view carries the code handed to setLoginFirstPage as its tag;
                    // a row with no tag or a blank tag is ignored and the picker stays open.
                    TextView cods = (TextView) arg1.findViewById(R.id.text_view);
                    if (cods.getTag() != null && cods.getTag().toString().trim().length() > 0) {
                        setLoginFirstPage(cods.getTag().toString());
                        countryListAlertDialog.dismiss();
                    }
                }
            });

            // Back closes the picker and the key is consumed; any other key returns false and is
            // handled as usual.
            countryListAlertDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_BACK:
                            countryListAlertDialog.dismiss();
                            return true;
                    }
                    return false;
                }
            });
            // The guard avoids calling show on a dialog that is already visible when the picker is
            // refreshed.
            if (!countryListAlertDialog.isShowing()) {
                countryListAlertDialog.show();
            }
        } else {
            sendCountriesListDataRequest();
        }
    }

    public void onClick(View v) {
        switch (v.getId()) {

            // All three country views share one case and open the picker without a toast.
            case R.id.country_code:
            case R.id.country_flag:
            case R.id.et_country_name: {
                showCountryList(false, false);
                break;
            }

            case R.id.next: {
                // When terms are shown on login, the box must be ticked before any validation
                // runs.
                if (AppBasedFunctions.isTOSOnLoginScreen() && !((CheckBox) findViewById(R.id.tos_checkbox)).isChecked()) {
                    UIUtil.showToast(this, R.string.term_condition_alert_msg, Toast.LENGTH_SHORT);
                } else {
                    validateData(false);
                }
                break;
            }

            case R.id.tos_text: {
                // Terms are fetched from the server; the reply under filter.gettosforlogin opens
                // them in showInformation.
                UIUtil.showProgressDialog(this, "", "", true, null);
                Util.commonFunctionToCreateTEORequest(this, new ReferenceId("id.gettos", null), "/GetTermsAndConditionsForLogin", "filter.gettosforlogin", null, null);
                break;
            }

        }
    }

    /**
     * Validates the input and moves on to confirmation. isautopopulate true skips the confirm
     * dialog; it is passed when a stored number is prefilled from the countries reply.
     */
    public void validateData(boolean isautopopulate) {
        // Email path: a valid address hides the keyboard and asks for confirmation; an invalid one
        // only shows a toast.
        if (AppBasedFunctions.isTBApp()) {
            emailValue = emailText.getText().toString().trim();
            if (emailValue != null) {
                if (NumberUtil.isValidEmailAddress(emailValue)) {
                    InputMethodManager imManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imManager.hideSoftInputFromWindow(emailText.getWindowToken(), 0);

                    showDialogForEmailConfirm(emailValue);
                } else {
                    UIUtil.showToast(this, R.string.invalid_email_id);
                }
            }
        } else {
//            For Getting Number for Login Screen.
            if (userCountry != null) {
                // The trimmed number is passed through validateNDD with the chosen country's NDD
                // array before it is used.
                String msisdnWithoutNDD = msisdnText.getText().toString().trim();
                if (msisdnWithoutNDD != null && msisdnWithoutNDD.length() > 0) {
                    msisdnWithoutNDD = CommonFunctions.validateNDD(msisdnWithoutNDD, userCountry.getNDDArray());
                    // The number is the country code then the number, with no plus; with code 46
                    // and a validated 701234567 this gives 46701234567, shown as +46701234567 in
                    // the confirm dialog.
                    final String msisdnConfirmed = userCountry.getmCountryCode() + msisdnWithoutNDD;
                    // A partner id is required before confirming; an empty field stops here with a
                    // toast.
                    if (AppBasedFunctions.isGoCoreApp() && partnerIdText!=null) {
                        if(partnerIdText.getText().toString().length()<=0) {
                            UIUtil.showToast(this, R.string.enterInvalidPartnerID);
                            return;
                        }
                    }
                    // A null country code concatenates as the text null, so that text makes the
                    // number rejected.
                    if (msisdnConfirmed != null && !msisdnConfirmed.contains("null")) {
                        if (isautopopulate) {
                            setMsisdn(msisdnConfirmed);
                            UIUtil.showProgressDialog(LoginActivity.this, "", getString(R.string.list_loading), true, null);
                            // Auto path: with leads active the account check runs first; otherwise
                            // registration is sent directly unless one already succeeded.
                            if (AppBasedFunctions.isLeadsFeatureActivated()) {
                                checkIfNumberInValidUserAccount();
                            } else if (!chkStatus) {
                                sendRegisterRequest();
                            }
                        } else {
                            showDialogForNumberConfirm(msisdnConfirmed);
                        }
                    } else {
                        UIUtil.showToast(this, R.string.enterInvalidNumber);
                    }
                } else {
                    UIUtil.showToast(this, R.string.enterInvalidNumber);
                }
            } else {
                // No country chosen yet, so the picker opens with the select prompt.
                showCountryList(false, true);
            }
        }
    }

    /**
     * Server picker reached by typing 1234; it cannot be dismissed by back or a touch outside,
     * only by its own buttons.
     */
    private void selectServer() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.server_selection);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.findViewById(R.id.done).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A token typed in the dialog is used only when no token is already set.
                if (VMSConstants.TEO_USER_AUTHENTICATION_TOKEN.trim().length() <= 0) {
                    VMSConstants.TEO_USER_AUTHENTICATION_TOKEN = ((EditText) dialog.findViewById(R.id.serverview)
                            .findViewById(R.id.userauth)).getText().toString().trim();
                }
                // The server choice goes to account_data with commit, which writes synchronously,
                // so the values are on disk before restartApp runs.
                SharedPreferences.Editor prefs = getSharedPreferences("account_data", 0).edit();
                prefs.putString("serverlink", VMSConstants.teo_serverAddress);
                // When the token comes from the server it is not stored here.
                if (!AppBasedFunctions.isFetchUserAuthFromServer())
                    prefs.putString("userauthtoken", VMSConstants.TEO_USER_AUTHENTICATION_TOKEN);
                prefs.putString("gcmsender", VMSConstants.TEO_GCM_SENDER_ID);

                prefs.putInt("whichserver", VMSConstants.teoWhichServer);

                prefs.commit();

                dialog.dismiss();
                Util.restartApp(LoginActivity.this.getApplicationContext(), true);
            }
        });
        dialog.show();
    }

    /**
     * The result comes back in onActivityResult under PASSWORD_SCREEN_RESULT_CODE.
     */
    private void launchPasswordScreen() {
        Intent intent = PasswordScreenActivity.Companion.getCallingIntent(this);
        startActivityForResult(intent, PASSWORD_SCREEN_RESULT_CODE);
    }

    /**
     * Password dialog without a username field. Cancel restarts the app; a non-empty password is
     * sent and the dialog closed, and the reply reopens this dialog unless the password was
     * accepted.
     */
    private void tbPasswordVerification() {
        dialog = UIUtil.dismissDialog(dialog);
        dialog = UIUtil.showAuthenticationDialog(this);
        ((TextView) (dialog.findViewById(R.id.alert_title))).setText(R.string.app_authentication);
        ((TextView) (dialog.findViewById(R.id.new_version))).setText(R.string.password_enter);
        dialog.findViewById(R.id.username).setVisibility(View.GONE);
        ((Button) dialog.findViewById(R.id.login)).setText(R.string.authenticate);
        ((Button) dialog.findViewById(R.id.cancel)).setText(R.string.buttonCancel);
        dialog.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Util.restartApp(getApplicationContext(), false);
            }
        });

        dialog.findViewById(R.id.login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String password = ((TextView) (dialog.findViewById(R.id.password))).getText().toString();
                if (password.length() <= 0) {
                    UIUtil.showToast(LoginActivity.this, R.string.password_empty_error);
                } else {
                    sendPasswordVerificationRequest(password);
                    dialog.dismiss();
                }
            }
        });
        dialog.show();
    }

    /**
     * Requests the store list for the spinner; the reply comes back under filter.getstoreregister.
     */
    void getRegisterStoreData() {
        UIUtil.showProgressDialog(LoginActivity.this, "", "", false, null);
        Util.commonFunctionToCreateTEORequest(LoginActivity.this, new ReferenceId("id.getstoreregister", null), "/GetStoreListOnRegistration", "filter.getstoreregister", null, null);
    }

    void sendPasswordVerificationRequest(String password) {
        UIUtil.showProgressDialog(LoginActivity.this, "", "", false, null);
        // The password goes into a chain as the value followed by the key name password_metadata,
        // under id.passwordverification.
        ReferenceId refId = new ReferenceId("id.passwordverification", new ReferenceId(password, new ReferenceId("password_metadata", null)));
        Util.commonFunctionToCreateTEORequest(LoginActivity.this, refId, "/IsUserAuthenticated", "filter.passwordverification", null, null);
    }

    /**
     * Confirm dialog for the built number. OK stores it through setMsisdn and, only in TO apps,
     * runs the account check when leads are active or registers otherwise; cancel and back only
     * close the dialog.
     */
    private void showDialogForNumberConfirm(final String msisdnConfirmed) {
        dialog = UIUtil.dismissDialog(dialog);
        dialog = UIUtil.showInformationDialogBox(this, false);
        ((TextView) (dialog.findViewById(R.id.alert_title))).setText(R.string.logInFirstNrCorrectTitle);
        ((TextView) (dialog.findViewById(R.id.new_version))).setText(getString(R.string.number_confirmation) + "+" + msisdnConfirmed + "?");
        ((Button) dialog.findViewById(R.id.cancel_delete)).setText(R.string.buttonCancel);
        dialog.findViewById(R.id.cancel_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        ((Button) dialog.findViewById(R.id.ok_delete)).setText(R.string.buttonOK);
        dialog.findViewById(R.id.ok_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

                setMsisdn(msisdnConfirmed);
                UIUtil.showProgressDialog(LoginActivity.this, "", getString(R.string.list_loading), true, null);

                if (AppBasedFunctions.isTOApps()) {
                    if (AppBasedFunctions.isLeadsFeatureActivated()) {
                        checkIfNumberInValidUserAccount();
                    } else if (!chkStatus) {
                        sendRegisterRequest();
                    }
                }
            }
        });
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dialog.dismiss();
                }

                return false;
            }
        });
        dialog.show();
    }

    /**
     * Email confirmation; OK shows progress and registers unless a registration already succeeded.
     */
    private void showDialogForEmailConfirm(final String emailId) {
        dialog = UIUtil.dismissDialog(dialog);
        dialog = UIUtil.showInformationDialogBox(this, false);
        ((TextView) (dialog.findViewById(R.id.alert_title))).setText(R.string.confirm_email);
        ((TextView) (dialog.findViewById(R.id.new_version))).setText(getString(R.string.confirm_email2) + " " + getString(R.string.confirm_email1) + " " + emailId + "?");
        ((Button) dialog.findViewById(R.id.cancel_delete)).setText(R.string.buttonCancel);
        dialog.findViewById(R.id.cancel_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        ((Button) dialog.findViewById(R.id.ok_delete)).setText(R.string.buttonOK);
        dialog.findViewById(R.id.ok_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

                UIUtil.showProgressDialog(LoginActivity.this, "", getString(R.string.list_loading), true, null);

                if (!chkStatus) {
                    sendRegisterRequest();
                }
            }
        });
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dialog.dismiss();
                }

                return false;
            }
        });
        dialog.show();
    }

    /**
     * Asks /CheckUserAuthByMobileNumber for the user token with the number, ISO code and country
     * name; the reply stores the token and then registers.
     */
    void fetchUserAuthToken() {
        String msisdnWithoutNDD = msisdnText.getText().toString().trim();
        // Needs userCountry set, as it is once validateData has accepted the number.
        msisdnWithoutNDD = CommonFunctions.validateNDD(msisdnWithoutNDD, userCountry.getNDDArray());
        UIUtil.showProgressDialog(LoginActivity.this, "", "", true, null);
        // The chain is built from the innermost node out, so from the head it reads the number,
        // msisdn, the ISO code, isocountrycode, the country name, countryname.
        ReferenceId refidUserauth = new ReferenceId(userCountry.getmCountryName(), new ReferenceId("countryname", null));
        refidUserauth = new ReferenceId(userCountry.getmIsoCountryCode(), new ReferenceId("isocountrycode", refidUserauth));
        refidUserauth = new ReferenceId(msisdnWithoutNDD, new ReferenceId("msisdn", refidUserauth));
        ReferenceId refId = new ReferenceId("id.getuserauth", refidUserauth);
        Util.commonFunctionToCreateTEORequest(LoginActivity.this, refId, "/CheckUserAuthByMobileNumber", "filter.getuserauth", null, null);
    }

    /**
     * Asks /CheckIfProceedToActivation whether the number may proceed; the reply under
     * filter.mobileinvalidaccount stores the number for prefill and then fetches the token,
     * registers, or opens a returned URL.
     */
    void checkIfNumberInValidUserAccount() {
        String msisdnWithoutNDD = msisdnText.getText().toString().trim();
        msisdnWithoutNDD = CommonFunctions.validateNDD(msisdnWithoutNDD, userCountry.getNDDArray());
        UIUtil.showProgressDialog(LoginActivity.this, "", "", true, null);

        // For isGoCoreApp the partner id pair sits at the tail of the chain; for other variants
        // the tail is null.
        ReferenceId refId,refIdPartnerId=null;
        if(AppBasedFunctions.isGoCoreApp()){
            refIdPartnerId = new ReferenceId(partnerIdText.getText().toString(), new ReferenceId("partnerIdData", null));
        }
        refId = new ReferenceId(userCountry.getmIsoCountryCode(), new ReferenceId("isocountrycode", refIdPartnerId));
        refId = new ReferenceId(msisdnWithoutNDD, new ReferenceId("msisdn", refId));
        refId = new ReferenceId("id.mobileinvalidaccount", refId);

        Util.commonFunctionToCreateTEORequest(LoginActivity.this, refId, "/CheckIfProceedToActivation", "filter.mobileinvalidaccount", null, null);
    }

    /**
     * Builds and sends the registration. The isTBApp branch sends the email, the value of
     * Util.getFCMToken and a new activation code; the other branch sends number, ISO code, country
     * name, that token and an activation code, plus a store or partner id at the tail.
     */
    void sendRegisterRequest() {
        if (AppBasedFunctions.isTBApp()) {
            String activationCode = Util.getActivationCode();
            LogUploader.addLog(TAG, "After Registration Info : activationCode generated");
            String eMail = emailValue;
            String mobileDevId = Util.getFCMToken(this);
            // Nodes are added from the tail, so from the head the chain reads email value, email,
            // token, gcmregisterid, code, activationCode.
            ReferenceId referenceId = new ReferenceId("activationCode", null);
            referenceId = new ReferenceId(activationCode, referenceId);
            referenceId = new ReferenceId("gcmregisterid", referenceId);
            referenceId = new ReferenceId(mobileDevId, referenceId);
            referenceId = new ReferenceId("email", referenceId);
            referenceId = new ReferenceId(eMail, referenceId);
            ReferenceId refId = new ReferenceId("id.teoregister", referenceId);
            Util.commonFunctionToCreateTEORequest(this, refId, "/Registration", "filter.teoregister", null, null);
        } else {
            String msisdnWithoutNDD = msisdnText.getText().toString().trim();

            msisdnWithoutNDD = CommonFunctions.validateNDD(msisdnWithoutNDD, userCountry.getNDDArray());
            String countryPrefix = "";

            // A code saved under preftempActivationCode is reused; only when none is stored is a
            // new one made.
            if (PreferenceUtility.getPrefsForTOApp(this, "preftempActivationCode").length() > 0) {
                countryPrefix = PreferenceUtility.getPrefsForTOApp(this, "preftempActivationCode");
            } else {
                countryPrefix = Util.getActivationCode();
            }
            UIUtil.showProgressDialog(LoginActivity.this, "", "", true, null);
            LogUploader.addLog(TAG, "After Registration Info : activationCode prepared");
            ReferenceId refId = null;

            // The store id wins over the partner id when both flags are set.
            if (AppBasedFunctions.showStoreSelectionOnLogin()) {
                refId = new ReferenceId("" + spinnerSelectedId, new ReferenceId("registerStoreData", null));
            } else if (AppBasedFunctions.isGoCoreApp()) {
                refId = new ReferenceId(partnerIdText.getText().toString(), new ReferenceId("partnerIdData", null));
            }

            String isoCountryCode = userCountry.getmIsoCountryCode();
            String countryName = userCountry.getmCountryName();
            String mobileDevId = Util.getFCMToken(this);
            ReferenceId referenceId = new ReferenceId(countryPrefix, new ReferenceId("activationCode", refId));
            referenceId = new ReferenceId("gcmregisterid", referenceId);
            referenceId = new ReferenceId(mobileDevId, referenceId);
            referenceId = new ReferenceId("countryname", referenceId);
            referenceId = new ReferenceId(countryName, referenceId);
            referenceId = new ReferenceId("isocountrycode", referenceId);
            referenceId = new ReferenceId(isoCountryCode, referenceId);
            referenceId = new ReferenceId("msisdn", referenceId);
            referenceId = new ReferenceId(msisdnWithoutNDD, referenceId);

            refId = new ReferenceId("id.teoregister", referenceId);

            // isGoCoreApp posts to /GoCoreRegistration and all other variants to /Registration;
            // both replies come back under filter.teoregister.
            Util.commonFunctionToCreateTEORequest(this, refId, AppBasedFunctions.isGoCoreApp() ? "/GoCoreRegistration" : "/Registration", "filter.teoregister", null, null);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saved so getDataFromSavedInstance can restore the email and chosen country on
        // recreation.
        outState.putString("emailInfoTag", emailValue);
        outState.putParcelable("userCountry", userCountry);
        super.onSaveInstanceState(outState);
    }

    private void getDataFromSavedInstance(Bundle saveState) {
        if (saveState != null) {
            emailValue = saveState.getString("emailInfoTag");
            userCountry = saveState.getParcelable("userCountry");
        }
    }

    /**
     * Dispatches each local broadcast by action, compared without case. Two actions only finish
     * the screen; the rest read a VMSCParsedResponse from the resultMetaData extra. Any exception
     * while handling is logged and the broadcast dropped.
     */
    class ResultReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if (intent.getAction().equalsIgnoreCase("filter.killYourselfNow")) {
                    finish();
                } else if (intent.getAction().equalsIgnoreCase("filter.killactivitiesbeforeregsiter")) {
                    finish();
                } else {
                    // Broadcasts with no extras are ignored.
                    Bundle returnedParceler = intent.getExtras();

                    if (returnedParceler != null) {
                        final VMSCParsedResponse parsedMetaResponse = returnedParceler.getParcelable("resultMetaData");

                        if (intent.getAction().equalsIgnoreCase("filter.teogetcountrieslist")) {
                            // Success needs SUCCESS, NO_ERROR and data; any other reply cancels
                            // progress and shows the standard error dialog.
                            if (VMSCResponseStatus.SUCCESS == parsedMetaResponse.getResponseCode() && NetworkStatus.NO_ERROR == parsedMetaResponse.getErrorCode() && parsedMetaResponse.getData() != null) {
                                UIUtil.showProgressDialog(LoginActivity.this, "", "", true, null);
                                mCountryList = (CountriesList) (parsedMetaResponse.getData());
                                // With leads active and both preftempIsocountrycode and
                                // preftempmsisdn stored by an earlier account check, the form is
                                // prefilled from them instead of the SIM.
                                if (AppBasedFunctions.isLeadsFeatureActivated()) {
                                    SharedPreferences pref = getSharedPreferences("account_data", 0);
                                    if (pref.getString("preftempIsocountrycode", "").trim().length() > 0 && pref.getString("preftempmsisdn", "").trim().length() > 0) {
                                        UIUtil.showProgressDialog(LoginActivity.this, "", "", false, null);
                                        setLoginFirstPage(pref.getString("preftempIsocountrycode", ""));
                                        UIUtil.showProgressDialog(LoginActivity.this, "", "", false, null);
                                        msisdnText.setText(pref.getString("preftempmsisdn", ""));
                                        if(AppBasedFunctions.isGoCoreApp())
                                        partnerIdText.setText(pref.getString("preftemppartnerid", ""));
                                        // Auto validation passes isautopopulate true and skips the
                                        // confirm dialog; otherwise progress is cancelled and the
                                        // user taps next.
                                        if (AppBasedFunctions.isAutoLaunchValidationIfPrefillNumber()) {
                                            validateData(true);
                                        } else {
                                            UIUtil.cancelProgressDialog(LoginActivity.this);
                                        }
                                        // The return skips the SIM-based setLoginFirstPage(null)
                                        // below.
                                        return;
                                    }
                                }
                                setLoginFirstPage(null);
                            } else {
                                UIUtil.cancelProgressDialog(LoginActivity.this);
                                Util.handleErrorDialogs(LoginActivity.this, parsedMetaResponse);
                            }
                        } else if (intent.getAction().equalsIgnoreCase("filter.teoregister")) {
                            if (VMSCResponseStatus.SUCCESS == parsedMetaResponse.getResponseCode() && NetworkStatus.NO_ERROR == parsedMetaResponse.getErrorCode() && parsedMetaResponse.getData() != null) {
                                // Blocks further registration sends until this screen resumes or
                                // is destroyed.
                                chkStatus = true;
                                Log.d(TAG, String.valueOf(chkStatus));
                                UIUtil.cancelProgressDialog(LoginActivity.this);

                                RegistrationResponse registrationResponse = (RegistrationResponse) parsedMetaResponse.getData();

                                if (registrationResponse != null) {
                                    if (AppBasedFunctions.isTBApp()) {
                                        UIUtil.showToast(LoginActivity.this, R.string.activation_code_message_email, Toast.LENGTH_LONG);
                                    } else {
                                        UIUtil.showToast(LoginActivity.this, R.string.activation_code_message, Toast.LENGTH_LONG);
                                    }
                                    if (!AppBasedFunctions.isTBApp()) {
                                        // The reply echoes the request chain, so the ISO code that
                                        // was sent is read back and the page refreshed for it.
                                        String istoCountryCode = ReferenceIdUtil.getIdFromRef(parsedMetaResponse.getReqId(), "isocountrycode");
                                        setLoginFirstPage(istoCountryCode);
                                    }
                                    if(AppBasedFunctions.isGoCoreApp()){
                                        // The admin id is stored, copied into the Mixpanel global
                                        // model, and a profile event sent that records the terms
                                        // as accepted.
                                        PreferenceUtility.setPrefsForTOApp(LoginActivity.this,"AdminId",registrationResponse.getAdminId());
                                        MixpanelGlobalModel.getInstance().setAdminId(PreferenceUtility.getPrefsForTOApp(LoginActivity.this,"AdminId"));
                                        Log.e("Admin Id",registrationResponse.getAdminId());
                                        Util.setMixpanelGLobalProps(mixpanelAPI);
                                        MixpanelProfileModel mixpanelProfileModel=new MixpanelProfileModel();
                                        mixpanelProfileModel.currentScreen("Registration");
                                        mixpanelProfileModel.setIsAcceptedTermsConditions("true");
                                        mixpanelProfileModel.setTermsConditionsVersion("1.0");
                                        Util.sendMixpanelEventData(mixpanelAPI,mixpanelProfileModel,VMSConstants.MIXPANEL_KEY_EVENT_PROFILE_CARD);
                                    }

                                    // Builds contactID, uniqueRegisteredId, then the request data
                                    // chain, the parent of id.teoregister, and passes it with
                                    // userCountry to RegistrationActivity.
                                    ReferenceId referenceId = new ReferenceId("uniqueRegisteredId", parsedMetaResponse.getReqId().getParentId());
                                    referenceId = new ReferenceId(registrationResponse.getContactID(), referenceId);
                                    GAAnalytics.addEventToGA(LoginActivity.this, "UI_Interaction", "LoginDetails", "LoginInfo");
                                    Intent screenIntent = new Intent(getApplicationContext(), RegistrationActivity.class);
                                    screenIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                    screenIntent.putExtra("userCountry", userCountry);
                                    screenIntent.putExtra("reference_id", referenceId);
                                    startActivity(screenIntent);
                                    // Only isGirmerApp finishes here; other variants keep this
                                    // screen under RegistrationActivity.
                                    if (AppBasedFunctions.isGirmerApp()) {
                                        finish();
                                    }
                                }
                            } else if (VMSCResponseStatus.INTERNAL_ERROR == parsedMetaResponse.getResponseCode() && parsedMetaResponse.getData() != null) {
                                // INTERNAL_ERROR with data: the server message is shown when it is
                                // not blank, else the standard error dialog.
                                UIUtil.cancelProgressDialog(LoginActivity.this);
                                RegistrationResponse registrationResponse = (RegistrationResponse) parsedMetaResponse.getData();
                                if (registrationResponse != null && registrationResponse.getMessage() != null && registrationResponse.getMessage().trim().length() > 0) {
                                    UIUtil.showToast(LoginActivity.this, registrationResponse.getMessage(), Toast.LENGTH_LONG);
                                } else {
                                    Util.handleErrorDialogs(LoginActivity.this, parsedMetaResponse);
                                }
                            } else if (VMSCResponseStatus.NOT_TB_EMPPLOYEE == parsedMetaResponse.getResponseCode()) {
                                // Only isTBApp gets a toast; other variants just lose the progress
                                // dialog.
                                UIUtil.cancelProgressDialog(LoginActivity.this);
                                if (AppBasedFunctions.isTBApp()) {
                                    UIUtil.showToast(LoginActivity.this, R.string.not_tb_employee, Toast.LENGTH_SHORT);
                                }
                            } else if (VMSCResponseStatus.USER_BLOCKED == parsedMetaResponse.getResponseCode()) {
                                UIUtil.cancelProgressDialog(LoginActivity.this);
                                showBlockUserDialog();
                            }  else if (AppBasedFunctions.isGoCoreApp() && VMSCResponseStatus.CONTACT_ID_EXISTS == parsedMetaResponse.getResponseCode()) {
                                // CONTACT_ID_EXISTS is handled only for isGoCoreApp, as a partner
                                // id mismatch; other variants fall through to the default error
                                // dialog.
                                UIUtil.cancelProgressDialog(LoginActivity.this);
                                UIUtil.showToast(LoginActivity.this, R.string.partneridmismatch, Toast.LENGTH_LONG);
                            } else {
                                UIUtil.cancelProgressDialog(LoginActivity.this);
                                Util.handleErrorDialogs(LoginActivity.this, parsedMetaResponse);
                            }
                        } else if (intent.getAction().equalsIgnoreCase("filter.passwordverification")) {
                            // Progress is cancelled first, whatever the outcome of the password
                            // check.
                            UIUtil.cancelProgressDialog(LoginActivity.this);
                            if (VMSCResponseStatus.SUCCESS == parsedMetaResponse.getResponseCode() && NetworkStatus.NO_ERROR == parsedMetaResponse.getErrorCode()) {
                                if (parsedMetaResponse.getData() != null) {
                                    StringClass stringClass = (StringClass) parsedMetaResponse.getData();
                                    if (stringClass != null) {
                                        // Value 1 means accepted: isSWEmpApp then loads countries,
                                        // generateGCMToken runs, and the return skips the dialog
                                        // reopen below.
                                        if (stringClass.getValue() == 1) {
                                            UIUtil.showToast(LoginActivity.this, R.string.authenticate1);
                                            if (AppBasedFunctions.isSWEmpApp()) {
                                                Util.sendCountriesListDataRequest(LoginActivity.this);
                                            }
                                            generateGCMToken();
                                            return;
                                        } else {
                                            UIUtil.showToast(LoginActivity.this, R.string.password_incorrect_error);
                                        }
                                    } else {
                                        UIUtil.showToast(LoginActivity.this, R.string.errortextmessage, Toast.LENGTH_SHORT);
                                    }
                                } else {
                                    UIUtil.showToast(LoginActivity.this, R.string.errortextmessage, Toast.LENGTH_SHORT);
                                }
                            } else {
                                Util.handleErrorDialogsTO(LoginActivity.this, parsedMetaResponse);
                            }
                            // Every other outcome, a wrong password or an error, shows the
                            // password dialog again.
                            tbPasswordVerification();
                        } else if (intent.getAction().equalsIgnoreCase("filter.getuserauth")) {
                            if (VMSCResponseStatus.SUCCESS == parsedMetaResponse.getResponseCode() && NetworkStatus.NO_ERROR == parsedMetaResponse.getErrorCode()) {
                                if (parsedMetaResponse.getData() != null) {
                                    StringClass stringClass = (StringClass) parsedMetaResponse.getData();
                                    if (stringClass != null) {
                                        final String userToken = stringClass.getText();

                                        // Token stored under UserAuthTokenKey; the progress dialog
                                        // stays up because sendRegisterRequest shows its own.
                                        PreferenceUtility.setPrefsForTOApp(LoginActivity.this, "UserAuthTokenKey", userToken);
                                        if (!chkStatus) {
                                            sendRegisterRequest();
                                        }
                                        return;
                                    } else {
                                        UIUtil.cancelProgressDialog(LoginActivity.this);
                                        UIUtil.showToast(LoginActivity.this, R.string.errortextmessage, Toast.LENGTH_SHORT);
                                    }
                                } else {
                                    UIUtil.cancelProgressDialog(LoginActivity.this);
                                    UIUtil.showToast(LoginActivity.this, R.string.errortextmessage, Toast.LENGTH_SHORT);
                                }
                            } else {
                                UIUtil.cancelProgressDialog(LoginActivity.this);
                                Util.handleErrorDialogsTO(LoginActivity.this, parsedMetaResponse);
                            }
                        } else if (intent.getAction().equalsIgnoreCase("filter.mobileinvalidaccount")) {
                            if (VMSCResponseStatus.SUCCESS == parsedMetaResponse.getResponseCode() && NetworkStatus.NO_ERROR == parsedMetaResponse.getErrorCode()) {
                                StringClass stringClass = (StringClass) parsedMetaResponse.getData();

                                if (stringClass != null) {
                                    SharedPreferences pref = getSharedPreferences("account_data", 0);

                                    // Country code, ISO code, number and partner id go to
                                    // account_data for the prefill on the next countries reply;
                                    // the ISO code and number are read back from the request
                                    // chain, not from the views.
                                    String countryCodetoStore = userCountry.getmCountryCode();
                                    String isoCountryCodetoStore = ReferenceIdUtil.getIdFromRef(parsedMetaResponse.getReqId(), "isocountrycode");
                                    String mobileNumbertoStore = ReferenceIdUtil.getIdFromRef(parsedMetaResponse.getReqId(), "msisdn");
                                    String partnerIdtoStore = AppBasedFunctions.isGoCoreApp()?ReferenceIdUtil.getIdFromRef(parsedMetaResponse.getReqId(), "partnerIdData"):"";
                                    SharedPreferences.Editor editor = pref.edit();
                                    editor.putString("preftempcountrycode", countryCodetoStore);
                                    editor.putString("preftempIsocountrycode", isoCountryCodetoStore);
                                    editor.putString("preftempmsisdn", mobileNumbertoStore);
                                    editor.putString("preftemppartnerid", partnerIdtoStore);
                                    editor.commit();
                                    Log.e("global values",countryCodetoStore+"--"+isoCountryCodetoStore+"--"+mobileNumbertoStore+"--"+VMSConstants.TEO_APPLICATION_ID+"Admin Id"+PreferenceUtility.getPrefsForTOApp(LoginActivity.this,"AdminId"));
                                    MixpanelGlobalModel.getInstance().setAppId(String.valueOf(VMSConstants.TEO_APPLICATION_ID));
                                    // The plus sign is stripped from the country code before it
                                    // goes to Mixpanel.
                                    MixpanelGlobalModel.getInstance().setMobileCountryCode(countryCodetoStore.replace("+",""));
                                    MixpanelGlobalModel.getInstance().setProjectEnvironment(4);
                                    MixpanelGlobalModel.getInstance().setMobileNumber(mobileNumbertoStore);
                                    // On API 24 and up the country comes from the first system
                                    // locale; the language always comes from the default locale.
                                    // For example en with US gives en-US.
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                        MixpanelGlobalModel.getInstance().setLanguage(Locale.getDefault().getLanguage()+"-"+ConfigurationCompat.getLocales(Resources.getSystem().getConfiguration()).get(0).getCountry());
                                    } else {
                                        MixpanelGlobalModel.getInstance().setLanguage(Locale.getDefault().getLanguage()+"-"+Locale.getDefault().getCountry());
                                    }
                                    // When edits are barred for leads, the number and country
                                    // views are locked once the check has passed.
                                    if (AppBasedFunctions.isMobileEditNotAllowedForLeads()) {
                                        msisdnText.setEnabled(false);
                                        countryName.setEnabled(false);
                                        countryCode.setEnabled(false);
                                        flag.setEnabled(false);
                                    }

                                    // isHypermatApp turns an allowed reply that also carries text
                                    // into a refused one, so that text is opened as a URL. For
                                    // example value 1 with a URL becomes 0 and showWebActivity
                                    // runs.
                                    if (AppBasedFunctions.isHypermatApp() && stringClass.getValue() == 1 && stringClass.getText().trim().length() > 0) {
                                        stringClass.setValue(0);
                                    }
                                    // A value of 1 means the number may proceed. The user auth
                                    // token is fetched first when isFetchUserAuthFromServer is
                                    // set; that reply then sends the registration. Any other value
                                    // opens the returned text with ACTION_VIEW, or shows an error
                                    // toast when the text is blank after trimming.
                                    if (stringClass.getValue() == 1) {

                                        if (AppBasedFunctions.isFetchUserAuthFromServer()) {
                                            fetchUserAuthToken();
                                        } else if (!chkStatus){
                                            sendRegisterRequest();
                                        }
                                    } else {
                                        UIUtil.cancelProgressDialog(LoginActivity.this);
                                        String body = stringClass.getText();
                                        if (body.trim().length() <= 0) {
                                            body = "";
                                            UIUtil.showToast(LoginActivity.this, R.string.errortextmessage, Toast.LENGTH_SHORT);
                                            return;
                                        }
                                        LoginActivity.this.showWebActivity(body);
                                    }
                                } else {
                                    UIUtil.cancelProgressDialog(LoginActivity.this);
                                    UIUtil.showToast(LoginActivity.this, R.string.errortextmessage, Toast.LENGTH_SHORT);
                                }
                            } else {
                                UIUtil.cancelProgressDialog(LoginActivity.this);
                                Util.handleErrorDialogsTO(LoginActivity.this, parsedMetaResponse);
                            }
                        } else if (intent.getAction().equalsIgnoreCase("filter.gettosforlogin")) {
                            // Terms reply: progress is cancelled first; a success with data shows
                            // the HTML, a success without data shows nothing, and an error shows
                            // the standard dialog.
                            UIUtil.cancelProgressDialog(LoginActivity.this);
                            if (VMSCResponseStatus.SUCCESS == parsedMetaResponse.getResponseCode() && NetworkStatus.NO_ERROR == parsedMetaResponse.getErrorCode()) {
                                if (parsedMetaResponse.getData() != null) {
                                    StringClass stringClass = (StringClass) parsedMetaResponse.getData();
                                    if (stringClass != null) {
                                        final String body = stringClass.getText();
                                        PreferenceUtility.setAppLocalLanguage(getApplicationContext(), "", null);
                                        showInformation(body);
                                        return;
                                    }
                                }
                            } else {
                                Util.handleErrorDialogs(LoginActivity.this, parsedMetaResponse);
                            }
                        } else if (intent.getAction().equalsIgnoreCase("filter.getstoreregister")) {
                            // Success with a list fills the spinner; a missing list shows an error
                            // toast and a failed reply the error dialog.
                            if (VMSCResponseStatus.SUCCESS == parsedMetaResponse.getResponseCode() && NetworkStatus.NO_ERROR == parsedMetaResponse.getErrorCode()) {
                                if (parsedMetaResponse.getData() != null) {
                                    StringClassList stringClass = (StringClassList) parsedMetaResponse.getData();
                                    if (stringClass != null) {

                                        setSpinnerData(stringClass);
                                        return;
                                    } else {
                                        UIUtil.cancelProgressDialog(LoginActivity.this);
                                        UIUtil.showToast(LoginActivity.this, R.string.errortextmessage, Toast.LENGTH_SHORT);
                                    }
                                } else {
                                    UIUtil.cancelProgressDialog(LoginActivity.this);
                                    UIUtil.showToast(LoginActivity.this, R.string.errortextmessage, Toast.LENGTH_SHORT);
                                }
                            } else {
                                UIUtil.cancelProgressDialog(LoginActivity.this);
                                Util.handleErrorDialogsTO(LoginActivity.this, parsedMetaResponse);
                            }
                        }
                    }
                }
            } catch (Exception ex) {
                LogUploader.addLog(TAG, ex.getMessage());
            }
        }
    }

    /**
     * Registers one receiver for all nine actions this screen answers to; the null check keeps it
     * from being registered twice.
     */
    private void registerDataReceiver() {
        if (mReceiver == null) {
            mReceiver = new ResultReceiver();
            IntentFilter intentFilter = new IntentFilter();

            intentFilter.addAction("filter.teogetcountrieslist");
            intentFilter.addAction("filter.teoregister");
            intentFilter.addAction("filter.killYourselfNow");
            intentFilter.addAction("filter.killactivitiesbeforeregsiter");
            intentFilter.addAction("filter.passwordverification");
            intentFilter.addAction("filter.getuserauth");
            intentFilter.addAction("filter.mobileinvalidaccount");
            intentFilter.addAction("filter.gettosforlogin");
            intentFilter.addAction("filter.getstoreregister");

            UtilityFuncsKt.registerLocalBroadcast(this, mReceiver, intentFilter);
        }
    }

    /**
     * Shows the terms HTML in the web dialog through loadDataWithBaseURL with an empty base URL.
     * Close and back clear the local language and dismiss; the key listener returns true for other
     * keys, so they are consumed while it is open.
     */
    void showInformation(String body) {
        dialog = UIUtil.dismissDialog(dialog);
        dialog = UIUtil.showWebDialog(this);
        PreferenceUtility.setAppLocalLanguage(LoginActivity.this, "", null);
        ((TextView) dialog.findViewById(R.id.title)).setText(R.string.terms_condition_text);
        WebView webview = (WebView) dialog.findViewById(R.id.webview);
        webview.loadDataWithBaseURL("", body, "text/html", "UTF-8", "");
        dialog.findViewById(R.id.close_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PreferenceUtility.setAppLocalLanguage(getApplicationContext(), "", null);
                dialog.dismiss();
            }
        });
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    PreferenceUtility.setAppLocalLanguage(getApplicationContext(), "", null);
                    dialog.dismiss();
                    return false;
                }

                return true;
            }
        });
        dialog.show();
    }

    @Override
    protected void onDestroy() {
        // Unregisters the receiver, dismisses any open dialogs and resets chkStatus so a later
        // instance may register again.
        super.onDestroy();
        if (mReceiver != null)
            UtilityFuncsKt.unregisterLocalBroadcast(this, mReceiver);
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }

        UIUtil.cancelAllVisibleDialogs(this);
        chkStatus = false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Password screen result: OK loads countries and runs generateGCMToken; any other result
        // closes this screen without animation.
        if (requestCode == PASSWORD_SCREEN_RESULT_CODE) {
            if (resultCode == RESULT_OK) {
                Util.sendCountriesListDataRequest(LoginActivity.this);
                generateGCMToken();
            } else {
                finish();
                overridePendingTransition(0, 0);
            }
        }
    }

    /**
     * Back finishes the screen without animation; the key is then still passed on to the
     * superclass.
     */
    @Override
    public boolean onKeyDown(int keycode, KeyEvent e) {
        switch (keycode) {
            case KeyEvent.KEYCODE_BACK:
                finish();
                overridePendingTransition(0, 0);
                break;
        }

        return super.onKeyDown(keycode, e);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Finds the two-letter ISO code whose display name in the default locale equals the given
     * name, ignoring case; for example Sweden gives SE under an English locale. Returns an empty
     * string when nothing matches.
     */
    public String getCountryCode(String str_Country) {

        for (String str_CntryCode : Locale.getISOCountries()) {
            Locale locale = new Locale("", str_CntryCode);
            if (str_Country.equalsIgnoreCase(locale.getDisplayCountry())) {
                return str_CntryCode;
            }
        }

        return "";
    }
}

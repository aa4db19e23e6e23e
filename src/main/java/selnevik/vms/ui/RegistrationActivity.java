/*
 * Runs the last step of sign-up. The screen shows the phone number and country code, or the email,
 * passed in from the previous screen, and the user types in the code the server sent and confirms
 * it. Entry data comes from the launching intent or from saved state as a Country and a
 * ReferenceId chain. Each server call goes through Util.commonFunctionToCreateTEORequest with an
 * action string that the inner ResultReceiver listens for, so click handlers only start requests
 * and the receiver finishes the work. A successful activation writes the account preferences,
 * shows a confirmation dialog once, and then routes to the app's next screen, with most layout and
 * routing choices branching on AppBasedFunctions flavor checks.
 */
package selnevik.vms.ui;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.telephony.SmsManager;
import android.telephony.SmsMessage;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.mixpanel.android.mpmetrics.MixpanelAPI;

import selnevik.vms.analytics.GAAnalytics;
import selnevik.vms.analytics.MixpanelConfirmationModel;
import selnevik.vms.constants.VMSConstants;
import selnevik.vms.log.LogUploader;
import selnevik.vms.structs.CountriesList;
import selnevik.vms.structs.Country;
import selnevik.vms.structs.NetworkStatus;
import selnevik.vms.structs.ReferenceId;
import selnevik.vms.structs.RegistrationResponse;
import selnevik.vms.structs.StringClass;
import selnevik.vms.structs.VMSCParsedResponse;
import selnevik.vms.structs.VMSCResponseStatus;
import selnevik.vms.ui.teo.BaseActivity;
import selnevik.vms.ui.teo.LaunchFromStoreDetailActivity;
import selnevik.vms.util.AppBasedFunctions;
import selnevik.vms.util.NumberUtil;
import selnevik.vms.util.PermissionManager;
import selnevik.vms.util.PreferenceUtility;
import selnevik.vms.util.ReferenceIdUtil;
import selnevik.vms.util.ScreenDimensions;
import selnevik.vms.util.TypeFaceSettings;
import selnevik.vms.util.UIUtil;
import selnevik.vms.util.Util;
import selnevik.vms.util.UtilityFuncsKt;

import java.util.ArrayList;

import targeteveryone.teo.R;

/**
 * Acts as the click listener for the form controls and as a cancel listener that closes the
 * screen. The mReferenceId field is the main shared state: it fills the form, supplies the code
 * the typed input is checked against, is wrapped into each outgoing request, and is replaced after
 * a successful resend.
 */
public class RegistrationActivity extends BaseActivity implements View.OnClickListener, DialogInterface.OnCancelListener {
    EditText activationCode;
    TextView countryCode;
    TextView msisdn;
    TextView email_textview;
    /**
     * Holds the current general dialog (terms, completion alert). Each show path dismisses the
     * previous one through UIUtil.dismissDialog before replacing it, and onDestroy dismisses it if
     * it is still showing.
     */
    private Dialog dialog;
    private Dialog emailDialog;
    TextView emailView;
    MixpanelAPI mixpanelAPI;
    boolean isUserNameValidated;
    boolean isActivationCodeSuccessfull;
    /**
     * Both timers start as null and are cancelled and cleared in onDestroy whenever they are
     * non-null.
     */
    CountDownTimer timer;
    CountDownTimer timer1;
    boolean toshowTicker;
    boolean colortrue;
    /**
     * Chain of nodes in which each value node wraps the node holding its key. ReferenceIdUtil
     * reads msisdn, email, activationCode and the other registration fields from it.
     */
    ReferenceId mReferenceId;
    private String TAG;
    Button sendEmail;
    /**
     * Normalised in place by getCountryFromNumber. While it is still null,
     * retriveSavedActivityInstance lets a saved bundle override the intent data.
     */
    private String msisdnNumber;
    private Country mUserCountry;
    private ResultReceiver mReceiver;
    /**
     * Shared guard for both completion popups, so the preference write and the alert happen at
     * most once per activity instance, even if several activation results arrive.
     */
    private boolean isActivationCompletePopupShown;
    private Dialog appInvalidDialog = null;
    /**
     * Email used for the resend-by-email path. It can come from the intent, saved state, the
     * reference chain or the email dialog, and within onCreate the later sources overwrite the
     * earlier ones.
     */
    private String emailvalue;

    /**
     * Puts every field in its starting state. TAG is the bare class name, used as the log tag.
     */
    public RegistrationActivity() {
        this.isUserNameValidated = false;
        this.isActivationCodeSuccessfull = false;
        this.timer = null;
        this.timer1 = null;
        this.toshowTicker = false;
        this.colortrue = true;
        this.mReferenceId = null;
        this.TAG = RegistrationActivity.class.getSimpleName();
        this.msisdnNumber = null;
        this.mUserCountry = null;
        this.mReceiver = null;
        this.isActivationCompletePopupShown = false;
        this.emailvalue = null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because Android only accepts window feature requests
        // before content is added.
        requestWindowFeature(1);
        setContentView(R.layout.registrationpage);
        // The Mixpanel instance is kept for the signup-confirmation event that the receiver sends
        // for GoCore builds.
        this.mixpanelAPI = new GAAnalytics().mixpanelApiInstance(this);
        GAAnalytics.addPageViewToGA(this, "Registration Page");
        // TB mobility and trucks builds style buttons and inputs through setFontBold. Every other
        // custom-font build uses setTypefaceBold on the same views, and both paths share the
        // typeface calls outside the inner branch.
        if (AppBasedFunctions.isToApplyCustomFont()) {
            TypeFaceSettings.INSTANCE.setTypeface((TextView) findViewById(R.id.text1), null);
            TypeFaceSettings.INSTANCE.setTypefaceBold((TextView) findViewById(R.id.startview), null);
            TypeFaceSettings.INSTANCE.setTypeface((TextView) findViewById(loyaltycommunication.rwracing.R.id.desc_text), null);
            TypeFaceSettings.INSTANCE.setTypefaceBold((TextView) findViewById(R.id.email_id), null);
            TypeFaceSettings.INSTANCE.setTypefaceBold((TextView) findViewById(R.id.tos_text), null);
            if (AppBasedFunctions.isTBMobilityApp() || AppBasedFunctions.isTBTrucksApp()) {
                TypeFaceSettings.INSTANCE.setFontBold(null, (Button) findViewById(R.id.registration_done));
                TypeFaceSettings.INSTANCE.setFontBold(null, (Button) findViewById(R.id.resend_code));
                TypeFaceSettings.INSTANCE.setFontBold((TextView) findViewById(R.id.desc_text1), null);
                TypeFaceSettings.INSTANCE.setFontBold((TextView) findViewById(R.id.country_code), null);
                TypeFaceSettings.INSTANCE.setFontBold((TextView) findViewById(R.id.msisdn), null);
                TypeFaceSettings.INSTANCE.setFontBold((EditText) findViewById(R.id.activation_code_view), null);
                TypeFaceSettings.INSTANCE.setFontBold(null, (Button) findViewById(R.id.send_email));
            } else {
                TypeFaceSettings.INSTANCE.setTypefaceBold(null, (Button) findViewById(R.id.registration_done));
                TypeFaceSettings.INSTANCE.setTypefaceBold(null, (Button) findViewById(R.id.resend_code));
                TypeFaceSettings.INSTANCE.setTypefaceBold((TextView) findViewById(R.id.desc_text1), null);
                TypeFaceSettings.INSTANCE.setTypefaceBold((TextView) findViewById(R.id.country_code), null);
                TypeFaceSettings.INSTANCE.setTypefaceBold((TextView) findViewById(R.id.msisdn), null);
                TypeFaceSettings.INSTANCE.setTypefaceBold((EditText) findViewById(R.id.activation_code_view), null);
                TypeFaceSettings.INSTANCE.setTypefaceBold(null, (Button) findViewById(R.id.send_email));
            }
            TypeFaceSettings.INSTANCE.setTypefaceBold((TextView) findViewById(R.id.email_textview), null);
        }
        // Non-TO builds hide the form and email row and skip all flavor styling. They also skip
        // the listener wiring later in onCreate, so none of the form controls get click handlers
        // for them.
        if (!AppBasedFunctions.isTOApps()) {
            ((ScrollView) findViewById(R.id.registration_view)).setVisibility(View.GONE);
            ((RelativeLayout) findViewById(R.id.email_layout)).setVisibility(View.GONE);
        } else {
            // The soft-input mode is set once here, so it covers every TO flavor before the
            // flavor-specific styling.
            getWindow().setSoftInputMode(32);
            ((ScrollView) findViewById(R.id.registration_view)).setVisibility(View.VISIBLE);
            ((RelativeLayout) findViewById(R.id.email_layout)).setVisibility(View.VISIBLE);
            // The flavor chain is first-match-wins. A build that passes several checks gets only
            // the styling of the earliest matching branch, so reordering branches changes how a
            // build looks.
            if (AppBasedFunctions.isOddenTypeApp()) {
                ((ScrollView) findViewById(R.id.registration_view)).setBackgroundColor(getResources().getColor(R.color.screen_bg));
                ((RelativeLayout) findViewById(R.id.email_layout)).setBackgroundColor(getResources().getColor(R.color.textview_bg));
                // The Hypermat check sits inside the Odden branch, so it only changes the email
                // text colour for builds that also pass the Odden check.
                if (AppBasedFunctions.isHypermatApp()) {
                    ((TextView) findViewById(R.id.email_textview)).setTextColor(-1);
                }
                ((LinearLayout) findViewById(R.id.layouthandle)).setBackgroundResource(R.drawable.background_grey);
                ((ImageView) findViewById(R.id.header_view)).setVisibility(View.VISIBLE);
                ((RelativeLayout) findViewById(R.id.description_header)).setBackgroundResource(0);
            } else if (AppBasedFunctions.isTEOApp() || AppBasedFunctions.isSamsungApp() || AppBasedFunctions.isPurePicsApp()) {
                ((RelativeLayout) findViewById(R.id.description_header)).setBackgroundResource(R.drawable.headerblue);
                ((RelativeLayout.LayoutParams) ((ScrollView) findViewById(R.id.registration_view)).getLayoutParams()).addRule(10);
            } else if (AppBasedFunctions.isTBApp()) {
                ((RelativeLayout) findViewById(R.id.description_header)).setBackgroundResource(R.drawable.headerblue);
                ((TextView) findViewById(R.id.country_code)).setVisibility(View.GONE);
                ((TextView) findViewById(R.id.msisdn)).setVisibility(View.GONE);
                ((TextView) findViewById(R.id.email_id)).setVisibility(View.VISIBLE);
                ((RelativeLayout) findViewById(R.id.email_layout)).setVisibility(View.GONE);
                ((TextView) findViewById(loyaltycommunication.rwracing.R.id.desc_text)).setText(R.string.almost_done_msg1);
            } else if (AppBasedFunctions.isTBMobilityApp() || AppBasedFunctions.isTBTrucksApp()) {
                ((LinearLayout) findViewById(R.id.layouthandle)).setBackgroundResource(R.drawable.background_translucent);
                ((RelativeLayout) findViewById(R.id.register_page)).setBackgroundResource(R.drawable.tbmob_homescreen);
                ((ImageView) findViewById(R.id.header_view)).setVisibility(View.VISIBLE);
                ((TextView) findViewById(R.id.startview)).setVisibility(View.GONE);
                ((TextView) findViewById(loyaltycommunication.rwracing.R.id.desc_text)).setVisibility(View.GONE);
                ((TextView) findViewById(R.id.desc_text1)).setVisibility(View.VISIBLE);
                ((RelativeLayout) findViewById(R.id.description_header)).setBackgroundResource(0);
                ((RelativeLayout) findViewById(R.id.phone_details)).setPadding(0, 0, 0, 0);
                ((RelativeLayout) findViewById(R.id.code_layout)).setPadding(0, 0, 0, 0);
                ((LinearLayout) findViewById(R.id.button_view)).setPadding(0, 0, 0, 0);
                ((FrameLayout.LayoutParams) ((RelativeLayout) findViewById(R.id.relativelayout)).getLayoutParams()).setMargins(0, ScreenDimensions.returnDipPx(10, this), 0, 0);
                ((RelativeLayout) findViewById(R.id.description_header)).setPadding(0, ScreenDimensions.returnDipPx(50, this), 0, 0);
                ((LinearLayout) findViewById(R.id.layouthandle)).setPadding(ScreenDimensions.returnDipPx(15, this), ScreenDimensions.returnDipPx(15, this), ScreenDimensions.returnDipPx(15, this), ScreenDimensions.returnDipPx(15, this));
                ((Button) findViewById(R.id.registration_done)).setBackgroundColor(getResources().getColor(R.color.navyblue_bg));
                ((Button) findViewById(R.id.resend_code)).setBackgroundColor(getResources().getColor(R.color.grey_light));
                ((LinearLayout.LayoutParams) ((Button) findViewById(R.id.resend_code)).getLayoutParams()).setMargins(0, 0, 0, 0);
                ((TextView) findViewById(R.id.tos_text)).setText(R.string.agree_check_box2);
                ((RelativeLayout) findViewById(R.id.terms_condition_layout)).setBackgroundResource(R.drawable.edit_text);
                ((RelativeLayout) findViewById(R.id.email_layout)).setBackgroundColor(0);
                ((TextView) findViewById(R.id.email_textview)).setTextColor(-1);
                ((RelativeLayout.LayoutParams) ((RelativeLayout) findViewById(R.id.terms_condition_layout)).getLayoutParams()).setMargins(0, 0, 0, 0);
                ((RelativeLayout.LayoutParams) ((LinearLayout) findViewById(R.id.button_view)).getLayoutParams()).setMargins(0, 0, 0, 0);
            } else if (AppBasedFunctions.isGirmerApp()) {
                ((RelativeLayout) findViewById(R.id.description_header)).setBackgroundResource(R.drawable.headerblue);
                ((TextView) findViewById(R.id.tos_text)).setText(R.string.agree_check_box2);
                ((RelativeLayout.LayoutParams) ((ScrollView) findViewById(R.id.registration_view)).getLayoutParams()).addRule(10);
                ((Button) findViewById(R.id.resend_code)).setBackgroundColor(getResources().getColor(R.color.send_activation_color));
            } else if (AppBasedFunctions.isLyseEnergiApp()) {
                ((RelativeLayout) findViewById(R.id.description_header)).setBackgroundResource(R.drawable.headerblue);
                ((TextView) findViewById(R.id.tos_text)).setText(R.string.agree_check_box2);
                ((RelativeLayout.LayoutParams) ((ScrollView) findViewById(R.id.registration_view)).getLayoutParams()).addRule(10);
                ((Button) findViewById(R.id.resend_code)).setBackgroundColor(getResources().getColor(R.color.send_activation_color));
            } else if (AppBasedFunctions.isBluekensApp()) {
                ((ScrollView) findViewById(R.id.registration_view)).setBackgroundColor(getResources().getColor(R.color.screen_bg));
                ((RelativeLayout) findViewById(R.id.email_layout)).setBackgroundColor(getResources().getColor(R.color.textview_bg));
                ((ImageView) findViewById(R.id.header_view)).setVisibility(View.VISIBLE);
                ((RelativeLayout) findViewById(R.id.description_header)).setBackgroundResource(0);
                findViewById(R.id.resend_code).setBackgroundResource(R.drawable.btn_grey);
                findViewById(R.id.send_email).setBackgroundResource(0);
                // Of all the flavor branches, only this one makes the footer view visible.
                findViewById(R.id.footer_view).setVisibility(View.VISIBLE);
                ((Button) findViewById(R.id.registration_done)).setAllCaps(false);
                ((Button) findViewById(R.id.resend_code)).setAllCaps(false);
                ((Button) findViewById(R.id.send_email)).setAllCaps(false);
            } else if (AppBasedFunctions.isDigisApp()) {
                ((RelativeLayout) findViewById(R.id.description_header)).setBackgroundResource(R.drawable.headerblue);
                ((RelativeLayout.LayoutParams) ((ScrollView) findViewById(R.id.registration_view)).getLayoutParams()).addRule(10);
                ((Button) findViewById(R.id.registration_done)).setBackgroundResource(R.drawable.btn_blue);
                ((TextView) findViewById(loyaltycommunication.rwracing.R.id.desc_text)).setVisibility(View.INVISIBLE);
                ((TextView) findViewById(R.id.startview)).setVisibility(View.INVISIBLE);
                ((RelativeLayout.LayoutParams) ((TextView) findViewById(R.id.country_code)).getLayoutParams()).setMargins(0, 0, ScreenDimensions.returnDipPx(5, this), 0);
            } else if (AppBasedFunctions.isGoCoreApp()) {
                ((Button) findViewById(R.id.registration_done)).setBackgroundColor(getResources().getColor(R.color.send_activation_color));
                ((Button) findViewById(R.id.resend_code)).setBackgroundColor(getResources().getColor(R.color.resend_code_color));
                ((RelativeLayout) findViewById(R.id.email_layout)).setBackgroundColor(0);
            } else if (AppBasedFunctions.isNudgeITApp()) {
                ((Button) findViewById(R.id.registration_done)).setBackgroundColor(getResources().getColor(R.color.send_activation_color));
                ((Button) findViewById(R.id.resend_code)).setBackgroundColor(getResources().getColor(R.color.resend_code_color));
                ((RelativeLayout) findViewById(R.id.email_layout)).setBackgroundColor(0);
                // These calls replace the colour just given to the resend button, leaving both the
                // resend and send-email buttons with a background colour value of 0 for this
                // flavor.
                findViewById(R.id.resend_code).setBackgroundColor(0);
                findViewById(R.id.send_email).setBackgroundColor(0);
            } else if (AppBasedFunctions.isRWRacing()) {
                ((ScrollView) findViewById(R.id.registration_view)).setBackgroundColor(getResources().getColor(R.color.screen_bg));
                ((RelativeLayout) findViewById(R.id.email_layout)).setBackgroundColor(getResources().getColor(R.color.textview_bg));
                ((ImageView) findViewById(R.id.header_view)).setVisibility(View.VISIBLE);
                ((RelativeLayout) findViewById(R.id.description_header)).setBackgroundResource(0);
                findViewById(R.id.resend_code).setBackgroundResource(R.drawable.btn_grey);
                findViewById(R.id.send_email).setBackgroundResource(0);
            } else if (AppBasedFunctions.isSWEmpApp()) {
                ((ScrollView) findViewById(R.id.registration_view)).setBackgroundColor(getResources().getColor(R.color.screen_bg));
                ((RelativeLayout) findViewById(R.id.email_layout)).setBackgroundColor(getResources().getColor(R.color.textview_bg));
                ((ImageView) findViewById(R.id.header_view)).setVisibility(View.VISIBLE);
                ((RelativeLayout) findViewById(R.id.description_header)).setBackgroundResource(0);
                findViewById(R.id.resend_code).setBackgroundResource(R.drawable.btn_grey);
                findViewById(R.id.send_email).setBackgroundResource(0);
            } else if (AppBasedFunctions.isSWBrandedApp()) {
                ((ScrollView) findViewById(R.id.registration_view)).setBackgroundColor(getResources().getColor(R.color.screen_bg));
                ((RelativeLayout) findViewById(R.id.email_layout)).setBackgroundColor(getResources().getColor(R.color.textview_bg));
                if (((ImageView) findViewById(R.id.header_view)) != null) {
                    ((ImageView) findViewById(R.id.header_view)).setVisibility(View.VISIBLE);
                }
                ((RelativeLayout) findViewById(R.id.description_header)).setBackgroundResource(0);
                findViewById(R.id.resend_code).setBackgroundResource(R.drawable.btn_grey);
                findViewById(R.id.send_email).setBackgroundResource(0);
            } else if (AppBasedFunctions.isLingerieApp()) {
                ((ScrollView) findViewById(R.id.registration_view)).setBackgroundColor(getResources().getColor(R.color.screen_bg));
                ((RelativeLayout) findViewById(R.id.email_layout)).setBackgroundColor(getResources().getColor(R.color.textview_bg));
                ((ImageView) findViewById(R.id.header_view)).setVisibility(View.VISIBLE);
                ((RelativeLayout) findViewById(R.id.description_header)).setBackgroundResource(0);
                // This branch uses the btn_gray drawable, a different resource name from the
                // btn_grey used by the other grey-button branches.
                findViewById(R.id.resend_code).setBackgroundResource(R.drawable.btn_gray);
                findViewById(R.id.send_email).setBackgroundResource(0);
            }
            // Runs after all flavor styling, so for any TO build with this setting the email row
            // is hidden and the send_email button takes its place, whichever branch matched.
            if (AppBasedFunctions.isRegistrationEmailAsButton()) {
                findViewById(R.id.email_layout).setVisibility(View.GONE);
                findViewById(R.id.send_email).setVisibility(View.VISIBLE);
            }
            ((TextView) findViewById(R.id.country_code)).setEnabled(false);
            ((TextView) findViewById(R.id.msisdn)).setEnabled(false);
            // When terms are accepted on the login screen, the checkbox row is hidden here, and
            // the registration_done handler skips the checkbox check on the same flag.
            if (AppBasedFunctions.isTOSOnLoginScreen()) {
                ((RelativeLayout) findViewById(R.id.terms_condition_layout)).setVisibility(View.GONE);
            }
        }
        // Intent data is read before the view fields are assigned, and saved state is applied
        // afterwards. After a recreation, the saved values therefore replace the ones from the
        // intent.
        getDataFromIntent();
        registerDataReceiver();
        this.countryCode = (TextView) findViewById(R.id.country_code);
        this.msisdn = (TextView) findViewById(R.id.msisdn);
        this.activationCode = (EditText) findViewById(R.id.activation_code_view);
        this.email_textview = (TextView) findViewById(R.id.email_textview);
        this.emailView = (TextView) findViewById(R.id.email_id);
        this.sendEmail = (Button) findViewById(R.id.send_email);
        // Restores country, email and reference chain only when a saved bundle exists, overwriting
        // what getDataFromIntent set.
        retriveSavedActivityInstance(savedInstanceState);
        if (AppBasedFunctions.isTOApps()) {
            this.isUserNameValidated = true;
        }
        if (AppBasedFunctions.isTOApps()) {
            if (this.mUserCountry != null) {
                // Shows the country code with a leading plus, e.g. a stored code of 47 is
                // displayed as +47. A null country leaves the layout's own text in place.
                StringBuilder sb = new StringBuilder();
                sb.append("+");
                sb.append(this.mUserCountry.getmCountryCode());
                this.countryCode.setText(sb.toString());
            }
            // Both lookups run only when the key is present in the chain. A missing msisdn keeps
            // the layout text, and a missing email keeps the value taken from the intent or saved
            // state.
            if (ReferenceIdUtil.isIdPresentInRefrenceId(this.mReferenceId, "msisdn")) {
                this.msisdn.setText(ReferenceIdUtil.getIdFromRef(this.mReferenceId, "msisdn"));
            }
            if (ReferenceIdUtil.isIdPresentInRefrenceId(this.mReferenceId, "email")) {
                this.emailvalue = ReferenceIdUtil.getIdFromRef(this.mReferenceId, "email");
            }
            ((TextView) findViewById(R.id.tos_text)).setOnClickListener(this);
            ((Button) findViewById(R.id.registration_done)).setOnClickListener(this);
            ((Button) findViewById(R.id.resend_code)).setOnClickListener(this);
            ((Button) findViewById(R.id.send_email)).setOnClickListener(this);
            this.email_textview.setOnClickListener(this);
            // Called after emailvalue has its final value from the intent, saved state and
            // reference chain, so the link shows the stored email or the placeholder text.
            setEmailValue();
        }
        // Runs for every flavor, but shows the SMS read permission window only when
        // activation-code auto-detection is on.
        permissionVerificationDialog();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // 10005 is the request code passed in permissionVerificationDialog, and results for any
        // other code are ignored. The activation code field, permission name and the same request
        // code are handed to PermissionManager.
        if (requestCode == 10005) {
            PermissionManager.setPermissionResult(this, this.activationCode, "android.permission.READ_SMS", 10005);
        }
    }

    /**
     * PermissionManager.showTeoPermissionWindow can return null, in which case no dialog is shown
     * and the method does nothing more.
     */
    private void permissionVerificationDialog() {
        if (AppBasedFunctions.isActivationCodeAutoDetect()) {
            Dialog permissionDialog = PermissionManager.showTeoPermissionWindow(this, "android.permission.READ_SMS", this.activationCode, 10005);
            if (permissionDialog != null) {
                permissionDialog.show();
            }
        }
    }

    /**
     * A null or blank email falls back to the underlined send_code_by_email text. Otherwise the
     * trimmed email is shown underlined, and TB builds also copy it into the plain email field.
     * The labels only change when this runs, so it is called again whenever emailvalue changes.
     */
    void setEmailValue() {
        String str = this.emailvalue;
        if (str == null || str.trim().length() <= 0) {
            this.email_textview.setText(Html.fromHtml("<p><u>" + getString(R.string.send_code_by_email) + "</u></p>"));
            return;
        }
        this.email_textview.setText(Html.fromHtml("<p><u>" + this.emailvalue.trim() + "</u></p>"));
        if (AppBasedFunctions.isTBApp()) {
            this.emailView.setText(this.emailvalue.trim());
        }
    }

    /**
     * These lifecycle overrides only delegate to BaseActivity.
     */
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
    }

    /**
     * Replaces any earlier email dialog, prefills it with the current trimmed email, wires
     * confirm, close and key handling, then shows it with the keyboard forced up. Confirming a
     * valid address stores it and immediately requests a resend by email.
     */
    void openEmailDialog() {
        // Dismissing first keeps two email dialogs from stacking when the link or button is tapped
        // again.
        this.emailDialog = UIUtil.dismissDialog(this.emailDialog);
        this.emailDialog = UIUtil.getEmailEditDialog(this);
        this.emailDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        String str = this.emailvalue;
        if (str != null && str.trim().length() > 0) {
            ((EditText) this.emailDialog.findViewById(R.id.et_email)).setText(this.emailvalue.trim());
        }
        ((Button) this.emailDialog.findViewById(R.id.btn_yes)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EditText emailText = (EditText) RegistrationActivity.this.emailDialog.findViewById(R.id.et_email);
                if (emailText != null) {
                    String email = emailText.getText().toString().trim();
                    // An invalid address only shows a toast and leaves the dialog open, so the
                    // user can correct the text.
                    if (!NumberUtil.isValidEmailAddress(email)) {
                        UIUtil.showToast(RegistrationActivity.this, R.string.invalid_email_id);
                    } else {
                        ((InputMethodManager) RegistrationActivity.this.getSystemService("input_method")).hideSoftInputFromWindow(((EditText) RegistrationActivity.this.emailDialog.findViewById(R.id.et_email)).getWindowToken(), 0);
                        // The value must be stored before resendActivationCode runs, because that
                        // method picks the email or mobile channel from emailvalue and puts the
                        // address in the request.
                        RegistrationActivity.this.emailvalue = emailText.getText().toString().trim();
                        RegistrationActivity.this.resendActivationCode();
                        RegistrationActivity.this.emailDialog.dismiss();
                    }
                } else {
                    ((InputMethodManager) RegistrationActivity.this.getSystemService("input_method")).hideSoftInputFromWindow(((EditText) RegistrationActivity.this.emailDialog.findViewById(R.id.et_email)).getWindowToken(), 0);
                    // Without the email field nothing can be sent, so a generic error toast is
                    // shown and the dialog closes.
                    UIUtil.showToast(RegistrationActivity.this, R.string.errortextmessage, 0);
                    RegistrationActivity.this.emailDialog.dismiss();
                }
            }
        });
        ((Button) this.emailDialog.findViewById(loyaltycommunication.rwracing.R.id.close_button)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((InputMethodManager) RegistrationActivity.this.getSystemService("input_method")).hideSoftInputFromWindow(((EditText) RegistrationActivity.this.emailDialog.findViewById(R.id.et_email)).getWindowToken(), 0);
                RegistrationActivity.this.emailDialog.dismiss();
            }
        });
        this.emailDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Only the one matching key code dismisses the dialog and reports the event as
                // handled. Every other key returns false, so default handling continues.
                if (keyCode != 4) {
                    return false;
                }
                RegistrationActivity.this.emailDialog.dismiss();
                return true;
            }
        });
        this.emailDialog.show();
        ((InputMethodManager) getSystemService("input_method")).toggleSoftInput(2, 0);
    }

    /**
     * Shows a progress dialog and sends /ResendActivationCode. The answer comes back to
     * ResultReceiver under the filter action named in the call, and the receiver cancels the
     * progress dialog. A null or blank email picks the mobile channel; otherwise the email label
     * is refreshed and the email channel is used.
     */
    void resendActivationCode() {
        UIUtil.showProgressDialog(this, "", "", true, null);
        String str = this.emailvalue;
        if (str == null || str.trim().length() <= 0) {
            // The request-id node wraps the existing chain, so the call carries every registration
            // field already known.
            Util.commonFunctionToCreateTEORequest(this, new ReferenceId("id.teoresendcode", this.mReferenceId), "/ResendActivationCode", "filter.resendviamobile", null, null);
            return;
        }
        setEmailValue();
        // TB builds send the existing chain unchanged on the email channel, so a newly typed
        // address is not added to the request chain for them.
        if (AppBasedFunctions.isTBApp()) {
            Util.commonFunctionToCreateTEORequest(this, new ReferenceId("id.teoresendcode", this.mReferenceId), "/ResendActivationCode", "filter.resendviaemail", null, null);
            return;
        }
        // Other flavors add the typed email in front of the chain using the same value-wraps-key
        // pattern. The result, from the outside in, is id.teoresendcode, the email value, the
        // email key node, then the previous chain.
        ReferenceId emailTokenId = new ReferenceId("email", this.mReferenceId);
        emailTokenId = new ReferenceId(this.emailvalue, emailTokenId);
        ReferenceId resendReferenceId = new ReferenceId("id.teoresendcode", emailTokenId);
        Util.commonFunctionToCreateTEORequest(this, resendReferenceId, "/ResendActivationCode", "filter.resendviaemail", null, null);
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id. The email link and the send-email button share the
        // email dialog path, and unknown ids do nothing.
        switch (v.getId()) {
            case R.id.email_textview:
            case R.id.send_email:
                openEmailDialog();
                return;
            case R.id.registration_done:
                // The terms checkbox is only required when terms are not accepted on the login
                // screen. In that case onCreate hid the checkbox row, so the check is skipped.
                if (AppBasedFunctions.isTOSOnLoginScreen() || ((CheckBox) findViewById(R.id.tos_checkbox)).isChecked()) {
                    checkActivationCodeAndSendRequest();
                    return;
                } else {
                    UIUtil.showToast(this, R.string.term_condition_alert_msg, 0);
                    return;
                }
            case R.id.resend_code:
                resendActivationCode();
                return;
            case R.id.tos_text:
                // Digis opens its terms page in a browser. All other flavors fetch the terms text
                // from the server, and the gettos branch of the receiver shows it once the result
                // arrives.
                if (AppBasedFunctions.isDigisApp()) {
                    openWebUrl("https://www.loyaltyvendor.example/termsOfConditions.aspx");
                    return;
                }
                UIUtil.showProgressDialog(this, "", "", true, null);
                Util.commonFunctionToCreateTEORequest(this, new ReferenceId("id.gettos", null), "/TermsAndConditions", "filter.gettos", null, null);
                return;
            default:
                return;
        }
    }

    private void openWebUrl(String url) {
        String fullUrl;
        try {
            if (url.startsWith("http") || url.startsWith("https")) {
                fullUrl = url;
            } else {
                StringBuilder sb = new StringBuilder();
                sb.append("https://");
                sb.append(url);
                fullUrl = sb.toString();
            }
            startActivity(new Intent("android.intent.action.VIEW", Uri.parse(fullUrl)));
        } catch (ActivityNotFoundException ex) {
            LogUploader.addLog(this.TAG, "Call failed : " + ex.getMessage());
            UIUtil.showToast(this, R.string.website_open_error);
        }
    }

    /**
     * Shows server-supplied terms HTML in a web dialog under a fixed title. The app local language
     * preference is reset with an empty value when the dialog opens, when the close button is
     * tapped and when the matching key is pressed, and the receiver resets it once more before
     * calling here.
     */
    void showInformation(String data) {
        this.dialog = UIUtil.dismissDialog(this.dialog);
        this.dialog = UIUtil.showWebDialog(this);
        PreferenceUtility.setAppLocalLanguage(this, "", null);
        ((TextView) this.dialog.findViewById(com.facebook.R.id.title)).setText(R.string.terms_condition_text_for_dialog);
        ((WebView) this.dialog.findViewById(R.id.webview)).loadDataWithBaseURL("", data, "text/html", "UTF-8", "");
        ((Button) this.dialog.findViewById(loyaltycommunication.rwracing.R.id.close_button)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PreferenceUtility.setAppLocalLanguage(RegistrationActivity.this.getApplicationContext(), "", null);
                RegistrationActivity.this.dialog.dismiss();
            }
        });
        this.dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Any key other than the matching one returns true and is consumed without effect.
                // The matching key resets the language, dismisses the dialog and returns false.
                if (keyCode != 4) {
                    return true;
                }
                PreferenceUtility.setAppLocalLanguage(RegistrationActivity.this.getApplicationContext(), "", null);
                dialog.dismiss();
                return false;
            }
        });
        this.dialog.show();
    }

    /**
     * Shows a single-button alert. The cancel button is hidden, so OK is the only way forward, and
     * it dismisses the alert and restarts the app.
     */
    void showBlockUserDialog() {
        this.appInvalidDialog = UIUtil.dismissDialog(this.appInvalidDialog);
        this.appInvalidDialog = UIUtil.showInformationDialogBox(this, false);
        ((TextView) this.appInvalidDialog.findViewById(R.id.alert_title)).setText(R.string.block_contact_alert);
        TextView textView = (TextView) this.appInvalidDialog.findViewById(R.id.new_version);
        // The app name and the block message are joined with no separator, so any spacing between
        // them must be part of block_contact_alert1.
        StringBuilder sb = new StringBuilder();
        sb.append(getString(R.string.app_name));
        sb.append(getString(R.string.block_contact_alert1));
        textView.setText(sb.toString());
        ((Button) this.appInvalidDialog.findViewById(R.id.cancel_delete)).setVisibility(View.GONE);
        ((Button) this.appInvalidDialog.findViewById(R.id.ok_delete)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RegistrationActivity.this.appInvalidDialog.dismiss();
                Util.restartApp(RegistrationActivity.this.getApplicationContext(), false);
            }
        });
        this.appInvalidDialog.show();
    }

    /**
     * Runs once per instance after a successful activation. It copies the registration fields from
     * the reference chain into the account_data preferences, removes temporary sign-up keys, and
     * then shows the completion alert, whose button moves on to the next screen.
     */
    private void showTEOActivationCompletePopup() {
        String email;
        String mCountryCode;
        String isoCountryCode;
        String countryName;
        String gcmRegistrationID;
        String msisdnValue;
        if (!this.isActivationCompletePopupShown) {
            GAAnalytics.addEventToGA(this, "UI_Interaction", "UserRegistered", "Registration");
            SharedPreferences preference = getSharedPreferences("account_data", 0);
            String uniqueAuthID = ReferenceIdUtil.getIdFromRef(this.mReferenceId, "uniqueRegisteredId");
            // TB builds register by email, so their country and phone fields are stored as empty
            // strings. Other builds store country and phone data with an empty email, and they
            // need mUserCountry to be set.
            if (AppBasedFunctions.isTBApp()) {
                gcmRegistrationID = ReferenceIdUtil.getIdFromRef(this.mReferenceId, "gcmregisterid");
                email = ReferenceIdUtil.getIdFromRef(this.mReferenceId, "email");
                isoCountryCode = "";
                countryName = "";
                msisdnValue = "";
                mCountryCode = "";
            } else {
                mCountryCode = this.mUserCountry.getmCountryCode();
                isoCountryCode = ReferenceIdUtil.getIdFromRef(this.mReferenceId, "isocountrycode");
                countryName = ReferenceIdUtil.getIdFromRef(this.mReferenceId, "countryname");
                gcmRegistrationID = ReferenceIdUtil.getIdFromRef(this.mReferenceId, "gcmregisterid");
                msisdnValue = ReferenceIdUtil.getIdFromRef(this.mReferenceId, "msisdn");
                email = "";
            }
            // The log line lists the id, country and phone fields but leaves out the email.
            LogUploader.addLog(this.TAG, "After Registration Info : " + uniqueAuthID + "   ---    " + mCountryCode + "   ---    " + isoCountryCode + "   ---    " + countryName + "   ---    " + gcmRegistrationID + "   ---    " + msisdnValue);
            SharedPreferences.Editor edit = preference.edit();
            edit.putString("prefuniqueauthid", uniqueAuthID);
            edit.putString("prefcountrycode", mCountryCode);
            edit.putString("prefIsocountrycode", isoCountryCode);
            edit.putString("prefcountryname", countryName);
            edit.putString("prefStorecountryname", countryName);
            // The stored registration token is read from Util.getFCMToken at this point, not taken
            // from the chain's gcmregisterid, which is only logged.
            edit.putString("gcm_registration_id", Util.getFCMToken(this));
            edit.putString("prefmsisdn", msisdnValue);
            edit.putString("prefemail", email);
            // Reads from the committed preferences, not from the editor, so the temporary partner
            // id is still readable even though its removal is staged below. GoCore builds with
            // leads on keep the value under the permanent key while the temporary key goes.
            if (AppBasedFunctions.isGoCoreApp()) {
                edit.putString("prefuniquepartnerid", preference.getString("preftemppartnerid", ""));
            }
            if (AppBasedFunctions.isLeadsFeatureActivated()) {
                edit.remove("preftempcountrycode");
                edit.remove("preftempIsocountrycode");
                edit.remove("preftempmsisdn");
                edit.remove("preftemppartnerid");
            }
            // The temporary activation code is removed for every flavor, including builds without
            // the leads feature.
            edit.remove("preftempActivationCode");
            // commit writes synchronously, so the preferences are saved before the alert can lead
            // to the next screen.
            edit.commit();
            // Set before the alert is built, so a second activation result arriving while it is
            // showing is ignored.
            this.isActivationCompletePopupShown = true;
            UIUtil.cancelProgressDialog(this);
            this.dialog = UIUtil.dismissDialog(this.dialog);
            this.dialog = UIUtil.showTeoAlertWindow(this);
            this.dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            ((TextView) this.dialog.findViewById(R.id.alert_title)).setText(R.string.registeration_done);
            ((Button) this.dialog.findViewById(R.id.btn_no)).setVisibility(View.GONE);
            ((Button) this.dialog.findViewById(R.id.btn_yes)).setText(R.string.buttonOKregister);
            ((Button) this.dialog.findViewById(R.id.btn_yes)).setAllCaps(false);
            ((Button) this.dialog.findViewById(R.id.btn_yes)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // setInvitationPage starts the next screen before this activity finishes. The
                    // zero transition makes the switch happen without animation.
                    RegistrationActivity.this.setInvitationPage();
                    RegistrationActivity.this.dialog.dismiss();
                    RegistrationActivity.this.finish();
                    RegistrationActivity.this.overridePendingTransition(0, 0);
                }
            });
            this.dialog.show();
        }
    }

    /**
     * Alternative completion alert built on the information dialog layout. It shares the shown
     * flag with the TEO popup, so whichever runs first blocks the other, and unlike that popup it
     * writes no preferences.
     */
    private void showActivationCompletePopup() {
        if (!this.isActivationCompletePopupShown) {
            this.isActivationCompletePopupShown = true;
            UIUtil.cancelProgressDialog(this);
            this.dialog = UIUtil.dismissDialog(this.dialog);
            this.dialog = UIUtil.showInformationDialogBox(this, false);
            ((TextView) this.dialog.findViewById(R.id.alert_title)).setText(R.string.activation_complete_title);
            ((TextView) this.dialog.findViewById(R.id.new_version)).setText(R.string.activation_complete_desc1);
            ((Button) this.dialog.findViewById(R.id.cancel_delete)).setVisibility(View.GONE);
            ((Button) this.dialog.findViewById(R.id.ok_delete)).setText(R.string.buttonOK);
            ((Button) this.dialog.findViewById(R.id.ok_delete)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RegistrationActivity.this.setInvitationPage();
                    RegistrationActivity.this.dialog.dismiss();
                    RegistrationActivity.this.finish();
                    RegistrationActivity.this.overridePendingTransition(0, 0);
                }
            });
            this.dialog.show();
        }
    }

    /**
     * Does nothing for non-TO builds. For TO builds, it sends the local kill broadcast for earlier
     * sign-up screens, sets appstartstatus to 3 when the start tutorial is on and 2 otherwise, and
     * then lets the flavor branches below overwrite that value before launching the next screen.
     */
    void setInvitationPage() {
        UIUtil.cancelProgressDialog(this);
        if (AppBasedFunctions.isTOApps()) {
            Util.alarmSettings(this, true);
            Intent intent = new Intent("filter.killactivitiesbeforeregsiter");
            UtilityFuncsKt.sendLocalBroadcast(getApplicationContext(), intent);
            if (AppBasedFunctions.isShowStartHelpTutorial()) {
                PreferenceUtility.setPrefsForTOAppInt(this, "appstartstatus", 3);
            } else {
                PreferenceUtility.setPrefsForTOAppInt(this, "appstartstatus", 2);
            }
            // In the branches that check showcategorylistting, false gives 4 and true gives 2,
            // replacing the 3 set for the tutorial. For example, a Digis build with the tutorial
            // on and the flag false ends with 4.
            if (AppBasedFunctions.isDigisApp()) {
                if (!PreferenceUtility.getPrefsForTOAppBoolean(this, "showcategorylistting")) {
                    PreferenceUtility.setPrefsForTOAppInt(this, "appstartstatus", 4);
                } else {
                    PreferenceUtility.setPrefsForTOAppInt(this, "appstartstatus", 2);
                }
                // Digis goes to the store detail screen with view code 16, while every other
                // branch opens the validation screen from Util.getAppValidationScreen.
                Intent storeIntent = new Intent(this, LaunchFromStoreDetailActivity.class);
                storeIntent.putExtra("whichViewforstore", 16);
                startActivity(storeIntent);
            } else if (AppBasedFunctions.isGoCoreApp()) {
                if (!PreferenceUtility.getPrefsForTOAppBoolean(this, "showcategorylistting")) {
                    PreferenceUtility.setPrefsForTOAppInt(this, "appstartstatus", 4);
                } else {
                    PreferenceUtility.setPrefsForTOAppInt(this, "appstartstatus", 2);
                }
                startActivity(Util.getAppValidationScreen(this, null, true, false));
            } else if (AppBasedFunctions.isGirLyseApps()) {
                if (!PreferenceUtility.getPrefsForTOAppBoolean(this, "showcategorylistting")) {
                    PreferenceUtility.setPrefsForTOAppInt(this, "appstartstatus", 4);
                } else {
                    PreferenceUtility.setPrefsForTOAppInt(this, "appstartstatus", 2);
                }
                startActivity(Util.getAppValidationScreen(this, null, true, false));
            } else if (AppBasedFunctions.isNudgeITApp()) {
                // NudgeIT and Lingerie always store 4, whatever showcategorylistting holds.
                PreferenceUtility.setPrefsForTOAppInt(this, "appstartstatus", 4);
                startActivity(Util.getAppValidationScreen(this, null, true, false));
            } else if (AppBasedFunctions.isLingerieApp()) {
                PreferenceUtility.setPrefsForTOAppInt(this, "appstartstatus", 4);
                startActivity(Util.getAppValidationScreen(this, null, true, false));
            } else if (AppBasedFunctions.isRWRacing()) {
                // RWRacing reads the flag through the default-true reader, so an unset flag counts
                // as true and gives 2.
                if (!PreferenceUtility.getPrefsForTOAppBooleanDefaultTrue(this, "showcategorylistting")) {
                    PreferenceUtility.setPrefsForTOAppInt(this, "appstartstatus", 4);
                } else {
                    PreferenceUtility.setPrefsForTOAppInt(this, "appstartstatus", 2);
                }
                startActivity(Util.getAppValidationScreen(this, null, true, false));
            } else if (AppBasedFunctions.isSWEmpApp()) {
                if (!PreferenceUtility.getPrefsForTOAppBoolean(this, "showcategorylistting")) {
                    PreferenceUtility.setPrefsForTOAppInt(this, "appstartstatus", 4);
                } else {
                    PreferenceUtility.setPrefsForTOAppInt(this, "appstartstatus", 2);
                }
                startActivity(Util.getAppValidationScreen(this, null, true, false));
            } else if (AppBasedFunctions.isSWBrandedApp()) {
                if (!PreferenceUtility.getPrefsForTOAppBoolean(this, "showcategorylistting")) {
                    PreferenceUtility.setPrefsForTOAppInt(this, "appstartstatus", 4);
                } else {
                    PreferenceUtility.setPrefsForTOAppInt(this, "appstartstatus", 2);
                }
                startActivity(Util.getAppValidationScreen(this, null, true, false));
            } else if (AppBasedFunctions.isBluekensApp()) {
                if (!PreferenceUtility.getPrefsForTOAppBoolean(this, "showcategorylistting")) {
                    PreferenceUtility.setPrefsForTOAppInt(this, "appstartstatus", 4);
                } else {
                    PreferenceUtility.setPrefsForTOAppInt(this, "appstartstatus", 2);
                }
                startActivity(Util.getAppValidationScreen(this, null, true, false));
            } else {
                // Builds that match no flavor branch keep the 3 or 2 chosen by the tutorial check.
                startActivity(Util.getAppValidationScreen(this, null, true, false));
            }
        }
    }

    private void getDataFromIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            // Copies the email only when the extra exists, so a missing extra keeps whatever
            // emailvalue already holds. The country and reference chain are always replaced, with
            // null when absent.
            String tempEmailId = intent.getStringExtra("emailInfoTag");
            if (tempEmailId != null) {
                this.emailvalue = tempEmailId;
            }
            this.mUserCountry = (Country) intent.getParcelableExtra("userCountry");
            this.mReferenceId = (ReferenceId) intent.getParcelableExtra("reference_id");
            if (AppBasedFunctions.isDigisApp()) {
                // Digis keeps the chain's activation code as a temporary preference. It is removed
                // after activation or when the user confirms leaving.
                PreferenceUtility.setPrefsForTOApp(this, "preftempActivationCode", ReferenceIdUtil.getIdFromRef(this.mReferenceId, "activationCode"));
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Uses the same keys as the launching intent, so the restore path reads the same names
        // that getDataFromIntent reads from the intent extras.
        outState.putParcelable("userCountry", this.mUserCountry);
        outState.putString("emailInfoTag", this.emailvalue);
        outState.putParcelable("reference_id", this.mReferenceId);
        super.onSaveInstanceState(outState);
    }

    private void retriveSavedActivityInstance(Bundle outPersistantState) {
        // msisdnNumber is still null during onCreate, because only getCountryFromNumber assigns
        // it. When a saved bundle exists, its values therefore replace the intent values.
        if (this.msisdnNumber == null && outPersistantState != null) {
            this.mUserCountry = (Country) outPersistantState.getParcelable("userCountry");
            this.emailvalue = outPersistantState.getString("emailInfoTag");
            this.mReferenceId = (ReferenceId) outPersistantState.getParcelable("reference_id");
        }
    }

    private void registerDataReceiver() {
        // The null check prevents a second registration, and onDestroy unregisters and resets the
        // field. The four request actions and the kill action are always in the filter, and SMS
        // arrival is added only when auto-detection is on.
        if (this.mReceiver == null) {
            this.mReceiver = new ResultReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("filter.teoactivateuser");
            intentFilter.addAction("filter.resendviaemail");
            intentFilter.addAction("filter.resendviamobile");
            intentFilter.addAction("filter.gettos");
            intentFilter.addAction("filter.killYourselfNow");
            if (AppBasedFunctions.isActivationCodeAutoDetect()) {
                intentFilter.addAction("android.provider.Telephony.SMS_RECEIVED");
            }
            UtilityFuncsKt.registerLocalBroadcast(this, this.mReceiver, intentFilter);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The receiver is unregistered before dialogs are dismissed and timers cancelled, so late
        // request results no longer reach this destroyed screen. UIUtil then closes any dialogs
        // still visible.
        UtilityFuncsKt.unregisterLocalBroadcast(this, this.mReceiver);
        this.mReceiver = null;
        Dialog shownDialog = this.dialog;
        if (shownDialog != null && shownDialog.isShowing()) {
            this.dialog.dismiss();
            this.dialog = null;
        }
        CountDownTimer secondTimer = this.timer1;
        if (secondTimer != null) {
            secondTimer.cancel();
            this.timer1 = null;
        }
        CountDownTimer firstTimer = this.timer;
        if (firstTimer != null) {
            firstTimer.cancel();
            this.timer = null;
        }
        UIUtil.cancelAllVisibleDialogs(this);
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        // Any dialog that reports its cancellation to this listener closes the screen without a
        // transition animation.
        finish();
        overridePendingTransition(0, 0);
    }

    private void checkActivationCodeAndSendRequest() {
        // Checks the typed code locally before any server call. An empty code gives one toast,
        // while fewer than 4 characters or a mismatch with the chain's activationCode both give
        // the same second toast; only an exact match sends the activation request. For example,
        // 123 is rejected as short, and 1234 against a stored 5678 is rejected as wrong.
        String activationCodeString = this.activationCode.getText().toString().trim();
        if (activationCodeString == null || activationCodeString.length() <= 0) {
            UIUtil.showToast(this, R.string.activation_code_received_alert, 0);
        } else if (activationCodeString.length() < 4) {
            UIUtil.showToast(this, R.string.activationcodetextentercheck, 0);
        } else if (activationCodeString.equals(ReferenceIdUtil.getIdFromRef(this.mReferenceId, "activationCode"))) {
            callForDeviceAuthentication();
        } else {
            UIUtil.showToast(this, R.string.activationcodetextentercheck, 0);
        }
    }

    private Country getCountryFromNumber(CountriesList mSupportedCountries) {
        Country userCountry = null;
        // Rewrites the field itself, so a null number becomes an empty string and later reads see
        // the trimmed form without the plus.
        this.msisdnNumber = this.msisdnNumber == null ? "" : this.msisdnNumber.trim();
        if (this.msisdnNumber.length() > 0) {
            if (this.msisdnNumber.charAt(0) == '+') {
                this.msisdnNumber = this.msisdnNumber.substring(1);
            }
            if (!(mSupportedCountries == null || mSupportedCountries.getCountryArr() == null || mSupportedCountries.getCountryArr().size() <= 0)) {
                ArrayList<Country> mCountryArr = mSupportedCountries.getCountryArr();
                int size = mCountryArr.size();
                for (int i = 0; i < size; i++) {
                    Country tempCountry = mCountryArr.get(i);
                    if (!(tempCountry == null || tempCountry.getmCountryCode() == null)) {
                        String tempCountryCode = tempCountry.getmCountryCode().trim();
                        // Returns the first supported country whose trimmed code is a prefix of
                        // the number, so list order decides overlaps. With +4791234567 and code 4
                        // listed before 47, the country with code 4 is returned, and null is
                        // returned when nothing matches.
                        if (tempCountryCode.length() > 0 && this.msisdnNumber.startsWith(tempCountryCode)) {
                            return tempCountry;
                        }
                    }
                }
            }
        }
        return userCountry;
    }

    private void callForDeviceAuthentication() {
        // Only TO builds send the /Activation request, and its result arrives in the receiver as
        // filter.teoactivateuser.
        if (AppBasedFunctions.isTOApps()) {
            UIUtil.showProgressDialog(this, "", "", true, null);
            Util.commonFunctionToCreateTEORequest(this, new ReferenceId("id.teoactivateuser", this.mReferenceId), "/Activation", "filter.teoactivateuser", null, null);
        }
    }

    void confirmationDialog() {
        // Asks before leaving. Confirming clears all temporary sign-up keys from account_data and
        // finishes the activity, while cancel only closes the dialog.
        final Dialog loyaltyDialog = UIUtil.showTeoAlertWindow(this);
        loyaltyDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        ((TextView) loyaltyDialog.findViewById(R.id.alert_title)).setText(R.string.exitconfirm);
        ((Button) loyaltyDialog.findViewById(R.id.btn_yes)).setText(R.string.yes);
        ((Button) loyaltyDialog.findViewById(R.id.btn_no)).setVisibility(View.GONE);
        ((Button) loyaltyDialog.findViewById(R.id.btn_cancel)).setVisibility(View.VISIBLE);
        ((Button) loyaltyDialog.findViewById(R.id.btn_cancel)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loyaltyDialog.dismiss();
            }
        });
        ((Button) loyaltyDialog.findViewById(R.id.btn_yes)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loyaltyDialog.dismiss();
                SharedPreferences.Editor pEditor = RegistrationActivity.this.getSharedPreferences("account_data", 0).edit();
                pEditor.remove("preftempcountrycode");
                pEditor.remove("preftempIsocountrycode");
                pEditor.remove("preftempmsisdn");
                pEditor.remove("preftempActivationCode");
                pEditor.remove("preftemppartnerid");
                pEditor.commit();
                RegistrationActivity.this.finish();
            }
        });
        loyaltyDialog.show();
    }

    @Override
    public void onBackPressed() {
        // TO builds intercept back to ask for confirmation, and other builds close the screen
        // normally.
        if (AppBasedFunctions.isTOApps()) {
            confirmationDialog();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Handles the kill action, incoming SMS and the four request results. Request results carry a
     * VMSCParsedResponse under resultMetaData, whose request id is the reference chain sent with
     * the request.
     */
    class ResultReceiver extends BroadcastReceiver {
        ResultReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // filter.killYourselfNow closes this screen at once.
            if (intent.getAction().equalsIgnoreCase("filter.killYourselfNow")) {
                RegistrationActivity.this.finish();
            } else if (intent.getAction().equalsIgnoreCase("android.provider.Telephony.SMS_RECEIVED")) {
                try {
                    SmsManager.getDefault();
                    Bundle bundle = intent.getExtras();
                    if (bundle != null) {
                        try {
                            // Each PDU is decoded on its own and parts are not joined, so the code
                            // has to sit at the end of a single part.
                            Object[] pdu = (Object[]) bundle.get("pdus");
                            int length = pdu.length;
                            for (int i = 0; i < length; i++) {
                                SmsMessage objSms = SmsMessage.createFromPdu((byte[]) pdu[i]);
                                // The message body carries the activation code, so only the sender is logged
                                StringBuilder sb = new StringBuilder();
                                sb.append("senderNum: ");
                                sb.append(objSms.getDisplayOriginatingAddress());
                                LogUploader.addLog("SmsReceiver", sb.toString());
                                String tempMsg = objSms.getDisplayMessageBody();
                                // A part that lacks the registration text, or has 4 or fewer
                                // characters, clears the code field and ends the loop, so later
                                // parts in the same broadcast are not examined.
                                if (!tempMsg.toLowerCase().contains(VMSConstants.REGISTERATION_TEXT.toLowerCase()) || tempMsg.length() <= 4) {
                                    RegistrationActivity.this.activationCode.setText("");
                                    return;
                                }
                                // The activation code is the last four characters of the message
                                String temCode = tempMsg.substring(tempMsg.length() - 4);
                                // When several parts match, the code from the last one is what
                                // stays in the field.
                                RegistrationActivity.this.activationCode.setText(temCode);
                            }
                        } catch (Exception e) {
                            LogUploader.addLog("SmsReceiver", "Exception smsReceiver" + e);
                        }
                    }
                } catch (Exception e2) {
                    LogUploader.addLog(RegistrationActivity.this.TAG, e2.getMessage());
                }
            } else {
                Bundle extras = intent.getExtras();
                if (extras != null) {
                    VMSCParsedResponse vmscParsedResp = (VMSCParsedResponse) extras.getParcelable("resultMetaData");
                    if (intent.getAction().equalsIgnoreCase("filter.gettos")) {
                        // The progress dialog is cancelled before the result is checked, so both
                        // the success and error paths leave no spinner.
                        UIUtil.cancelProgressDialog(RegistrationActivity.this);
                        // Success needs both the SUCCESS status and NO_ERROR. A successful result
                        // with no terms object shows nothing.
                        if (VMSCResponseStatus.SUCCESS == vmscParsedResp.getResponseCode() && NetworkStatus.NO_ERROR == vmscParsedResp.getErrorCode()) {
                            StringClass tos = (StringClass) vmscParsedResp.getData();
                            if (tos != null) {
                                PreferenceUtility.setAppLocalLanguage(RegistrationActivity.this.getApplicationContext(), "", null);
                                RegistrationActivity.this.showInformation(tos.getText());
                            }
                        } else {
                            Util.handleErrorDialogs(RegistrationActivity.this, vmscParsedResp);
                        }
                    } else if (intent.getAction().equalsIgnoreCase("filter.teoactivateuser")) {
                        // A null response goes to handleErrorDialogs like any other failure.
                        if (vmscParsedResp == null || VMSCResponseStatus.SUCCESS != vmscParsedResp.getResponseCode() || NetworkStatus.NO_ERROR != vmscParsedResp.getErrorCode()) {
                            Util.handleErrorDialogs(RegistrationActivity.this, vmscParsedResp);
                        } else {
                            // The data's text is stored as uniqueactivationkey and its text1 as
                            // PlotProjectAccessToken, each trimmed and only when non-blank.
                            if (vmscParsedResp.getData() != null) {
                                StringClass loginAccessToken = (StringClass) vmscParsedResp.getData();
                                if (!(loginAccessToken == null || loginAccessToken.getText() == null || loginAccessToken.getText().trim().length() <= 0)) {
                                    PreferenceUtility.setPrefsForTOApp(RegistrationActivity.this, "uniqueactivationkey", loginAccessToken.getText().trim());
                                }
                                if (!(loginAccessToken == null || loginAccessToken.getText1() == null || loginAccessToken.getText1().trim().length() <= 0)) {
                                    PreferenceUtility.setPrefsForTOApp(RegistrationActivity.this, "PlotProjectAccessToken", loginAccessToken.getText1().trim());
                                }
                            }
                            // The popup is shown before the GoCore Mixpanel event, and the
                            // progress dialog is cancelled after either the success or the failure
                            // branch.
                            RegistrationActivity.this.showTEOActivationCompletePopup();
                            if (AppBasedFunctions.isGoCoreApp()) {
                                MixpanelConfirmationModel model = new MixpanelConfirmationModel();
                                model.currentScreen("Activation");
                                model.setIsConfirmed("true");
                                Util.sendMixpanelEventData(RegistrationActivity.this.mixpanelAPI, model, VMSConstants.MIXPANEL_KEY_EVENT_APP_SIGNUP_CONFIRM);
                            }
                        }
                        UIUtil.cancelProgressDialog(RegistrationActivity.this);
                    } else {
                        // Any action other than the two resend actions is ignored once it gets
                        // this far.
                        if (!intent.getAction().equalsIgnoreCase("filter.resendviamobile")) {
                            if (!intent.getAction().equalsIgnoreCase("filter.resendviaemail")) {
                                return;
                            }
                        }
                        // Failure splits two ways: INTERNAL_ERROR with data shows the server's
                        // message as a long toast when it is non-blank, and anything else goes to
                        // the common error dialogs.
                        if (VMSCResponseStatus.SUCCESS != vmscParsedResp.getResponseCode() || NetworkStatus.NO_ERROR != vmscParsedResp.getErrorCode() || vmscParsedResp.getData() == null) {
                            if (VMSCResponseStatus.INTERNAL_ERROR != vmscParsedResp.getResponseCode() || vmscParsedResp.getData() == null) {
                                UIUtil.cancelProgressDialog(RegistrationActivity.this);
                                Util.handleErrorDialogs(RegistrationActivity.this, vmscParsedResp);
                                return;
                            }
                            UIUtil.cancelProgressDialog(RegistrationActivity.this);
                            RegistrationResponse data = (RegistrationResponse) vmscParsedResp.getData();
                            if (data == null || data.getMessage() == null || data.getMessage().trim().length() <= 0) {
                                Util.handleErrorDialogs(RegistrationActivity.this, vmscParsedResp);
                            } else {
                                UIUtil.showToast(RegistrationActivity.this, data.getMessage(), 1);
                            }
                        } else {
                            UIUtil.cancelProgressDialog(RegistrationActivity.this);
                            RegistrationResponse registrationResponse = (RegistrationResponse) vmscParsedResp.getData();
                            if (registrationResponse != null) {
                                // The toast names the channel: the email message for
                                // filter.resendviaemail, the phone message otherwise.
                                if (intent.getAction().equalsIgnoreCase("filter.resendviaemail")) {
                                    UIUtil.showToast(RegistrationActivity.this, R.string.activation_code_message_email, 1);
                                } else {
                                    UIUtil.showToast(RegistrationActivity.this, R.string.activation_code_message, 1);
                                }
                                String isoCountryCode = ReferenceIdUtil.getIdFromRef(vmscParsedResp.getReqId(), "isocountrycode");
                                String msisdnStr = ReferenceIdUtil.getIdFromRef(vmscParsedResp.getReqId(), "msisdn");
                                String gcmRegisterId = ReferenceIdUtil.getIdFromRef(vmscParsedResp.getReqId(), "gcmregisterid");
                                String activationCodeValue = ReferenceIdUtil.getIdFromRef(vmscParsedResp.getReqId(), "activationCode");
                                String countryName = ReferenceIdUtil.getIdFromRef(vmscParsedResp.getReqId(), "countryname");
                                String emailKey = ReferenceIdUtil.getIdFromRef(vmscParsedResp.getReqId(), "email");
                                registrationResponse.setContactID(ReferenceIdUtil.getIdFromRef(vmscParsedResp.getReqId(), "uniqueRegisteredId"));
                                // A missing iso code or msisdn blanks all three phone fields
                                // together, so an email-only request also stores an empty country
                                // name.
                                if (isoCountryCode == null || msisdnStr == null) {
                                    isoCountryCode = "";
                                    msisdnStr = "";
                                    countryName = "";
                                }
                                if (emailKey == null) {
                                    emailKey = "";
                                }
                                if (gcmRegisterId == null) {
                                    gcmRegisterId = "";
                                }
                                // Rebuilds the chain from the request's own chain, keeping only
                                // uniqueRegisteredId (set from the response through setContactID),
                                // email, countryname, msisdn, isocountrycode, gcmregisterid and
                                // activationCode, each value wrapping its key. activationCodeValue
                                // gets no default, so a missing code stays null and the local
                                // check then rejects every input.
                                ReferenceId idFromCountryCode = new ReferenceId(registrationResponse.getContactID(), new ReferenceId("uniqueRegisteredId", new ReferenceId(emailKey, new ReferenceId("email", new ReferenceId(countryName, new ReferenceId("countryname", new ReferenceId(msisdnStr, new ReferenceId("msisdn", new ReferenceId(isoCountryCode, new ReferenceId("isocountrycode", new ReferenceId(gcmRegisterId, new ReferenceId("gcmregisterid", new ReferenceId(activationCodeValue, new ReferenceId("activationCode", null))))))))))))));
                                RegistrationActivity.this.mReferenceId = idFromCountryCode;
                                // Moves focus to the code field, ready for the new code.
                                RegistrationActivity.this.activationCode.requestFocus();
                            } else {
                                UIUtil.showToast(RegistrationActivity.this, R.string.errortextmessage, 0);
                            }
                        }
                    }
                }
            }
        }
    }
}

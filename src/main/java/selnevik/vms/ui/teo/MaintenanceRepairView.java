/*
 * A form view for booking vehicle maintenance or repair, and for showing a booked order read-only.
 * The constructor inflates the layout and wires the fields. prePopulateFromProfile and
 * setLoginFirstPage fill the name, email, mobile and dialing-code label, and showCountryList lets
 * the user pick another country. A submit button runs validationChecks and then
 * updateDataOnServer, which builds a MaintenanceRepairDataModel and sends it as a request. Several
 * methods share and update userCountry, selectedCountryIndex, number and dataModel, and
 * isInViewMode switches them between editing and read-only display. validationChecks must run
 * before the model is built, because it is what fills number.
 */
package selnevik.vms.ui.teo;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import selnevik.vms.adapters.CountryListAdapter;
import selnevik.vms.log.LogUploader;
import selnevik.vms.provider.ContentProviderManager;
import selnevik.vms.structs.Country;
import selnevik.vms.structs.MaintenanceRepairDataModel;
import selnevik.vms.structs.ReferenceId;
import selnevik.vms.structs.TOProfile;
import selnevik.vms.util.AppBasedFunctions;
import selnevik.vms.util.CommonFunctions;
import selnevik.vms.util.NumberUtil;
import selnevik.vms.util.PreferenceUtility;
import selnevik.vms.util.TypeFaceSettings;
import selnevik.vms.util.UIUtil;
import selnevik.vms.util.Util;

import java.util.Locale;

import targeteveryone.teo.R;

/**
 * Each labelled field is an included block with a title child and a value child, and the code
 * reaches every input through that block.
 */
public class MaintenanceRepairView extends RelativeLayout implements
        View.OnClickListener {

    /**
     * Set by the constructor and replaceable through setContext; used for inflation, preferences,
     * toasts, dialogs and request building.
     */
    Context context = null;
    View name;
    View mobile;
    View licensePlate;
    View mileage;
    View email;
    View reasonForService;
    View status;
    View servicetype;
    EditText nameText;
    EditText licenseText;
    EditText mobileText;
    EditText emailText;
    EditText statusText;
    EditText mileageText;
    EditText servicetypeText;
    EditText reasonText;
    RelativeLayout headerView = null;
    View view = null;
    ReferenceId refId = null;
    MaintenanceRepairDataModel dataModel = null;
    TextView countryCode;
    /**
     * Position of userCountry in the country list, or -1 when none is known; showCountryList uses
     * it to scroll the list.
     */
    int selectedCountryIndex = -1;
    /**
     * Kept in a field so that a previous list dialog can be dismissed before a new one is built,
     * and so that the item and back-key listeners can close it.
     */
    Dialog countryListAlertDialog;
    View orderid;
    EditText orderidText;
    Button submitRegularOrder;
    View profileStoreView;
    Button submitRepairOrder;
    TextView profileStoreText;
    /**
     * Country whose dialing code is shown in countryCode; validationChecks reads its NDD prefixes
     * and minimum length, and updateDataOnServer sends its ISO code.
     */
    Country userCountry = null;
    /**
     * Normalised mobile number written by validationChecks; updateDataOnServer sends this value,
     * not the raw mobile text.
     */
    String number = "";
    /**
     * When true, populateData locks every input, fetchOrderFromServer is allowed to run, and
     * country lookups read dataModel instead of the SIM or preferences.
     */
    boolean isInViewMode = false;
    View imageLayoutView;
    ImageView image1;
    ImageView image2;
    ImageView image3;
    // 3: maintenance, 4: repair, 5: damage
    int whichTypeOfRepair = 3;
    /**
     * Stays -1 until prePopulateFromProfile copies it from the profile; each submitted order
     * carries it.
     */
    int profileStoreID = -1;

    /**
     * Log tag passed to LogUploader by every catch block in this class.
     */
    private String TAG = StoreDetailView.class.getSimpleName();

    /**
     * Constructor used for XML inflation; it inflates and wires all child views at once, so the
     * fields are usable as soon as construction ends.
     */
    public MaintenanceRepairView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        create();
    }

    public ReferenceId getRefId() {
        return refId;
    }

    public void setRefId(ReferenceId refId) {
        this.refId = refId;
    }

    public MaintenanceRepairDataModel getDataModel() {
        return dataModel;
    }

    public void setDataModel(MaintenanceRepairDataModel dataModel) {
        this.dataModel = dataModel;
    }

    public void setContext(Context con) {
        context = con;
    }

    /**
     * Changes only the title of the reason block; the image block is shown here for case 5 but not
     * hidden again for the other cases.
     */
    void updateHeaderTitle() {

        switch (whichTypeOfRepair) {
            case 3:

                ((TextView) reasonForService.findViewById(R.id.title))
                        .setText(R.string.reasons_request_maintenance);

                break;
            case 4:

                ((TextView) reasonForService.findViewById(R.id.title))
                        .setText(R.string.reasons_request_repair);

                break;
            case 5:

                ((TextView) reasonForService.findViewById(R.id.title))
                        .setText(R.string.reasons_request_damage);

                imageLayoutView.setVisibility(View.VISIBLE);
                break;

        }

    }

    /**
     * Inflates with attachToRoot true, so the layout's views become children of this view and
     * `view` refers to this same root.
     */
    private void create() {
        LayoutInflater mLayoutInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        view = mLayoutInflater.inflate(R.layout.maintenance_view, this, true);
        initialiseView();
    }

    /**
     * Runs only in view mode and only for an order ID above zero; it shows a progress dialog and
     * then asks the server for that one order.
     */
    void fetchOrderFromServer() {
        if (dataModel != null && dataModel.getOrderID() > 0 && isInViewMode) {
            UIUtil.showProgressDialog(context, "", "", true, null);

            // Despite its name, this holds the value stored under the prefuniqueauthid preference.
            String orderId = PreferenceUtility.getUniqueContactID(context,
                    "prefuniqueauthid");
            // Builds a linked chain of reference IDs, for order 42: id.maintenanceview, then "42",
            // then repairorderid, then the stored unique ID, then uniqueRegisteredId.
            ReferenceId tempRefId = new ReferenceId("id.maintenanceview",
                    new ReferenceId("" + dataModel.getOrderID(),
                    new ReferenceId("repairorderid", new ReferenceId(orderId,
                            new ReferenceId("uniqueRegisteredId",
                                    null)))));

            Util.commonFunctionToCreateTEORequest(context, tempRefId,
                    "/GetServiceAndRepairOrderList",
                    "filter.getrepairorderbyid", null, null);
        }
    }

    /**
     * All lookups and setup run inside one try, so an exception is logged and every later step is
     * skipped, which leaves later fields null.
     */
    public void initialiseView() {
        try {
            headerView = (RelativeLayout) view.findViewById(R.id.header_view);
            name = view.findViewById(R.id.name);
            mobile = view.findViewById(R.id.mobile);
            email = view.findViewById(R.id.email);
            licensePlate = view.findViewById(R.id.licenseplate);
            mileage = view.findViewById(R.id.mileage);
            reasonForService = view.findViewById(R.id.reasonsforservice);
            servicetype = view.findViewById(R.id.servicetype);
            status = view.findViewById(R.id.status);
            orderid = view.findViewById(R.id.orderid);
            // This searches this view itself, which gives the same result as view.findViewById
            // because the layout was attached to this.
            imageLayoutView = findViewById(R.id.imagelayout);
            profileStoreView = findViewById(R.id.profilestore);

            nameText = (EditText) name.findViewById(R.id.value);
            mobileText = (EditText) mobile.findViewById(R.id.value);
            emailText = (EditText) email.findViewById(R.id.value);
            licenseText = (EditText) licensePlate.findViewById(R.id.value);
            mileageText = (EditText) mileage.findViewById(R.id.value);
            reasonText = (EditText) reasonForService.findViewById(R.id.value);

            servicetypeText = (EditText) servicetype.findViewById(R.id.value);
            statusText = (EditText) status.findViewById(R.id.value);

            // The mobile block's value1 child is the "+code" label; tapping it opens the country
            // list.
            countryCode = (TextView) mobile.findViewById(R.id.value1);

            orderidText = (EditText) orderid.findViewById(R.id.value);
            profileStoreText = (EditText) profileStoreView.findViewById(R.id.value);

            image1 = (ImageView) imageLayoutView.findViewById(R.id.image1);
            image2 = (ImageView) imageLayoutView.findViewById(R.id.image2);
            image3 = (ImageView) imageLayoutView.findViewById(R.id.image3);

            submitRegularOrder = (Button) view
                    .findViewById(R.id.regularorderbutton);
            submitRepairOrder = (Button) view.findViewById(R.id.repairorderbutton);

            mobileText.setInputType(InputType.TYPE_CLASS_PHONE);
            emailText.setInputType(InputType.TYPE_CLASS_TEXT
                    | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
            nameText.setInputType(InputType.TYPE_CLASS_TEXT
                    | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
            mileageText.setInputType(InputType.TYPE_CLASS_NUMBER);

            // The reason box is full width, multi-line and fixed at six lines with the text
            // starting at the top left.
            reasonText.setLayoutParams(new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT));
            reasonText.setInputType(InputType.TYPE_CLASS_TEXT
                    | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
            reasonText.setGravity(Gravity.TOP | Gravity.LEFT);
            reasonText.setMaxLines(6);
            reasonText.setLines(6);
            reasonText.setEms(6);

            countryCode.setVisibility(View.VISIBLE);

            // Edit mode hides service type, status and order ID; in view mode populateData shows
            // service type and order ID again.
            servicetype.setVisibility(View.GONE);
            status.setVisibility(View.GONE);
            orderid.setVisibility(View.GONE);

            setTextImageAndTypeface(name, R.string.name_maintenance);
            setTextImageAndTypeface(mobile, R.string.mobile_maintenance);
            setTextImageAndTypeface(email, R.string.email_maintenance);

            // The license label wording depends on which app variant is running.
            if (AppBasedFunctions.isTBMobilityApp()) {
                setTextImageAndTypeface(licensePlate, R.string.license_maintenance_car);
            } else {
                setTextImageAndTypeface(licensePlate, R.string.license_maintenance_truck);
            }

            setTextImageAndTypeface(mileage, R.string.mileage_maintenance);
            setTextImageAndTypeface(reasonForService,
                    R.string.reasons_maintenance);
            setTextImageAndTypeface(servicetype, R.string.service_type_label);
            setTextImageAndTypeface(status, R.string.repair_status);
            setTextImageAndTypeface(orderid, R.string.orderid);

            setTextImageAndTypeface(imageLayoutView, R.string.image_layout_title);

            setTextImageAndTypeface(profileStoreView, R.string.profile_store);

            // Applies a bold font to both submit buttons, using one of two TypeFaceSettings calls
            // depending on the app variant.
            if (AppBasedFunctions.isToApplyCustomFont()) {
                if (AppBasedFunctions.isTBMobilityApp() || AppBasedFunctions.isTBTrucksApp()) {
                    TypeFaceSettings.INSTANCE.setFontBold(null, submitRegularOrder);
                    TypeFaceSettings.INSTANCE.setFontBold(null, submitRepairOrder);

                } else {
                    TypeFaceSettings.INSTANCE.setTypefaceBold(null, submitRegularOrder);
                    TypeFaceSettings.INSTANCE.setTypefaceBold(null, submitRepairOrder);
                }
            }

            // The listener fires on both gaining and losing focus, and each time the first letter
            // is capitalised, so "anna lee" becomes "Anna lee".
            nameText.setOnFocusChangeListener(new OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    nameText.setText(upperCase(nameText.getText().toString()));
                }
            });
            countryCode.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    showCountryList();
                }
            });

            submitRegularOrder.setOnClickListener(this);
            submitRepairOrder.setOnClickListener(this);

            // In this variant the mileage block and both submit buttons are hidden, name and store
            // fields are locked, and the store field is shown.
            if (AppBasedFunctions.isBluekensApp()) {
                mileage.setVisibility(View.GONE);
                submitRegularOrder.setVisibility(View.GONE);
                submitRepairOrder.setVisibility(View.GONE);

                ((TextView) licensePlate.findViewById(R.id.title)).setText(R.string.license_plate);
                nameText.setEnabled(false);
                profileStoreText.setEnabled(false);

                profileStoreView.setVisibility(View.VISIBLE);
            }

        } catch (Exception e) {
            LogUploader.addLog(TAG,e.getMessage());
        }
    }


    /**
     * Reads the stored profile and fills name, email and mobile; each variant reads a different
     * set of profile getters.
     */
    void prePopulateFromProfile() {

        TOProfile mUserProfile = ContentProviderManager
                .readLimitedTOProfile(context);

        if (mUserProfile != null) {

            if (AppBasedFunctions.isBluekensApp()) {

                // First and last name are trimmed and joined with one space, so "Ann " and "Lee"
                // give "Ann Lee".
                nameText.setText(mUserProfile.getFirstname().trim() + " " + mUserProfile.getLastname().trim());
                emailText.setText(mUserProfile.getEmail());

                // Missing country code and mobile are filled from the account_data preferences
                // under prefcountrycode and prefmsisdn.
                SharedPreferences sharedPreferences = context.getSharedPreferences(
                        "account_data", 0);

                if (mUserProfile.getCountrycode() == null || mUserProfile.getCountrycode().length() <= 0) {

                    String defCountryCode = sharedPreferences.getString(
                            "prefcountrycode", "");

                    try {
                        // Stores the dialing code of the country found for the preference value;
                        // an exception is logged and leaves the code empty, and an empty code
                        // stops the mobile block below from filling.
                        mUserProfile.setCountrycode(Util.mCountryList.getCountryFromCountryCode(defCountryCode).getmCountryCode());
                    } catch (Exception e) {
                        LogUploader.addLog(TAG,e.getMessage());
                    }
                }

                if (mUserProfile.getMobilenumber() == null || mUserProfile.getMobilenumber().length() <= 0) {

                    String defMsisdn = sharedPreferences.getString(
                            "prefmsisdn", "");

                    mUserProfile.setMobilenumber(defMsisdn);

                }

                //Set Mobile Number
                if (mUserProfile.getCountrycode() != null && mUserProfile.getCountrycode().trim().length() > 0
                        && mUserProfile.getMobilenumber() != null && mUserProfile.getMobilenumber().trim().length() > 0) {

                    // The mobile and "+code" fields are filled only when both values are non-blank
                    // after trimming.
                    mobileText.setText(mUserProfile.getMobilenumber());
                    try {
                        countryCode.setText("+" + mUserProfile.getCountrycode());
                    } catch (Exception e) {
                        LogUploader.addLog(TAG,e.getMessage());
                    }

                }

                //Set ProfileStoreID

                profileStoreID = mUserProfile.getStoreProfileID();

                profileStoreText.setText("");


            } else {

                // This variant reads the driver name and the numbered email, mobile and ISO-code
                // fields from the profile.
                nameText.setText(mUserProfile.getDriverFirstname().trim()
                        + " " + mUserProfile.getDriverLastname().trim());

                emailText.setText(mUserProfile.getEmail1());

                SharedPreferences sharedPreferences = context.getSharedPreferences(
                        "account_data", 0);

                if (mUserProfile.getIsoCountrycode1() == null || mUserProfile.getIsoCountrycode1().length() <= 0) {

                    String defCountryCode = sharedPreferences.getString(
                            "prefcountrycode", "");

                    try {
                        // Here the profile holds an ISO code, so the dialing-code lookup is
                        // converted to its ISO form.
                        mUserProfile.setIsoCountrycode1(Util.mCountryList.getCountryFromCountryCode(defCountryCode).getmIsoCountryCode());
                    } catch (Exception e) {
                        LogUploader.addLog(TAG, e.getMessage());
                    }
                }

                if (mUserProfile.getMobilenumber1() == null || mUserProfile.getMobilenumber1().length() <= 0) {

                    String defMsisdn = sharedPreferences.getString(
                            "prefmsisdn", "");

                    mUserProfile.setMobilenumber1(defMsisdn);
                }

                if (mUserProfile.getIsoCountrycode1() != null && mUserProfile.getIsoCountrycode1().trim().length() > 0
                        && mUserProfile.getMobilenumber1() != null && mUserProfile.getMobilenumber1().trim().length() > 0) {

                    mobileText.setText(mUserProfile.getMobilenumber1());
                    try {
                        // The ISO code is resolved to a Country and kept in userCountry, so that
                        // later validation has NDD and length rules; the other branch does not set
                        // userCountry.
                        userCountry = Util.mCountryList.getCountryFromIsoCountryCode(mUserProfile.getIsoCountrycode1());
                        if (userCountry != null) {
                            countryCode.setText("+" + userCountry.getmCountryCode());
                        }
                    } catch (Exception e) {
                        LogUploader.addLog(TAG,e.getMessage());
                    }

                }
            }

        }
    }

    /**
     * In view mode every input is locked first; then, if a model is present, its values are copied
     * into the fields.
     */
    void populateData() {
        if (isInViewMode) {

            submitRegularOrder.setVisibility(View.GONE);
            submitRepairOrder.setVisibility(View.GONE);

            nameText.setEnabled(false);
            mobileText.setEnabled(false);
            countryCode.setClickable(false);
            countryCode.setEnabled(false);
            emailText.setEnabled(false);
            licenseText.setEnabled(false);
            mileageText.setEnabled(false);
            reasonText.setEnabled(false);

            servicetypeText.setEnabled(false);
            statusText.setEnabled(false);

            orderidText.setEnabled(false);

            servicetype.setVisibility(View.VISIBLE);
            status.setVisibility(View.GONE);
            // Status stays hidden even in view mode; only service type and order ID are shown.
            orderid.setVisibility(View.VISIBLE);

            profileStoreText.setEnabled(false);

        }
        if (dataModel != null) {
            nameText.setText(dataModel.getName());

            mobileText.setText(dataModel.getMobile());

            // Needs the country list to be loaded; without it the "+code" label keeps whatever it
            // showed before.
            if (Util.mCountryList != null && Util.mCountryList.getCountryArr() != null) {

                userCountry = Util.mCountryList.getCountryFromIsoCountryCode(dataModel.getIsocountrycode());

                if (userCountry != null) {
                    countryCode.setText("+" + userCountry.getmCountryCode());
                }
            }

            emailText.setText(dataModel.getEmail());
            licenseText.setText(dataModel.getLicense());
            mileageText.setText(dataModel.getMileage());
            reasonText.setText(dataModel.getReasonForService());

            // Order types 1 and 3 show the normal label, 2 and 5 show damage, and 4 shows repair;
            // any other value leaves the previous text.
            if (dataModel.getServiceOrderType() == 1) {
                servicetypeText.setText(R.string.repair_type_normal);
            } else if (dataModel.getServiceOrderType() == 2) {
                servicetypeText.setText(R.string.repair_type_damage);
            } else if (dataModel.getServiceOrderType() == 3) {
                servicetypeText.setText(R.string.repair_type_normal);
            } else if (dataModel.getServiceOrderType() == 4) {
                servicetypeText.setText(R.string.repair_type_repair);
            } else if (dataModel.getServiceOrderType() == 5) {
                servicetypeText.setText(R.string.repair_type_damage);
            }


            // Shown as the label and the number, for example "<orderid label> : 42".
            orderidText.setText(context.getString(R.string.orderid) + " : " + dataModel.getOrderID());
            statusText.setText(dataModel.getStatus());


            profileStoreText.setText("");
        }
    }


    /**
     * The parameter is an ISO country code, for example the tag of a tapped list row. In edit mode
     * the country is chosen in this order: the passed code, then the current "+code" label, then
     * the SIM country. If none of these resolves, it falls back to setDefaultCountry.
     */
    void setLoginFirstPage(String userName) {

        if (!isInViewMode) {

            // Reset on every call, so the index stays -1 unless a lookup below succeeds.
            selectedCountryIndex = -1;

            if (Util.mCountryList != null && Util.mCountryList.getCountryArr() != null) {

                if (userName == null || userName.length() <= 0) {

                    try {
                        if (countryCode.getText().toString().length() > 0) {
                            // Any Throwable raised by this lookup or the get is logged, and
                            // userName stays empty.
                            selectedCountryIndex = Util.mCountryList.getIndexFromCountryCode(countryCode.getText().toString());
                            userCountry = (Country) Util.mCountryList.getCountryArr().get(selectedCountryIndex);
                            userName = userCountry.getmIsoCountryCode();

                        } else {

                            // Cleared only on this path; on the others a userCountry from an
                            // earlier call survives and blocks the default fallback below.
                            userCountry = null;

                            TelephonyManager tm = (TelephonyManager) context
                                    .getSystemService(Context.TELEPHONY_SERVICE);

                            if (tm != null) {
                                // The SIM's ISO code, for example "de", is then resolved the same
                                // way as a passed code.
                                userName = tm.getSimCountryIso();
                            }
                        }
                    } catch (Throwable e) {
                        LogUploader.addLog(TAG, e);
                    }
                }

                if (userName != null && userName.length() > 0) {


                    // A result of -1 means there is no match, and the label and userCountry are
                    // left as they were.
                    int indx = Util.mCountryList.getIndexFromIsoCountryCode(userName);

                    if (indx > -1) {

                        selectedCountryIndex = indx;

                        userCountry = (Country) Util.mCountryList.getCountryArr().get(indx);

                        countryCode.setText("+" + userCountry.getmCountryCode());

                    }
                }

                if (userCountry == null) {
                    setDefaultCountry(false);
                }
            } else {
                // When the country list is not loaded at all, the preference-based default is
                // tried.
                setDefaultCountry(true);
            }
        } else {
            // View mode always shows the country stored in the order model.
            if (Util.mCountryList != null && Util.mCountryList.getCountryArr() != null && dataModel != null) {

                Country userCountry1 = Util.mCountryList.getCountryFromIsoCountryCode(dataModel.getIsocountrycode());

                if (userCountry1 != null) {
                    countryCode.setText("+" + userCountry1.getmCountryCode());
                }
            }
        }

    }

    /**
     * Builds a fresh list dialog each time; if the country list is not loaded, it shows a toast
     * and requests the list instead, so the user must tap again once the list arrives.
     */
    void showCountryList() {

        if (Util.mCountryList != null && Util.mCountryList.getCountryArr() != null) {

            final CountryListAdapter adapter = new CountryListAdapter(context, R.layout.list_view_row_item, Util.mCountryList.getCountryArr());

            // The old dialog, if any, is dismissed before a new one replaces it, so list dialogs
            // do not stack.
            countryListAlertDialog = UIUtil.dismissDialog(countryListAlertDialog);

            countryListAlertDialog = UIUtil.getCountryListDisplayDialog(context);

            ((TextView) countryListAlertDialog.findViewById(R.id.alert_title)).setText(R.string.select_country);

            final ListView countryListView = (ListView) countryListAlertDialog.findViewById(R.id.country_list);

            countryListView.setAdapter(adapter);

            final EditText searchEdit = (EditText) countryListAlertDialog.findViewById(R.id.searchtext);

            // With five entries or fewer, the title is shown instead of the search box; with more,
            // the search box replaces the title.
            if (adapter.getCount() <= 5) {
                searchEdit.setVisibility(View.GONE);
                ((TextView) countryListAlertDialog.findViewById(R.id.alert_title)).setVisibility(View.VISIBLE);
            } else {
                searchEdit.setVisibility(View.VISIBLE);
                ((TextView) countryListAlertDialog.findViewById(R.id.alert_title)).setVisibility(View.GONE);

                searchEdit.addTextChangedListener(new TextWatcher() {

                    @Override
                    public void afterTextChanged(Editable editable) {
                        try {
                            // The query is lowercased with the default locale before the adapter
                            // filters on it.
                            String text = searchEdit.getText().toString()
                                    .toLowerCase(Locale.getDefault());
                            adapter.filter(text);
                        } catch (NullPointerException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start,
                                                  int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start,
                                              int before, int count) {
                    }

                });

                // Scrolling to the current country happens only in the searchable case, and only
                // for an index inside the list.
                if (selectedCountryIndex >= 0 && selectedCountryIndex < Util.mCountryList.getCountryArr().size()) {
                    countryListView.setSelection(selectedCountryIndex);
                }
            }

            countryListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long arg3) {

                    TextView textView = (TextView) view.findViewById(R.id.text_view);

                    // The row's tag holds the ISO code; a blank tag leaves the dialog open and the
                    // country unchanged.
                    if (textView.getTag() != null && textView.getTag().toString().trim().length() > 0) {
                        setLoginFirstPage(textView.getTag().toString());

                        countryListAlertDialog.dismiss();
                    }
                }
            });

            countryListAlertDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

                    // Returning true consumes the back key after the dialog is dismissed.
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        countryListAlertDialog.dismiss();
                        return true;
                    }

                    return false;
                }
            });

            countryListAlertDialog.show();
        } else {
            UIUtil.showToast(context, R.string.countrylistissue,
                    Toast.LENGTH_LONG);

            // Asks the server for the country list so that a later tap can succeed.
            Util.sendCountriesListDataRequest(context);
        }

    }

    /**
     * Uppercases only the first character and leaves the rest as is, so "john doe" becomes "John
     * doe"; empty input is returned unchanged, and any exception is swallowed so the input comes
     * back as it was.
     */
    String upperCase(String str) {
        if (str.length() > 0) {
            try {
                char c = str.charAt(0);
                c = Character.toUpperCase(c);
                str = c + str.substring(1);
            } catch (Exception e) {
            }
        }
        return str;
    }

    @Override
    public void onClick(View v) {
        // The regular button submits type 1 and the repair button submits type 2; populateData
        // maps these to the normal and damage labels.
        switch (v.getId()) {
            case R.id.regularorderbutton:
                updateDataOnServer(1);
                break;

            case R.id.repairorderbutton:
                updateDataOnServer(2);
                break;

            default:
                break;
        }

    }


    /**
     * Sets the block's title, and when custom fonts apply it sets the font on the title, value and
     * value1 children.
     */
    private void setTextImageAndTypeface(View view, int stringResourceID) {
        ((TextView) view.findViewById(R.id.title)).setText(stringResourceID);
        if (AppBasedFunctions.isToApplyCustomFont()) {
            TypeFaceSettings.INSTANCE.setTypeface((TextView) view.findViewById(R.id.title),null);
            TypeFaceSettings.INSTANCE.setTypeface((TextView) view.findViewById(R.id.value),null);
            TypeFaceSettings.INSTANCE.setTypeface((TextView) view.findViewById(R.id.value1),null);
        }
    }

    /**
     * countryName is matched against country names, not codes, and the index returned is used
     * only when a match is found.
     */
    void setUserCountry(String countryName) {

        // When the list is absent or empty, userCountry is left as it was, so callers must check
        // userCountry afterwards.
        if (Util.mCountryList != null
                && Util.mCountryList.getCountryArr().size() > 0) {

            int countryIndex = Util.mCountryList.getIndexFromCountryName(countryName);
            if (countryIndex > -1) {
                userCountry = (Country) Util.mCountryList.getCountryArr().get(countryIndex);

                countryCode.setText("+" + userCountry.getmCountryCode());
            }

        }
    }

    /**
     * In edit mode it shows a toast saying why no country was chosen, then matches the saved
     * country name from preferences; in view mode it shows the order's country.
     */
    void setDefaultCountry(boolean isFirstTime) {

        if (!isInViewMode) {
            if (Util.mCountryList != null
                    && Util.mCountryList.getCountryArr().size() > 0) {

                UIUtil.showToast(context, R.string.autocountryselectissue1,
                        Toast.LENGTH_SHORT);

            } else {
                UIUtil.showToast(context, R.string.country_list_unavailable,
                        Toast.LENGTH_SHORT);
            }

            SharedPreferences sharedPreferences = context.getSharedPreferences(
                    "account_data", 0);

            // Despite its name, this holds the country name stored under prefcountryname, and
            // setUserCountry matches it against names.
            String defCountryCode = sharedPreferences.getString(
                    "prefcountryname", "");


            setUserCountry(defCountryCode);

        } else {
            if (Util.mCountryList != null && Util.mCountryList.getCountryArr() != null && dataModel != null) {

                Country userCountry1 = Util.mCountryList.getCountryFromIsoCountryCode(dataModel.getIsocountrycode());

                if (userCountry1 != null) {
                    countryCode.setText("+" + userCountry1.getmCountryCode());
                }
            }
        }
    }


    /**
     * Clears the six inputs and number and starts a new empty model; the "+code" label and
     * userCountry are kept.
     */
    void resetInfo() {
        nameText.setText("");
        mobileText.setText("");
        emailText.setText("");
        licenseText.setText("");
        mileageText.setText("");
        reasonText.setText("");
        number = "";
        dataModel = new MaintenanceRepairDataModel();
    }

    /**
     * Does nothing unless validationChecks passes; otherwise it builds a new model from the
     * fields, shows a progress dialog and sends the order.
     */
    void updateDataOnServer(int orderType) {

        if (validationChecks()) {

            dataModel = new MaintenanceRepairDataModel();

            dataModel.setName(nameText.getText().toString().trim());

            // Uses the number normalised by validationChecks, not the raw mobile text.
            dataModel.setMobile(number);

            dataModel.setEmail(emailText.getText().toString().trim());

            dataModel.setLicense(licenseText.getText().toString().trim());

            dataModel.setMileage(mileageText.getText().toString().trim());

            dataModel.setReasonForService(reasonText.getText().toString().trim());

            dataModel.setServiceOrderType(orderType);

            dataModel.setProfileStoreID(profileStoreID);

            // Uses the current country when the label is non-blank and a country is known;
            // otherwise it first falls back to the default from preferences.
            if (countryCode.getText().toString().trim().length() > 0 && userCountry != null) {
                dataModel.setIsocountrycode(userCountry.getmIsoCountryCode());
            } else {

                setDefaultCountry(false);
                // Relies on the fallback above having set userCountry.
                dataModel.setIsocountrycode(userCountry.getmIsoCountryCode());

            }

            UIUtil.showProgressDialog(context, "", "", true, null);

            String orderId = PreferenceUtility.getUniqueContactID(context,
                    "prefuniqueauthid");

            // The chain is stored in refId, which getRefId exposes; it reads id.maintenanceview,
            // then the stored unique ID, then uniqueRegisteredId.
            refId = new ReferenceId("id.maintenanceview", new ReferenceId(
                    orderId,
                    new ReferenceId("uniqueRegisteredId", null)));

            Util.commonFunctionToCreateTEORequestObject(context, refId,
                    "/VehicleRepairAndServiceOrder",
                    "filter.maintenanceview", null, null,
                    dataModel);

        }
    }

    /**
     * Checks the mobile number and then the email, shows one toast for the first failure and
     * returns false; it returns true only when every rule for the current app variant passes.
     */
    boolean validationChecks() {

        // Despite its name, this holds the trimmed mobile text.
        String countryCodeStr = mobileText.getText().toString().trim();

        if (countryCodeStr.length() > 0) {

            String validNum = null;

            // Tries the preference-based default when no country is chosen yet but the list is
            // loaded.
            if (userCountry == null && Util.mCountryList != null && Util.mCountryList.getCountryArr() != null) {
                setDefaultCountry(false);
            }

            // The number is accepted only when it has 8 to 19 characters and a country is known;
            // for example, "0612345678" (10 characters) goes on to the NDD check, and "1234567" is
            // rejected.
            if (8 <= countryCodeStr.length() && 20 > countryCodeStr.length() && userCountry != null) {

                // The country's NDD prefixes are applied, and the result must be at least the
                // country's minimum length, read from a string.
                String nddNum = CommonFunctions.validateNDD(countryCodeStr, userCountry.getNDDArray());

                if ((nddNum.length() >= Integer.valueOf(userCountry.getmMinimumLength()))) {
                    validNum = nddNum;
                }
            }
            // Results that contain the text "null" are treated as invalid.
            if (validNum != null && !validNum.contains("null")) {

                // number is stored before the email checks, so it is updated even when the email
                // check fails.
                number = validNum;

                // In this variant a valid email, a license plate and a reason are all required,
                // and they are checked in that order.
                if (AppBasedFunctions.isBluekensApp()) {

                    if (emailText.getText().toString().trim().length() > 0){
                        if (NumberUtil.isValidEmailAddress(emailText
                                .getText().toString().trim())) {

                            if (licenseText.getText().toString().trim().length() <= 0) {
                                UIUtil.showToast(context, R.string.license_empty_error);

                            } else if (reasonText.getText().toString().trim().length() <= 0) {
                                UIUtil.showToast(context,R.string.reason_empty_error);
                            } else {
                                return true;
                            }

                        } else {
                            UIUtil.showToast(context, R.string.invalidEmailAddress);
                        }
                    }else {
                        UIUtil.showToast(context, R.string.invalidEmailAddress);
                    }
                } else {


                    // In other variants email is optional, but when present it must be valid.
                    if (emailText.getText().toString().trim().length() > 0) {

                        if (NumberUtil.isValidEmailAddress(emailText
                                .getText().toString().trim())) {
                            return true;
                        } else {
                            UIUtil.showToast(context, R.string.invalidEmailAddress);
                        }
                    } else {
                        return true;
                    }
                }
            } else {
                UIUtil.showToast(context, R.string.enterInvalidNumber);
            }
        } else {
            // An empty mobile field fails before any country or email check runs.
            UIUtil.showToast(context, R.string.mobilenumber_error);
        }

        return false;
    }
}

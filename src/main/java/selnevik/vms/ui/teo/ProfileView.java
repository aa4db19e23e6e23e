/*
 * Shows and edits the user's profile in a retained fragment. It inflates one of several layouts,
 * then enables, hides and relabels rows by AppBasedFunctions flavor checks. On creation it
 * requests spinner, store, brand, department and profile data, reads the locally stored TOProfile
 * into the fields, and resolves the address and driver-mobile countries from the shared
 * Util.mCountryList. Server replies and UI events arrive as local broadcasts in the inner
 * ResultReceiver, which refills selectors, reloads the profile from the database or reports
 * errors. updateProfileData copies the fields back into the shared profile object, saves it
 * locally, marks it pending and starts the upload, while the picture flows from camera or gallery
 * into a temporary JPEG.
 */
package selnevik.vms.ui.teo;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnKeyListener;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.mixpanel.android.mpmetrics.MixpanelAPI;

import selnevik.vms.adapters.CountryListAdapter;
import selnevik.vms.analytics.GAAnalytics;
import selnevik.vms.analytics.MixpanelNavigationModel;
import selnevik.vms.constants.VMSConstants;
import selnevik.vms.customviews.AspectImageView;
import selnevik.vms.customviews.MyDatePickerDialog;
import selnevik.vms.log.LogUploader;
import selnevik.vms.provider.ContentProviderManager;
import selnevik.vms.staggeredview.ImageLoader;
import selnevik.vms.structs.Country;
import selnevik.vms.structs.HobbiesItem;
import selnevik.vms.structs.NetworkStatus;
import selnevik.vms.structs.ReferenceId;
import selnevik.vms.structs.TOProfile;
import selnevik.vms.structs.VMSCParsedResponse;
import selnevik.vms.structs.VMSCResponseStatus;
import selnevik.vms.structs.VehicleTypeData;
import selnevik.vms.structs.VehicleTypeDataList;
import selnevik.vms.util.AppBasedFunctions;
import selnevik.vms.util.BMPUtil;
import selnevik.vms.util.CalendarUtil;
import selnevik.vms.util.CommonFunctions;
import selnevik.vms.util.ConstantsKt;
import selnevik.vms.util.FileDirHandlingUtil;
import selnevik.vms.util.NumberUtil;
import selnevik.vms.util.PermissionManager;
import selnevik.vms.util.PreferenceUtility;
import selnevik.vms.util.SampleDataClassKt;
import selnevik.vms.util.TypeFaceSettings;
import selnevik.vms.util.UIUtil;
import selnevik.vms.util.Util;
import selnevik.vms.util.UtilityFuncsKt;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.Locale;

import targeteveryone.teo.R;

/**
 * Fragment that is its own OnClickListener, so the profile image and the update button share
 * onClick. Most fields are views found once in initializeView. The rest are selection ids that
 * start at -1, meaning nothing chosen, and are copied into profile on save.
 */
public class ProfileView extends BaseFragment implements OnClickListener {
	/**
	 * Date of birth parts. year and day start at 0, which updateProfileData treats as no date.
	 */
	private int year, day;
	/**
	 * month is 1-based (1 = January), so it indexes the months array directly.
	 */
	private int month;
	/**
	 * Request codes for startActivityForResult; onActivityResult tells a gallery result
	 * (PICK_IMAGE) from a camera result (TAKE_PICTURE) by these values.
	 */
	private final int PICK_IMAGE = 1959,TAKE_PICTURE=1958;
	/**
	 * Country chosen for the address row. For isTBApp, updateProfileData copies its name and
	 * dialing code into the profile.
	 */
	private Country userCountry;
	/**
	 * Country behind the driver-mobile dialing code; its ISO code is saved as the profile's
	 * IsoCountrycode1.
	 */
	private Country driverUserCountry;
	/**
	 * Receives the date chosen in MyDatePickerDialog and shows it as day/month-name/year in the
	 * date of birth field.
	 */
	private DatePickerDialog.OnDateSetListener datePickerListener = new DatePickerDialog.OnDateSetListener() {
		// when dialog box is closed, below method will be called.
		@Override
		public void onDateSet(DatePicker view, int selectedYear,
				int selectedMonth, int selectedDay) {
			year = selectedYear;
			// DatePicker months are 0-based, and adding 1 makes month 1-based. For example, 5
			// January 1990 arrives as (1990, 0, 5) and is shown as "5/Jan/1990 " with a trailing
			// space.
			month = selectedMonth + 1;
			day = selectedDay;
			dobText.setText(day + "/" + months[month] + "/" + year + " ");

		}
	};
	View screenview = null;
	Dialog dialog = null;
	Context context = null;
	/**
	 * Index 0 is a placeholder, so a 1-based month indexes its name directly: months[1] is "Jan"
	 * and months[12] is "Dec".
	 */
	String[] months = new String[] { "temp", "Jan", "Feb", "Mar", "Apr", "May", "Jun",
			"Jul", "Aug", "Sep", "Oct", "Nov", "Dec" };
	EditText firstnameText, lastnameText, genderText, mobileText,
			driverMobileText, emailText, hobbiesText, dobText,licensePlateText,middlenameText,companyText,partnerIDText,validUntilText,maxDevicesText;
	EditText countryText, zipText, cityText, mobileCountryCodeText,driverMobileCountryCodeText;
	RadioGroup genderGroup;
	RadioButton male, female, notApplicable;
	AspectImageView profileImage;
	Button doneButton;
	/**
	 * The profile being edited. fetchFromDb always leaves it non-null. setLoginFirstPage,
	 * setUserCountry, showCustomDialog and the hobbies adapter dereference it without a check, so
	 * it must be loaded before they run.
	 */
	TOProfile profile = null;
	/**
	 * Picture to save: a server URL after setImageFromServer, the local temp JPEG path after
	 * saveBitmap, or empty after deletion. updateProfileData writes it into the profile's image
	 * URL.
	 */
	String tempImageMain = "";
	/**
	 * Positions in Util.mCountryList of the address and driver countries; -1 means not resolved.
	 * showCountryList scrolls to them when they are in range.
	 */
	int selectedCountryIndex = -1,selectedDriverCountryIndex = -1;
	/**
	 * Set while the picture chooser is open, so that onResume scrolls back to the image after the
	 * camera or gallery returns.
	 */
	boolean isOnPic = false;
	Dialog  countryListAlertDialog;
	SharedPreferences prefs = null;
	/**
	 * Ids chosen in the vehicle, brand, store and department selectors; -1 means none.
	 * updateProfileData copies all four into the profile.
	 */
	int vehicleTypeId = -1,brandTypeId = -1,storeListTypeID = -1,departmentTypeId = -1;
	MyDatePickerDialog dateDialog = null;
	public ImageLoader imageLoader;
	Spinner vehicle_spinner,storeListSpinner,departmentListSpinner;
	ArrayAdapter vehicleAdapter,storeListAdapter,departmentAdapter;
	/**
	 * Lists behind the selectors. vehicleTypeList feeds the vehicle spinner, brandTypeList and
	 * storeTypeList feed the brand and store dialogs, and storesList and departmentList feed the
	 * store-list and department spinners.
	 */
	VehicleTypeDataList vehicleTypeList,brandTypeList,storeTypeList, storesList, departmentList;
	/**
	 * Store or brand chooser dialog. The receiver dismisses it once a selection broadcast arrives.
	 */
	private Dialog mDialog;
	CustomListAdapter brandAdapter, storeAdapter;
	Spinner hobbiesSpinner;
	RelativeLayout brandInfoLayout, storeInfoLayout;
	ImageView brandSettingIcon, storeSettingIcon;
	//Added separate layout for different parts:
	TextView profile_header0,profile_header1,profile_header2,profile_header3,profile_header4,profile_header5;
	LinearLayout layout1_content,layout2_content,layout3_content,layout4_content,layout5_content;
	View firstNameView, lastNameView, middleNameView, genderView, dobView, mobileView, licensePlateView, driverMobileView, companyView, zipView, cityView, countryView,
			partnerIDView, validUntilView, maxDevicesView, hobbiesView, vehicleView, brandView, storeView, storeListView, imageView, departmentListView;
	View hobbiesSpinnerView, genderSelectionView, emailView;
	ScrollView profile_view_scroll;
	/**
	 * Selector values telling the country methods which row to fill: the address country text or
	 * the driver-mobile dialing code.
	 */
	int ADDRESS_COUNTRY = 1, DRIVER_COUNTRY = 2;
	// Tab design: visibility of each profile section
	boolean isLayout0Visible = false,isLayout1Visible = false,isLayout2Visible = false,isLayout3Visible = false,isLayout4Visible = false,isLayout5Visible = false;
	/**
	 * When true, opening one section first closes all others. When false, sections open and close
	 * independently.
	 */
	boolean isToHideTabsWhenClickedAnother = false;
	/*** Mixpanel Instance **/
	MixpanelAPI mixpanelAPI;
	private Dialog hobbiesDialog;
	/**
	 * Log tag used for every LogUploader entry from this fragment.
	 */
	private String	TAG = ProfileView.class.getSimpleName();
	/**
	 * Builds the screen and starts all loading, in an order that matters. Views must exist before
	 * spinners are filled. The vehicle spinner's adapter must exist before fetchFromDb selects the
	 * saved vehicle. fetchFromDb must create the profile before setCountryInfo writes the country
	 * into it.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater,	ViewGroup container, Bundle savedInstanceState) {
		
		// Keeps this fragment instance, and with it the loaded profile and selection ids, across
		// activity recreation. registerDataReceiver's null check then avoids a second registration
		// if the view is created again.
		setRetainInstance(true);
		LogUploader.addLog(TAG, "Profile View OnCreate");
		context = getActivity();
		/** initialize mixpanel api **/
		mixpanelAPI = new GAAnalytics().mixpanelApiInstance(getActivity());
        // Leaves the keyboard state unspecified instead of keeping a mode the host activity may
        // have set.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED);
		
		
		// Picks the layout by flavor; the first matching check wins and profile_to is the
		// fallback. Every findViewById in initializeView relies on the chosen layout having those
		// ids.
		if(AppBasedFunctions.isGirLyseApps())
			screenview = inflater.inflate(R.layout.profile_to1, null);
		else if(AppBasedFunctions.isDigisApp())
			screenview = inflater.inflate(R.layout.profile_to2, null);
		else if(AppBasedFunctions.isSWEmpApp())
			screenview = inflater.inflate(R.layout.profile_to3, null);
		else if(AppBasedFunctions.isBluekensApp())
			screenview = inflater.inflate(R.layout.profile_to4, null);
		else if(AppBasedFunctions.isLingerieApp())
			screenview = inflater.inflate(R.layout.profile_to5, null);
		else
			screenview = inflater.inflate(R.layout.profile_to, null);
		// Registered before any request is sent, so replies to the fetches below are not missed.
		registerDataReceiver();
		
		//Added for Google Analytics
		GAAnalytics.addPageViewToGA(context, "Profile View");
		
		// Private preferences holding registration values (country name, email, msisdn, country
		// code). They fill in whatever the profile lacks.
		prefs = context.getSharedPreferences(
				"account_data", Context.MODE_PRIVATE);
		imageLoader = new ImageLoader(context);
		initializeView();
		// Type 4 is the vehicle type. This fills the vehicle spinner from cached data before the
		// profile is read, so the saved vehicle can be selected.
		populateProfileSpecificTypeSpinner(4);
		if(AppBasedFunctions.profileHasBrands())
			Util.fetchBrandData(context);
		if(AppBasedFunctions.profileHasStores())
		{
			// With assumed data on, sample stores are shown at once and the store row is redrawn.
			// profile is still null here, so that redraw shows the select-store prompt with id -1.
			if(ConstantsKt.isAssumingData())
            {
                storeTypeList = SampleDataClassKt.getStoreSampleData();
                setProfileSpecificTypeIdToSpinner(1,false);
            }
			// The real store list arrives later as filter.getstoredata.
			Util.fetchStoreData(context);
		}
		// Both requests do nothing unless the flavor shows that list. Replies arrive as
		// filter.getstoreregister and filter.getdepartmentlist.
		fetchStoreListFromServer(context);
		fetchDepartmentListFromServer(context);
		// The server fetch starts first, then the local copy is shown at once. When the server
		// reply arrives, the receiver calls fetchFromDb again.
		fetchProfileFromServer();
		fetchFromDb();
		setCountryInfo();
		
		/** Mixpanel event for profile page **/
		if (AppBasedFunctions.isGoCoreApp()) {
			MixpanelNavigationModel mixpanelModel = new MixpanelNavigationModel();
			mixpanelModel.currentScreen("Profile");
			Util.sendMixpanelEventData(mixpanelAPI, mixpanelModel,
					VMSConstants.MIXPANEL_KEY_EVENT_NAVIGATION);
		}
		return screenview;
	}

	/**
	 * Requests the stores for the store-list spinner. The reference chain nests the request id,
	 * the user's unique id from preferences and a fixed key. The reply is broadcast with action
	 * filter.getstoreregister.
	 */
	public void fetchStoreListFromServer(Context context){
		if(AppBasedFunctions.showStoresInProfile()){
			String uniqueMobileNo = PreferenceUtility.getUniqueContactID(context,"prefuniqueauthid");
			ReferenceId reference = new ReferenceId("id.getstoreprofile", new ReferenceId(uniqueMobileNo, new ReferenceId("uniqueRegisteredId", null)));
			Util.commonFunctionToCreateTEORequest(context, reference, "/GetStoreListOnRegistration", "filter.getstoreregister",null,null);
		}
	}

	/**
	 * Requests the department list the same way; the reply is broadcast with action
	 * filter.getdepartmentlist.
	 */
	public void fetchDepartmentListFromServer(Context context){
		if(AppBasedFunctions.showDepartmentInProfile()){
			String uniqueMobileNo = PreferenceUtility.getUniqueContactID(context,"prefuniqueauthid");
			ReferenceId reference = new ReferenceId("id.getdepartmentlist", new ReferenceId(uniqueMobileNo, new ReferenceId("uniqueRegisteredId", null)));
			Util.commonFunctionToCreateTEORequest(context, reference, "/FetchDepartmentsByLangId", "filter.getdepartmentlist",null,null);
		}
	}

	/**
	 * Fills the store-list spinner. A null response means sample data when assumed data is on. A
	 * response without data leaves the spinner unchanged. Position 0 holds the prompt, so 3 stores
	 * give 4 rows.
	 */
	void setStoreListSpinner(VMSCParsedResponse response){
		// Returns early when the spinner is absent or the response carries no data.
		if(storeListSpinner == null || ((response != null) && (response.getData() == null)))
			return;
		// With a null response and assumed data off, storesList keeps its earlier value.
		if(response == null){
			if(ConstantsKt.isAssumingData())
				storesList = SampleDataClassKt.getStoreSampleData();
		}else{
			storesList = (VehicleTypeDataList) response.getData();
		}

		// Size + 1 makes room for the prompt at index 0, so store i appears at position i+1.
		String[] storeArr = new String[storesList.getList().size() + 1];
		storeArr[0] =  context.getString(R.string.select_store_type);
		for (int i = 0; i < storesList.getList().size(); i++)
			storeArr[i+1] = storesList.getList().get(i).getTypeText();
		storeListAdapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_item, storeArr);
		storeListAdapter	.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		storeListSpinner.setAdapter(storeListAdapter);
		storeListSpinner.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View itemView,int itemPosition, long itemId) {
				// Position 0 is the prompt and clears the choice. Position p maps back to list
				// index p-1, so position 2 selects the second store's id.
				if(itemPosition==0)
					storeListTypeID = -1;
				else
					storeListTypeID = storesList.getList().get(itemPosition - 1).getTypeId();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}

	/**
	 * Same pattern as setStoreListSpinner, for departments. The prompt sits at position 0,
	 * department i at position i+1, and the chosen id goes into departmentTypeId.
	 */
	void setDepartmentListSpinner(VMSCParsedResponse response){
		if(departmentListSpinner == null || ((response != null) && (response.getData() == null)))
			return;
		if(response == null){
			if(ConstantsKt.isAssumingData())
				departmentList = SampleDataClassKt.getDepartmentSampleData();
		}else{
			departmentList = (VehicleTypeDataList) response.getData();
		}

		String[] deptArr = new String[departmentList.getList().size() + 1];
		deptArr[0] =  context.getString(R.string.select_department_type);
		for (int i = 0; i < departmentList.getList().size(); i++)
			deptArr[i+1] = departmentList.getList().get(i).getTypeText();
		departmentAdapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_item, deptArr);
		departmentAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		departmentListSpinner.setAdapter(departmentAdapter);
		departmentListSpinner.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View itemView,int itemPosition, long itemId) {
				// Position 0 clears the department; otherwise position p maps to departmentList
				// index p-1.
				if(itemPosition==0)
					departmentTypeId = -1;
				else
					departmentTypeId = departmentList.getList().get(itemPosition - 1).getTypeId();
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {	}
		});
	}

	/**
	 * Loads the type list for selectedType and, for type 4 only, rebuilds the vehicle spinner.
	 * Util.fetchProfileSpecificTypeData is asked first; when it reports failure, nothing changes.
	 */
	void populateProfileSpecificTypeSpinner(int selectedType)
	{

			boolean isSuccess = Util.fetchProfileSpecificTypeData(context, true, selectedType);
			if(!isSuccess)
				return;

		if(selectedType == 4)
		{
			// Reads the cached type 4 list from the provider. The same list backs the position
			// mapping in the listener below.
			vehicleTypeList = ContentProviderManager.getProfileSpecificTypeList(context, 0, selectedType);

			if(vehicle_spinner!=null)
			{
				String[] vehicleArr = new String[vehicleTypeList.getList().size()+1];
				// The prompt text depends on flavor: car type for isTBMobilityApp, truck type
				// otherwise.
				vehicleArr[0] =  context.getString(AppBasedFunctions.isTBMobilityApp()?R.string.select_car_type:R.string.select_truck_type);
				for (int i = 0; i < vehicleTypeList.getList().size(); i++)
				{
					vehicleArr[i+1] = vehicleTypeList.getList().get(i).getTypeText();
				}

				vehicleAdapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_item, vehicleArr);
				vehicleAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				vehicle_spinner.setAdapter(vehicleAdapter);
				vehicle_spinner.setOnItemSelectedListener(new OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> parent, View itemView,int itemPosition, long itemId) {
						// Position 0 means no vehicle; position p selects vehicleTypeList entry
						// p-1.
						if(itemPosition==0)
							vehicleTypeId = -1;
						else
							vehicleTypeId = vehicleTypeList.getList().get(itemPosition - 1).getTypeId();
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {
					}
				});
			}
		}
	}

	/**
	 * Moves the store-list spinner to the profile's saved store. Without a saved id above 0, or
	 * without a filled adapter, it shows the prompt and clears the id. Failures are logged.
	 */
	void setStoreIdToProfilePage()
	{
		try
		{
			if(profile == null || profile.getStoreProfileID() <= 0 || storeListSpinner == null || storeListAdapter == null || storeListAdapter.getCount() <= 0)
			{
				storeListSpinner.setSelection(0, false);
				storeListTypeID = -1;
			}
			else
			{
				// The probe holds only the id and an empty text. Adding 1 skips the prompt row, so
				// a result of -1 lands on the prompt at position 0.
				int selectionIndex = storesList.indexOf(new VehicleTypeData(profile.getStoreProfileID(), ""));
				// The id is taken from the profile rather than the list, so it is kept even when
				// the lookup fails.
				storeListTypeID = profile.getStoreProfileID();
				storeListSpinner.setSelection(selectionIndex+1, true);
			}
		}
		catch(Exception e)
		{
			LogUploader.addLog(TAG, e.getMessage());
		}
	}

	/**
	 * Same as setStoreIdToProfilePage, for the department spinner and departmentTypeId.
	 */
	void setDepartmentToProfilePage()
	{
		try
		{
			if(profile == null || profile.getDepartmentID() <= 0 || departmentListSpinner == null || departmentAdapter == null || departmentAdapter.getCount() <= 0)
			{
				departmentListSpinner.setSelection(0, false);
				departmentTypeId = -1;
			}
			else
			{
				int selectionIndex = departmentList.indexOf(new VehicleTypeData(profile.getDepartmentID(), ""));
				departmentTypeId = profile.getDepartmentID();
				departmentListSpinner.setSelection(selectionIndex+1, true);
			}
		}
		catch(Exception e)
		{
			LogUploader.addLog(TAG, e.getMessage());
		}
	}

	/**
	 * Shows the profile's saved choice for one type. Type 4 moves the vehicle spinner
	 * (isTBTrucksApp only), while 1 and 2 fill the store and brand rows with name, text and
	 * thumbnail. With checkDefaultStore set, a default taken from the list first replaces the
	 * profile's id. Each branch catches and logs its own exceptions.
	 */
	void setProfileSpecificTypeIdToSpinner(int selectedType, boolean checkDefaultStore)
	{
		if(selectedType == 4)
		{
			if(AppBasedFunctions.isTBTrucksApp())
			{
				try
				{
					// Falls back to the prompt and id -1 when the profile has no vehicle or the
					// spinner has no rows yet.
					if(profile == null || profile.getVehicleID() <= 0 || vehicle_spinner == null || vehicleAdapter == null || vehicleAdapter.getCount() <= 0)
					{
						vehicle_spinner.setSelection(0, false);
						vehicleTypeId = -1;
					}
					else
					{
						// Index + 1 skips the prompt row. vehicleTypeId takes the profile's id
						// directly.
						int selectionIndex = vehicleTypeList.indexOf(new VehicleTypeData(profile.getVehicleID(), ""));
						vehicleTypeId = profile.getVehicleID();
						vehicle_spinner.setSelection(selectionIndex+1, true);
					}
				}
				catch(Exception e)
				{
					LogUploader.addLog(TAG, e.getMessage());
				}
			}
		}
		else if(selectedType == 1)
		{
			try
			{
				// Default store: the first entry whose follow status is 1 overwrites the profile's
				// store id. If no entry has status 1, the saved id is kept.
				if(checkDefaultStore)
				{
					// get default store from storeTypeList
					for(VehicleTypeData item : storeTypeList.getList())
					{
						if(item.getFollowStatus() == 1)
						{
							profile.setStoreProfileID(item.getTypeId());
							break;
						}
					}
				}
				// Three cases. With no saved store, the select prompt is shown. With a saved store
				// but no list, the name, city and image cached in the profile are shown. Otherwise
				// the list entry is shown.
				if(profile == null || profile.getStoreProfileID() <= 0 || storeTypeList == null || storeTypeList.getList().size() <= 0)
				{
					if(profile == null || profile.getStoreProfileID() <= 0)
					{
						storeListTypeID = -1;
						((TextView)storeInfoLayout.findViewById(R.id.value)).setText(R.string.select_store);
						((TextView)storeInfoLayout.findViewById(R.id.value1)).setVisibility(View.GONE);
						((ImageView)storeInfoLayout.findViewById(R.id.thumbnail)).setImageResource(R.drawable.default_icon);
					}
					else
					{
						storeListTypeID = profile.getStoreProfileID();
						((TextView)storeInfoLayout.findViewById(R.id.value)).setText(profile.getStoreProfileName());
						((TextView)storeInfoLayout.findViewById(R.id.value1)).setVisibility(View.VISIBLE);
						((TextView)storeInfoLayout.findViewById(R.id.value1)).setText(profile.getStoreCity());
						UtilityFuncsKt.loadImageViaPicasso(context, profile.getStoreImage(), (ImageView)storeInfoLayout.findViewById(R.id.thumbnail));
					}
				}
				else
				{
					((TextView)storeInfoLayout.findViewById(R.id.value1)).setVisibility(View.VISIBLE);
					// Looks up the entry by id. Its text and description fill the two value lines.
					int selectionIndex = storeTypeList.indexOf(new VehicleTypeData(profile.getStoreProfileID(), ""));
					storeListTypeID = profile.getStoreProfileID();
					((TextView)storeInfoLayout.findViewById(R.id.value)).setText(storeTypeList.getList().get(selectionIndex).getTypeText());
					((TextView)storeInfoLayout.findViewById(R.id.value1)).setText(storeTypeList.getList().get(selectionIndex).getDescription());
					String imageUrl = "";
					// Only the first of several comma-separated URLs is used, and "&amp;" is
					// unescaped. For example "a&amp;b.jpg,c.jpg" becomes "a&b.jpg". On failure the
					// URL stays empty and the default icon is shown.
					try{imageUrl = storeTypeList.getList().get(selectionIndex).getImageUrl().trim().split(",")[0].replaceAll("&amp;", "&");}
					catch (Exception e){LogUploader.addLog(TAG, e.getMessage());}
					// A thumbnail cached on disk under the URL's hash code plus a fixed suffix is
					// shown directly; otherwise imageLoader fetches it.
					if(imageUrl.length() > 0)
					{
						Bitmap cachedBM = BMPUtil.getBitmapFromPath(context, imageUrl.hashCode()+"$#$id.img.thumb", 2, FileDirHandlingUtil.getThumbDir(context));
						if(cachedBM != null)
							((ImageView)storeInfoLayout.findViewById(R.id.thumbnail)).setImageBitmap(cachedBM);
						else
							imageLoader.DisplayImage(imageUrl,(ImageView)storeInfoLayout.findViewById(R.id.thumbnail));
					}
					else
						((ImageView)storeInfoLayout.findViewById(R.id.thumbnail)).setImageResource(R.drawable.default_icon);
				}
			}
			catch(Exception e)
			{
				LogUploader.addLog(TAG, e.getMessage());
			}
		}
		else if(selectedType == 2)
		{
			try
			{
				if(checkDefaultStore)
				{
					// Default brand: the first active entry overwrites the profile's brand id.
					// With no active entry, the saved id stays.
					for(VehicleTypeData item : brandTypeList.getList())
					{
						if(item.isActive())
						{
							profile.setBrandID(item.getTypeId());
							break;
						}
					}
				}
				// Same three cases as for stores. No brand shows the prompt, a brand without a
				// list shows the name and image cached in the profile, and otherwise the list
				// entry is shown.
				if(profile == null || profile.getBrandID() <= 0 || brandTypeList == null || brandTypeList.getList().size() <= 0)
				{
					if(profile == null || profile.getBrandID() <= 0)
					{
						brandTypeId = -1;
						((TextView)brandInfoLayout.findViewById(R.id.value)).setText(R.string.select_brand);
						((ImageView)brandInfoLayout.findViewById(R.id.thumbnail)).setImageResource(R.drawable.default_icon);
					}
					else
					{
						brandTypeId = profile.getBrandID();
						((TextView)brandInfoLayout.findViewById(R.id.value)).setText(profile.getBrandName());
						UtilityFuncsKt.loadImageViaPicasso(context, profile.getBrandImage(), (ImageView)brandInfoLayout.findViewById(R.id.thumbnail));
					}
				}
				else
				{
					int selectionIndex = brandTypeList.indexOf(new VehicleTypeData(profile.getBrandID(), ""));
					brandTypeId = profile.getBrandID();
					((TextView)brandInfoLayout.findViewById(R.id.value)).setText(brandTypeList.getList().get(selectionIndex).getTypeText());
					// Unlike the store branch, the whole trimmed URL is used, without splitting on
					// commas or unescaping.
					String imageUrl = brandTypeList.getList().get(selectionIndex).getImageUrl().trim();
					if(imageUrl.length() > 0)
					{
						// Same disk cache key scheme as for stores: the URL's hash code plus a
						// fixed suffix.
						Bitmap cachedBM = BMPUtil.getBitmapFromPath(context, imageUrl.hashCode()+"$#$id.img.thumb", 2, FileDirHandlingUtil.getThumbDir(context));
						if(cachedBM != null)
							((ImageView)brandInfoLayout.findViewById(R.id.thumbnail)).setImageBitmap(cachedBM);
						else
							imageLoader.DisplayImage(imageUrl, (ImageView)brandInfoLayout.findViewById(R.id.thumbnail));
					}
					else
						((ImageView)brandInfoLayout.findViewById(R.id.thumbnail)).setImageResource(R.drawable.default_icon);
				}
			}
			catch(Exception e)
			{
				LogUploader.addLog(TAG, e.getMessage());
			}
		}
	}

	/**
	 * Opens a list dialog to choose a store (1) or a brand (2). It reuses the country list layout
	 * with search and title hidden, after dismissing any earlier dialog. The receiver's
	 * filter.setstorespinner and filter.setbrandspinner handlers store the chosen id and dismiss
	 * mDialog.
	 */
	void setProfileSpecificTypeDialog(final int selectedType)
	{
		// The result of dismissDialog is assigned back and then replaced, so only one chooser
		// exists at a time.
		mDialog = UIUtil.dismissDialog(mDialog);
        mDialog = UIUtil.getCountryListDisplayDialog(context);
        mDialog.findViewById(R.id.searchtext).setVisibility(View.GONE);
        mDialog.findViewById(R.id.alert_title).setBackgroundResource(0);
        mDialog.findViewById(R.id.alert_title).setVisibility(View.GONE);
        mDialog.findViewById(R.id.close_button).setVisibility(View.VISIBLE);
        mDialog.findViewById(R.id.divider_image).setVisibility(View.VISIBLE);
        mDialog.findViewById(R.id.country_list_layout).setBackgroundColor(getResources().getColor(R.color.dialog_bg_color));
        mDialog.findViewById(R.id.close_button).setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
            	mDialog.dismiss();
            }
        });
        mDialog.setOnKeyListener(new OnKeyListener()
        {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event)
            {
                // 4 is KeyEvent.KEYCODE_BACK; back closes the dialog and consumes the key.
                if(keyCode == 4)
                {
                    mDialog.dismiss();
					return true;
                }
                return false;
            }
        });
        ListView listView = (ListView) mDialog.findViewById(R.id.country_list);
        if (selectedType == 1) {
			// The adapter is created once and kept. Later calls hand it the current list and
			// selected id, so a refreshed store list still shows.
			if(storeAdapter == null)
				storeAdapter = new CustomListAdapter(context, storeTypeList);
			storeAdapter.setSpinnerView(selectedType);
			storeAdapter.setDataList(storeTypeList);
			storeAdapter.setSelectedId(storeListTypeID);
			listView.setAdapter(storeAdapter);
			listView.setDivider(null);
			storeAdapter.notifyDataSetChanged();
		} else if (selectedType == 2) {
			// Same reuse for the brand adapter, which is given the current brand list and
			// brandTypeId.
			if(brandAdapter == null)
				brandAdapter = new CustomListAdapter(context, brandTypeList);
			brandAdapter.setSpinnerView(selectedType);
			brandAdapter.setDataList(brandTypeList);
			brandAdapter.setSelectedId(brandTypeId);
			listView.setAdapter(brandAdapter);
			listView.setDivider(null);
			brandAdapter.notifyDataSetChanged();
		}
        mDialog.show();
	}

	/**
	 * Resolves both country rows at start. Without a loaded country list, each empty row falls
	 * back to the country name saved in preferences. With a list, setLoginFirstPage derives the
	 * country from the row's text or from the SIM.
	 */
	void setCountryInfo()
	{
		if(Util.mCountryList == null || Util.mCountryList.getCountryArr()==null)
		{
			if(countryText.getText().toString().trim().length() <= 0)
				setDefaultCountry(false, ADDRESS_COUNTRY);
			if(driverMobileCountryCodeText.getText().toString().trim().length() <= 0)
				setDefaultCountry(false, DRIVER_COUNTRY);
		}
		else
		{
			setLoginFirstPage(null, ADDRESS_COUNTRY);
			setLoginFirstPage(null, DRIVER_COUNTRY);
		}
	}

	/**
	 * Finds all views, sets input types, applies the flavor rules and wires listeners. The flavor
	 * branches form one chain, so only the first matching flavor's block runs. The listeners set
	 * at the end replace any set in those blocks.
	 */
	void initializeView() {
		firstNameView = screenview.findViewById(R.id.firstname);
		partnerIDView = screenview.findViewById(R.id.partnerID);
		validUntilView = screenview.findViewById(R.id.valid_until);
		maxDevicesView = screenview.findViewById(R.id.max_devices);
		lastNameView = screenview.findViewById(R.id.lastname);
		middleNameView = screenview.findViewById(R.id.middlename);
		emailView = screenview.findViewById(R.id.email);
		genderView = screenview.findViewById(R.id.genderview);
		genderSelectionView = screenview.findViewById(R.id.gender_row);
		dobView = screenview.findViewById(R.id.dob);
		mobileView = screenview.findViewById(R.id.mobile);
		zipView = screenview.findViewById(R.id.zip);
		cityView = screenview.findViewById(R.id.city);
		countryView = screenview.findViewById(R.id.country);
		hobbiesView = screenview.findViewById(R.id.hobbies_view);
		driverMobileView = screenview.findViewById(R.id.driver_mobile);
		companyView = screenview.findViewById(R.id.company);
		// The layout has two picture blocks. These flavors use the bottom one and all others the
		// top one.
		if(AppBasedFunctions.isOddenTypeApp() || AppBasedFunctions.isRWRacing() || AppBasedFunctions.isSWEmpApp() || AppBasedFunctions.isSWBrandedApp() || AppBasedFunctions.isLingerieApp())
			imageView = screenview.findViewById(R.id.image_layout_bottom);
		else
			imageView = screenview.findViewById(R.id.image_layout_top);
		// Made visible here; several flavor branches below hide it again.
		imageView.setVisibility(View.VISIBLE);
		hobbiesSpinnerView = screenview.findViewById(R.id.hobbies_spinner);
		vehicleView = screenview.findViewById(R.id.vehicle_view);
		storeListView = screenview.findViewById(R.id.store_list_view);
		departmentListView = screenview.findViewById(R.id.department_list_view);

		licensePlateView = screenview.findViewById(R.id.license_plate);
		storeView = screenview.findViewById(R.id.store_view);
		brandView = screenview.findViewById(R.id.brand_view);
		// Each row view holds a title and a value with the same ids, so the value is found inside
		// its row rather than in the whole screen.
		firstnameText = (EditText) firstNameView.findViewById(R.id.value);
		middlenameText = (EditText) middleNameView.findViewById(R.id.value);
		partnerIDText = (EditText) partnerIDView.findViewById(R.id.value);
		validUntilText = (EditText) validUntilView.findViewById(R.id.value);
		maxDevicesText = (EditText) maxDevicesView.findViewById(R.id.value);
		lastnameText = (EditText) lastNameView.findViewById(R.id.value);
		emailText = (EditText) emailView.findViewById(R.id.value);
		genderText = (EditText) genderView.findViewById(R.id.value);
		dobText = (EditText) dobView.findViewById(R.id.value);
		mobileText = (EditText) mobileView.findViewById(R.id.value);
		// The mobile and driver-mobile rows carry a second field, value1, for the dialing code.
		mobileCountryCodeText = (EditText) mobileView.findViewById(R.id.value1);
		zipText = (EditText) zipView.findViewById(R.id.value);
		cityText = (EditText) cityView.findViewById(R.id.value);
		countryText = (EditText) countryView.findViewById(R.id.value);
		hobbiesText = (EditText) hobbiesView.findViewById(R.id.value);
		licensePlateText = (EditText) licensePlateView.findViewById(R.id.value);
		driverMobileText = (EditText) driverMobileView.findViewById(R.id.value);
		driverMobileCountryCodeText = (EditText) driverMobileView.findViewById(R.id.value1);
		companyText = (EditText) companyView.findViewById(R.id.value);
		doneButton = (Button) screenview.findViewById(R.id.buttonupdate);
		genderGroup = (RadioGroup) screenview.findViewById(R.id.gender_group);
		male = (RadioButton) screenview.findViewById(R.id.male_radio);
		female = (RadioButton) screenview.findViewById(R.id.female_radio);
		notApplicable = (RadioButton) screenview.findViewById(R.id.undefined_radio);
		storeInfoLayout = (RelativeLayout) storeView.findViewById(R.id.data_layout);
		brandInfoLayout = (RelativeLayout) brandView.findViewById(R.id.data_layout);
		
		// The editable image follows profileImageIsBottom, which is checked separately from the
		// flavor list used for imageView above.
		if (AppBasedFunctions.profileImageIsBottom())
            profileImage = (AspectImageView) screenview.findViewById(R.id.image_edit_bottom);
        else
        	profileImage = (AspectImageView) screenview.findViewById(R.id.image_edit_top);
		hobbiesSpinner = (Spinner) hobbiesSpinnerView.findViewById(R.id.spinner_id);
		vehicle_spinner = (Spinner)vehicleView.findViewById(R.id.spinner_id);
		storeListSpinner = (Spinner)storeListView.findViewById(R.id.spinner_id);
		departmentListSpinner = (Spinner)departmentListView.findViewById(R.id.spinner_id);
		profile_view_scroll = (ScrollView) screenview.findViewById(R.id.profile_view_scroll);

		// Language setting embedded in the profile screen
		if(AppBasedFunctions.isRWRacing() && getActivity() instanceof ProfileViewActivity){
			screenview.findViewById(R.id.content_frag_language).setVisibility(View.VISIBLE);
			// context is the host activity, so casting it to FragmentActivity gives access to its
			// fragment manager.
			FragmentTransaction ft = ((FragmentActivity) context).getSupportFragmentManager()
					.beginTransaction();
			LanguageSetting langFragment = new LanguageSetting();
			Bundle langArgs = new Bundle();
			langFragment.setArguments(langArgs);
			ft.replace(R.id.content_frag_language, langFragment);
			ft.commit();
		}

		// Section headers and bodies exist only in the isGirLyseApps layout. Elsewhere these
		// fields stay null and are only touched behind the same check.
		if(AppBasedFunctions.isGirLyseApps()){
			profile_header0 = (TextView) screenview.findViewById(R.id.profile_header0);
			profile_header1 = (TextView) screenview.findViewById(R.id.profile_header1);
			profile_header2 = (TextView) screenview.findViewById(R.id.profile_header2);
			profile_header3 = (TextView) screenview.findViewById(R.id.profile_header3);
			profile_header4 = (TextView) screenview.findViewById(R.id.profile_header4);
			profile_header5 = (TextView) screenview.findViewById(R.id.profile_header5);
			layout1_content = (LinearLayout) screenview.findViewById(R.id.layout1_content);
			layout2_content = (LinearLayout) screenview.findViewById(R.id.layout2_content);
			layout3_content = (LinearLayout) screenview.findViewById(R.id.layout3_content);
			layout4_content = (LinearLayout) screenview.findViewById(R.id.layout4_content);
			layout5_content = (LinearLayout) screenview.findViewById(R.id.layout5_content);
		}
		// Name and city fields capitalise sentences. Mobile fields get a phone keypad and the
		// email field an email keyboard.
		firstnameText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
		middlenameText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
		lastnameText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
		cityText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
		mobileText.setInputType(InputType.TYPE_CLASS_PHONE);
		driverMobileText.setInputType(InputType.TYPE_CLASS_PHONE);
		emailText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
		/**Set text message to respective views*/
		setTextForView();

		/** Apply custom font where configured */
		if (AppBasedFunctions.isToApplyCustomFont()){
			TypeFaceSettings.INSTANCE.setTypeface(male, null);
			TypeFaceSettings.INSTANCE.setTypeface(female, null);
			TypeFaceSettings.INSTANCE.setTypeface(notApplicable, null);
			TypeFaceSettings.INSTANCE.setTypefaceBold(null, doneButton);
			TypeFaceSettings.INSTANCE.setTypeface(((TextView) screenview.findViewById(R.id.gender_label)), null);
			TypeFaceSettings.INSTANCE.setTypeface(((TextView) screenview.findViewById(R.id.image_label_top)), null);
			TypeFaceSettings.INSTANCE.setTypeface(((TextView) screenview.findViewById(R.id.image_label_bottom)), null);
			if(AppBasedFunctions.isGirLyseApps()) {
				TypeFaceSettings.INSTANCE.setTypefaceBold(profile_header0, null);
				TypeFaceSettings.INSTANCE.setTypefaceBold(profile_header1, null);
				TypeFaceSettings.INSTANCE.setTypefaceBold(profile_header2, null);
				TypeFaceSettings.INSTANCE.setTypefaceBold(profile_header3, null);
				TypeFaceSettings.INSTANCE.setTypefaceBold(profile_header4, null);
				TypeFaceSettings.INSTANCE.setTypefaceBold(profile_header5, null);
			}
		}

		// The account's own mobile number and dialing code are read-only in every flavor, and most
		// flavors also grey their background.
		mobileCountryCodeText.setEnabled(false);
		mobileCountryCodeText.setClickable(false);
		mobileCountryCodeText.setFocusable(false);
		mobileText.setEnabled(false);
		mobileText.setClickable(false);
		mobileText.setFocusable(false);
		if (!AppBasedFunctions.isDigisApp() && !AppBasedFunctions.isGoCoreApp()) {
			mobileCountryCodeText.setBackgroundColor(Color.LTGRAY);
			mobileText.setBackgroundColor(Color.LTGRAY);
		}
		mobileCountryCodeText.setVisibility(View.VISIBLE);

		//For Bluekens Application
		if (AppBasedFunctions.isBluekensApp()) {
			companyText.setEnabled(false);
			companyText.setClickable(false);
			companyText.setFocusable(false);
			companyText.setVisibility(View.VISIBLE);
			companyText.setBackgroundColor(Color.LTGRAY);

			licensePlateText.setEnabled(false);
			licensePlateText.setClickable(false);
			licensePlateText.setFocusable(false);
			licensePlateText.setVisibility(View.VISIBLE);
			licensePlateText.setBackgroundColor(Color.LTGRAY);

		}

		// The driver dialing code and the country are clickable but not focusable. A tap therefore
		// opens the country list instead of the keyboard.
		driverMobileCountryCodeText.setEnabled(true);
		driverMobileCountryCodeText.setClickable(true);
		driverMobileCountryCodeText.setFocusable(false);
		driverMobileCountryCodeText.setVisibility(View.VISIBLE);

		countryText.setClickable(true);
		countryText.setFocusable(false);
		countryText.setEnabled(true);

			// The date of birth works the same way and is picked through the date dialog rather
			// than typed.
			dobText.setClickable(true);
			dobText.setFocusable(false);
			dobText.setEnabled(true);

		// Hobbies text is read-only by default. Several flavors below turn it into a tap target
		// for the hobbies dialog.
		hobbiesText.setClickable(false);
		hobbiesText.setFocusable(false);
		hobbiesText.setEnabled(false);
		hobbiesText.setSingleLine(false);
		((TextView)hobbiesSpinnerView.findViewById(R.id.title)).setVisibility(View.GONE);

		// Flavor chain: each branch shows, hides, locks or relabels rows for one flavor, and only
		// the first true check applies.
		if (AppBasedFunctions.isOddenTypeApp()) {
			hobbiesView.setVisibility(View.GONE);
			hobbiesSpinnerView.setVisibility(View.GONE);
		} else if(AppBasedFunctions.isTBMobilityApp())
		{
			((TextView)screenview.findViewById(R.id.image_label_top)).setText(R.string.vehicle_picture_cars);
			// Car flavor: the picture stands for the vehicle. The driver mobile, company and
			// license plate rows appear, while the vehicle type spinner stays hidden.
			vehicleView.setVisibility(View.GONE);
			licensePlateView.setVisibility(View.VISIBLE);
			profileImage.setImageResource(R.drawable.camera_icon_teo);
			((TextView)vehicleView.findViewById(R.id.title)).setText(R.string.cartype_driver);
			driverMobileView.setVisibility(View.VISIBLE);
			((TextView)driverMobileView.findViewById(R.id.title)).setText(R.string.drivermobile);
			companyView.setVisibility(View.VISIBLE);
			((TextView)hobbiesSpinnerView.findViewById(R.id.title)).setVisibility(View.INVISIBLE);
		} else if(AppBasedFunctions.isTBTrucksApp())
		{
			((TextView)screenview.findViewById(R.id.image_label_top)).setText(R.string.vehicle_picture_truck);
			// Truck flavor: same as the car flavor, but the vehicle type spinner is shown.
			vehicleView.setVisibility(View.VISIBLE);
			licensePlateView.setVisibility(View.VISIBLE);
			profileImage.setImageResource(R.drawable.camera_icon_teo);
			((TextView)vehicleView.findViewById(R.id.title)).setText(R.string.trucktype_driver);
			driverMobileView.setVisibility(View.VISIBLE);
			((TextView)driverMobileView.findViewById(R.id.title)).setText(R.string.drivermobile);
			companyView.setVisibility(View.VISIBLE);
			((TextView)hobbiesSpinnerView.findViewById(R.id.title)).setVisibility(View.INVISIBLE);
		} else if(AppBasedFunctions.isTBApp())
		{
			// Read-only flavor: every value is disabled, gender is shown as text instead of radio
			// buttons, hobbies are shown as text, and the update button is hidden.
			firstnameText.setEnabled(false);
			lastnameText.setEnabled(false);
			emailText.setEnabled(false);
			genderText.setEnabled(false);
			genderSelectionView.setVisibility(View.GONE);
			genderView.setVisibility(View.VISIBLE);
			dobText.setEnabled(false);
			mobileText.setEnabled(false);
			mobileCountryCodeText.setEnabled(false);
			zipText.setEnabled(false);
			cityText.setEnabled(false);
			countryText.setEnabled(false);
			hobbiesText.setEnabled(false);
			hobbiesSpinnerView.setVisibility(View.GONE);
			hobbiesView.setVisibility(View.VISIBLE);
			doneButton.setVisibility(View.GONE);
			profileImage.setOnClickListener(null);
			vehicleView.setVisibility(View.GONE);
		}
		else if(AppBasedFunctions.isGirLyseApps()) {
			// Sectioned flavor: all sections start collapsed and every value is read-only; the
			// header listeners below expand them.
			doneButton.setVisibility(View.GONE);
			imageView.setVisibility(View.GONE);
			layout1_content.setVisibility(View.GONE);
			layout2_content.setVisibility(View.GONE);
			layout3_content.setVisibility(View.GONE);
			layout4_content.setVisibility(View.GONE);
			layout5_content.setVisibility(View.GONE);
			((TextView)screenview.findViewById(R.id.image_label_top)).setVisibility(View.GONE);
			((LinearLayout)screenview.findViewById(R.id.donelayout)).setVisibility(View.GONE);
			((ImageView)hobbiesView.findViewById(R.id.icon)).setVisibility(View.GONE);
			((TextView)screenview.findViewById(R.id.gender_label)).setVisibility(View.GONE);

			firstnameText.setEnabled(false);
			lastnameText.setEnabled(false);
			emailText.setEnabled(false);
			genderText.setEnabled(false);
			genderSelectionView.setVisibility(View.GONE);
			genderView.setVisibility(View.VISIBLE);
			dobText.setEnabled(false);
			mobileText.setEnabled(false);
			mobileCountryCodeText.setEnabled(false);
			zipText.setEnabled(false);
			cityText.setEnabled(false);
			countryText.setEnabled(false);
			hobbiesText.setEnabled(false);
			hobbiesSpinnerView.setVisibility(View.GONE);

			hobbiesView.setVisibility(View.VISIBLE);
			profileImage.setOnClickListener(null);
			// Sub-flavor that also hides the personal rows and four of the section headers.
			if (AppBasedFunctions.isGirmerApp()) {
				genderView.setVisibility(View.GONE);
				dobView.setVisibility(View.GONE);
				zipView.setVisibility(View.GONE);
				cityView.setVisibility(View.GONE);
				hobbiesView.setVisibility(View.GONE);

				((LinearLayout)screenview.findViewById(R.id.profile_header2_layout)).setVisibility(View.GONE);
				((LinearLayout)screenview.findViewById(R.id.profile_header3_layout)).setVisibility(View.GONE);
				((LinearLayout)screenview.findViewById(R.id.profile_header4_layout)).setVisibility(View.GONE);
				((LinearLayout)screenview.findViewById(R.id.profile_header5_layout)).setVisibility(View.GONE);
			}
		}
		else if(AppBasedFunctions.isBluekensApp()){
			((LinearLayout)screenview.findViewById(R.id.donelayout)).setVisibility(View.GONE);
			// Hides the address, gender text, hobbies and picture rows. Tapping the store or brand
			// area opens the chooser dialog for that type.
			imageView.setVisibility(View.GONE);
			genderView.setVisibility(View.GONE);
			genderSelectionView.setVisibility(View.VISIBLE);
			zipView.setVisibility(View.GONE);
			cityView.setVisibility(View.GONE);
			countryView.setVisibility(View.GONE);
			hobbiesView.setVisibility(View.GONE);
			hobbiesSpinnerView.setVisibility(View.GONE);
			profileImage.setOnClickListener(null);
			profileImage.setImageResource(R.drawable.camera_icon_teo);
			storeInfoLayout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v)
				{
					setProfileSpecificTypeDialog(1);
				}
			});
			brandInfoLayout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v)
				{
					setProfileSpecificTypeDialog(2);
				}
			});
			((TextView)storeInfoLayout.findViewById(R.id.value)).setText(R.string.select_store);
			((TextView)brandInfoLayout.findViewById(R.id.value)).setText(R.string.select_brand);

			// Length limits come from integer resources. The focus listeners fix the case of the
			// first name (upper), middle name (lower) and email (lower) whenever focus changes.
			InputFilter[] filterArrayFirstName= new InputFilter[1];
			filterArrayFirstName[0] = new InputFilter.LengthFilter(getResources().getInteger(R.integer.initials_max_len));
			firstnameText.setFilters(filterArrayFirstName);

			// This listener is replaced by the general first-name listener near the end of this
			// method, which also uppercases for this flavor.
			firstnameText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					firstnameText.setText(firstnameText.getText().toString().toUpperCase());
				}
			});

			InputFilter[] filterArrayMiddleName= new InputFilter[1];
			filterArrayMiddleName[0] = new InputFilter.LengthFilter(getResources().getInteger(R.integer.insertion_max_len));
			middlenameText.setFilters(filterArrayMiddleName);

			middlenameText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					middlenameText.setText(middlenameText.getText().toString().toLowerCase());
				}
			});


			InputFilter[] filterArrayLastName= new InputFilter[1];
			filterArrayLastName[0] = new InputFilter.LengthFilter(getResources().getInteger(R.integer.lastname_max_len));
			lastnameText.setFilters(filterArrayLastName);
			// Capitalises each word of the last name for this flavor, replacing the sentence
			// capitalisation set earlier.
			lastnameText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS);

			InputFilter[] filterArrayEmail= new InputFilter[1];
			filterArrayEmail[0] = new InputFilter.LengthFilter(getResources().getInteger(R.integer.email_max_len));
			emailText.setFilters(filterArrayEmail);

			emailText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					emailText.setText(emailText.getText().toString().toLowerCase());
				}
			});

		}
		else if(AppBasedFunctions.isDigisApp()){
			// Hides the address rows and the picture and greys the mobile text. The hobbies text
			// becomes a multi-line field that opens the hobbies dialog.
			imageView.setVisibility(View.GONE);
			zipView.setVisibility(View.GONE);
			cityView.setVisibility(View.GONE);
			countryView.setVisibility(View.GONE);

			mobileCountryCodeText.setTextColor(Color.LTGRAY);
			mobileText.setTextColor(Color.LTGRAY);
			hobbiesText.setSingleLine(false);
			((LinearLayout.LayoutParams)hobbiesText.getLayoutParams()).height = LinearLayout.LayoutParams.WRAP_CONTENT;
			hobbiesText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_pink_down, 0);
			hobbiesText.setClickable(true);
			hobbiesText.setFocusable(false);
			hobbiesText.setEnabled(true);

			hobbiesText.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					// Opens the dialog only when none is showing, so repeated taps do not stack
					// dialogs.
					if (hobbiesDialog == null || !hobbiesDialog.isShowing()) {
						setHobbiesDialog();
					}
				}
			});

			hobbiesSpinnerView.setVisibility(View.GONE);
			hobbiesView.setVisibility(View.GONE);
			doneButton.setVisibility(View.GONE);
			firstnameText.setEnabled(false);
			lastnameText.setEnabled(false);
			emailText.setEnabled(false);
			genderText.setEnabled(false);
			genderSelectionView.setVisibility(View.GONE);
			genderView.setVisibility(View.VISIBLE);
			dobText.setEnabled(false);
			mobileText.setEnabled(false);
			mobileCountryCodeText.setEnabled(false);
			zipText.setEnabled(false);
			cityText.setEnabled(false);
			countryText.setEnabled(false);
		}
		//Go App: initial settings
		else if(AppBasedFunctions.isGoCoreApp()){
			// Shows the partner id, validity and device count rows, which setProfileData fills
			// from other profile fields. All values are read-only, and hobbies open a dialog.
			partnerIDView.setVisibility(View.VISIBLE);
			validUntilView.setVisibility(View.VISIBLE);
			maxDevicesView.setVisibility(View.VISIBLE);
			firstnameText.setBackgroundResource(R.drawable.rectangle_stroke1);
			partnerIDText.setBackgroundResource(R.drawable.rectangle_stroke1);
			validUntilText.setBackgroundResource(R.drawable.rectangle_stroke1);
			maxDevicesText.setBackgroundResource(R.drawable.rectangle_stroke1);
			lastnameText.setBackgroundResource(R.drawable.rectangle_stroke1);
			emailText.setBackgroundResource(R.drawable.rectangle_stroke1);
			genderText.setBackgroundResource(R.drawable.rectangle_stroke1);
			mobileText.setBackgroundResource(R.drawable.rectangle_stroke1);
			mobileCountryCodeText.setBackgroundResource(R.drawable.rectangle_stroke1);
			genderSelectionView.setVisibility(View.GONE);
			genderView.setVisibility(View.GONE);
			dobView.setVisibility(View.GONE);
			zipView.setVisibility(View.GONE);
			cityView.setVisibility(View.GONE);
			imageView.setVisibility(View.GONE);
			hobbiesView.setVisibility(View.GONE);
			firstnameText.setEnabled(false);
			partnerIDText.setEnabled(false);
			validUntilText.setEnabled(false);
			maxDevicesText.setEnabled(false);
			lastnameText.setEnabled(false);
			emailText.setEnabled(false);
			mobileText.setEnabled(false);
			mobileCountryCodeText.setEnabled(false);
			zipText.setEnabled(false);
			cityText.setEnabled(false);
			countryText.setEnabled(false);
			dobText.setBackgroundResource(R.drawable.rectangle_stroke1);
			zipText.setBackgroundResource(R.drawable.rectangle_stroke1);
			cityText.setBackgroundResource(R.drawable.rectangle_stroke1);
			countryText.setBackgroundResource(R.drawable.rectangle_stroke1);
			hobbiesText.setBackgroundResource(R.drawable.rectangle_stroke1);
			hobbiesText.setSingleLine(false);
			((LinearLayout.LayoutParams)hobbiesText.getLayoutParams()).height = LinearLayout.LayoutParams.WRAP_CONTENT;
			hobbiesText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_down, 0);
			hobbiesText.setClickable(true);
			hobbiesText.setFocusable(false);
			hobbiesText.setEnabled(true);
			hobbiesText.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					if (hobbiesDialog == null || !hobbiesDialog.isShowing()) {
						setHobbiesDialog();
					}
				}
			});

			hobbiesSpinnerView.setVisibility(View.GONE);
			doneButton.setVisibility(View.GONE);

		}
		else if(AppBasedFunctions.isNudgeITApp()){
			// Editable rows with stroked backgrounds, gender as radio buttons, and hobbies chosen
			// through the dialog.
			firstnameText.setBackgroundResource(R.drawable.rectangle_stroke1);
			lastnameText.setBackgroundResource(R.drawable.rectangle_stroke1);
			emailText.setBackgroundResource(R.drawable.rectangle_stroke1);
			genderText.setBackgroundResource(R.drawable.rectangle_stroke1);
			genderSelectionView.setVisibility(View.VISIBLE);
			genderView.setVisibility(View.GONE);
			dobText.setBackgroundResource(R.drawable.rectangle_stroke1);
			zipText.setBackgroundResource(R.drawable.rectangle_stroke1);
			cityText.setBackgroundResource(R.drawable.rectangle_stroke1);
			countryText.setBackgroundResource(R.drawable.rectangle_stroke1);
			hobbiesText.setBackgroundResource(R.drawable.rectangle_stroke1);
			hobbiesText.setSingleLine(false);
			((LinearLayout.LayoutParams)hobbiesText.getLayoutParams()).height = LinearLayout.LayoutParams.WRAP_CONTENT;
			hobbiesText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_down, 0);
			hobbiesText.setClickable(true);
			hobbiesText.setFocusable(false);
			hobbiesText.setEnabled(true);
			hobbiesText.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					if (hobbiesDialog == null || !hobbiesDialog.isShowing()) {
						setHobbiesDialog();
					}
				}
			});

			hobbiesSpinnerView.setVisibility(View.GONE);
			doneButton.setVisibility(View.GONE);

			hobbiesView.setVisibility(View.GONE);
		}else if(AppBasedFunctions.isRWRacing()){
			// Hides gender, hobbies, the address rows and the update button.
			genderSelectionView.setVisibility(View.GONE);
			genderView.setVisibility(View.GONE);
			hobbiesSpinnerView.setVisibility(View.GONE);
			doneButton.setVisibility(View.GONE);
			hobbiesView.setVisibility(View.GONE);
			zipView.setVisibility(View.GONE);
			cityView.setVisibility(View.GONE);
			countryView.setVisibility(View.GONE);
		}else if(AppBasedFunctions.isSWEmpApp()){
			// Same hiding as the branch above, plus the store-list and department spinners that
			// the server lists fill.
			genderSelectionView.setVisibility(View.GONE);
			genderView.setVisibility(View.GONE);
			hobbiesSpinnerView.setVisibility(View.GONE);
			doneButton.setVisibility(View.GONE);
			hobbiesView.setVisibility(View.GONE);
			zipView.setVisibility(View.GONE);
			cityView.setVisibility(View.GONE);
			countryView.setVisibility(View.GONE);
			((TextView)screenview.findViewById(R.id.image_label_bottom)).setText(R.string.vehicle_picture_truck);
			storeListView.setVisibility(View.VISIBLE);
			departmentListView.setVisibility(View.VISIBLE);
			((TextView)storeListView.findViewById(R.id.title)).setText(R.string.storelist_profile_text);
			((TextView)departmentListView.findViewById(R.id.title)).setText(R.string.department_profile_text);
		}else if(AppBasedFunctions.isSWBrandedApp()) {
			// Same hiding again, with the bottom picture label changed.
			genderSelectionView.setVisibility(View.GONE);
			genderView.setVisibility(View.GONE);
			hobbiesSpinnerView.setVisibility(View.GONE);
			doneButton.setVisibility(View.GONE);
			hobbiesView.setVisibility(View.GONE);
			zipView.setVisibility(View.GONE);
			cityView.setVisibility(View.GONE);
			countryView.setVisibility(View.GONE);
			((TextView) screenview.findViewById(R.id.image_label_bottom)).setText(R.string.vehicle_picture_truck);
		}

		// Hides the bottom button when the flavor puts the update action at the top of the screen.
		if(AppBasedFunctions.isProfileUpdateButtonAtTop()){
			doneButton.setVisibility(View.GONE);
		}
		// Tab design: each header toggles its section
		if(AppBasedFunctions.isGirLyseApps()){
			// Each header toggles its own section. With isToHideTabsWhenClickedAnother set,
			// opening a closed section first closes all the others, like an accordion. Header 0
			// controls the picture block.
			profile_header0.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					if (!isLayout0Visible && isToHideTabsWhenClickedAnother) {
						isLayout1Visible = false;
						isLayout2Visible = false;
						isLayout3Visible = false;
						isLayout4Visible = false;
						isLayout5Visible = false;
					}
					isLayout0Visible = !isLayout0Visible;
					setVisibilityForProfileTabs();
				}
			});
			profile_header1.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					if (!isLayout1Visible && isToHideTabsWhenClickedAnother) {
						isLayout0Visible = false;
						isLayout2Visible = false;
						isLayout3Visible = false;
						isLayout4Visible = false;
						isLayout5Visible = false;
					}
					isLayout1Visible = !isLayout1Visible;
					setVisibilityForProfileTabs();
				}
			});
			profile_header2.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					if (!isLayout2Visible && isToHideTabsWhenClickedAnother) {
						isLayout0Visible = false;
						isLayout1Visible = false;
						isLayout3Visible = false;
						isLayout4Visible = false;
						isLayout5Visible = false;
					}
					isLayout2Visible = !isLayout2Visible;
					setVisibilityForProfileTabs();
				}
			});
			profile_header3.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					if (!isLayout3Visible && isToHideTabsWhenClickedAnother) {
						isLayout0Visible = false;
						isLayout1Visible = false;
						isLayout2Visible = false;
						isLayout4Visible = false;
						isLayout5Visible = false;
					}
					isLayout3Visible = !isLayout3Visible;
					setVisibilityForProfileTabs();
				}
			});
			profile_header4.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					if (!isLayout4Visible && isToHideTabsWhenClickedAnother) {
						isLayout0Visible = false;
						isLayout1Visible = false;
						isLayout2Visible = false;
						isLayout3Visible = false;
						isLayout5Visible = false;
					}
					isLayout4Visible = !isLayout4Visible;
					setVisibilityForProfileTabs();
				}
			});
			profile_header5.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					if (!isLayout5Visible && isToHideTabsWhenClickedAnother) {
						isLayout0Visible = false;
						isLayout1Visible = false;
						isLayout2Visible = false;
						isLayout3Visible = false;
						isLayout4Visible = false;
					}
					isLayout5Visible = !isLayout5Visible;
					setVisibilityForProfileTabs();
				}
			});
		}
		// Replaces any focus listener set above. On focus change, the first name is fully
		// uppercased for isBluekensApp; otherwise only its first letter is capitalised.
		firstnameText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				firstnameText.setText(AppBasedFunctions.isBluekensApp() ? firstnameText.getText().toString().toUpperCase() : upperCase(firstnameText.getText().toString()));
			}
		});
		// Last name and city get their first letter capitalised on every focus change.
		lastnameText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				lastnameText.setText(upperCase(lastnameText.getText().toString()));
			}
		});
		cityText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				cityText.setText(upperCase(cityText.getText().toString()));
			}
		});
		// Both country fields open the same list; the selector value tells which row the choice
		// fills.
		countryText.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				showCountryList(ADDRESS_COUNTRY);
			}
		});
		driverMobileCountryCodeText.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				showCountryList(DRIVER_COUNTRY);
			}
		});
		// Tapping the date field opens the date picker at the stored date or today.
		dobText.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				showDateDialog();
			}
		});
		// Sets the click target for every flavor, replacing the null listener set in some branches
		// above. The sectioned flavor clears it again at the end.
		profileImage.setOnClickListener(this);
		doneButton.setOnClickListener(this);
		/** Some apps label hobbies as interests */
		ArrayAdapter<String> adapterUser = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, new String[]{getString(AppBasedFunctions.isSamsungApp() ? R.string.interests : R.string.hobbies)});
		hobbiesSpinner.setAdapter(adapterUser);
		hobbiesSpinner.setClickable(false);
		// The spinner holds a single label. Touching it opens the hobbies dialog, and returning
		// true keeps the spinner's own drop-down from opening.
		hobbiesSpinner.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View touchedView,MotionEvent event) {
				if (hobbiesDialog == null || !hobbiesDialog.isShowing()) {
					setHobbiesDialog();
				}
				return true;
			}
		});
		// Clears the picture listener again and opens section 1 with a simulated click, so the
		// sectioned flavor starts with that section expanded.
		if(AppBasedFunctions.isGirLyseApps()){
			profileImage.setOnClickListener(null);
			profile_header1.performClick();
		}
		
	}
	
	/**
	 * Applies the six section flags to their views. Flag 0 drives the picture block, so the
	 * sections and the picture follow one rule.
	 */
	void setVisibilityForProfileTabs() {
		imageView.setVisibility(isLayout0Visible ? View.VISIBLE : View.GONE);
		layout1_content.setVisibility(isLayout1Visible ? View.VISIBLE : View.GONE);
		layout2_content.setVisibility(isLayout2Visible ? View.VISIBLE : View.GONE);
		layout3_content.setVisibility(isLayout3Visible ? View.VISIBLE : View.GONE);
		layout4_content.setVisibility(isLayout4Visible ? View.VISIBLE : View.GONE);
		layout5_content.setVisibility(isLayout5Visible ? View.VISIBLE : View.GONE);
	}
	
	/**
	 * Both picture views lead to the permission check, and the update button saves the profile.
	 */
	@Override
	public void onClick(View v) 
	{
		switch (v.getId()) 
		{
			case R.id.image_edit_top:
				permissionVerificationDialog();
				break;
				case R.id.image_edit_bottom:
					permissionVerificationDialog();
				break;
			case R.id.buttonupdate:
				updateProfileData();
				break;
			default:
				break;
		}
	}

	/**
	 * Asks PermissionManager for the camera permission window with request code 10002. When it
	 * returns a dialog, that dialog is shown. When it returns null, the picture chooser opens,
	 * except for isTBApp.
	 */
	private void permissionVerificationDialog(){
		Dialog permissionDialog = PermissionManager.showTeoPermissionWindow(
				context, Manifest.permission.CAMERA, profileImage, 10002);

		if(permissionDialog != null) {
			permissionDialog.show();
		} else if(!AppBasedFunctions.isTBApp()) {
			showCustomDialog();
		}
	}

	/**
	 * On the reply to request 10002, when setPermissionResult reports success, the picture is
	 * clicked again. The flow restarts and now reaches the chooser.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permission, @NonNull int[] grantResults) {
		if(10002 == requestCode && PermissionManager.setPermissionResult(context, profileImage, Manifest.permission.CAMERA, 10002)){
			profileImage.performClick();
		}
	}

	/**
	 * Sets the title text and typeface of a profile row.
	 * @param view
	 * @param title
	 */
	private void setTextImageAndTypeface(View view, int title)
	{
		((TextView)view.findViewById(R.id.title)).setText(title);
		if(AppBasedFunctions.isToApplyCustomFont()) {
			TypeFaceSettings.INSTANCE.setTypeface(((TextView) view.findViewById(R.id.title)), null);
			TypeFaceSettings.INSTANCE.setTypeface(((TextView) view.findViewById(R.id.value)), null);
			TypeFaceSettings.INSTANCE.setTypeface(((TextView) view.findViewById(R.id.value1)), null);
		}

		//Added in Bluekens Application
		if(AppBasedFunctions.isBluekensApp())
			((TextView)view.findViewById(R.id.title)).setAllCaps(true);
	}

	/**
	 * Sets the title text, icon and typeface of a profile row.
	 * @param view
	 * @param title
	 * @param icon
	 */
	private void setTextImageIconAndTypeface(View view, int title, int icon)
	{
		((TextView)view.findViewById(R.id.title)).setText(title);
		((ImageView)view.findViewById(R.id.icon)).setImageResource(icon);
		if(AppBasedFunctions.isToApplyCustomFont()) {
			TypeFaceSettings.INSTANCE.setTypeface(((TextView) view.findViewById(R.id.title)), null);
			TypeFaceSettings.INSTANCE.setTypeface(((TextView) view.findViewById(R.id.value)), null);
			TypeFaceSettings.INSTANCE.setTypeface(((TextView) view.findViewById(R.id.value1)), null);
		}
	}
	/**
	 * Shows the country chooser for the address or driver row. Without a loaded list it shows a
	 * toast, requests the list and returns, so a later tap can succeed. Picking an entry passes
	 * the tag of its text view to setLoginFirstPage as an ISO code.
	 */
	void showCountryList(final int selectedCountryView)
	{
		if(Util.mCountryList == null || Util.mCountryList.getCountryArr()==null)
		{
			UIUtil.showToast(context, R.string.countrylistissue, Toast.LENGTH_LONG);
			Util.sendCountriesListDataRequest(context);
			return;
		}
		final CountryListAdapter countryListAdapter = new CountryListAdapter(context, R.layout.list_view_row_item,
				Util.mCountryList.getCountryArr());
		// Any open country dialog is dismissed before a new one is built.
		countryListAlertDialog = UIUtil.dismissDialog(countryListAlertDialog);
		countryListAlertDialog = UIUtil.getCountryListDisplayDialog(context);
		((TextView)countryListAlertDialog.findViewById(R.id.alert_title)).setText(R.string.select_country);
		final ListView listView = (ListView) countryListAlertDialog.findViewById(R.id.country_list);

		listView.setAdapter(countryListAdapter);

		final EditText searchEdit = (EditText)countryListAlertDialog.findViewById(R.id.searchtext);
		// Lists of five or fewer show the title instead of the search box. Longer lists get a
		// search field, and the title is hidden.
		if(countryListAdapter.getCount() <= 5)
		{
			searchEdit.setVisibility(View.GONE);
			((TextView)countryListAlertDialog.findViewById(R.id.alert_title)).setVisibility(View.VISIBLE);
		}
		else
		{
			searchEdit.setVisibility(View.VISIBLE);
			((TextView)countryListAlertDialog.findViewById(R.id.alert_title)).setVisibility(View.GONE);
			searchEdit.addTextChangedListener(new TextWatcher()
			{
				@Override
				public void afterTextChanged(Editable s)
				{
					try
					{

						// The search text is lowercased with the default locale before filtering.
						String s1 = searchEdit.getText().toString().toLowerCase(Locale.getDefault());
						countryListAdapter.filter(s1);
					}
					catch (NullPointerException e)
					{
						e.printStackTrace();
					}
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after)
				{

				}

				@Override
				public void onTextChanged(CharSequence s, int start,
						int before, int count)
				{

				}
			});
			// Scrolls to the row's current country when its stored index lies within the list;
			// this happens only in the searchable case.
			if(selectedCountryView==ADDRESS_COUNTRY && selectedCountryIndex >= 0 && selectedCountryIndex < Util.mCountryList.getCountryArr().size())
				listView.setSelection(selectedCountryIndex);
			else if(selectedCountryView==DRIVER_COUNTRY && selectedDriverCountryIndex >= 0 && selectedDriverCountryIndex < Util.mCountryList.getCountryArr().size())
				listView.setSelection(selectedDriverCountryIndex);
		}
		listView.setOnItemClickListener(new OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View itemView,
					int position, long itemId)
			{
				TextView topTextView = (TextView) itemView.findViewById(R.id.text_view);
				// Rows without a non-blank tag are ignored, and the dialog stays open.
				if (topTextView.getTag() != null
						&& topTextView.getTag().toString().trim().length() > 0)
				{
					setLoginFirstPage(topTextView.getTag().toString(), selectedCountryView);
					// Moves focus to the picture so that no text field keeps focus after the
					// dialog closes.
					profileImage.requestFocusFromTouch();
					countryListAlertDialog.dismiss();
				}
			}
		});
		countryListAlertDialog.setOnKeyListener(new OnKeyListener()
		{
			@Override
			public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event)
			{
				// KEYCODE_BACK closes the dialog and consumes the key.
				if(keyCode == 4)
				{
					countryListAlertDialog.dismiss();
					return true;
				}
				return false;
			}
		});
		countryListAlertDialog.show();
	}
	/**
	 * Resolves and shows the country for one row. The ISO code comes from the argument, else from
	 * the row's text (a country name for the address, a dialing code for the driver), else from
	 * the SIM. A match in Util.mCountryList fills the row and, for the address, the profile. If
	 * the row still has no country, setDefaultCountry falls back to the preference value.
	 */
	private void setLoginFirstPage(String countryIsoCode, int selectedCountryView)
	{
		int index=-1;
		// The index is cleared first, so a failed lookup leaves it at -1.
		if(selectedCountryView==ADDRESS_COUNTRY)
			selectedCountryIndex = -1;
		else if(selectedCountryView==DRIVER_COUNTRY)
			selectedDriverCountryIndex = -1;

		// Without a country list there is nothing to look up. The preference fallback runs, and
		// its true flag makes setDefaultCountry show the list-unavailable message.
		if (Util.mCountryList == null
				|| Util.mCountryList.getCountryArr() == null)
		{
			setDefaultCountry(true, selectedCountryView);
			return;
		}
		if (countryIsoCode == null || countryIsoCode.length() <= 0)
		{
			try{
				if(selectedCountryView==ADDRESS_COUNTRY)
				{
					if (countryText.getText().toString().length() > 0)
					{
						// Address text holds a country name, and its list entry supplies the ISO
						// code.
						selectedCountryIndex = Util.mCountryList.getIndexFromCountryName(countryText
								.getText().toString());
						userCountry = Util.mCountryList.getCountryArr().get(
								selectedCountryIndex);
						countryIsoCode = userCountry.getmIsoCountryCode();
					}
					else
					{
						userCountry = null;
						// With empty address text, userCountry is cleared and the SIM's country
						// ISO code is tried.
						TelephonyManager teleMgr = (TelephonyManager) context
								.getSystemService(Context.TELEPHONY_SERVICE);
						if (teleMgr != null)
							countryIsoCode = teleMgr.getSimCountryIso();
					}
				}
				else if(selectedCountryView==DRIVER_COUNTRY)
				{
					if (driverMobileCountryCodeText.getText().toString().length() > 0)
					{
						// Driver text holds a dialing code, and the entry found from it supplies
						// the ISO code.
						selectedDriverCountryIndex = Util.mCountryList.getIndexFromCountryCode(driverMobileCountryCodeText.getText().toString());
						driverUserCountry = Util.mCountryList.getCountryArr().get(
								selectedDriverCountryIndex);
						countryIsoCode = driverUserCountry.getmIsoCountryCode();
					}
					else
					{
						driverUserCountry = null;
						TelephonyManager teleMgr = (TelephonyManager) context
								.getSystemService(Context.TELEPHONY_SERVICE);
						if (teleMgr != null)
							countryIsoCode = teleMgr.getSimCountryIso();
					}
				}

			}catch(Throwable th){LogUploader.addLog(TAG, th);}
		}
		if (countryIsoCode != null && countryIsoCode.length() > 0)
		{
			// Matches the ISO code against the list. -1 means no match and leaves the row
			// unchanged here.
			index = Util.mCountryList
					.getIndexFromIsoCountryCode(countryIsoCode);
			if (index > -1)
			{
				if(selectedCountryView==ADDRESS_COUNTRY)
				{
					selectedCountryIndex = index;
					userCountry = Util.mCountryList.getCountryArr().get(index);
					countryText.setText(userCountry.getmCountryName());
					// The name is written into the profile too, which is why profile must already
					// be loaded.
					profile.setCountry(userCountry.getmCountryName());
					if (AppBasedFunctions.isTBApp())
						mobileCountryCodeText.setText("+"+userCountry.getmCountryCode());
				}
				else if(selectedCountryView==DRIVER_COUNTRY)
				{
					selectedDriverCountryIndex = index;
					driverUserCountry = Util.mCountryList.getCountryArr().get(index);
					// The driver row shows the dialing code with a leading "+".
					driverMobileCountryCodeText.setText("+"+driverUserCountry.getmCountryCode());
				}
			}
		}

		// Picks the country object of the row being resolved. Null means nothing matched, and the
		// preference fallback runs.
		if ((selectedCountryView==DRIVER_COUNTRY ? driverUserCountry : userCountry) == null)
			setDefaultCountry(false, selectedCountryView);

	}

	/**
	 * Fills an empty row from the country name saved in preferences; rows that already hold text
	 * are left alone. For the address row, a toast explains the fallback unless the host is
	 * ProfileViewActivity. flag true picks the list-unavailable message, false the auto-select
	 * message.
	 */
	void setDefaultCountry(boolean flag, int selectedCountryView){
		if(selectedCountryView==ADDRESS_COUNTRY){
			if(countryText.getText().toString().trim().length()<=0){
				if (!(getActivity() instanceof ProfileViewActivity)) {
					if (flag) {
						UIUtil.showToast(context, R.string.country_list_unavailable, Toast.LENGTH_SHORT);
					} else {
						UIUtil.showToast(context, R.string.autocountryselectissue1, Toast.LENGTH_SHORT);
					}
				}
				setUserCountry(prefs.getString("prefcountryname",""),selectedCountryView);
			}
		}else if(selectedCountryView==DRIVER_COUNTRY){
			if(driverMobileCountryCodeText.getText().toString().trim().length()<=0)
				setUserCountry(prefs.getString("prefcountryname",""),selectedCountryView);
		}
	}

	/**
	 * Despite the parameter name, the value is looked up as a country name. The address branch
	 * sets userCountry, the text, the profile's country and, for isTBApp, the mobile dialing code.
	 * The driver branch sets the dialing code only when the name is found.
	 */
	void setUserCountry(String countryCode, int selectedCountryView)
	{
		if (Util.mCountryList != null && Util.mCountryList.getCountryArr().size() > 0){
			if (selectedCountryView == ADDRESS_COUNTRY) {
				// If the lookup throws, userCountry keeps its earlier value. Only a null value
				// stops the update.
				try{userCountry = Util.mCountryList.getCountryArr().get(Util.mCountryList.getIndexFromCountryName(countryCode));}
				 catch (Exception ex) {ex.printStackTrace();	}
				if (userCountry == null)
					return;
				countryText.setText(userCountry.getmCountryName());
				// Update the selected country from preference
				profile.setCountry(userCountry.getmCountryName());
				if (AppBasedFunctions.isTBApp())
					mobileCountryCodeText.setText("+" + userCountry.getmCountryCode());
			}else if (selectedCountryView == DRIVER_COUNTRY) {
				int driverIndex = Util.mCountryList.getIndexFromCountryName(countryCode);
				// A negative index means the name is not in the list, so the driver row is left
				// unchanged.
				if (driverIndex < 0)
					return;
				driverUserCountry = Util.mCountryList.getCountryArr().get(driverIndex);
				driverMobileCountryCodeText.setText("+" + driverUserCountry.getmCountryCode());
			}
		}
	}


	/**
	 * Capitalises only the first character and leaves the rest as they are. For example, "london
	 * road" becomes "London road". An empty string is returned unchanged.
	 */
	String upperCase(String value)
	{
		String result = value;

		if (value.length() > 0)
		{
			try
			{
				result = Character.toUpperCase(value.charAt(0)) + value.substring(1);
			}
			catch (Exception e) {}
		}
		return result;
	}

	/**
	 * Shows the picture chooser: camera, gallery and, when the list offers it, delete.
	 * Util.getStringForProfile supplies the entries and is told whether a picture exists on the
	 * server or locally. Touching outside does not close the dialog; back and the Cancel button
	 * do, and both clear isOnPic.
	 */
	public void showCustomDialog()
	{
		Dialog imagedialog = new Dialog(context);
		imagedialog.setCanceledOnTouchOutside(false);
		imagedialog.setCancelable(false);
		imagedialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		imagedialog.setContentView(R.layout.list_custom_alert);

		((LinearLayout) imagedialog.findViewById(R.id.buttonview)).setVisibility(View.VISIBLE);
		((Button) imagedialog.findViewById(R.id.btn_yes)).setText(R.string.buttonCancel);

		TextView tv = (TextView) imagedialog.findViewById(R.id.dialog).findViewById(R.id.alert_title);
		if(AppBasedFunctions.isToApplyCustomFont())
			TypeFaceSettings.INSTANCE.setTypeface(tv, (Button) imagedialog.findViewById(R.id.btn_yes));
		// The title speaks of the vehicle picture in the car and truck flavors and of the profile
		// picture otherwise.
		tv.setText(AppBasedFunctions.isTBMobilityApp() || AppBasedFunctions.isTBTrucksApp() ? R.string.vehicle_image_change : R.string.profileimagechange);

		// A picture counts as existing when either the server URL or the local temp path is
		// non-blank.
		boolean isImageExist = false;

		if(profile.getImageurl() != null && profile.getImageurl().trim().length() > 0)
			isImageExist = true;
		else if(tempImageMain != null && tempImageMain.trim().length() > 0)
			isImageExist = true;

		String[]  pickfromsip= new Util().getStringForProfile(context,isImageExist);
		ListView list = (ListView) imagedialog.findViewById(R.id.list);
		list.setAdapter(new ArrayAdapter<>(context,R.layout.alert_list_item, R.id.text,pickfromsip));

		list.setOnItemClickListener(new OnItemClickListener() 
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View itemView,
					int position, long itemId) 
			{
				imagedialog.dismiss();
				// Every option needs usable external storage. Without it, a toast is shown and
				// nothing else happens.
				if (!FileDirHandlingUtil.isSDCardUseable()) {
					UIUtil.showToast(context, R.string.sdcardError, Toast.LENGTH_LONG);
					return;
				}
				
				switch (position) 
				{
					case 0:
						// The camera result returns to onActivityResult under TAKE_PICTURE, with
						// the small bitmap in the "data" extra.
						Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
						startActivityForResult(takePictureIntent, TAKE_PICTURE);
						break;
					case 1:
						// The gallery pick is limited to images, and the result URI returns under
						// PICK_IMAGE.
						Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
						intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
						intent.setType("image/*");
						startActivityForResult(intent, PICK_IMAGE);
						break;
					case 2:
						// Delete with a server URL requests the deletion. The progress dialog then
						// stays until the filter.deleteprofilepic reply clears the picture.
						// Without a URL, only the local state is cleared, at once.
						UIUtil.showProgressDialog(context, "", "", true, null);
						if(profile.getImageurl() != null && profile.getImageurl().trim().length() > 0)
						{
							String uniqueMobileNo = prefs.getString("prefuniqueauthid","");
							ReferenceId reference = new ReferenceId("id.deleteprofilepic", new ReferenceId(uniqueMobileNo, new ReferenceId("uniqueRegisteredId", null)));
							Util.commonFunctionToCreateTEORequest(context, reference, "/DeleteProfileImage", "filter.deleteprofilepic",null,null);
						}
						else
						{
							UIUtil.cancelProgressDialog(context);
							tempImageMain = "";
							profile.setImageurl("");
							setThumbnail();
							ContentProviderManager.deleteProfilePic(context);
						}
						break;
				}
			}
		});

		imagedialog.setOnKeyListener(new OnKeyListener() 
		{
			@Override
			public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) 
			{
				// Back clears isOnPic and closes the dialog. Returning false lets the key be
				// handled further as well.
				if(keyCode == 4)
				{
		            isOnPic=false;
					imagedialog.dismiss();
				}
				return false;
			}
		});

		 ((Button) imagedialog.findViewById(R.id.btn_yes)).setOnClickListener(new OnClickListener() 
		 {
			 @Override
			 public void onClick(View v) 
			 {
				 isOnPic=false;
				 imagedialog.dismiss();
			 }
		 });
		 // Set just before showing, so onResume scrolls to the picture after the camera or gallery
		 // returns.
		 isOnPic = true;
		 imagedialog.show();
	}

	/**
	 * Turns a content URI into a file path by querying the MediaStore DATA column. A null or empty
	 * URI gives an empty string. No row, a missing column or any error gives null.
	 */
	public String getPath(Uri uri) 
	{
		String result = null;
		try {

			if (uri == null || uri.toString().length() <= 0) {
				result = "";
				return result;
			}

			String[] projection = {
					MediaStore.Images.Media.DATA
			};
			Cursor cursor = getActivity().managedQuery(uri, projection, null, null, null);
			if (cursor.moveToFirst()) {
				int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
				result = cursor.getString(column_index);
			}
		}
		catch(Throwable th) {LogUploader.addLog(TAG, th);}
		return result;
	}
	
	/**
	 * Saves a picked or captured bitmap as a JPEG at quality 100 to the fixed temp path, replacing
	 * any earlier file. On success, tempImageMain points at the file and the thumbnail is redrawn.
	 * A null bitmap or an I/O error shows the pick error toast.
	 */
	void saveBitmap(Bitmap bitmap)
	{
		if(bitmap != null)
		{
			try
			{
				// Compresses into memory first, then writes all bytes to the file at once.
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
				File file = new File(VMSConstants.profile_pic_Temp_name);
				if(file.exists())
					file.delete();
				file.createNewFile();
				tempImageMain = file.getAbsolutePath();
				FileOutputStream fo = new FileOutputStream(file);
				fo.write(baos.toByteArray());
				baos.close();
				fo.close();
				// The server URL is cleared, so the next save sends the local file held in
				// tempImageMain.
				profile.setImageurl("");
				setThumbnail();
				return;
			}
			catch (IOException e) 
			{
				LogUploader.addLog(TAG, e.getMessage());
			}
		}
		UIUtil.showToast(context, R.string.pick_picture_error, Toast.LENGTH_SHORT);
	}
	
	/**
	 * Decodes the image at the gallery URI and hands it to saveBitmap. An empty URI or a decode
	 * failure shows the pick error toast.
	 */
	void saveInputStreamAndSetThumbnail(Uri selectedImage)
	{
		try
		{
			if(selectedImage != null && selectedImage.toString().length() > 0)
			{
				saveBitmap(MediaStore.Images.Media.getBitmap(context.getContentResolver(), selectedImage));
				return;
			}
		}
		catch(Exception e)
		{
			LogUploader.addLog(TAG, e.getMessage());
		}
		UIUtil.showToast(context, R.string.pick_picture_error, Toast.LENGTH_SHORT);
	}
	
	/**
	 * Routes picker results. PICK_IMAGE needs RESULT_OK and an intent carrying a URI. TAKE_PICTURE
	 * needs RESULT_OK and reads the bitmap from the extras. A cancelled pick does nothing, while a
	 * camera result without extras shows the error toast.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {
		super.onActivityResult(requestCode, resultCode, imageReturnedIntent); 
		LogUploader.addLog(TAG, "Profile View onActivityResult");
		if(requestCode == PICK_IMAGE)
		{
			if(resultCode == Activity.RESULT_OK && imageReturnedIntent != null)
				saveInputStreamAndSetThumbnail(imageReturnedIntent.getData());
		}
		else if(requestCode == TAKE_PICTURE && resultCode == Activity.RESULT_OK)
		{
			if(imageReturnedIntent != null && imageReturnedIntent.getExtras() != null)
			{
				Bitmap bitmap = (Bitmap) imageReturnedIntent.getExtras().get("data");
				saveBitmap(bitmap);
			}
			else
				UIUtil.showToast(context, R.string.pick_picture_error, Toast.LENGTH_SHORT);
		}
	}
	
	/**
	 * Shows the picture at tempImageMain, or the flavor's default icon when no bitmap can be read,
	 * as after deletion set the path to empty.
	 */
	void setThumbnail()
	{
		try
		{
			Bitmap bitmap = BMPUtil.getBitmapFromPath(context, tempImageMain, 1);

			if (bitmap != null) {
				profileImage.setImageBitmap(bitmap);
			} else {
				profileImage.setImageResource(AppBasedFunctions.profileImageCameraDefaultIcon() ? R.drawable.camera_icon_teo : R.drawable.default_img);

			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Builds the hobbies dialog over profile.getHobbiesList(). OK moves focus to the next field
	 * and writes the checked hobbies into the profile and the text; Cancel and back only close it.
	 * Each check box writes straight into its hobby item, so toggles made before Cancel stay in
	 * the list.
	 */
	void setHobbiesDialog()
	{
		// Any earlier hobbies dialog is dismissed before a new one is built.
		hobbiesDialog = UIUtil.dismissDialog(hobbiesDialog);
		hobbiesDialog = UIUtil.getTOListDialog(context);
		hobbiesDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		((Button)hobbiesDialog.findViewById(R.id.btn_no)).setVisibility(View.GONE);
		((Button)hobbiesDialog.findViewById(R.id.btn_yes)).setVisibility(View.VISIBLE);
		((Button)hobbiesDialog.findViewById(R.id.btn_cancel)).setVisibility(View.VISIBLE);
		((TextView)hobbiesDialog.findViewById(R.id.alert_title)).setText(AppBasedFunctions.isSamsungApp() ? R.string.choose_interest : R.string.choose_hobby);
		((Button) hobbiesDialog.findViewById(R.id.btn_yes)).setText(R.string.buttonOK);
		((Button) hobbiesDialog.findViewById(R.id.btn_yes)).setOnClickListener(new OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				// Focus moves to the driver mobile field in the car and truck flavors and to the
				// city field elsewhere.
				if(AppBasedFunctions.isTBMobilityApp() || AppBasedFunctions.isTBTrucksApp())
					driverMobileText.requestFocus();
				else
					cityText.requestFocus();
				getSelectedHobbies();
				hobbiesDialog.dismiss();
			}
		});
		
		((Button) hobbiesDialog.findViewById(R.id.btn_cancel)).setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v) 
			{
				hobbiesDialog.dismiss();
			}
		});
		
		hobbiesDialog.setOnKeyListener(new OnKeyListener() 
		{
			@Override
			public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) 
			{
				// KEYCODE_BACK closes the dialog and consumes the key.
				if(keyCode == 4)
				{
					hobbiesDialog.dismiss();
					return true;
				}
				return false;
			}
		});
		((ListView)hobbiesDialog.findViewById(R.id.selected_contact)).setAdapter(new HobbiesAdapter());
		hobbiesDialog.show();
	}

	/**
	 * Adapter that reads profile.getHobbiesList() live. Each row shows a hobby's text and a check
	 * box bound to its selected flag.
	 */
	class HobbiesAdapter  extends BaseAdapter
	{
		public HobbiesAdapter()
		{
		}
		@Override
		public int getCount() 
		{
			return profile.getHobbiesList().size();
		}

		@Override
		public Object getItem(int position) 
		{
			return null;
		}

		@Override
		public long getItemId(int position) 
		{
			return position;
		}

		@Override
		public View getView(final int position, View view, ViewGroup parent) 
		{
			// Rows are inflated once and then reused, so the font and the check box drawable are
			// set only when a row is first built.
			if (view == null)
			{
				LayoutInflater vi = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				view = vi.inflate(R.layout.contacts_dialog, null);
				if(AppBasedFunctions.isToApplyCustomFont())
					TypeFaceSettings.INSTANCE.setTypeface(((TextView)view.findViewById(R.id.mobile_no)), null);
				/** Digis application uses its own check box drawable */
				if(AppBasedFunctions.isDigisApp()){
					CheckBox check =((CheckBox)view.findViewById(R.id.check_box));
					check.setButtonDrawable(R.drawable.checkbox_selector);
				}
			}
			((TextView)view.findViewById(R.id.mobile_no)).setText(profile.getHobbiesList().get(position).getText());
			// The listener is set again on every bind, so a reused row updates the hobby at its
			// current position.
			final CheckBox selectContact = (CheckBox)view.findViewById(R.id.check_box);
			selectContact.setChecked(profile.getHobbiesList().get(position).isSelected());
			selectContact.setOnClickListener(new OnClickListener() 
			{
				@Override
				public void onClick(View clickedView) 
				{
					profile.getHobbiesList().get(position).setSelected(selectContact.isChecked());
				}
			});
			return view;
		}
	}

	/**
	 * Builds the interests value from the checked hobbies. Ids joined with "-" go into the
	 * profile, and names joined with ", " go into the text field. For checked ids 3 and 7 named A
	 * and B, the loop builds "3-7-" and "A, B, " before removeEndDelimiter is applied.
	 */
	void getSelectedHobbies()
	{
		String hobbiesIds = "", hobbiesName = "";
		for(HobbiesItem item : profile.getHobbiesList())
		{
			if(item.isSelected())
			{
				hobbiesIds += item.getId()+"-";
				hobbiesName += item.getText()+", ";
			}
		}
		hobbiesIds = NumberUtil.removeEndDelimiter(hobbiesIds, "-");
		hobbiesName = NumberUtil.removeEndDelimiter(hobbiesName, ",");
		profile.setInterests(hobbiesIds);
		hobbiesText.setText(hobbiesName);
	}
	
	/**
	 * Copies the loaded profile into the fields. Missing mobile and country values are filled from
	 * preferences and written back into the profile. It also shows the picture, hobbies and saved
	 * store, brand, vehicle and department. Any exception stops the remaining fields and is
	 * logged.
	 */
	void setProfileData()
	{
		if(profile != null)
		{
			try
			{
				firstnameText.setText(profile.getFirstname());
				//modified to set respective parameters to the Views.
				if(AppBasedFunctions.isGoCoreApp()){
					partnerIDText.setText(PreferenceUtility.getUniqueContactID(context,"prefuniqueauthid"));
					validUntilText.setText(profile.getDriverFirstname());
					maxDevicesText.setText(profile.getDriverLastname());
				}
				lastnameText.setText(profile.getLastname());
				//added check for TBNetwork as for them additional parameters are required
				if(AppBasedFunctions.isTBMobilityApp() || AppBasedFunctions.isTBTrucksApp())
				{
					// The car and truck flavors show the driver name fields in place of the
					// account name.
					firstnameText.setText(profile.getDriverFirstname());
					lastnameText.setText(profile.getDriverLastname());
				}
				if(AppBasedFunctions.isBluekensApp()){
					// The middle name lives in the driver first name field, and updateProfileData
					// saves it back there.
					middlenameText.setText(profile.getDriverFirstname());
				}
				if(AppBasedFunctions.isTBApp() && (profile.getEmail() == null || profile.getEmail().length() <= 0)){
					String prefEmail = prefs.getString("prefemail","");
					profile.setEmail(prefEmail);
				}
				// The car and truck flavors keep the email in the secondary email field.
				if (AppBasedFunctions.isTBMobilityApp() || AppBasedFunctions.isTBTrucksApp())
					emailText.setText(profile.getEmail1());
				else
					emailText.setText(profile.getEmail());
				if(profile.getDob() != null && profile.getDob().trim().length() > 0)
				{
					// This flavor shows the stored text as is. Others parse it into day, month and
					// year and show the month name, so "5/1/1990 " becomes "5/Jan/1990 ".
					if(AppBasedFunctions.isDigisApp()){
						dobText.setText(profile.getDob().trim());
					}else {
						getDateValuesfromString(profile.getDob().trim());
						dobText.setText(day + "/" + months[month] + "/" + year + " ");
					}
				}
				else
					dobText.setText("");

				// A missing account dialing code and number come from registration preferences.
				// The row is filled only when both are non-blank.
				if(profile.getCountrycode() == null || profile.getCountrycode().length() <= 0){
					String prefCountryCode = prefs.getString("prefcountrycode","");
					profile.setCountrycode(prefCountryCode);
				}
				if(profile.getMobilenumber() == null || profile.getMobilenumber().length() <= 0){
					String prefMsisdn = prefs.getString("prefmsisdn", "");
					profile.setMobilenumber(prefMsisdn);
				}
				if((profile.getCountrycode()!=null && profile.getCountrycode().trim().length()>0) && (profile.getMobilenumber()!=null && profile.getMobilenumber().trim().length()>0)){
					mobileText.setText(profile.getMobilenumber());
					mobileCountryCodeText.setText("+" + profile.getCountrycode());
				}

				// The driver ISO code defaults to the country found from the preference dialing
				// code. If the lookup fails, the error is logged and the code stays empty.
				if(profile.getIsoCountrycode1() == null || profile.getIsoCountrycode1().length() <= 0)
				{
					String prefCountryCode = prefs.getString("prefcountrycode","");
					try {profile.setIsoCountrycode1(Util.mCountryList.getCountryFromCountryCode(prefCountryCode).getmIsoCountryCode());}
					catch(Exception ex){LogUploader.addLog(TAG, ex.getMessage());}
				}
				if(profile.getMobilenumber1() == null || profile.getMobilenumber1().length() <= 0)
				{
					String prefMsisdn = prefs.getString("prefmsisdn", "");
					profile.setMobilenumber1(prefMsisdn);
				}
				// The driver row is shown only when both the ISO code and the number exist; the
				// dialing code is looked up from the ISO code.
				if((profile.getIsoCountrycode1()!=null && profile.getIsoCountrycode1().trim().length()>0) && (profile.getMobilenumber1()!=null && profile.getMobilenumber1().trim().length()>0))
				{
					driverMobileText.setText(profile.getMobilenumber1());
					try {driverMobileCountryCodeText.setText("+"+Util.mCountryList.getCountryFromIsoCountryCode(profile.getIsoCountrycode1()).getmCountryCode());}
					catch(Exception ex){LogUploader.addLog(TAG, ex.getMessage());}
				}

				zipText.setText(profile.getZip());
				// The city row reads and writes the profile's state field.
				cityText.setText(profile.getState());
				companyText.setText(profile.getCompany1());
				// These flavors show the company field; others keep the secondary company field
				// set just above.
				if (AppBasedFunctions.isBluekensApp() || AppBasedFunctions.isLingerieApp())
					companyText.setText(profile.getCompany());

				if(profile.getCountry() != null && profile.getCountry().trim().length() > 0)
					countryText.setText(profile.getCountry());
				// Gender 1 is male, 0 female and any other value not applicable; updateProfileData
				// writes -1 for the last case.
				if(profile.getGender() == 1){
					male.setChecked(true);
					genderText.setText(R.string.profile_gender_male_text);
				}else if(profile.getGender() == 0){
					female.setChecked(true);
					genderText.setText(R.string.profile_gender_female_text);
				} else{
					notApplicable.setChecked(true);
					genderText.setText(R.string.profile_gender_na_text);
				}
				setImageFromServer();
				// Rebuilds the hobbies text and interests from the loaded selection flags.
				getSelectedHobbies();
				if(AppBasedFunctions.isTBMobilityApp() || AppBasedFunctions.isTBTrucksApp() || AppBasedFunctions.isBluekensApp())
					licensePlateText.setText(profile.getLicensePlate());
				if(AppBasedFunctions.profileHasVehicleType())
					setProfileSpecificTypeIdToSpinner(4,false);
				if (AppBasedFunctions.profileHasStores())
					setProfileSpecificTypeIdToSpinner(1, false);
				if (AppBasedFunctions.profileHasBrands())
					setProfileSpecificTypeIdToSpinner(2, false);
				if (AppBasedFunctions.showStoresInProfile())
					setStoreIdToProfilePage();
				if (AppBasedFunctions.showDepartmentInProfile())
					setDepartmentToProfilePage();
			}
			catch(Exception e)
			{
				LogUploader.addLog(TAG, e.getMessage());
			}
		}
	}
	
	/**
	 * Queues downloads for every item image that has no cached thumbnail; null items and blank
	 * URLs are skipped.
	 */
	void downloadImages(VehicleTypeDataList dataList)
	{
		for (VehicleTypeData typeData: dataList.getList()) {
            if (typeData == null)
            	continue;
           	String image = typeData.getImageUrl();
			if(image != null && image.trim().length() > 0)
			{
				Bitmap cachedBM = BMPUtil.getBitmapFromPath(context, image.hashCode()+"$#$id.img.thumb", 2, FileDirHandlingUtil.getThumbDir(context));
				if(cachedBM == null)
					imageLoader.queueDownloadPhoto(image);
			}
        }
	}
	
	/**
	 * Shows the server picture from the thumbnail cache keyed by the URL hash. On a miss it starts
	 * a download and broadcasts filter.updateprofileimage 3000 ms later; that handler calls this
	 * method again. A miss therefore retries every 3 seconds until the thumbnail is cached.
	 */
	void setImageFromServer()
	{
		if(profile.getImageurl() != null && profile.getImageurl().trim().length() > 0)
		{
			Bitmap bitmap = BMPUtil.getBitmapFromPath(context, profile.getImageurl().hashCode() + "$#$id.img.thumb", 1, FileDirHandlingUtil.getThumbDir(context));
			if (bitmap != null) 
			{
				profileImage.setImageBitmap(bitmap);
			} 
			else 
			{
				imageLoader.DisplayImage(profile.getImageurl(), profileImage);
				/** Ask for an image refresh after 3 seconds, once the download may have finished */
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						UtilityFuncsKt.sendLocalBroadcast(context, new Intent("filter.updateprofileimage"));
					}
				},3000);
			}
			// tempImageMain takes the URL, so a later save keeps the server picture.
			tempImageMain = profile.getImageurl();
		}
		else
			profileImage.setImageResource(AppBasedFunctions.profileImageCameraDefaultIcon() ? R.drawable.camera_icon_teo : R.drawable.default_img);
	}

	/**
	 * Reloads the profile from the content provider and refreshes every field. When none is
	 * stored, it creates an empty profile with a blank date of birth.
	 */
	void fetchFromDb() 
	{
		profile = ContentProviderManager.readTOProfile(context, true);
		if (profile == null)
		{
			profile = new TOProfile();
			profile.setDob("");
		}
		setProfileData();
	}
	
	/**
	 * Requests the profile from the server only while no local change is waiting to upload.
	 * updateProfileData sets that flag, so a server copy does not overwrite pending local edits.
	 */
	void fetchProfileFromServer()
	{
		if(!PreferenceUtility.getPrefsForTOAppBoolean(context, "isprofiletobeupdatedonserver"))
			Util.fetchTOProfilefromServer(context);
	}
	
	/**
	 * Opens the date picker at the current date of birth, or at today if a field is out of range
	 * (year from 1901, month 1 to 12, day 1 to 31). The picker takes a 0-based month, hence
	 * month-1. An open picker is dismissed first.
	 */
	void showDateDialog() 
	{
		Calendar calendar = Calendar.getInstance();
		if(year < 1901 || month < 1 || month > 12 || day < 1 || day >31)
			getDateValuesfromString("");
		if(dateDialog != null && dateDialog.isShowing())
			dateDialog.dismiss();
		dateDialog = new MyDatePickerDialog(context,datePickerListener,year,month-1,day);
		dateDialog.show();
	}
	
	/**
	 * Parses "day/month/year" text into the date fields. An empty string, text that
	 * CalendarUtil.parseDate rejects, out-of-range values or a parse error all fall back to today.
	 * For "5/1/1990 ", the split and trim give day 5, month 1 and year 1990.
	 */
	void getDateValuesfromString(String date)
	{
		try
		{
			if(date.equalsIgnoreCase(""))
				setCurrentDate();
			else
			{
				if (CalendarUtil.parseDate(date))
				{
					String tempdate = date;
					String dateArr[] = tempdate.split("/");
					year = Integer.parseInt(dateArr[2].trim());
					month = Integer.parseInt(dateArr[1].trim());
					day = Integer.parseInt(dateArr[0].trim());
					
					if(year < 1901 || month < 1 || month > 12 || day < 1 || day >31)
						setCurrentDate();
				}
				else
					setCurrentDate();
			}
		}
		catch(Exception e)
		{
			setCurrentDate();
			LogUploader.addLog(TAG, e.getMessage());
		}
	}
	
	/**
	 * Sets the fields to today, turning Calendar's 0-based month into a 1-based one.
	 */
	void setCurrentDate()
	{
		Calendar calendar = Calendar.getInstance();
		year = calendar.get(Calendar.YEAR);
		month = calendar.get(Calendar.MONTH) + 1;
		day = calendar.get(Calendar.DAY_OF_MONTH);
	}

	/**
	 * Asks whether to use the default store when none is chosen. OK takes the first store in
	 * storeTypeList and calls updateProfileData again; the other button only closes the dialog, so
	 * a store can be picked by hand.
	 */
	void setConfirmationDialog()
	{
		dialog = UIUtil.dismissDialog(dialog);
		dialog = UIUtil.showTeoAlertWindow(context);
		dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

		if (AppBasedFunctions.isBluekensApp())
			dialog.findViewById(R.id.alert_layout1).setBackgroundResource(R.drawable.alert_window_grey);

		((TextView) dialog.findViewById(R.id.alert_title2)).setVisibility(View.VISIBLE);
		((TextView)dialog.findViewById(R.id.alert_title2)).setText(R.string.alert_mesage);
		((TextView)dialog.findViewById(R.id.alert_title)).setText(R.string.default_store_confirm);
		((Button)dialog.findViewById(R.id.btn_yes)).setText(R.string.buttonOK);
		((Button)dialog.findViewById(R.id.btn_cancel)).setText(R.string.select_store_dialog);
		((Button)dialog.findViewById(R.id.btn_cancel)).setVisibility(View.VISIBLE);
		((Button)dialog.findViewById(R.id.btn_no)).setVisibility(View.GONE);

		((TextView)dialog.findViewById(R.id.alert_title2)).setTextColor(Color.WHITE);
		((TextView)dialog.findViewById(R.id.alert_title)).setTextColor(Color.WHITE);
		((Button)dialog.findViewById(R.id.btn_yes)).setBackgroundColor(Color.WHITE);
		((Button)dialog.findViewById(R.id.btn_cancel)).setBackgroundColor(Color.WHITE);
		((Button)dialog.findViewById(R.id.btn_yes)).setTextColor(ContextCompat.getColor(getActivity(), R.color.dialog_text_color));
		((Button)dialog.findViewById(R.id.btn_cancel)).setTextColor(ContextCompat.getColor(getActivity(), R.color.dialog_text_color));

		((Button) dialog.findViewById(R.id.btn_cancel)).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		((Button) dialog.findViewById(R.id.btn_yes)).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// With an empty or missing list, storeListTypeID stays -1, so the repeated save
				// shows this dialog again.
				if (storeTypeList != null && storeTypeList.getList() != null && storeTypeList.getList().size() > 0) {
					storeListTypeID = storeTypeList.getList().get(0).getTypeId();
				}
				updateProfileData();
			}
		});
		dialog.show();
	}

	/**
	 * Validates the fields, copies them into profile, saves it locally and starts the upload. Each
	 * failed check shows a toast and returns before the local save. The receiver's
	 * filter.updateprofile handler closes the progress dialog and reports the result.
	 */
	void updateProfileData()
	{
		if(AppBasedFunctions.isCheckProfileFirstNameValidation()){
			if(firstnameText.getText().toString().trim().length() <= 0){
				UIUtil.showToast(context, R.string.firstname_empty_error);
				return;
			}
		}
		// This flavor also requires a last name and an email, and asks for a default store when
		// none is selected.
		if(AppBasedFunctions.isBluekensApp()){
			if(lastnameText.getText().toString().trim().length() <= 0){
				UIUtil.showToast(context, R.string.lastname_empty_error);
				return;
			}
			if(emailText.getText().toString().trim().length() <= 0){
				UIUtil.showToast(context, R.string.invalid_email);
				return;
			}
			//Bluekens: ask for confirmation of the default store when none is selected
			if (AppBasedFunctions.profileHasStores()){
				if(storeListTypeID == -1){
					setConfirmationDialog();
					return;
				}
			}
		}

		profile.setFirstname(firstnameText.getText().toString().trim());
		profile.setLastname(lastnameText.getText().toString().trim());
		// The driver name fields hold the middle name in this flavor and mirror the first and last
		// name elsewhere.
		if (AppBasedFunctions.isBluekensApp())
			profile.setDriverFirstname(middlenameText.getText().toString().trim());
		else {
			profile.setDriverFirstname(firstnameText.getText().toString().trim());
			profile.setDriverLastname(lastnameText.getText().toString().trim());
		}

		// A non-empty email must be valid; an empty one is accepted.
		if(emailText.getText().toString().trim().length() > 0)
		{
			if (!NumberUtil.isValidEmailAddress(emailText.getText().toString().trim())) {
				UIUtil.showToast(context, R.string.invalid_email);
				return;
			}
		}
		if(AppBasedFunctions.isTBMobilityApp() || AppBasedFunctions.isTBTrucksApp())
			profile.setEmail1(emailText.getText().toString().trim());
		else
			profile.setEmail(emailText.getText().toString().trim());

		// The radio buttons map to 1 for male, 0 for female and -1 otherwise.
		if(male.isChecked()){
			profile.setGender(1);
			}
		else if (female.isChecked())
		{
			profile.setGender(0);
		}
		else
		{
			profile.setGender(-1);
		}

		// year and day stay 0 until a date is parsed or picked, which means no date. Otherwise the
		// numeric form is saved, such as "5/1/1990 " with the trailing space.
		if (day == 0 || year == 0)
			profile.setDob("");
		else
			profile.setDob(day + "/" + month + "/" + year + " ");

		if(AppBasedFunctions.isTBApp())
		{
			String mobile = mobileText.getText().toString().trim();
			if(mobile!=null&&mobile.length()>0){
				// Accepted lengths are 8 to 19 characters: 7 fails the first test and 20 fails the
				// second.
				if(8>mobile.length()||20 <= mobile.length()){
					UIUtil.showToast(context, R.string.enterInvalidNumber);
					return;
				}
				// A number that passes is run through validateNDD before saving. An empty entry is
				// saved as an empty string.
				mobile = CommonFunctions.validateNDD(mobile,null);
			}

			if(mobile==null)
				mobile = "";
			profile.setMobilenumber("" + mobile);
			// The country name and dialing code come from the last resolved address country.
			if(userCountry != null)
			{
				profile.setCountry(userCountry.getmCountryName());
				profile.setCountrycode(userCountry.getmCountryCode());
			}
		}
		else if(AppBasedFunctions.isTBMobilityApp() || AppBasedFunctions.isTBTrucksApp())
		{
			String mobile = driverMobileText.getText().toString().trim();
			if(mobile!=null&&mobile.length()>0){
				if(8>mobile.length()||20 <= mobile.length()){
					UIUtil.showToast(context, R.string.entervalid_dr_mobile);
					return;
				}
				mobile = CommonFunctions.validateNDD(mobile,null);
			}
			if(mobile==null)
				mobile = "";
			profile.setMobilenumber1("" + mobile);
			// Stores the ISO code of the driver country chosen in the list.
			if(driverUserCountry != null)
				profile.setIsoCountrycode1(driverUserCountry.getmIsoCountryCode());
			if(countryText.getText().toString().trim().length()>0){
				profile.setCountry(countryText.getText().toString().trim());
			}
		}
		else 
		{
			if(countryText.getText().toString().trim().length() > 0)
				profile.setCountry(countryText.getText().toString().trim());
		}
		profile.setZip(zipText.getText().toString().trim());
		profile.setState(cityText.getText().toString().trim());
		profile.setCompany1(companyText.getText().toString().trim());
		// Both company fields receive the same text.
		profile.setCompany(companyText.getText().toString().trim());
		// The server URL, the local temp path or empty, depending on the last picture action.
		profile.setImageurl(tempImageMain);
		profile.setVehicleID(vehicleTypeId);
		profile.setBrandID(brandTypeId);
		profile.setStoreProfileID(storeListTypeID);
		profile.setDepartmentID(departmentTypeId);
		profile.setLicensePlate(licensePlateText.getText().toString());

		try
		{
			// Copies the chosen store's name, image and city. If the list is missing or the id is
			// not found, the exception is logged and these fields keep their old values.
			int selectionIndex = storeTypeList.indexOf(new VehicleTypeData(storeListTypeID, ""));
			profile.setStoreProfileName(storeTypeList.getList().get(selectionIndex).getTypeText());
			profile.setStoreImage(storeTypeList.getList().get(selectionIndex).getImageUrl());
			profile.setStoreCity(storeTypeList.getList().get(selectionIndex).getDescription());
		}
		catch(Exception e)
		{
			LogUploader.addLog(TAG, e.getMessage());
		}
		try
		{
			// Same for the brand's name and image.
			int selectionIndex = brandTypeList.indexOf(new VehicleTypeData(brandTypeId, ""));
			profile.setBrandName(brandTypeList.getList().get(selectionIndex).getTypeText());
			profile.setBrandImage(brandTypeList.getList().get(selectionIndex).getImageUrl());
		}
		catch(Exception e)
		{
			LogUploader.addLog(TAG, e.getMessage());
		}
		// The local save comes first. The pending flag set next keeps fetchProfileFromServer from
		// replacing the edit before the upload finishes.
		ContentProviderManager.updateProfileDataFromLocal(context, profile);
		UIUtil.showProgressDialog(context, "", "", true, null);
		PreferenceUtility.setPrefsForTOAppBoolean(context, "isprofiletobeupdatedonserver", true);
		Util.updateTOProfileToServer(context);
	}
	
	/**
	 * When the camera or gallery returns with isOnPic set, scrolls to the picture view at its
	 * layout position and clears the flag.
	 */
	@Override
	public void onResume() {
		super.onResume();
		LogUploader.addLog(TAG, "Profile View OnResume");
		if(isOnPic){
			if (AppBasedFunctions.profileImageIsBottom())
				scrollToView(profile_view_scroll, screenview.findViewById(R.id.image_edit_bottom));
			else
                scrollToView(profile_view_scroll, screenview.findViewById(R.id.image_edit_top));
            isOnPic=false;
        }
	}

	/**
	 * Focuses the view, then posts the smooth scroll so it runs after the current layout pass,
	 * when the view's bottom is known.
	 */
	public void scrollToView(ScrollView scrollViewParent, final View view)
	{
        try {
            view.requestFocus();
            Rect returnRect = new Rect();
            scrollViewParent.getHitRect(returnRect);
            final ScrollView scrollView = scrollViewParent;
            new Handler().post(new Runnable() {
                public void run() {
                    scrollView.smoothScrollTo(0, view.getBottom());
                }
            });
        }catch(Exception e){
            LogUploader.addLog(TAG,e.getMessage());
        }
	}
	/**
	 * Unregisters the receiver registered in onCreateView and drops the reference.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		UtilityFuncsKt.unregisterLocalBroadcast(context, mReceiver);
		mReceiver = null;
	}
	private ResultReceiver mReceiver = null;

	/**
	 * Registers one local receiver for all replies and UI events this screen handles. The null
	 * check keeps a repeated onCreateView from registering a second one.
	 */
	public void registerDataReceiver() {
		if (mReceiver == null) {
			mReceiver = new ResultReceiver();
			IntentFilter filter = new IntentFilter();
			filter.addAction("filter.getprofile");
			filter.addAction("filter.updateprofile");
			filter.addAction("filter.deleteprofilepic");
			filter.addAction("filter.updateprofileimage");
			filter.addAction("filter.getvehicletype");
			filter.addAction("filter.getbranddata");
			filter.addAction("filter.getstoredata");
			filter.addAction("filter.updateprofilefromhome");
			filter.addAction("filter.setstorespinner");
			filter.addAction("filter.setbrandspinner");
			filter.addAction("filter.changelanguage");
			filter.addAction("filter.getstoreregister");
			filter.addAction("filter.getdepartmentlist");
			UtilityFuncsKt.registerLocalBroadcast(context, mReceiver, filter);
		}
	}

	/**
	 * Dispatches by action. UI actions (language change, store and brand choice, image refresh,
	 * save request from home) act directly. Server replies must carry a VMSCParsedResponse under
	 * "resultMetaData" and are judged by their response and error codes. Any exception is logged
	 * with its stack trace.
	 */
	class ResultReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context receiverContext, Intent intent) 
		{
			LogUploader.addLog(TAG, "onReceive()  action: " + intent.getAction());
			try
			{
				if(intent.getAction().equalsIgnoreCase("filter.killYourselfNow")) {
				// Nothing to do
				}
				else if(intent.getAction().equalsIgnoreCase("filter.changelanguage")){
					/**set Text to Views when Language changed*/
					setTextForView();
				}
				else if(intent.getAction().equalsIgnoreCase("filter.setstorespinner")){
					// The chosen store id arrives in the "spinneridmetadata" extra, defaulting to
					// -1. It goes into both the field and the profile before the row is redrawn.
					storeListTypeID = intent.getIntExtra("spinneridmetadata", -1);
					profile.setStoreProfileID(storeListTypeID);
					setProfileSpecificTypeIdToSpinner(1,false);
					mDialog.dismiss();
				}else if(intent.getAction().equalsIgnoreCase("filter.setbrandspinner")){
					// The brand choice works the same way, through brandTypeId and the profile's
					// brand id.
					brandTypeId = intent.getIntExtra("spinneridmetadata", -1);
					profile.setBrandID(brandTypeId);
					setProfileSpecificTypeIdToSpinner(2,false);
					mDialog.dismiss();
				}else if(intent.getAction().equalsIgnoreCase("filter.updateprofileimage"))
					setImageFromServer();
				else if(intent.getAction().equalsIgnoreCase("filter.updateprofilefromhome")){
					// Lets another screen start the same save as the update button.
					updateProfileData();
				}else
				{
					Bundle data = intent.getExtras();
					if (data != null) // To check is any Data available or not
					{
						VMSCParsedResponse parsedResponse = (VMSCParsedResponse) data.getParcelable("resultMetaData");
						if (parsedResponse != null) // If VAC's Parsed Response is Available
						{
							if (intent.getAction().equalsIgnoreCase("filter.getprofile"))
							{
								// Only replies that isVPRFromProvider accepts close the progress
								// dialog. Success, or success with no record, reloads the profile
								// from the database.
								if (Util.isVPRFromProvider(parsedResponse)) // If VPR is from provider
								{
									UIUtil.cancelProgressDialog(context);
									if ((VMSCResponseStatus.SUCCESS == parsedResponse
											.getResponseCode() ||
												VMSCResponseStatus.SUCCESS_WITH_NO_RECORD == parsedResponse.getResponseCode()) &&
													NetworkStatus.NO_ERROR == parsedResponse.getErrorCode())
														fetchFromDb();
								}

							}
							else if(intent.getAction().equalsIgnoreCase("filter.updateprofile"))
							{
								UIUtil.cancelProgressDialog(context);
								// Only full success shows the confirmation. For the car and truck
								// flavors, an invalid-number code gets its own toast, and all
								// other failures go to the shared error handler.
								if (VMSCResponseStatus.SUCCESS == parsedResponse.getResponseCode() && NetworkStatus.NO_ERROR == parsedResponse.getErrorCode())
								{
									UIUtil.showToast(context, R.string.profile_updated1);

									if(AppBasedFunctions.isProfileScreenAfterRegistration()){
										// Changes for Registration screen.
										PreferenceUtility.setPrefsForTOAppBoolean(context, "profiledonepref", true);
									}
									// Notify that the profile data was updated.
									if (getActivity() instanceof ProfileViewActivity)
										UtilityFuncsKt.sendLocalBroadcast(context,new Intent("filter.profileupdatedRefresh"));
								}
								else if (VMSCResponseStatus.INVALID_MOBILE_NUMBER == parsedResponse.getResponseCode() && (AppBasedFunctions.isTBMobilityApp() || AppBasedFunctions.isTBTrucksApp()))
									UIUtil.showToast(context, context.getString(R.string.entervalid_dr_mobile), Toast.LENGTH_SHORT);
								else {
									Util.handleErrorDialogs(context, parsedResponse);
								}
							}
							else if(intent.getAction().equalsIgnoreCase("filter.deleteprofilepic"))
							{
								UIUtil.cancelProgressDialog(context);
								if (VMSCResponseStatus.SUCCESS == parsedResponse
										.getResponseCode() && NetworkStatus.NO_ERROR == parsedResponse
													.getErrorCode())
								{
									// The server deletion succeeded: the picture path and URL are
									// cleared, the default image is shown and the stored picture
									// is removed.
									tempImageMain = "";
									profile.setImageurl("");
									setThumbnail();
									ContentProviderManager.deleteProfilePic(context);
								}
								else{
									Util.handleErrorDialogs(receiverContext, parsedResponse);
								}
							}
							else if(intent.getAction().equalsIgnoreCase("filter.getvehicletype"))
							{
								if (Util.isVPRFromProvider(parsedResponse)) {
									if (VMSCResponseStatus.SUCCESS == parsedResponse.getResponseCode()
											&& NetworkStatus.NO_ERROR == parsedResponse.getErrorCode()) {
										// Always 4 here, since this branch runs only for
										// filter.getvehicletype.
										int selectedType = intent.getAction().equalsIgnoreCase("filter.getvehicletype") ? 4 : -1;
										populateProfileSpecificTypeSpinner(selectedType);
										setProfileSpecificTypeIdToSpinner(selectedType,false);
									} else {
										Util.handleErrorDialogsTO(context, parsedResponse);
									}
								}
							}

							else if(intent.getAction().equalsIgnoreCase("filter.getbranddata"))
							{
								if (VMSCResponseStatus.SUCCESS == parsedResponse
										.getResponseCode() && NetworkStatus.NO_ERROR == parsedResponse.getErrorCode()) {
																
									// Missing data becomes an empty list. The default pass then
									// finds no active brand, and the saved id is kept.
									if(parsedResponse.getData() != null)
										brandTypeList = (VehicleTypeDataList)parsedResponse.getData();
									else
										brandTypeList = new VehicleTypeDataList();
									// true applies the default brand before the row is redrawn.
									setProfileSpecificTypeIdToSpinner(2,true);
								} else {
									Util.handleErrorDialogsTO(context, parsedResponse);
								}
							}
							else if (intent.getAction().equalsIgnoreCase("filter.getstoredata")) {
								if (VMSCResponseStatus.SUCCESS == parsedResponse
										.getResponseCode() && NetworkStatus.NO_ERROR == parsedResponse
											.getErrorCode())
								{
									if(parsedResponse.getData() != null)
										storeTypeList = (VehicleTypeDataList)parsedResponse.getData();
									else
										storeTypeList = new VehicleTypeDataList();
									// true applies the default store, the first followed one,
									// before the row is redrawn.
									setProfileSpecificTypeIdToSpinner(1,true);
								} else {
									Util.handleErrorDialogsTO(context, parsedResponse);
								}
							}
							else if(intent.getAction().equalsIgnoreCase("filter.getstoreregister")) {
								UIUtil.cancelProgressDialog(context);
								if ((VMSCResponseStatus.SUCCESS == parsedResponse.getResponseCode()||VMSCResponseStatus.SUCCESS_WITH_NO_RECORD == parsedResponse.getResponseCode())
										&& NetworkStatus.NO_ERROR == parsedResponse.getErrorCode()) {
									// A success without data shows a generic error toast instead
									// of filling the spinner.
									if(parsedResponse.getData() != null){
										setStoreListSpinner(parsedResponse);
										setStoreIdToProfilePage();
									}else{
										UIUtil.showToast(context, R.string.errortextmessage, Toast.LENGTH_SHORT);
									}
								} else {
									Util.handleErrorDialogsTO(context, parsedResponse);
								}
							}
							else if(intent.getAction().equalsIgnoreCase("filter.getdepartmentlist")) {
								if ((VMSCResponseStatus.SUCCESS == parsedResponse.getResponseCode()||VMSCResponseStatus.SUCCESS_WITH_NO_RECORD == parsedResponse.getResponseCode())
										&& NetworkStatus.NO_ERROR == parsedResponse.getErrorCode()) {
									// Both success codes fill the spinner;
									// setDepartmentListSpinner ignores a response without data.
									setDepartmentListSpinner(parsedResponse);
									setDepartmentToProfilePage();
								} else {
									Util.handleErrorDialogsTO(context, parsedResponse);
								}
							}
						}
					}
				}
			}
			catch (Exception e){
				LogUploader.addLog(TAG,	android.util.Log.getStackTraceString(e));
			}
		}
	}

	/**
	 * Set Text to assigned views
	 * */
	void setTextForView()
	{
		// Sets row titles and fonts in three variants: the sectioned layout with icons, the
		// isBluekensApp rows, and all others. It runs from initializeView and again on
		// filter.changelanguage, so titles set here follow the new language.
		if(AppBasedFunctions.isGirLyseApps())
		{
			//Girlyse Application
			setTextImageIconAndTypeface(firstNameView, R.string.first_name, R.drawable.pname);
			setTextImageIconAndTypeface(lastNameView, R.string.last_name, R.drawable.pname);
			setTextImageIconAndTypeface(emailView, R.string.email, R.drawable.pemail);
			setTextImageIconAndTypeface(genderView, R.string.gender, R.drawable.pgender);
			((TextView)screenview.findViewById(R.id.gender_label)).setText(R.string.gender);
			setTextImageIconAndTypeface(dobView, R.string.dob, R.drawable.pdob);
			setTextImageIconAndTypeface(mobileView, R.string.mobile, R.drawable.pmobile);
			setTextImageIconAndTypeface(zipView, R.string.zip, R.drawable.pzip);
			setTextImageIconAndTypeface(cityView, R.string.city, R.drawable.pcity);
			setTextImageIconAndTypeface(countryView, R.string.country, R.drawable.pcountry);
			setTextImageIconAndTypeface(hobbiesView, R.string.hobbies_text, R.drawable.pmobile);
			setTextImageIconAndTypeface(vehicleView, R.string.cartype_driver, R.drawable.pmobile);
			setTextImageIconAndTypeface(licensePlateView, R.string.licenseplate1, R.drawable.pmobile);
			setTextImageIconAndTypeface(driverMobileView, R.string.mobile, R.drawable.pmobile);
			setTextImageIconAndTypeface(companyView, R.string.companyname_driver, R.drawable.pmobile);
			setTextImageAndTypeface(storeView, R.string.stores_text);
			setTextImageAndTypeface(brandView, R.string.brands_text);
			setTextImageAndTypeface(storeListView,R.string.storelist_profile_text );
			setTextImageAndTypeface(departmentListView,R.string.department_profile_text );
			((TextView)screenview.findViewById(R.id.image_label_top)).setText(R.string.profile_picutre);
			((TextView)screenview.findViewById(R.id.image_label_bottom)).setText(R.string.profile_picutre);
		}
		else if(AppBasedFunctions.isBluekensApp())
		{
			//Bluekens Application
			setTextImageAndTypeface(firstNameView, R.string.first_name);
			setTextImageAndTypeface(middleNameView, R.string.middle_name);
			setTextImageAndTypeface(lastNameView, R.string.last_name);
			setTextImageAndTypeface(emailView, R.string.email);
			((TextView)screenview.findViewById(R.id.gender_label)).setText(R.string.gender);
			setTextImageAndTypeface(mobileView, R.string.mobile);
			setTextImageAndTypeface(licensePlateView, R.string.licenseplate1);
			setTextImageAndTypeface(companyView, R.string.companyname_driver);
			setTextImageAndTypeface(storeView, R.string.stores_text);
			setTextImageAndTypeface(brandView, R.string.brands_text);
			((TextView)screenview.findViewById(R.id.image_label_top)).setText(R.string.profile_picutre);
			((TextView)screenview.findViewById(R.id.image_label_bottom)).setText(R.string.profile_picutre);
		}
		else
		{
			//others
			setTextImageAndTypeface(firstNameView, R.string.first_name);
			setTextImageAndTypeface(lastNameView, R.string.last_name);
			setTextImageAndTypeface(emailView, R.string.email);
			setTextImageAndTypeface(genderView, R.string.gender);
			((TextView)screenview.findViewById(R.id.gender_label)).setText(R.string.gender);
			setTextImageAndTypeface(dobView, R.string.dob);
			setTextImageAndTypeface(mobileView, R.string.mobile);
			setTextImageAndTypeface(zipView, R.string.zip);
			setTextImageAndTypeface(cityView, R.string.city);
			setTextImageAndTypeface(countryView, R.string.country);
			setTextImageAndTypeface(hobbiesView, R.string.hobbies_text);
			setTextImageAndTypeface(vehicleView, R.string.cartype_driver);
			setTextImageAndTypeface(licensePlateView, R.string.licenseplate1);
			setTextImageAndTypeface(driverMobileView, R.string.mobile);
			setTextImageAndTypeface(companyView, R.string.companyname_driver);
			setTextImageAndTypeface(storeView, R.string.stores_text);
			setTextImageAndTypeface(brandView, R.string.brands_text);
			//Textview for remaining 5 fields
			setTextImageAndTypeface(partnerIDView, R.string.partnerid);
			setTextImageAndTypeface(validUntilView, R.string.validuntil);
			setTextImageAndTypeface(maxDevicesView, R.string.maxdevices);
			setTextImageAndTypeface(storeListView,R.string.storelist_profile_text );
			setTextImageAndTypeface(departmentListView,R.string.department_profile_text );
			//imageview Text
			((TextView)screenview.findViewById(R.id.image_label_top)).setText(R.string.profile_picutre);
			((TextView)screenview.findViewById(R.id.image_label_bottom)).setText(R.string.profile_picutre);
		}
	}
}

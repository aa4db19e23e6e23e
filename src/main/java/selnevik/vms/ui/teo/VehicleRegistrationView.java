/*
 * Inflates and runs a driver and vehicle registration form: name, mobile with a country
 * dialing-code picker, optional email, license plate, company, vehicle-type spinner and a terms
 * checkbox. The country is resolved by setLoginFirstPage from an explicit ISO code, the code
 * already shown, or the SIM country, and falls back to setDefaultCountry, which reads a saved
 * country name from preferences. userCountry, selectedCountryIndex, spinnerSelectedId and number
 * are shared between the picker, the spinner, validation and submission. On the done button,
 * validationChecks must pass and store the normalized mobile in number before updateDataOnServer
 * builds a TOProfile and sends it with refId.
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
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import selnevik.vms.adapters.CountryListAdapter;
import selnevik.vms.log.LogUploader;
import selnevik.vms.structs.Country;
import selnevik.vms.structs.ReferenceId;
import selnevik.vms.structs.TOProfile;
import selnevik.vms.structs.VehicleTypeData;
import selnevik.vms.structs.VehicleTypeDataList;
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
 * Acts as its own click listener; onClick handles only the done button and the terms text, both
 * registered in initialiseView.
 */
public class VehicleRegistrationView extends RelativeLayout implements
		View.OnClickListener {
	RelativeLayout headerView = null;
	View view = null;
	boolean ifFromWithinApp = false;
	/**
	 * Request reference passed to the registration request; it must be set through setRefId before
	 * the done button is pressed.
	 */
	ReferenceId refId = null;
	TOProfile dataModel = null;
	
	EditText firstnameText,lastnameText,mobileText,emailText,licenseText,companyText;
	TextView countryCode,type_text;
	View firstname,lastname,mobile2,email2,licenseplate,companyname,vehicletype;
	CheckBox tos_checkbox;
	Button updateButton;
	Dialog countryListAlertDialog;
	/**
	 * Position of userCountry in the shared country list, or -1 when none is resolved; the picker
	 * scrolls to it.
	 */
	int selectedCountryIndex = -1;
	/**
	 * Country whose dialing code is shown; its NDD array and minimum length drive mobile
	 * validation, and its ISO code is sent with the profile.
	 */
	Country userCountry = null;	
	Spinner vehicle_spinner;
	/**
	 * Stays -1 until the spinner reports a selection, becomes 0 for the placeholder row, otherwise
	 * holds the chosen type id.
	 */
	int spinnerSelectedId = -1;
	/**
	 * Normalized mobile number written by validationChecks and read by updateDataOnServer.
	 */
	String number = "";
	Context context;






	public ReferenceId getRefId() {
		return refId;
	}

	public void setRefId(ReferenceId refId) {
		this.refId = refId;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	private String TAG =StoreDetailView.class.getSimpleName();





	public VehicleRegistrationView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		create();
	}

	private void create() {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Attached to this layout, so the inflated rows become its children; every later lookup
		// goes through view.
		view = inflater.inflate(R.layout.vehiclereg_view, this, true);
		initialiseView();
	}
	/**
	 * With the list loaded, resolves the country from scratch; otherwise keeps a userCountry that
	 * already has an ISO code and only falls back to the saved default when there is none.
	 */
	void setCountryInfo() {
		if (Util.mCountryList != null
				&& Util.mCountryList.getCountryArr() != null) {
			setLoginFirstPage(null);
		} else {
			if (userCountry != null
					&& userCountry.getmIsoCountryCode().length() > 0) {
			} else {
				setDefaultCountry(false);
			}
		}
	}

	/**
	 * Every form row reuses one layout with a title label and value fields, so lookups are scoped
	 * to the row view. Any exception is only logged, and the steps after it are skipped, leaving
	 * later fields and listeners unset.
	 */
	public void initialiseView() {
		try {
		    headerView = (RelativeLayout) view
					.findViewById(R.id.header_view);
		    firstname=view.findViewById(R.id.firstname);
		   lastname=view.findViewById(R.id.lastname);
		   mobile2=view.findViewById(R.id.mobile);
		   email2=view.findViewById(R.id.email);
		   licenseplate=view.findViewById(R.id.licenseplate);
		    companyname=view.findViewById(R.id.companyname);
		    firstnameText=(EditText)firstname.findViewById(R.id.value);
		    lastnameText=(EditText)lastname.findViewById(R.id.value);
		    mobileText=(EditText) mobile2.findViewById(R.id.value);
		    emailText=(EditText)email2.findViewById(R.id.value);
		    licenseText=(EditText)licenseplate.findViewById(R.id.value);
		    companyText=(EditText)companyname.findViewById(R.id.value);
			// The mobile row's second field shows the dialing code; tapping it opens the country
			// picker.
			countryCode=(TextView)mobile2.findViewById(R.id.value1);
			type_text=(TextView)view.findViewById(R.id.type_text);
			vehicle_spinner=(Spinner)view.findViewById(R.id.vehicle_spinner);
			tos_checkbox=(CheckBox)view.findViewById(R.id.tos_checkbox);
			updateButton=(Button)view.findViewById(R.id.donebutton);
			mobileText.setInputType(InputType.TYPE_CLASS_PHONE);
			emailText.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
			firstnameText.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
			lastnameText.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
			countryCode.setVisibility(View.VISIBLE);
			this.setTextImageAndTypeface(firstname, R.string.firstname_driver);
			this.setTextImageAndTypeface(lastname, R.string.lastname_driver);
			this.setTextImageAndTypeface(mobile2, R.string.mobile_driver);

			this.setTextImageAndTypeface(email2, R.string.email_driver);
			this.setTextImageAndTypeface(licenseplate, AppBasedFunctions.isTBMobilityApp()?R.string.licenseplate_driver_car:R.string.licenseplate_driver_truck);
			this.setTextImageAndTypeface(companyname,R.string.companyname_driver);
			type_text.setText(AppBasedFunctions.isTBMobilityApp()?R.string.cartype_driver:R.string.trucktype_driver);
			if (AppBasedFunctions.isToApplyCustomFont()){
				TypeFaceSettings.INSTANCE.setTypefaceBold((TextView) view.
						findViewById(R.id.header_text),updateButton);
				TypeFaceSettings.INSTANCE.setTypefaceBold(type_text,null);
				TypeFaceSettings.INSTANCE.setTypefaceBold((TextView)view.
						findViewById(R.id.register_text),null);
				TypeFaceSettings.INSTANCE.setTypefaceBold((TextView) view.
						findViewById(R.id.tos_text), null);

			}
			// This app hides company and vehicle type, so no vehicle type can be picked there.
			if (AppBasedFunctions.isTBMobilityApp()){
				companyname.setVisibility(GONE);
				view.findViewById(R.id.vehicle_type_spinner).setVisibility(GONE);

			}
			// Runs when focus enters or leaves, capitalizing only the first letter, e.g. "anna"
			// becomes "Anna".
			firstnameText.setOnFocusChangeListener(new OnFocusChangeListener() {
				
				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					firstnameText.setText(upperCase(firstnameText.getText().toString()));
				}
			});
			lastnameText.setOnFocusChangeListener(new OnFocusChangeListener() {
				
				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					lastnameText.setText(upperCase(lastnameText.getText().toString()));
				}
			});

			countryCode.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					showCountryList();

				}
			});
			updateButton.setOnClickListener(this);
			((TextView)view.findViewById(R.id.tos_text)).setOnClickListener(this);

		} catch (Exception e) {
			LogUploader.addLog(TAG, e.getMessage());

		}
	}
	/**
	 * Resolution order: a non-empty country argument (an ISO code), else the dialing code
	 * currently shown, else the SIM country ISO. A matched ISO code sets userCountry and
	 * selectedCountryIndex and rewrites the shown code, e.g. country code 49 is shown as "+49".
	 */
	void setLoginFirstPage(String country) {
		// Reset first so a failed lookup leaves no index from an earlier country.
		selectedCountryIndex = -1;
		if (Util.mCountryList != null
				&& Util.mCountryList.getCountryArr() != null) {
			String userCuntryCode = null;
			if (country != null && country.length() > 0) {
				userCuntryCode = country;
			} else {
				try {
					if (countryCode.getText().toString().length() > 0) {
						String countryCodeText = countryCode.getText()
								.toString();
						selectedCountryIndex = Util.mCountryList
								.getIndexFromCountryCode(countryCodeText);
						userCountry = Util.mCountryList.getCountryArr().get(
								selectedCountryIndex);
						userCuntryCode = userCountry.getmIsoCountryCode();
					} else {
						// Cleared so that, if the SIM lookup finds nothing, the null check below
						// falls back to the default country.
						userCountry = null;

						TelephonyManager tm = (TelephonyManager) context
								.getSystemService(Context.TELEPHONY_SERVICE);
						if (tm != null) {
							userCuntryCode = tm.getSimCountryIso();
						}
					}

				} catch (Throwable e) {
					LogUploader.addLog(TAG, e);
				}
			}
			if (userCuntryCode != null && userCuntryCode.length() > 0) {

				int index = Util.mCountryList
						.getIndexFromIsoCountryCode(userCuntryCode);
				if (index > -1) {
					selectedCountryIndex = index;
					userCountry = Util.mCountryList.getCountryArr().get(index);
					String cuntryCode = userCountry.getmCountryCode();
					cuntryCode = "+" + cuntryCode;
					countryCode.setText(cuntryCode);

				}

			}
			// No match from any source: use the saved default country. Without a loaded list the
			// startup variant is used instead.
			if (userCountry == null) {
				setDefaultCountry(false);
			}
		} else {
			setDefaultCountry(true);
		}
	}
	/**
	 * Builds a new picker each time, dismissing any previous dialog first so only one is open.
	 */
	void showCountryList() {
		if (Util.mCountryList != null
				&& Util.mCountryList.getCountryArr() != null) {
			final CountryListAdapter adapter = new CountryListAdapter(
					context, R.layout.list_view_row_item, Util.mCountryList
							.getCountryArr());
			countryListAlertDialog = UIUtil.dismissDialog(countryListAlertDialog);
			countryListAlertDialog = UIUtil
					.getCountryListDisplayDialog(context);
			TextView headerText = (TextView) countryListAlertDialog
					.findViewById(R.id.alert_title);
			headerText.setText(R.string.select_country);
			ListView listView = (ListView) countryListAlertDialog.findViewById(loyaltycommunication.rwracing.R.id.country_list);
			listView.setAdapter(adapter);
			final EditText searchEdit = (EditText) countryListAlertDialog
					.findViewById(R.id.searchtext);
			int count = adapter.getCount();

			// short lists show the title, longer ones a search field instead
			if (count <= 5) {
				searchEdit.setVisibility(View.GONE);
				TextView title = (TextView) countryListAlertDialog
						.findViewById(R.id.alert_title);
				title.setVisibility(View.VISIBLE);

			} else {
				searchEdit.setVisibility(View.VISIBLE);
				TextView title = (TextView) countryListAlertDialog
						.findViewById(R.id.alert_title);
				title.setVisibility(View.GONE);

				// Lowercases the query with the default locale before filtering the adapter on
				// every edit.
				searchEdit.addTextChangedListener(new TextWatcher() {

					@Override
					public void onTextChanged(CharSequence s, int start,
							int before, int count) {
					}

					@Override
					public void beforeTextChanged(CharSequence s, int start,
							int count, int after) {
					}

					@Override
					public void afterTextChanged(Editable s) {
						try {
							String text = searchEdit.getText().toString()
									.toLowerCase(Locale.getDefault());
							adapter.filter(text);
						} catch (NullPointerException e) {
							e.printStackTrace();
						}
					}
				});
				// Only the searchable long list scrolls to the current country, and only when the
				// index fits the list.
				if (selectedCountryIndex >= 0
						&& selectedCountryIndex < Util.mCountryList
								.getCountryArr().size()) {
					listView.setSelection(selectedCountryIndex);
				}
			}
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// The row tag is handed to setLoginFirstPage, which looks it up as an ISO
					// code; rows with an empty tag are ignored and the dialog stays open.
					TextView index1 = (TextView) view
							.findViewById(R.id.text_view);
					if (index1.getTag() != null
							&& index1.getTag().toString().trim().length() > 0) {
						String indexValue = index1.getTag().toString();
						setLoginFirstPage(indexValue);
						countryListAlertDialog.dismiss();
					}
				}
			});
			countryListAlertDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

				@Override
				public boolean onKey(DialogInterface dialog, int keyCode,
						KeyEvent event) {
					// The back key is consumed here and closes only the picker.
					if (keyCode == KeyEvent.KEYCODE_BACK) {
						countryListAlertDialog.dismiss();
						return true;
					}
					return false;
				}
			});
			countryListAlertDialog.show();
		} else {
			UIUtil.showToast(context, R.string.countrylistissue, 1);
		}
	}
	/**
	 * Changes only the first character; an empty string is returned unchanged.
	 */
	String upperCase(String text){
		if(text.length() > 0) {
			try{
			text = Character.toUpperCase(text.charAt(0)) + text.substring(1);}
			catch (Exception e){

			}
		}
		return text;
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.donebutton:
				// Stored before validation, so it is saved even when the checks fail.
				PreferenceUtility.setPrefsForTOAppInt(context,"appstartstatus",2);
				updateDataOnServer();
				break;
			case R.id.tos_text:
				// Shows a progress dialog and requests the registration terms under the vehreg_tos
				// reference.
				UIUtil.showProgressDialog(context, "", "", true, null);
				ReferenceId refId1 = new ReferenceId("id.vehreg_tos", null);
				Util.commonFunctionToCreateTEORequest(context, refId1,
						"/GetTermsAndConditionsForRegistration", "filter.vehreg_tos", null, null);
				break;
		}
	}
	/**
	 * Row 0 is a placeholder, so spinner position p maps to list item p-1. With three types the
	 * spinner has four rows, and choosing row 2 stores the id of list item 1.
	 */
	void setVehicleType(final VehicleTypeDataList list){
		if(vehicle_spinner !=null){
			String[] strNames = new String[list.getList().size() + 1];
			strNames[0] = context.getString(R.string.dropdown_selectvalue);
			for (int i = 0; i < list.getList().size();i++) {
				strNames[i + 1] = list.getList().get(i).getTypeText();
		}
			ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(context,
				android.R.layout.simple_spinner_item, strNames);
		spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		vehicle_spinner.setAdapter(spinnerArrayAdapter);

		vehicle_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				if (position == 0) {//dropdown text
					spinnerSelectedId = 0;
				} else {
					spinnerSelectedId = list.getList().get(position - 1).getTypeId();
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}

		});
	}

}
	/**
	 * Sets a row's label text and, when custom fonts apply, the font of its label and both value
	 * fields.
	 */
	private void setTextImageAndTypeface(View itemView, int stringId) {
		TextView text = (TextView) itemView.findViewById(com.facebook.R.id.title);
		text.setText(stringId);
		if (AppBasedFunctions.isToApplyCustomFont()) {
			TypeFaceSettings.INSTANCE.setTypeface((TextView) itemView.
					findViewById(com.facebook.R.id.title), null);
			TypeFaceSettings.INSTANCE.setTypeface((TextView) itemView.
					findViewById(R.id.value), null);
			TypeFaceSettings.INSTANCE.setTypeface((TextView) itemView.
					findViewById(R.id.value1), null);
		}
	}
	/**
	 * Expects a non-empty country list; the index from the name lookup is used only when a match
	 * is found.
	 */
	void setUserCountry(String countryName) {
		if (Util.mCountryList != null && Util.mCountryList.getCountryArr() != null
				&& Util.mCountryList.getCountryArr().size() > 0) {
			int index = Util.mCountryList
					.getIndexFromCountryName(countryName);
			if (index < 0)
				return;
			userCountry = Util.mCountryList.getCountryArr().get(index);
			// Same "+" format as setLoginFirstPage, so both paths show the code alike.
			countryCode.setText("+" + userCountry.getmCountryCode());
		}
	}
	/**
	 * The toast tells the user which case applies: a list is loaded but automatic selection
	 * failed, or no list is available. Either way the country name saved under "prefcountryname"
	 * (empty by default) is looked up, and an unknown name leaves userCountry unchanged.
	 */
	void setDefaultCountry(boolean isStartup) {
		if (Util.mCountryList != null && Util.mCountryList.getCountryArr() != null
				&& Util.mCountryList.getCountryArr().size() > 0) {
			UIUtil.showToast(context, R.string.autocountryselectissue1, 0);

		} else {
			UIUtil.showToast(context, R.string.country_list_unavailable, 0);
		}
		SharedPreferences sharedPreferences = context
				.getSharedPreferences("account_data",
						Context.MODE_PRIVATE);
		String country = sharedPreferences.getString(
				"prefcountryname", "");
		setUserCountry(country);


	}
	/**
	 * Nothing is built or sent unless validation passes; the mobile value comes from number, not
	 * from the text field.
	 */
	void updateDataOnServer() {

		if (validationChecks()) {
			dataModel = new TOProfile();
			dataModel.setFirstname(firstnameText.getText().toString().trim());
			dataModel.setLastname(lastnameText.getText().toString().trim());
			dataModel.setMobilenumber1(number);
			dataModel.setEmail1(emailText.getText().toString().trim());
			dataModel.setLicensePlate(licenseText.getText().toString().trim());
			dataModel.setCompany1(companyText.getText().toString().trim());
			// Without a shown code or a resolved country, the saved default is applied before its
			// ISO code is read.
			if(countryCode.getText().toString().trim().length()>0 && userCountry != null) {
				dataModel.setIsoCountrycode1(userCountry.getmIsoCountryCode());
			}
			else
			{
				setDefaultCountry(false);
				dataModel.setIsoCountrycode1(userCountry.getmIsoCountryCode());
			}
			// Sends -1 if the spinner was never populated, 0 if its placeholder is selected.
			dataModel.setVehicleID(spinnerSelectedId);
			UIUtil.showProgressDialog(context, "", "", true, null);
			Util.commonFunctionToCreateTEORequestObject(context, refId,
					"/VehicleRegistration", "filter.vehicleregistration", null,
					null, dataModel);

		}
	}


/**
 * Checks, in order, first name, last name, mobile, terms and email; the first failure shows its
 * own toast and returns false. An empty email passes, while a non-empty one must be a valid
 * address.
 */
boolean validationChecks()
	{
		String normalizedText = null;
		if(firstnameText.getText().toString().trim().length()>0){
			if(lastnameText.getText().toString().trim().length()>0){
				String mobile_number=mobileText.getText()
						.toString().trim();
				if(mobile_number.length()>0){
					if (mobile_number != null) {

						// accepted raw length is 8 to 19 characters
						// With no country the number cannot be checked, so it counts as invalid.
						if (mobile_number.length() < 8
								|| mobile_number.length() >= 20 || userCountry == null) {
							normalizedText = null;

						} else {
							// The raw length gate passed, e.g. 11 characters lies within 8 to 19;
							// the NDD step then produces the normalized number that is checked
							// against the country's minimum length.
							mobile_number = CommonFunctions.validateNDD(
									mobile_number, userCountry.getNDDArray());
							// The minimum length is stored as text and parsed here; the normalized
							// number must be at least that long.
							boolean isGood = mobile_number.length() >= Integer
									.valueOf(userCountry.getmMinimumLength());
							if (isGood) {
								normalizedText = mobile_number;

							} else {
								normalizedText = null;
							}
						}
						// Rejects both a failed check and a normalized value that contains the
						// text "null".
						if (normalizedText == null
								|| normalizedText.contains("null")) {
							UIUtil.showToast(context, R.string.enterInvalidNumber);

						} else {
							// Written before the terms and email checks, so number is updated even
							// if they fail.
							number = normalizedText;
							if (tos_checkbox.isChecked()) {
								if(emailText.getText().toString().trim().length()>0) {
									if (NumberUtil.isValidEmailAddress(emailText.getText().toString()
											.trim())) {
										return true;
									} else {
										UIUtil.showToast(context, R.string.invalidEmailAddress);
									}
								}
								else{
									return true;
								}
							} else {
								UIUtil.showToast(context, R.string.tos_error);
							}

						}
					}

				}
				else {
					UIUtil.showToast(context, R.string.mobilenumber_error);
				}

			}
			else{
				UIUtil.showToast(context, R.string.lastname_error);
			}

		}
		else {
			UIUtil.showToast(context, R.string.firstname_error);
		}
		return false;
	}





}

/*
 * Builds the form for adding a family member: first and last name, mobile number with country
 * code, email and birth date. The country comes from setLoginFirstPage, which tries the code
 * already shown and then the SIM's ISO code. If neither works, setDefaultCountry uses the
 * account's saved country name, and showCountryList lets the user choose by hand. Tapping the add
 * button runs validationChecks, which stores the normalised number, and then
 * registeredNumberCheck. After that it builds an AddMemberDataModel and sends a save request whose
 * reply returns as a "filter.addmember" broadcast. The date fields year, month and day are shared
 * by the picker, populateData and the request. When isInViewMode is set, editing is disabled and
 * the country comes from dataModel.
 */
package selnevik.vms.ui.teo;

import android.app.DatePickerDialog;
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
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import selnevik.vms.adapters.CountryListAdapter;
import selnevik.vms.customviews.MyDatePickerDialog;
import selnevik.vms.log.LogUploader;
import selnevik.vms.structs.AddMemberDataModel;
import selnevik.vms.structs.Country;
import selnevik.vms.structs.ReferenceId;
import selnevik.vms.util.AppBasedFunctions;
import selnevik.vms.util.CalendarUtil;
import selnevik.vms.util.CommonFunctions;
import selnevik.vms.util.NumberUtil;
import selnevik.vms.util.PreferenceUtility;
import selnevik.vms.util.TypeFaceSettings;
import selnevik.vms.util.UIUtil;
import selnevik.vms.util.Util;

import java.util.Calendar;
import java.util.Locale;

import targeteveryone.teo.R;

/**
 * This view is used to add new family member.
 */
public class AddMemberView extends RelativeLayout implements View.OnClickListener {
	RelativeLayout headerView = null;
	Context context;
	View view = null, lastName, firstName, mobile, email, dob;
	TextView countryCode;
	Button addFamilyMember;
	EditText firstNameText, lastNameText, mobileText, emailText, dobText;
	ReferenceId refId = null;
	AddMemberDataModel dataModel = null;
	Dialog countryListAlertDialog;
	/**
	 * A value of -1 means no list entry is chosen. Otherwise it is used to scroll the country list
	 * to the current country.
	 */
	int selectedCountryIndex = -1;
	/**
	 * This country supplies the dialling code, NDD rules and minimum length used to validate the
	 * number. It stays null until it is resolved.
	 */
	Country userCountry = null;
	/**
	 * Holds the normalised mobile number set by validationChecks. It is sent in the request and
	 * compared in registeredNumberCheck.
	 */
	String number = "";
	boolean isInViewMode = false;
	MyDatePickerDialog dateDialog = null;

	/**
	 * The month is kept 1-based (1 to 12), so it indexes months directly. The picker dialog needs
	 * month - 1.
	 */
	private int year, month, day;
	/**
	 * Index 0 is a placeholder, so months[1] is "Jan" and months[12] is "Dec".
	 */
	String months[] = { "temp", "Jan", "Feb", "Mar", "Apr", "May", "Jun",
			"Jul", "Aug", "Sep", "Oct", "Nov", "Dec" };

	private String TAG = AddMemberView.class.getSimpleName();

	public AddMemberView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		// The layout is inflated in the constructor, so all child views exist before setContext or
		// setCountryInfo are called.
		create();
	}

	public ReferenceId getRefId() {
		return refId;
	}

	public void setRefId(ReferenceId refId) {
		this.refId = refId;
	}

	public AddMemberDataModel getDataModel() {
		return dataModel;
	}

	public void setDataModel(AddMemberDataModel dataModel) {
		this.dataModel = dataModel;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	private void create() {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Passing true attaches the inflated layout to this view as its child.
		view = inflater.inflate(R.layout.add_member_view, this, true);
		initialiseView();
	}

	/**
	 * initialise View visual elements
	 */

	public void initialiseView() {

		// Any lookup or cast failure is only logged, which can leave later fields null.
		try {
			headerView = (RelativeLayout) view.findViewById(R.id.header_view);
			firstName = (View) view.findViewById(R.id.firstname);
			lastName = (View) view.findViewById(R.id.lastname);
			mobile = (View) view.findViewById(R.id.mobile);
			email = (View) view.findViewById(R.id.email);
			dob = (View) view.findViewById(R.id.dob);

			// Each field is a reused row layout, so its text box is found by the same "value" id
			// inside that row.
			firstNameText = (EditText) firstName.findViewById(R.id.value);
			lastNameText = (EditText) lastName.findViewById(R.id.value);
			mobileText = (EditText) mobile.findViewById(R.id.value);

			emailText = (EditText) email.findViewById(R.id.value);

			// The country code is shown in the mobile row's second text view, and tapping it opens
			// the country list.
			countryCode = (TextView) mobile.findViewById(R.id.value1);
			dobText = (EditText) dob.findViewById(R.id.value);

			addFamilyMember = (Button) view.findViewById(R.id.addmemberbutton);

			mobileText.setInputType(InputType.TYPE_CLASS_PHONE);

			emailText.setInputType(InputType.TYPE_CLASS_TEXT
					| InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);

			firstNameText.setInputType(InputType.TYPE_CLASS_TEXT
					| InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);

			lastNameText.setInputType(InputType.TYPE_CLASS_TEXT
					| InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
			countryCode.setVisibility(View.VISIBLE);

			setTextImageAndTypeface(firstName, R.string.firstname_add_member);
			setTextImageAndTypeface(lastName, R.string.lastname_add_member);
			setTextImageAndTypeface(mobile, R.string.mobile_add_member);
			setTextImageAndTypeface(email, R.string.email_add_member);
			setTextImageAndTypeface(dob, R.string.dob);
			if (AppBasedFunctions.isToApplyCustomFont()) {
				TypeFaceSettings.INSTANCE
						.setTypeface(
								(TextView) (view
										.findViewById(loyaltycommunication.rwracing.R.id.desc_text)),
								null);
				TypeFaceSettings.INSTANCE.setTypefaceBold(null,
						addFamilyMember);

			}
			((TextView) view
					.findViewById(loyaltycommunication.rwracing.R.id.desc_text))
					.setText(R.string.add_member_desc);

			dobText.setClickable(true);
			// Not focusable, so no keyboard appears; a tap opens the date picker instead.
			dobText.setFocusable(false);
			dobText.setEnabled(true);
			firstNameText
					.setOnFocusChangeListener(new OnFocusChangeListener() {

						@Override
						public void onFocusChange(View v, boolean hasFocus) {
							// This runs both when focus is gained and when it is lost,
							// capitalising the first letter each time.
							firstNameText.setText(upperCase(firstNameText
									.getText().toString()));
						}
					});

			lastNameText.setOnFocusChangeListener(new OnFocusChangeListener() {

				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					lastNameText.setText(upperCase(lastNameText.getText()
							.toString()));
				}
			});
			dobText.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					showDateDialog();
				}
			});
			countryCode.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					showCountryList();
				}
			});
			addFamilyMember.setOnClickListener(this);
		} catch (Exception ex) {
			LogUploader.addLog(TAG, ex.getMessage());
		}
	}

	/**
	 * Listener for the birthday date picker
	 */

	private DatePickerDialog.OnDateSetListener datePickerListener = new DatePickerDialog.OnDateSetListener() {
		public void onDateSet(DatePicker view, int selectedYear,
				int selectedMonth, int selectedDay) {
			year = selectedYear;
			// The picker's month is 0-based. For example, picking 5 January 1990 gives month 1 and
			// the text "5/Jan/1990 ".
			month = selectedMonth + 1;
			day = selectedDay;
			dobText.setText(day + "/" + months[month] + "/" + year + " ");
		}
	};

	/**
	 * get date values in separate variable
	 * 
	 * @param date
	 */

	void getDateValuesfromString(String date) {
		try {

			// An empty string means no date is known, so today's date is used.
			if (date.equalsIgnoreCase("")) {
				setCurrentDate();
			} else if (CalendarUtil.parseDate(date)) {
				// Parts are read as day/month/year. For example, "05/03/1990" gives day 5, month 3
				// and year 1990.
				String[] dateArr = date.split("/");
				year = Integer.parseInt(dateArr[2].trim());// yyyy
				month = Integer.parseInt(dateArr[1].trim());// mm
				day = Integer.parseInt(dateArr[0].trim());// dd
				// Only these bounds are checked. A year before 1901, a month outside 1 to 12 or a
				// day outside 1 to 31 falls back to today.
				if (year < 1901 || month < 1 || month > 12 || day < 1
						|| day > 31) {
					setCurrentDate();
				}
			} else {
				setCurrentDate();
			}
		} catch (Exception e) {
			setCurrentDate();
			LogUploader.addLog(TAG, e.getMessage());
		}
	}

	/**
	 * set current date as default
	 */

	void setCurrentDate() {
		Calendar c = Calendar.getInstance();
		year = c.get(Calendar.YEAR);
		// Calendar.MONTH is 0-based, so 1 is added to keep month 1-based like the other fields.
		month = c.get(Calendar.MONTH) + 1;
		day = c.get(Calendar.DAY_OF_MONTH);
	}

	/**
	 * show Date picker dialog for birthday
	 */

	void showDateDialog() {
		Calendar.getInstance();
		// Before any date is set, year is 0, so the picker opens on today's date.
		if (year > 1901 && month >= 1 && month <= 12 && day >= 1 && day <= 31) {
		} else {
			getDateValuesfromString("");
		}

		// set date picker as current date
		if (dateDialog != null && dateDialog.isShowing()) {
			dateDialog.dismiss();
		}
		// The picker takes a 0-based month, hence month - 1.
		dateDialog = new MyDatePickerDialog(context, datePickerListener, year,
				month - 1, day);
		dateDialog.show();
	}

	/**
	 * Populate the data with the server response in the Add family member View
	 * Change the Add member button to VIEW member button if View is in edit mode
	 * and default country is populated according to the member added in case of 
	 * viewing the member.
	 */

	void populateData() {
		// View mode hides the add button and disables the inputs and the country chooser.
		if (isInViewMode) {
			addFamilyMember.setVisibility(View.GONE);
			firstNameText.setEnabled(false);
			lastNameText.setEnabled(false);
			mobileText.setEnabled(false);
			countryCode.setClickable(false);
			countryCode.setEnabled(false);
			emailText.setEnabled(false);

		}

		if (dataModel != null) {
			firstNameText.setText(dataModel.getFirstname());
			lastNameText.setText(dataModel.getLastname());
			mobileText.setText(dataModel.getMobile());
			// The country code text is set only when the list is loaded and the member's ISO code
			// is found in it.
			if (Util.mCountryList != null
					&& Util.mCountryList.getCountryArr() != null) {
				Country country = Util.mCountryList
						.getCountryFromIsoCountryCode(dataModel
								.getIsocountrycode());
				if (country != null) {
					countryCode.setText("+" + country.getmCountryCode());
				}
			}
			emailText.setText(dataModel.getEmail());
			// Dashes become slashes so the date can be parsed. For example, a server value
			// "05-03-1990" becomes "05/03/1990" and is shown as "5/Mar/1990 ".
			String dob = dataModel.getDob().trim().replace("-", "/");
			if (dob.length() > 0) {
				getDateValuesfromString(dob);
				dobText.setText(day + "/" + months[month] + "/" + year + " ");
			} else {
				dobText.setText("");
			}

		}

	}

	/**
	 * set Country dynamically through the country list according to the SIM
	 * country code present in the device.
	 * 
	 * @param isocode
	 */

	void setLoginFirstPage(String isocode) {

		// In edit mode the country comes from the argument, from the code already shown, or from
		// the SIM, in that order.
		if (!isInViewMode) {
			int index = 0;
			selectedCountryIndex = -1;
			if (Util.mCountryList != null
					&& Util.mCountryList.getCountryArr() != null) {
				if (isocode == null || isocode.length() <= 0) {
					try {
						// A shown code takes priority over the SIM. Anything thrown here,
						// including by the lookup, is logged, and the ISO code is left as it was.
						if (countryCode.getText().toString().length() > 0) {
							index = Util.mCountryList
									.getIndexFromCountryCode(countryCode
											.getText().toString());
							selectedCountryIndex = index;
							userCountry = (Country) (Util.mCountryList
									.getCountryArr().get(index));
							isocode = userCountry.getmIsoCountryCode();
						} else {
							userCountry = null;
							TelephonyManager tm = (TelephonyManager) context
									.getSystemService(Context.TELEPHONY_SERVICE);
							if (tm != null)
								isocode = tm.getSimCountryIso();
						}
					} catch (Throwable e) {
						LogUploader.addLog(TAG, e);
					}
				}

				// An ISO code not found in the list gives -1, and the previous userCountry and
				// code text are left unchanged.
				if (isocode != null && isocode.length() > 0) {
					index = Util.mCountryList.getIndexFromIsoCountryCode(isocode);
					if (index > -1) {
						selectedCountryIndex = index;
						userCountry = (Country) (Util.mCountryList
								.getCountryArr().get(index));
						countryCode.setText("+" + userCountry.getmCountryCode());

					}
				}

				// If no country could be resolved, the account's saved country is used.
				if (userCountry == null) {
					setDefaultCountry(false);
				}
			} else {
				// When the list is missing, setDefaultCountry shows the unavailable toast and
				// setUserCountry changes nothing.
				setDefaultCountry(true);
			}
		} else {
			// In view mode only the member's stored ISO code decides the shown country code.
			if (Util.mCountryList != null
					&& Util.mCountryList.getCountryArr() != null) {
				if (dataModel != null) {
					Country country = Util.mCountryList
							.getCountryFromIsoCountryCode(dataModel
									.getIsocountrycode());
					if (country != null) {
						countryCode.setText("+" + country.getmCountryCode());
					}
				}
			}

		}

	}

	/**
	 * show country list if country is changed otherwise show autodetected
	 * country
	 */

	void showCountryList() {
		if (Util.mCountryList != null
				&& Util.mCountryList.getCountryArr() != null) {

			final CountryListAdapter adapter = new CountryListAdapter(context,
					R.layout.list_view_row_item,
					Util.mCountryList.getCountryArr());
			// The previous dialog is dismissed before a new one is built, so repeated taps do not
			// stack dialogs.
			countryListAlertDialog = UIUtil.dismissDialog(countryListAlertDialog);
			countryListAlertDialog = UIUtil.getCountryListDisplayDialog(context);
			((TextView) countryListAlertDialog.findViewById(R.id.alert_title))
					.setText(R.string.select_country);
			ListView lv = (ListView) countryListAlertDialog
					.findViewById(loyaltycommunication.rwracing.R.id.country_list);
			lv.setAdapter(adapter);
			final EditText searchEdit = (EditText) countryListAlertDialog
					.findViewById(R.id.searchtext);

			// With five countries or fewer, a title is shown instead of the search box.
			if (adapter.getCount() <= 5) {
				searchEdit.setVisibility(View.GONE);
				((TextView) countryListAlertDialog
						.findViewById(R.id.alert_title))
						.setVisibility(View.VISIBLE);
			} else {
				searchEdit.setVisibility(View.VISIBLE);
				((TextView) countryListAlertDialog
						.findViewById(R.id.alert_title)).setVisibility(View.GONE);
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
							// The search text is lowercased with the default locale before the
							// adapter filters on it.
							String text = searchEdit.getText().toString()
									.toLowerCase(Locale.getDefault());
							adapter.filter(text);
						} catch (NullPointerException e) {
							e.printStackTrace();

						}
					}

				});

				// The list scrolls to the current country only in the searchable case, and only
				// when the index is in range.
				if (selectedCountryIndex >= 0
						&& selectedCountryIndex < Util.mCountryList
								.getCountryArr().size()) {
					lv.setSelection(selectedCountryIndex);
				}
			}

			lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View itemView,
						int position, long id) {
					TextView countryText = (TextView) itemView
							.findViewById(R.id.text_view);
					// The row's tag carries the ISO code passed to setLoginFirstPage. An empty tag
					// leaves the dialog open.
					if (countryText.getTag() != null
							&& countryText.getTag().toString().trim().length() > 0) {
						setLoginFirstPage(countryText.getTag().toString());
						countryListAlertDialog.dismiss();
					}
				}
			});

			countryListAlertDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode,
						KeyEvent event) {
					// Back closes the dialog and consumes the key event.
					if (keyCode == KeyEvent.KEYCODE_BACK) {
						countryListAlertDialog.dismiss();
						return true;
					}
					return false;
				}
			});
			countryListAlertDialog.show();
		} else {
			// Without a country list the user is told, and the list is requested again. The list
			// can be opened on a later tap once it has arrived.
			UIUtil.showToast(context, R.string.countrylistissue,
					Toast.LENGTH_LONG);
			Util.sendCountriesListDataRequest(context);
		}
	}

	/**
	 * convert first letter of string in Upper Case
	 * 
	 * @param st
	 * @return
	 */

	String upperCase(String st) {
		// An empty string is returned unchanged. For example, "john" becomes "John", and the other
		// letters are untouched.
		if (st.length() > 0) {
			char ch[] = st.toCharArray();
			try{
			ch[0] = Character.toUpperCase(st.charAt(0));
			st = new String(ch);
			}catch(Exception e){
				
			}
		}
		return st;
	}

	@Override
	public void onClick(View v) {
		// Only the add button is wired to this listener.
		if (v.getId() == R.id.addmemberbutton) {
			
				updateDataOnServer();

		}

	}

	/**
	 * Set the text image and Typeface in the view.
	 */
	private void setTextImageAndTypeface(final View view,
			final int labelstringResId) {
		((TextView) view.findViewById(com.facebook.R.id.title))
				.setText(labelstringResId);

		// The custom font is applied to the row's label and to both of its value views.
		if (AppBasedFunctions.isToApplyCustomFont()) {
			TypeFaceSettings.INSTANCE.setTypeface(
					((TextView) view.findViewById(com.facebook.R.id.title)),
					null);
			TypeFaceSettings.INSTANCE.setTypeface(
					((TextView) view.findViewById(R.id.value)), null);
			TypeFaceSettings.INSTANCE.setTypeface(
					((TextView) view.findViewById(R.id.value1)), null);
		}
		return;
	}

	/**
	 * Set country according to the country name
	 * 
	 * @param countryname
	 */

	void setUserCountry(String countryname) {
		if (Util.mCountryList != null
				&& Util.mCountryList.getCountryArr() != null
				&& Util.mCountryList.getCountryArr().size() > 0) {
			// An unknown name returns early and leaves userCountry and the code text as they were.
			int index = Util.mCountryList.getIndexFromCountryName(countryname);
			if (index < 0)
				return;
			userCountry = (Country) (Util.mCountryList.getCountryArr().get(index));
			countryCode.setText("+" + userCountry.getmCountryCode());
		}
	}

	/**
	 * set default country from the saved account country for family member addition
	 */

	void setDefaultCountry(boolean autoselection) {
		// In edit mode a toast explains why auto-detection failed, and then the account's saved
		// country name is tried.
		if (!isInViewMode) {
			if (Util.mCountryList != null
					&& Util.mCountryList.getCountryArr() != null
					&& Util.mCountryList.getCountryArr().size() > 0) {
				UIUtil.showToast(context, R.string.autocountryselectissue1,
						Toast.LENGTH_SHORT);

			} else {
				UIUtil.showToast(context, R.string.country_list_unavailable,
						Toast.LENGTH_SHORT);

			}
			SharedPreferences pref = context.getSharedPreferences(
					"account_data", Context.MODE_PRIVATE);
			// This reads "prefcountryname" from the "account_data" preferences, defaulting to an
			// empty string.
			setUserCountry(pref.getString("prefcountryname", ""));
		} else {
			if (Util.mCountryList != null
					&& Util.mCountryList.getCountryArr() != null) {
				if (dataModel != null) {
					Country country = Util.mCountryList
							.getCountryFromIsoCountryCode(dataModel
									.getIsocountrycode());
					if (country != null) {
						countryCode.setText("+" + country.getmCountryCode());
					}
				}
			}

		}
	}

	/**
	 * Reset all the info in the view when a family member is added.
	 */

	void resetInfo() {
		// The text fields, the number and the model are reset, while userCountry and the shown
		// code are kept for the next member.
		firstNameText.setText("");
		lastNameText.setText("");
		mobileText.setText("");
		emailText.setText("");
		dobText.setText("");
		number = "";
		dataModel = new AddMemberDataModel();
	}

	/**
	 * update data on server for family member addition
	 */

	void updateDataOnServer() {
		// Order matters: validationChecks sets number and ensures userCountry is non-null before
		// registeredNumberCheck reads both.
		if (validationChecks()) {
			if (registeredNumberCheck()) {
				dataModel = new AddMemberDataModel();
				dataModel.setFirstname(firstNameText.getText().toString()
						.trim());
				dataModel
						.setLastname(lastNameText.getText().toString().trim());
				dataModel.setMobile(number);
				dataModel.setEmail(emailText.getText().toString().trim());
				// A birth date is sent only if one was picked, formatted as dd-MM-yyyy. For
				// example, day 5, month 3 and year 1990 give "05-03-1990", the dashed form that
				// populateData turns back into slashes.
				if (dobText.getText().toString().length() > 0) {
					dataModel.setDob(String.format("%02d", day) + "-"
							+ String.format("%02d", month) + "-"
							+ year);
				}

				if (countryCode.getText().toString().trim().length() > 0
						&& userCountry != null) {
					dataModel.setIsocountrycode(userCountry
							.getmIsoCountryCode());

				} else {
					// Without a shown code or resolved country, the account default is tried
					// before its ISO code is read.
					setDefaultCountry(false);
					dataModel.setIsocountrycode(userCountry
							.getmIsoCountryCode());
				}
				// The progress dialog is closed by AddMemberFragment's receiver when the reply
				// arrives.
				UIUtil.showProgressDialog(context, "", "", true,
						null);
				String userId = PreferenceUtility.getUniqueContactID(context, "prefuniqueauthid");
				// The reference id is a chain of three links: "id.addmember", then the user's
				// unique id, then "uniqueRegisteredId".
				refId = new ReferenceId("id.addmember", new ReferenceId(userId, new ReferenceId("uniqueRegisteredId", null)));
				// The request goes to "/SaveFamilyRelationShip", and its reply is broadcast under
				// "filter.addmember", which AddMemberFragment listens for.
				Util.commonFunctionToCreateTEORequestObject(context, refId,"/SaveFamilyRelationShip", "filter.addmember", null, null,
						dataModel);
			}
		}
	}
	
	/**
	 * check for registered numbers
	 */
	
	boolean registeredNumberCheck() {
		SharedPreferences userData = context.getSharedPreferences(
				"account_data",
				Context.MODE_PRIVATE);

		// The account's own country code and number are read from the same "account_data"
		// preferences.
		String prefcc = userData.getString(
				"prefcountrycode", "");

		String prefmsisdn = userData.getString(
				"prefmsisdn", "");
		// Adding the account's own number is rejected: the same country code plus the same typed
		// mobile. The validated number is compared, not the raw field text.
		if ((userCountry.getmCountryCode()).equalsIgnoreCase(prefcc)
				&& prefmsisdn.equalsIgnoreCase(number)) {
			UIUtil.showToast(context, R.string.number_same_error);
			return false;
		}
		return true;
	}

	/**
	 * Validation check for formatting the number according to country format
	 * and for entering proper email id or not
	 * @return
	 */
	
	boolean validationChecks() {
		String numberCheck = null;
		String response = mobileText.getText().toString().trim();
		// An empty mobile field is rejected at once with its own message.
		if (response.length() > 0) {
			// Only a trimmed length of 8 to 19 characters is checked further. Anything outside
			// that range leaves numberCheck null and is reported as an invalid number.
			if (8 <= response.length() && 20 > response.length()) {
				if (userCountry == null) {
					UIUtil.showToast(context, R.string.countrylistissue,
							Toast.LENGTH_LONG);
					return false;
				}
				// The number is normalised with the country's NDD prefixes and must then meet the
				// country's minimum length. For example, with a minimum of 9, a result of 8 digits
				// is rejected.
				numberCheck = CommonFunctions.validateNDD(response,
						userCountry.getNDDArray());
				if (numberCheck.length() >= Integer.valueOf(userCountry
						.getmMinimumLength())) {
				} else {
					numberCheck = null;
				}
			}
		} else {

			UIUtil.showToast(context, R.string.mobilenumber_error);
			return false;
		}

		// A result containing "null" is treated as invalid as well.
		if (numberCheck == null || (numberCheck.contains("null"))) {
			UIUtil.showToast(context, R.string.enterInvalidNumber);
			return false;
		} else {
			// number is stored only after the check passes.
			number = numberCheck;
		}

		// Email is optional and is validated only when something is entered.
		if (emailText.getText().toString().trim().length() > 0
				&& !NumberUtil.isValidEmailAddress(emailText.getText()
						.toString().trim())) {
			UIUtil.showToast(context, R.string.invalidEmailAddress);
			return false;
		}
		return true;
	}
}

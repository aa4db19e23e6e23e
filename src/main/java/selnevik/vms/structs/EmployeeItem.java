/*
 * Holds one employee record as mutable fields and carries it across Android Parcel boundaries.
 * writeToParcel emits the fields in a fixed sequence, and readFromParcel, reached through CREATOR
 * or the Parcel constructor, consumes them in the same sequence. Several text getters turn null,
 * and for many also the literal text "null" or blank text, into an empty string, and store that
 * back into the field, so later reads and parcel writes see the replacement. Hashing and equality
 * rest on empId alone, so two records with the same id count as the same employee in collections.
 */
package selnevik.vms.structs;

import android.os.Parcel;
import android.os.Parcelable;

public class EmployeeItem implements Parcelable {

	/**
	 * Starts as the simple class name; it is not written to the parcel, so a copy rebuilt from a
	 * parcel gets this initial value back even if setTAG changed the source.
	 */
	private String TAG = EmployeeItem.class.getSimpleName();

	/**
	 * -1 until set or read from a parcel; equals and hashCode depend only on this value.
	 */
	private int empId;
	private String firstname, lastname;	
	private int gender;	
	private String dob;	
	private String company;	
	private String mobile_country_code;	
	private String mobile;	
	private String email;	
	private String image;
	private String address;	
	private String state; 	
	private String zip;	
	private String country;
	private String skypeid;
	private String creationTypeId;	
	/**
	 * Defaults to 1 in the no-argument constructor, unlike the other int fields, which default to
	 * -1.
	 */
	private int isActive;	
	private String interest;	
	private String insertDateTime;	
	private int actionStatus;	
	private String actionDateTime;	
	private String campaignNotification;	
	private String city;	
	private String extinfo1;	
	private String extinfo2;	
	private String extinfo3;	
	private String extinfo4;
	private String extinfo5;
	private String extinfo6;
	private String extinfo7;	
	private String extinfo8;	
	private String extinfo9;	
	private String extinfo10;	
	private String extinfo11;	
	private String extinfo12;	
	private String extinfo13;	
	private String extinfo14;	
	private String extinfo15;	
	private String extinfo16;	
	private String extinfo17;	
	private String extinfo18;	
	private String extinfo19;
	private String extinfo20;
	
	private String isoCountryCode;
	private String isMobileUser;
	private String billingStatus;
	private String isValidMobileNumber;
	private String fullName;

	private String storeName;
	private String departmentName;



	/**
	 * Android calls this to rebuild instances; it starts from the no-argument defaults and then
	 * readFromParcel overwrites every parcelled field with the stored value.
	 */
	public static final Parcelable.Creator<EmployeeItem> CREATOR = new Parcelable.Creator<EmployeeItem>() {

		@Override
		public EmployeeItem createFromParcel(Parcel source) {
			EmployeeItem item = new EmployeeItem();
			item.readFromParcel(source);
			return item;
		}

		@Override
		public EmployeeItem[] newArray(int size) {
			// Returns an array of the requested size whose slots are all null.
			return new EmployeeItem[size];
		}
	};

	/**
	 * Sets the sentinel defaults: -1 for empId, gender and actionStatus, 1 for isActive, and null
	 * for every text field.
	 */
	public EmployeeItem() {
		this.empId = -1;
		this.firstname = null;
		this.lastname = null;
		this.gender = -1;
		this.dob = null;
		this.company = null;
		this.mobile_country_code = null;
		this.mobile = null;
		this.email = null;
		this.image = null;
		this.address = null;
		this.state = null;
		this.zip = null;
		this.country = null;
		this.skypeid = null;
		this.creationTypeId = null;
		this.isActive = 1;
		this.interest = null;
		this.insertDateTime = null;
		this.actionStatus = -1;
		this.actionDateTime = null;
		this.campaignNotification = null;
		this.city = null;
		this.extinfo1 = null;
		this.extinfo2 = null;
		this.extinfo3 = null;
		this.extinfo4 = null;
		this.extinfo5 = null;
		this.extinfo6 = null;
		this.extinfo7 = null;
		this.extinfo8 = null;
		this.extinfo9 = null;
		this.extinfo10 = null;
		this.extinfo11 = null;
		this.extinfo12 = null;
		this.extinfo13 = null;
		this.extinfo14 = null;
		this.extinfo15 = null;
		this.extinfo16 = null;
		this.extinfo17 = null;
		this.extinfo18 = null;
		this.extinfo19 = null;
		this.extinfo20 = null;
		this.isoCountryCode = null;
		this.isMobileUser = null;
		this.billingStatus = null;
		this.isValidMobileNumber = null;
		this.fullName = null;
		this.storeName = null;
		this.departmentName = null;
	}

	/**
	 * Skips the no-argument defaults; this still yields a complete object because readFromParcel
	 * assigns every field except TAG, which keeps its initializer.
	 */
	public EmployeeItem(Parcel in) {
		readFromParcel(in);
	}

	@Override
	public int describeContents() {
		// 0 declares that the parcelled content holds no special objects such as file descriptors.
		return 0;
	}

	/**
	 * Must read in exactly the order writeToParcel writes: an int, two strings, an int, then the
	 * rest. Adding, removing or moving a field in only one of the two methods makes every later
	 * read pick up a neighbouring field's value or the wrong type. A null written by writeString
	 * comes back as null, so null fields survive the round trip.
	 */
	private void readFromParcel(Parcel in) {
		empId = in.readInt();
		firstname = in.readString();
		lastname=in.readString();
		gender = in.readInt();	
		dob = in.readString();
		company = in.readString();
		mobile_country_code = in.readString();
		mobile = in.readString();	
		email = in.readString();
		image = in.readString();
		address = in.readString();
		state = in.readString(); 
		zip = in.readString();
		country = in.readString();
		skypeid = in.readString();
		creationTypeId = in.readString();
		isActive = in.readInt();
		interest = in.readString();
		insertDateTime = in.readString();
		actionStatus = in.readInt();
		actionDateTime = in.readString();
		campaignNotification = in.readString();
		city = in.readString();
		extinfo1 = in.readString();
		extinfo2 = in.readString();
		extinfo3 = in.readString();
		extinfo4 = in.readString();
		extinfo5 = in.readString();
		extinfo6 = in.readString();
		extinfo7 = in.readString();
		extinfo8 = in.readString();
		extinfo9 = in.readString();
		extinfo10 = in.readString();
		extinfo11 = in.readString();
		extinfo12 = in.readString();
		extinfo13 = in.readString();
		extinfo14 = in.readString();
		extinfo15 = in.readString();
		extinfo16 = in.readString();
		extinfo17 = in.readString();
		extinfo18 = in.readString();
		extinfo19 = in.readString();
		extinfo20 = in.readString();

		isoCountryCode = in.readString();
		isMobileUser = in.readString();
		billingStatus = in.readString();
		isValidMobileNumber = in.readString();
		fullName = in.readString();

		storeName = in.readString();
		departmentName = in.readString();

	}

	/**
	 * Writes the raw field values, so a field still holding the text "null" is sent as is unless a
	 * getter has already replaced it with an empty string. The flags argument is not used here.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(empId);
		dest.writeString(firstname);
		dest.writeString(lastname);
		dest.writeInt(gender);
		dest.writeString(dob);
		dest.writeString(company);
		dest.writeString(mobile_country_code);
		dest.writeString(mobile);	
		dest.writeString(email);
		dest.writeString(image);
		dest.writeString(address);
		dest.writeString(state); 
		dest.writeString(zip);
		dest.writeString(country);
		dest.writeString(skypeid);
		dest.writeString(creationTypeId);
		dest.writeInt(isActive);
		dest.writeString(interest);
		dest.writeString(insertDateTime);
		dest.writeInt(actionStatus);
		dest.writeString(actionDateTime);
		dest.writeString(campaignNotification);
		dest.writeString(city);
		dest.writeString(extinfo1);
		dest.writeString(extinfo2);
		dest.writeString(extinfo3);
		dest.writeString(extinfo4);
		dest.writeString(extinfo5);
		dest.writeString(extinfo6);
		dest.writeString(extinfo7);
		dest.writeString(extinfo8);
		dest.writeString(extinfo9);
		dest.writeString(extinfo10);
		dest.writeString(extinfo11);
		dest.writeString(extinfo12);
		dest.writeString(extinfo13);
		dest.writeString(extinfo14);
		dest.writeString(extinfo15);
		dest.writeString(extinfo16);
		dest.writeString(extinfo17);
		dest.writeString(extinfo18);
		dest.writeString(extinfo19);
		dest.writeString(extinfo20);

		dest.writeString(isoCountryCode);
		dest.writeString(isMobileUser);
		dest.writeString(billingStatus);
		dest.writeString(isValidMobileNumber);
		dest.writeString(fullName);

		dest.writeString(storeName);
		dest.writeString(departmentName);
	}

	public String getTAG() {
		return TAG;
	}

	/**
	 * Changes the tag of this instance only, and only until the object is rebuilt from a parcel.
	 */
	public void setTAG(String tAG) {
		TAG = tAG;
	}

	public int getEmpId() {
		return empId;
	}

	public void setEmpId(int empId) {
		this.empId = empId;
	}

	/**
	 * Returns "" when the field is null or trims to "null" in any letter case, so " NULL " becomes
	 * "". The field itself is overwritten, which means calling the getter changes what the next
	 * writeToParcel sends. Other values are returned untrimmed: " Ann " keeps its spaces.
	 */
	public String getFirstname() {
		if(this.firstname == null || this.firstname.trim().equalsIgnoreCase("null")){
			this.firstname = "";
		}
		return firstname;
	}

	public void setFirstname(String firstname) {
		this.firstname = firstname;
	}

	/**
	 * Same rule as getFirstname: null or "null" text becomes "" and is stored back.
	 */
	public String getLastname() {
		if(this.lastname == null || this.lastname.trim().equalsIgnoreCase("null")){
			this.lastname = "";
		}
		return lastname;
	}

	public void setLastname(String lastname) {
		this.lastname = lastname;
	}

	public int getGender() {
		return gender;
	}

	public void setGender(int gender) {
		this.gender = gender;
	}

	/**
	 * Only null is replaced; unlike getFirstname, the text "null" is returned unchanged.
	 */
	public String getDob() {
		if(this.dob == null){
			this.dob = "";
		}
		return dob;
	}

	public void setDob(String dob) {
		this.dob = dob;
	}

	/**
	 * Same null and "null" handling as getFirstname, stored back into the field.
	 */
	public String getCompany() {
		if(this.company == null || this.company.trim().equalsIgnoreCase("null")){
			this.company = "";
		}
		return company;
	}

	public void setCompany(String company) {
		this.company = company;
	}
	
	/**
	 * Only null is replaced with ""; other text, including "null", passes through.
	 */
	public String getMobile_country_code() {
		if(this.mobile_country_code == null){
			this.mobile_country_code = "";
		}
		return mobile_country_code;
	}

	public void setMobile_country_code(String mobile_country_code) {
		this.mobile_country_code = mobile_country_code;
	}

	/**
	 * Same null and "null" handling as getFirstname.
	 */
	public String getMobile() {
		if(this.mobile == null || this.mobile.trim().equalsIgnoreCase("null")){
			this.mobile = "";
		}
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	/**
	 * Same null and "null" handling as getFirstname.
	 */
	public String getEmail() {
		if(this.email == null || this.email.trim().equalsIgnoreCase("null")){
			this.email = "";
		}
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	/**
	 * Returns the raw field, which can be null; there is no replacement here.
	 */
	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	/**
	 * Address, state, zip and country below all follow the getFirstname rule and store "" back
	 * into the field.
	 */
	public String getAddress() {
		if(this.address == null || this.address.trim().equalsIgnoreCase("null")){
			this.address = "";
		}
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getState() {
		if(this.state == null || this.state.trim().equalsIgnoreCase("null")){
			this.state = "";
		}
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getZip() {
		if(this.zip == null || this.zip.trim().equalsIgnoreCase("null")){
			this.zip = "";
		}
		return zip;
	}

	public void setZip(String zip) {
		this.zip = zip;
	}

	public String getCountry() {
		if(this.country == null || this.country.trim().equalsIgnoreCase("null")){
			this.country = "";
		}
		return country;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	/**
	 * Returns the raw value, possibly null, as do the getters through getCampaignNotification.
	 */
	public String getSkypeid() {
		return skypeid;
	}

	public void setSkypeid(String skypeid) {
		this.skypeid = skypeid;
	}

	public String getCreationTypeId() {
		return creationTypeId;
	}

	public void setCreationTypeId(String creationTypeId) {
		this.creationTypeId = creationTypeId;
	}

	/**
	 * 1 from the no-argument constructor until set or read from a parcel.
	 */
	public int getIsActive() {
		return isActive;
	}

	public void setIsActive(int isActive) {
		this.isActive = isActive;
	}

	public String getInterest() {
		return interest;
	}

	public void setInterest(String interest) {
		this.interest = interest;
	}

	public String getInsertDateTime() {
		return insertDateTime;
	}

	public void setInsertDateTime(String insertDateTime) {
		this.insertDateTime = insertDateTime;
	}

	/**
	 * -1 from the no-argument constructor until set or read from a parcel.
	 */
	public int getActionStatus() {
		return actionStatus;
	}

	public void setActionStatus(int actionStatus) {
		this.actionStatus = actionStatus;
	}

	public String getActionDateTime() {
		return actionDateTime;
	}

	public void setActionDateTime(String actionDateTime) {
		this.actionDateTime = actionDateTime;
	}

	public String getCampaignNotification() {
		return campaignNotification;
	}

	public void setCampaignNotification(String campaignNotification) {
		this.campaignNotification = campaignNotification;
	}

	/**
	 * Same null and "null" handling as getFirstname.
	 */
	public String getCity() {
		if(this.city == null || this.city.trim().equalsIgnoreCase("null")){
			this.city = "";
		}
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	/**
	 * Only extinfo1 and extinfo2 get the null and "null" replacement.
	 */
	public String getExtinfo1() {
		if(this.extinfo1 == null || this.extinfo1.trim().equalsIgnoreCase("null")){
			this.extinfo1 = "";
		}
		return extinfo1;
	}

	public void setExtinfo1(String extinfo1) {
		this.extinfo1 = extinfo1;
	}

	public String getExtinfo2() {
		if(this.extinfo2 == null || this.extinfo2.trim().equalsIgnoreCase("null")){
			this.extinfo2 = "";
		}
		return extinfo2;
	}

	public void setExtinfo2(String extinfo2) {
		this.extinfo2 = extinfo2;
	}

	/**
	 * extinfo3 through extinfo20 are returned as stored and may be null.
	 */
	public String getExtinfo3() {
		return extinfo3;
	}

	public void setExtinfo3(String extinfo3) {
		this.extinfo3 = extinfo3;
	}

	public String getExtinfo4() {
		return extinfo4;
	}

	public void setExtinfo4(String extinfo4) {
		this.extinfo4 = extinfo4;
	}

	public String getExtinfo5() {
		return extinfo5;
	}

	public void setExtinfo5(String extinfo5) {
		this.extinfo5 = extinfo5;
	}

	public String getExtinfo6() {
		return extinfo6;
	}

	public void setExtinfo6(String extinfo6) {
		this.extinfo6 = extinfo6;
	}

	public String getExtinfo7() {
		return extinfo7;
	}

	public void setExtinfo7(String extinfo7) {
		this.extinfo7 = extinfo7;
	}

	public String getExtinfo8() {
		return extinfo8;
	}

	public void setExtinfo8(String extinfo8) {
		this.extinfo8 = extinfo8;
	}

	public String getExtinfo9() {
		return extinfo9;
	}

	public void setExtinfo9(String extinfo9) {
		this.extinfo9 = extinfo9;
	}

	public String getExtinfo10() {
		return extinfo10;
	}

	public void setExtinfo10(String extinfo10) {
		this.extinfo10 = extinfo10;
	}

	public String getExtinfo11() {
		return extinfo11;
	}

	public void setExtinfo11(String extinfo11) {
		this.extinfo11 = extinfo11;
	}

	public String getExtinfo12() {
		return extinfo12;
	}

	public void setExtinfo12(String extinfo12) {
		this.extinfo12 = extinfo12;
	}

	public String getExtinfo13() {
		return extinfo13;
	}

	public void setExtinfo13(String extinfo13) {
		this.extinfo13 = extinfo13;
	}

	public String getExtinfo14() {
		return extinfo14;
	}

	public void setExtinfo14(String extinfo14) {
		this.extinfo14 = extinfo14;
	}

	public String getExtinfo15() {
		return extinfo15;
	}

	public void setExtinfo15(String extinfo15) {
		this.extinfo15 = extinfo15;
	}

	public String getExtinfo16() {
		return extinfo16;
	}

	public void setExtinfo16(String extinfo16) {
		this.extinfo16 = extinfo16;
	}

	public String getExtinfo17() {
		return extinfo17;
	}

	public void setExtinfo17(String extinfo17) {
		this.extinfo17 = extinfo17;
	}

	public String getExtinfo18() {
		return extinfo18;
	}

	public void setExtinfo18(String extinfo18) {
		this.extinfo18 = extinfo18;
	}

	public String getExtinfo19() {
		return extinfo19;
	}

	public void setExtinfo19(String extinfo19) {
		this.extinfo19 = extinfo19;
	}

	public String getExtinfo20() {
		return extinfo20;
	}

	public void setExtinfo20(String extinfo20) {
		this.extinfo20 = extinfo20;
	}

	/**
	 * This field and the next four are plain strings returned unchanged; isMobileUser and
	 * isValidMobileNumber hold text, not booleans.
	 */
	public String getIsoCountryCode() {
		return isoCountryCode;
	}

	public void setIsoCountryCode(String isoCountryCode) {
		this.isoCountryCode = isoCountryCode;
	}

	public String getIsMobileUser() {
		return isMobileUser;
	}

	public void setIsMobileUser(String isMobileUser) {
		this.isMobileUser = isMobileUser;
	}

	public String getBillingStatus() {
		return billingStatus;
	}

	public void setBillingStatus(String billingStatus) {
		this.billingStatus = billingStatus;
	}

	public String getIsValidMobileNumber() {
		return isValidMobileNumber;
	}

	public void setIsValidMobileNumber(String isValidMobileNumber) {
		this.isValidMobileNumber = isValidMobileNumber;
	}

	/**
	 * Uses a different test from getFirstname: null or whitespace-only text becomes "", but "null"
	 * is kept. For example "   " gives "", while "null" gives "null". Non-blank values are
	 * returned untrimmed.
	 */
	public String getFullName() {
		if(this.fullName == null || this.fullName.trim().length() <= 0){
			this.fullName = "";
		}
		return fullName;
	}

	public void setFullName(String fullName) {
		this.fullName = fullName;
	}

	/**
	 * Same blank-or-null rule as getFullName, stored back into the field.
	 */
	public String getStoreName() {
		if(this.storeName == null || this.storeName.trim().length() <= 0){
			this.storeName = "";
		}
		return storeName;
	}

	public void setStoreName(String storeName) {
		this.storeName = storeName;
	}

	/**
	 * Same blank-or-null rule as getFullName, stored back into the field.
	 */
	public String getDepartmentName() {
		if(this.departmentName == null || this.departmentName.trim().length() <= 0){
			this.departmentName = "";
		}
		return departmentName;
	}

	public void setDepartmentName(String departmentName) {
		this.departmentName = departmentName;
	}

	/**
	 * Matches equals, which compares only empId. All items still at the default -1 share one hash
	 * and compare equal. Changing empId while the item sits in a hash-based collection leaves it
	 * in the wrong bucket.
	 */
	@Override
	public int hashCode() {
		return this.getEmpId();
	}

	/**
	 * True only when o is an EmployeeItem, or a subclass of it, with the same empId; a null
	 * argument fails the instanceof test and yields false.
	 */
	@Override
	public boolean equals(Object o) {
		boolean isEqual = false;
		try{
			if(o instanceof EmployeeItem){
				EmployeeItem camping=(EmployeeItem)o;
				if(this.getEmpId() == camping.getEmpId()){
					isEqual = true;
				}
			}	
		} catch(Exception e){}
		return isEqual;

	}

}

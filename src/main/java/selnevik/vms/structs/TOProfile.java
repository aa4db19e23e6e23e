/*
 * Carries one person's profile together with vehicle, store and hobby data, and passes it through
 * an Android Parcel. writeToParcel and readFromParcel walk the same fields in the same order with
 * the same types, so the two must change together. Both end with the hobby list, stored as a count
 * followed by that many parcelables. CREATOR makes an instance with the no-arg constructor and
 * fills it through readFromParcel. Several getters replace null with "", and three of them also
 * replace blank or "null" text, and they store the result back, so reading a field can change the
 * object.
 */
package selnevik.vms.structs;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class TOProfile implements  Parcelable{

	String firstname = null;
	String lastname = null;
	/**
	 * Int fields start at -1 when unset; of these, only storeProfileID and departmentID are raised
	 * to 0 by their accessors.
	 */
	int gender = -1;
	String dob = null;
	String company = null;
	String countrycode = null;
	String mobilenumber = null;
	String email = null;
	String imageurl = null;
	String address = null;
	String zip = null;
	String country = null;
	String state = null;
	String skypeid = null;
	String interests = null;
	String company1 = null;
	String isoCountrycode1 = null;
	String mobilenumber1 = null;
	String email1 = null;
	int vehicleID = -1;
	String licensePlate = null;
	String driverFirstname = null;
	String driverLastname = null;
	int storeId = -1;
	int brandID = -1;
	int storeProfileID = -1;
	int departmentID = -1;
	String storeProfileName = null;
	String brandName = null;
	String storeCity = null;
	String storeImage = null;
	String brandImage = null;
	/**
	 * Both constructors replace this null with an empty list, and writeToParcel and addHobby call
	 * methods on it directly, so it must not be set to null before either runs.
	 */
	ArrayList<HobbiesItem> hobbiesList = null;

	/**
	 * Leaves the personal and vehicle strings null but sets the five store and brand strings to
	 * "", so a fresh profile parcels those as empty text and they read back as "" rather than
	 * null.
	 */
	public TOProfile() {
		firstname = null;
		lastname = null;
		gender = -1;
		dob = null;
		company = null;
		countrycode = null;
		mobilenumber = null;
		email = null;
		imageurl = null;
		address = null;
		zip = null;
		country = null;
		state  = null;
		skypeid = null;
		interests = null;
		company1 = null;
		isoCountrycode1 = null;
		mobilenumber1 = null;
		email1 = null;
		vehicleID = -1;
		licensePlate = null;
		driverFirstname = null;
		driverLastname = null;
		storeId = -1;
		brandID = -1;
		storeProfileID = -1;
		departmentID = -1;
		storeProfileName = "";
		brandName = "";
		storeCity = "";
		storeImage = "";
		brandImage = "";
		hobbiesList = new ArrayList<HobbiesItem>();
	}

	/**
	 * The list has to exist before readFromParcel, because that method only appends hobbies to it.
	 */
	public TOProfile(Parcel in) {
		hobbiesList = new ArrayList<HobbiesItem>();
		readFromParcel(in);
	}

	/**
	 * Reads values strictly in the order writeToParcel wrote them; a Parcel holds no field names,
	 * so one missing or reordered read shifts every value after it.
	 */
	private void readFromParcel(Parcel in) {

		firstname = in.readString();
		lastname = in.readString();
		gender = in.readInt();
		dob = in.readString();
		company = in.readString();
		countrycode = in.readString();
		mobilenumber = in.readString();
		email = in.readString();
		imageurl = in.readString();
		address = in.readString();
		zip = in.readString();
		country = in.readString();
		state = in.readString();
		skypeid = in.readString();
		interests = in.readString();
		company1 = in.readString();
		isoCountrycode1 = in.readString();
		mobilenumber1 = in.readString();
		email1 = in.readString();
		vehicleID = in.readInt();
		licensePlate = in.readString();
		driverFirstname = in.readString();
		driverLastname = in.readString();
		storeId = in.readInt();
		brandID = in.readInt();
		storeProfileID = in.readInt();
		departmentID = in.readInt();
		storeProfileName = in.readString();
		brandName = in.readString();
		storeCity = in.readString();
		storeImage = in.readString();
		brandImage = in.readString();

		// The count written before the hobbies tells how many to read; a count of 0 leaves the
		// list empty.
		int size = in.readInt();
		for (int i = 0; i < size; i++) {
			// readParcelable reads the class name that writeParcelable stored and loads that class
			// through this class loader, so HobbiesItem must be reachable from it.
			HobbiesItem list = (HobbiesItem) in.readParcelable(TOProfile.class.getClassLoader());
			hobbiesList.add(list);
		}

	}


	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {

		dest.writeString(firstname);
		dest.writeString( lastname );
		dest.writeInt( gender );
		dest.writeString( dob );
		dest.writeString( company );
		dest.writeString( countrycode );
		dest.writeString( mobilenumber );
		dest.writeString( email );
		dest.writeString( imageurl );
		dest.writeString( address );
		dest.writeString( zip );
		dest.writeString( country );
		dest.writeString( state );
		dest.writeString( skypeid );
		dest.writeString( interests );
		dest.writeString( company1 );
		dest.writeString( isoCountrycode1 );
		dest.writeString( mobilenumber1 );
		dest.writeString( email1 );
		dest.writeInt( vehicleID );
		dest.writeString( licensePlate );
		dest.writeString( driverFirstname );
		dest.writeString( driverLastname );
		dest.writeInt( storeId );
		dest.writeInt( brandID );
		dest.writeInt( storeProfileID );
		dest.writeInt( departmentID );
		dest.writeString( storeProfileName );
		dest.writeString( brandName );
		dest.writeString( storeCity );
		dest.writeString( storeImage );
		dest.writeString( brandImage );
		// The count goes first so the reader knows where the list ends; each item is written with
		// its class name so readParcelable can rebuild it.
		int size = hobbiesList.size();
		dest.writeInt(size);
		for (int i = 0; i < size; i++) {
			dest.writeParcelable(hobbiesList.get(i), flags);
		}
				
	}

	/**
	 * Uses the no-arg constructor so hobbiesList is an empty list before readFromParcel appends to
	 * it; readFromParcel then overwrites every default that constructor set.
	 */
	public static final Parcelable.Creator<TOProfile> CREATOR = new Parcelable.Creator<TOProfile>() {
		public TOProfile createFromParcel(Parcel in) {
			TOProfile trackListData = new TOProfile();
			trackListData.readFromParcel(in);
			return trackListData;
		}

		public TOProfile[] newArray(int size) {
			return new TOProfile[size];
		}
	};


	/**
	 * Turns a null name into "" and keeps it, so callers never get null; getLastname, getDob,
	 * getLicensePlate, getDriverFirstname and getDriverLastname follow the same rule.
	 */
	public  String getFirstname() {
		if (firstname == null) {
			firstname = "";
		}
		return firstname;
	}


	public  void setFirstname(String firstname) {
		this.firstname = firstname;
	}


	public  String getLastname() {
		if (lastname == null) {
			lastname = "";
		}
		return lastname;
	}


	public  void setLastname(String lastname) {
		this.lastname = lastname;
	}


	public  int getGender() {
		return gender;
	}


	public  void setGender(int gender) {
		this.gender = gender;
	}


	public  String getDob() {
		if (dob == null) {
			dob = "";
		}
		return dob;
	}


	public  void setDob(String dob) {
		this.dob = dob;
	}


	/**
	 * Returns the raw value, which can be null, unlike getCompany1 below.
	 */
	public  String getCompany() {
		return company;
	}


	public  void setCompany(String company) {
		this.company = company;
	}


	public  String getCountrycode() {
		return countrycode;
	}


	public  void setCountrycode(String countrycode) {
		this.countrycode = countrycode;
	}


	public  String getMobilenumber() {
		return mobilenumber;
	}


	public  void setMobilenumber(String mobilenumber) {
		this.mobilenumber = mobilenumber;
	}


	public  String getEmail() {
		return email;
	}


	public  void setEmail(String email) {
		this.email = email;
	}


	public  String getImageurl() {
		return imageurl;
	}


	public  void setImageurl(String imageurl) {
		this.imageurl = imageurl;
	}


	public  String getAddress() {
		return address;
	}


	public  void setAddress(String address) {
		this.address =  address;
	}


	/**
	 * Keeps the stored zip only if, after trimming, it is non-empty and not the word null in any
	 * letter case; otherwise it stores and returns "". For example " NULL " and "   " both become
	 * "", while " 123 " is returned untrimmed as " 123 ".
	 */
	public  String getZip() {
		if(zip != null && zip.trim().length()>0 && !zip.trim().equalsIgnoreCase("null")){
			return zip;
		}else{
			zip = "";
		}
		return zip;
	}


	public  void setZip(String zip) {
		this.zip = zip;
	}


	public  String getCountry() {
		return country;
	}


	public  void setCountry(String country) {
		this.country = country;
	}


	/**
	 * Applies the same blank-or-"null" rule as getZip, clearing state to "" when the value fails
	 * it.
	 */
	public  String getState() {
		if (state != null && state.trim().length()>0 
				&& !state.trim().equalsIgnoreCase("null")) {
			return state;
		}else{
			state = "";
		}
		return state;
	}


	public  void setState(String state) {
		this.state = state;
	}


	public  String getSkypeid() {
		return skypeid;
	}


	public  void setSkypeid(String skypeid) {
		this.skypeid = skypeid;
	}


	public  String getInterests() {
		return interests;
	}


	public  void setInterests(String interests) {
		this.interests = interests;
	}

	/**
	 * Same blank-or-"null" rule as getZip, so company1 never comes back null.
	 */
	public  String getCompany1() {
		if (company1 != null && company1.trim().length()>0
				&& !company1.trim().equalsIgnoreCase("null")) {
			return company1;
		}else{
			company1 = "";
		}
		return company1;
	}


	public  void setCompany1(String company1) {
		this.company1 = company1;
	}


	public  String getIsoCountrycode1() {
		return isoCountrycode1;
	}


	public  void setIsoCountrycode1(String isoCountrycode1) {
		this.isoCountrycode1 = isoCountrycode1;
	}


	public  String getMobilenumber1() {
		return mobilenumber1;
	}


	public  void setMobilenumber1(String mobilenumber1) {
		this.mobilenumber1 = mobilenumber1;
	}


	public  String getEmail1() {
		return email1;
	}


	public  void setEmail1(String email1) {
		this.email1 = email1;
	}


	public  int getVehicleID() {
		return vehicleID;
	}


	public  void setVehicleID(int vehicleID) {
		this.vehicleID = vehicleID;
	}


	public  String getLicensePlate() {
		if (licensePlate == null) {
			licensePlate = "";
		}
		return licensePlate;
	}


	public  void setLicensePlate(String licensePlate) {
		this.licensePlate = licensePlate;
	}


	public  String getDriverFirstname() {
		if (driverFirstname == null) {
			driverFirstname = "";
		}
		return driverFirstname;
	}


	public  void setDriverFirstname(String driverFirstname) {
		this.driverFirstname = driverFirstname;
	}


	public  String getDriverLastname() {
		if (driverLastname == null) {
			driverLastname = "";
		}
		return driverLastname;
	}


	public  void setDriverLastname(String driverLastname) {
		this.driverLastname = driverLastname;
	}

	/**
	 * Returns the live list rather than a copy, so items added through it are written by
	 * writeToParcel.
	 */
	public ArrayList<HobbiesItem> getHobbiesList() {
		return hobbiesList;
	}

	public void setHobbiesList(ArrayList<HobbiesItem> hobbiesList) {
		this.hobbiesList = hobbiesList;
	}

	public void addHobby(HobbiesItem hobby) {
		this.hobbiesList.add(hobby);
	}

	public  int getBrandID() {
		return brandID;
	}

	public  void setBrandID(int brandID) {
		this.brandID = brandID;
	}

	/**
	 * Clamps any value of 0 or below to 0 and stores it, so the -1 default, or a -1 read from a
	 * Parcel, reads back as 0.
	 */
	public  int getStoreProfileID() {
		if(storeProfileID <= 0){
			storeProfileID = 0;
		}
		return storeProfileID;
	}

	/**
	 * Applies the same clamp on write: setStoreProfileID(-5) stores 0, while setStoreProfileID(7)
	 * stores 7.
	 */
	public  void setStoreProfileID(int storeProfileID) {
		if(storeProfileID <= 0){
			storeProfileID = 0;
		}
		this.storeProfileID = storeProfileID;
	}

	/**
	 * Same clamp as storeProfileID, on read and on write, so the -1 default becomes 0.
	 */
	public  int getDepartmentID() {
		if(departmentID <= 0){
			departmentID = 0;
		}
		return departmentID;
	}

	public  void setDepartmentID(int departmentID) {
		if(departmentID <= 0){
			departmentID = 0;
		}
		this.departmentID = departmentID;
	}

	public  String getStoreProfileName() {
		return storeProfileName;
	}

	public  void setStoreProfileName(String storeProfileName) {
		this.storeProfileName = storeProfileName;
	}

	public  String getBrandName() {
		return brandName;
	}

	public  void setBrandName(String brandName) {
		this.brandName = brandName;
	}

	public  String getStoreCity() {
		return storeCity;
	}

	public  void setStoreCity(String storeCity) {
		this.storeCity = storeCity;
	}

	public  String getStoreImage() {
		return storeImage;
	}

	public  void setStoreImage(String storeImage) {
		this.storeImage = storeImage;
	}

	public  String getBrandImage() {
		return brandImage;
	}

	public  void setBrandImage(String brandImage) {
		this.brandImage = brandImage;
	}


}

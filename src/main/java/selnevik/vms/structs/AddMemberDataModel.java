/*
 * Carries a family member's six text fields between Android components by writing them to a Parcel
 * and reading them back as strings, one after another.
 */
package selnevik.vms.structs;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A family member to add with /SaveFamilyRelationShip: names, mobile number with its ISO country
 * code, e-mail and date of birth (dd-MM-yyyy, "" when not given).
 */
public class AddMemberDataModel implements Parcelable {
	/**
	 * Each field starts as the empty string, so a model from the no-argument constructor returns
	 * "" from every getter until a setter changes it.
	 */
	private String firstname = "";
	private String lastname = "";
	private String mobile = "";
	private String isocountrycode = "";
	private String email = "";
	private String dob = "";

	public AddMemberDataModel() {
		super();
	}

	/**
	 * Field initializers run first, so the values read here replace the "" defaults.
	 */
	public AddMemberDataModel(Parcel in) {
		readFromParcel(in);
	}

	/**
	 * Android looks up this field by name to rebuild single models and arrays from a Parcel, so it
	 * must stay public static final and be called CREATOR.
	 */
	public static final Parcelable.Creator<AddMemberDataModel> CREATOR = new Parcelable.Creator<AddMemberDataModel>() {
		@Override
		public AddMemberDataModel createFromParcel(Parcel source) {
			return new AddMemberDataModel(source);
		}

		@Override
		public AddMemberDataModel[] newArray(int size) {
			return new AddMemberDataModel[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Same order as writeToParcel.
	 */
	private void readFromParcel(Parcel in) {
		firstname = in.readString();
		lastname = in.readString();
		mobile = in.readString();
		isocountrycode = in.readString();
		email = in.readString();
		dob = in.readString();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// A parcel stores no field names and values come back purely by position, so any field
		// added, removed or moved here needs the same change in readFromParcel.
		dest.writeString(firstname);
		dest.writeString(lastname);
		dest.writeString(mobile);
		dest.writeString(isocountrycode);
		dest.writeString(email);
		dest.writeString(dob);
	}

	public String getFirstname() {
		return firstname;
	}

	public void setFirstname(String firstname) {
		this.firstname = firstname;
	}

	public String getLastname() {
		return lastname;
	}

	public void setLastname(String lastname) {
		this.lastname = lastname;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getIsocountrycode() {
		return isocountrycode;
	}

	public void setIsocountrycode(String isocountrycode) {
		this.isocountrycode = isocountrycode;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getDob() {
		return dob;
	}

	public void setDob(String dob) {
		this.dob = dob;
	}
}

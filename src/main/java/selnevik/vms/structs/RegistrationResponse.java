/*
 * Holds the reply fields of a registration as five strings and parcels them in one fixed order:
 * contact id, message, country name, country flag, admin id. Because all five are strings, a
 * swapped order in readFromParcel would not fail when read; it would only put the values into the
 * wrong fields.
 */
package selnevik.vms.structs;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Reply to /Registration and /ResendActivationCode (ResponseData/Result): the contact id, the
 * server's activation message, the country name and flag, and the admin id.
 */
public class RegistrationResponse implements Parcelable {
	private String contactID = "";
	private String message = "";
	private String countryName = "";
	private String countryFlag = "";
	private String adminId = "";

	public RegistrationResponse() {
		super();
	}

	public RegistrationResponse(Parcel in) {
		// Every field is taken from the parcel, so any field written as null comes back null
		// rather than empty.
		readFromParcel(in);
	}

	public static final Parcelable.Creator<RegistrationResponse> CREATOR = new Parcelable.Creator<RegistrationResponse>() {
		@Override
		public RegistrationResponse createFromParcel(Parcel source) {
			return new RegistrationResponse(source);
		}

		@Override
		public RegistrationResponse[] newArray(int size) {
			return new RegistrationResponse[size];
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
		contactID = in.readString();
		message = in.readString();
		countryName = in.readString();
		countryFlag = in.readString();
		adminId = in.readString();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// This order is the contract readFromParcel reads against.
		dest.writeString(contactID);
		dest.writeString(message);
		dest.writeString(countryName);
		dest.writeString(countryFlag);
		dest.writeString(adminId);
	}

	public String getContactID() {
		return contactID;
	}

	public void setContactID(String contactID) {
		this.contactID = contactID;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setCountryName(String countryName) {
		this.countryName = countryName;
	}

	public void setCountryFlag(String countryFlag) {
		this.countryFlag = countryFlag;
	}

	public String getAdminId() {
		return adminId;
	}

	public void setAdminId(String adminId) {
		this.adminId = adminId;
	}
}

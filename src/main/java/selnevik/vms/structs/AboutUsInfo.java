/*
 * Holds five contact strings and carries them through an Android Parcel. writeToParcel and
 * readFromParcel handle the fields in the same order, and that shared order is what puts each
 * value back in its own field. Each getter swaps a null field for an empty string and stores it,
 * so after a get that field is no longer null.
 */
package selnevik.vms.structs;

import android.os.Parcel;
import android.os.Parcelable;

public class AboutUsInfo implements Parcelable {
	String companyName = null;
	String email = null;
	String telephone = null;
	String webUrl = null;
	String fbUrl = null;

	public AboutUsInfo(){
		this.companyName = null;
		this.email = null;
		this.telephone = null;
		this.webUrl = null;
		this.fbUrl = null;
	}
	
	// Constructor used for de-serialization
	public  AboutUsInfo(Parcel in) {
		super();
		readFromParcel(in);
	}

	
	/**
	 * Parcel strings are read back by position, so this order must stay the same as
	 * writeToParcel's. Changing one method without the other shifts every later value into the
	 * wrong field.
	 */
	private void readFromParcel(Parcel in) {
		companyName = in.readString();
		email = in.readString();
		telephone = in.readString();
		webUrl = in.readString();
		fbUrl = in.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int arg1) {
		dest.writeString(companyName);
		dest.writeString(email);
		dest.writeString(telephone);
		dest.writeString(webUrl);
		dest.writeString(fbUrl);
		
	}
	/**
	 * Android uses this creator to rebuild instances from a Parcel. It delegates to the Parcel
	 * constructor, and newArray only allocates a null-filled array of the requested size.
	 */
	public static final Parcelable.Creator<AboutUsInfo> CREATOR = new Parcelable.Creator<AboutUsInfo>() {

		@Override
		public AboutUsInfo createFromParcel(Parcel source) {
			return new AboutUsInfo(source);
		}

		@Override
		public AboutUsInfo[] newArray(int size) {
			return new AboutUsInfo[size];
		}
	};
	public String getCompanyName() {
		if (companyName == null) {
			companyName = "";
		}
		return companyName;
	}
	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}
	public String getEmail() {
		if (email == null) {
			email= "";
		}
		return email;
	}
	public void setEmail(String email) {
		this.email = email;
	}
	public String getTelephone() {
		if (telephone == null) {
			telephone = "";
		}
		return telephone;
	}
	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}
	public String getWebUrl() {
		if (webUrl == null) {
			webUrl = "";
		}
		return webUrl;
	}
	public void setWebUrl(String webUrl) {
		this.webUrl = webUrl;
	}
	public String getFbUrl() {
		if (fbUrl == null) {
			fbUrl = "";
		}
		return fbUrl;
	}
	public void setFbUrl(String fbUrl) {
		this.fbUrl = fbUrl;
	}
}

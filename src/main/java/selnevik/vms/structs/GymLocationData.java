/*
 * Holds the data of one gym location and passes it between components as a Parcelable. Only two
 * constructors build one: the name constructor, which leaves every other field at its default, and
 * the Parcel constructor used by CREATOR. writeToParcel and readFromParcel handle one int and then
 * nine strings in one fixed order, so the two must change together.
 */
package selnevik.vms.structs;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The gym at the user's position (GymData/Data: Name, Logopath, Id, Address, Description,
 * Country, Latitude, Longitude, SponsorMessage, SponsorMessage2). There is no no-arg constructor;
 * instances come from a name or from a Parcel.
 */
public class GymLocationData implements Parcelable {
	/**
	 * -1 until setId is called; the name constructor does not set it.
	 */
	private int id = -1;
	private String name = "";
	private String imageUrl = "";
	private String address = "";
	private String desc = "";
	private String country = "";
	/**
	 * Latitude and longitude are kept as the text received, not as numbers.
	 */
	private String lattitude = "";
	private String longitude = "";
	private String sponsorMessage = "";
	private String sponsorMessage2 = "";

	/**
	 * Example: new GymLocationData("X") has id -1 and every other string empty.
	 */
	public GymLocationData(String name) {
		this.name = name;
	}

	/**
	 * Overwrites the name too, so a parcel that carried a null name yields null here.
	 */
	public GymLocationData(Parcel in) {
		readFromParcel(in);
	}

	public static final Parcelable.Creator<GymLocationData> CREATOR = new Parcelable.Creator<GymLocationData>() {
		@Override
		public GymLocationData createFromParcel(Parcel source) {
			return new GymLocationData(source);
		}

		@Override
		public GymLocationData[] newArray(int size) {
			return new GymLocationData[size];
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
		// The int id is read first because it is written first; the nine strings that follow
		// depend on that position.
		id = in.readInt();
		name = in.readString();
		imageUrl = in.readString();
		address = in.readString();
		desc = in.readString();
		country = in.readString();
		lattitude = in.readString();
		longitude = in.readString();
		sponsorMessage = in.readString();
		sponsorMessage2 = in.readString();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(id);
		dest.writeString(name);
		dest.writeString(imageUrl);
		dest.writeString(address);
		dest.writeString(desc);
		dest.writeString(country);
		dest.writeString(lattitude);
		dest.writeString(longitude);
		dest.writeString(sponsorMessage);
		dest.writeString(sponsorMessage2);
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public void setLattitude(String lattitude) {
		this.lattitude = lattitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public String getSponsorMessage() {
		return sponsorMessage;
	}

	public void setSponsorMessage(String sponsorMessage) {
		this.sponsorMessage = sponsorMessage;
	}

	public String getSponsorMessage2() {
		return sponsorMessage2;
	}

	public void setSponsorMessage2(String sponsorMessage2) {
		this.sponsorMessage2 = sponsorMessage2;
	}
}

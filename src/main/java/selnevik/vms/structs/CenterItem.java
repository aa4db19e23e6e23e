/*
 * Holds one center record as a Parcelable: name, image, user id, an auth string, an expiry date,
 * and two int flags that start at 1. Identity is the userAuth string compared without regard to
 * case, and hashCode folds case the same way so that equal items hash equally.
 */
package selnevik.vms.structs;

import android.os.Parcel;
import android.os.Parcelable;

public class CenterItem implements Parcelable {

	private String TAG = CenterItem.class.getSimpleName();

	private String name = null;
	/**
	 * This flag and isFollowing start at 1, unlike the 0 defaults in the other classes here.
	 */
	private int isUserActive = 1;
	private String expiryDate = null;
	private String userAuth = null;
	private String image = null;
	private String userID = null;
	private int isFollowing = 1;

	public static final Parcelable.Creator<CenterItem> CREATOR = new Parcelable.Creator<CenterItem>() {
		public CenterItem createFromParcel(Parcel in) {

			CenterItem itemData = new CenterItem();
			itemData.readFromParcel(in);

			return itemData;
		}

		public CenterItem[] newArray(int size) {
			return new CenterItem[size];
		}
	};

	public CenterItem() {
		name = null;
		isUserActive = 1;
		expiryDate = null;
		userAuth = null;
		image = null;
		userID = null;
		isFollowing = 1;
	}

	public CenterItem(Parcel in) {
		readFromParcel(in);
	}

	/**
	 * Reads the fields in the order writeToParcel writes them.
	 */
	private void readFromParcel(Parcel in) {

		name = in.readString();
		isUserActive = in.readInt();
		expiryDate = in.readString();
		userAuth = in.readString();
		image = in.readString();
		userID = in.readString();
		isFollowing = in.readInt();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(name);
		dest.writeInt(isUserActive);
		dest.writeString(expiryDate);
		dest.writeString(userAuth);
		dest.writeString(image);
		dest.writeString(userID);
		dest.writeInt(isFollowing);
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getIsUserActive() {
		return isUserActive;
	}

	public void setIsUserActive(int isUserActive) {
		this.isUserActive = isUserActive;
	}

	public int getIsFollowing() {
		return isFollowing;
	}

	public void setIsFollowing(int isFollowing) {
		this.isFollowing = isFollowing;
	}

	/**
	 * A null date is replaced by "" and stored, so callers never receive null from this getter.
	 */
	public String getExpiryDate() {

		if (expiryDate == null) {
			expiryDate = "";
		}

		return expiryDate;
	}

	public void setExpiryDate(String expiryDate) {
		this.expiryDate = expiryDate;
	}

	public String getUserAuth() {
		return userAuth;
	}

	public void setUserAuth(String userAuth) {
		this.userAuth = userAuth;
	}

	public String getUserID() {
		return userID;
	}

	public void setUserID(String userID) {
		this.userID = userID;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	@Override
	public int hashCode() {

		String auth = getUserAuth();
		// A null auth hashes to 0.
		if (auth == null) {
			return 0;
		}

		int hash = 0;
		for (int i = 0; i < auth.length(); i++) {
			// Folding each char up and then down makes strings that equalsIgnoreCase accepts hash
			// alike. For example, "Ab" and "aB" both give 31*97+98 = 3105.
			hash = 31 * hash + Character.toLowerCase(Character.toUpperCase(auth.charAt(i)));
		}
		return hash;
	}

	@Override
	public boolean equals(Object obj) {

		try {
			if (obj instanceof CenterItem) {

				// A null auth on this item throws, the exception is caught, and the method returns
				// false. A null auth on the other item makes equalsIgnoreCase return false. Either
				// way, an item with a null auth matches nothing, not even itself.
				return this.getUserAuth().equalsIgnoreCase(((CenterItem) obj).getUserAuth());
			}
		} catch (Exception e) {
			// NOP
		}

		return false;
	}
}

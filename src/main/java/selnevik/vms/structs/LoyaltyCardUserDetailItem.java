/*
 * Holds one holder detail of a loyalty card: its value, an alternative field label, and an int
 * active flag. It is parcelled as two strings and an int, and LoyaltyCardItem nests seven of
 * these.
 */
package selnevik.vms.structs;

import android.os.Parcel;
import android.os.Parcelable;

public class LoyaltyCardUserDetailItem implements Parcelable {
	private String TAG = LoyaltyCardUserDetailItem.class.getSimpleName();
	/**
	 * Both strings start as "" rather than null on the no-arg path.
	 */
	private String renameField = "";
	private String value = "";
	private int isActive = 0;

	public static final Parcelable.Creator<LoyaltyCardUserDetailItem> CREATOR = new Parcelable.Creator<LoyaltyCardUserDetailItem>() {

		@Override
		public LoyaltyCardUserDetailItem createFromParcel(Parcel source) {
			LoyaltyCardUserDetailItem obj = new LoyaltyCardUserDetailItem();
			obj.readFromParcel(source);
			return obj;
		}

		@Override
		public LoyaltyCardUserDetailItem[] newArray(int size) {
			return new LoyaltyCardUserDetailItem[size];
		}
	};

	public LoyaltyCardUserDetailItem() {
		super();
		this.renameField = "";
		this.value = "";
		this.isActive = 0;

	}

	/**
	 * Takes value before renameField, the reverse of the field and parcel order.
	 */
	public LoyaltyCardUserDetailItem(String value, String renameField, int isActive) {
		this.renameField = renameField;
		this.value = value;
		this.isActive = isActive;
	}

	public LoyaltyCardUserDetailItem(Parcel in) {
		this.readFromParcel(in);
	}

	/**
	 * Order must match writeToParcel: renameField, value, then isActive.
	 */
	private void readFromParcel(Parcel source) {
		renameField = source.readString();
		value = source.readString();
		isActive = source.readInt();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(renameField);
		dest.writeString(value);
		dest.writeInt(isActive);
	}

	public String getRenameField() {
		return renameField;
	}

	public void setRenameField(String renameField) {
		this.renameField = renameField;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public int getIsActive() {
		return isActive;
	}

	public void setIsActive(int isActive) {
		this.isActive = isActive;
	}
}

package selnevik.vms.structs;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One link of a store (Other_URLXML/URLData or StaminaURLXML): a label and the url.
 */
public class StoreUrl implements Parcelable {
	private String label = "";
	private String value = "";

	public StoreUrl() {
		super();
	}

	public StoreUrl(Parcel p) {
		this.readFromParcel(p);
	}

	public static final Parcelable.Creator<StoreUrl> CREATOR = new Parcelable.Creator<StoreUrl>() {
		@Override
		public StoreUrl createFromParcel(Parcel p) {
			return new StoreUrl(p);
		}

		@Override
		public StoreUrl[] newArray(int size) {
			return new StoreUrl[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	private void readFromParcel(Parcel p) {
		this.label = p.readString();
		this.value = p.readString();
	}

	@Override
	public void writeToParcel(Parcel p, int type) {
		p.writeString(this.label);
		p.writeString(this.value);
	}

	/**
	 * Returns defaultLabel when no label came with the link, so the row always has a title.
	 */
	public String getLabel(String defaultLabel) {
		if (label == null || label.trim().length() <= 0) {
			return defaultLabel;
		}
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getValue() {
		if (value == null) {
			value = "";
		}
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}

/*
 * Holds one labelled from-to pair, whose meaning depends on type, and parcels it as the int type
 * followed by three strings.
 */
package selnevik.vms.structs;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One special opening entry of a store: type 1 is a days entry (DaysData: LabelNameDay, FromDay,
 * ToDay), type 2 an hours entry (HoursData: LabelNameHour, FromHour, ToHour).
 */
public class StoreHours implements Parcelable {
	/**
	 * 0 matches neither of the two documented kinds until setType is called.
	 */
	private int type = 0;
	private String label = "";
	/**
	 * from and to keep the text received; nothing here checks that from comes before to.
	 */
	private String from = "";
	private String to = "";

	public StoreHours() {
		super();
	}

	public StoreHours(Parcel p) {
		this.readFromParcel(p);
	}

	public static final Parcelable.Creator<StoreHours> CREATOR = new Parcelable.Creator<StoreHours>() {
		@Override
		public StoreHours createFromParcel(Parcel p) {
			return new StoreHours(p);
		}

		@Override
		public StoreHours[] newArray(int size) {
			return new StoreHours[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	private void readFromParcel(Parcel p) {
		// type is read first as an int, then label, from and to, matching writeToParcel.
		this.type = p.readInt();
		this.label = p.readString();
		this.from = p.readString();
		this.to = p.readString();
	}

	@Override
	public void writeToParcel(Parcel p, int flags) {
		p.writeInt(this.type);
		p.writeString(this.label);
		p.writeString(this.from);
		p.writeString(this.to);
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getFrom() {
		return from;
	}

	public void setFrom(String from) {
		this.from = from;
	}

	public String getTo() {
		return to;
	}

	public void setTo(String to) {
		this.to = to;
	}
}

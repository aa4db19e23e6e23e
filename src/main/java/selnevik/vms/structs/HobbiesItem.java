/*
 * Holds one interest with its id, its title and whether it is picked, parcelled as an int, a
 * string and an int flag in that order.
 */
package selnevik.vms.structs;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One interest of the profile (InterestHobbiesXML/Interest: Id, Title) and whether the user picked
 * it.
 */
public class HobbiesItem implements Parcelable {
	/**
	 * -1 until an id is set.
	 */
	private int id = -1;
	private String text = "";
	private boolean selected = false;

	public HobbiesItem() {
		super();
	}

	public HobbiesItem(Parcel in) {
		readFromParcel(in);
	}

	public static final Parcelable.Creator<HobbiesItem> CREATOR = new Parcelable.Creator<HobbiesItem>() {
		@Override
		public HobbiesItem createFromParcel(Parcel source) {
			return new HobbiesItem(source);
		}

		@Override
		public HobbiesItem[] newArray(int size) {
			return new HobbiesItem[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	private void readFromParcel(Parcel in) {
		id = in.readInt();
		text = in.readString();
		// The flag comes back true only for 1, the value writeToParcel uses for true.
		selected = in.readInt() == 1;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(id);
		dest.writeString(text);
		// The boolean travels as 1 or 0 through writeInt.
		dest.writeInt(selected ? 1 : 0);
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}

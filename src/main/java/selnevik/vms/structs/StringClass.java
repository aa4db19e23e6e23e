package selnevik.vms.structs;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * General holder for a reply or a list row: a text, a second text (text1), a number text, an image
 * url, an int value and a selected flag.
 */
public class StringClass implements Parcelable {
	String text = null;
	String text1 = "";
	boolean isSelected = false;
	/**
	 * number and image start as "" but can become null when read from a parcel that carried null.
	 */
	String number = "";
	String image = "";
	/**
	 * -1 is the default until setValue is called.
	 */
	int value = -1;

	public StringClass(Parcel in) {
		readFromParcel(in);
	}

	public StringClass(String text) {
		this.text = text;
	}

	/**
	 * For example a language row: the display name and the language code, read back with getText
	 * and getNumber.
	 */
	public StringClass(String text, String number) {
		this.text = text;
		this.number = number;
	}

	/**
	 * Must read in exactly the order writeToParcel writes.
	 */
	private void readFromParcel(Parcel in) {
		text = in.readString();
		text1 = in.readString();
		// Stored as 1 or 0; any value other than 1 reads back as false.
		isSelected = 1 == in.readInt();
		number = in.readString();
		image = in.readString();
		value = in.readInt();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int arg1) {
		dest.writeString(text);
		dest.writeString(text1);
		dest.writeInt(isSelected ? 1 : 0);
		dest.writeString(number);
		dest.writeString(image);
		dest.writeInt(value);
	}

	public static final Parcelable.Creator<StringClass> CREATOR = new Parcelable.Creator<StringClass>() {
		@Override
		public StringClass createFromParcel(Parcel source) {
			return new StringClass(source);
		}

		@Override
		public StringClass[] newArray(int size) {
			return new StringClass[size];
		}
	};

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getText1() {
		return text1;
	}

	public void setText1(String text1) {
		this.text1 = text1;
	}

	public boolean isSelected() {
		return isSelected;
	}

	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public int getValue() {
		return value;
	}

	public void setValue(int value) {
		this.value = value;
	}
}

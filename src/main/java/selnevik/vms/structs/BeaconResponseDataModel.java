/*
 * Holds one selectable response entry with text, number, image, an int value, a response message
 * and an open counter, and carries them through an Android Parcel. Three constructors exist: a
 * Parcel one, a text-only one, and a text-plus-number one. The field initializers supply the
 * defaults for the non-Parcel constructors: number and image are empty, value is -1, openCounter
 * is 0, and text and responseMessage are null.
 */
package selnevik.vms.structs;

import android.os.Parcel;
import android.os.Parcelable;

public class BeaconResponseDataModel implements Parcelable{
	String text = null;
	boolean isSelected = false;
	String number ="";
	String image ="";
	/**
	 * -1 stays the value until setValue is called or a Parcel supplies a different one.
	 */
	int value = -1;	
	String responseMessage = null;
	int openCounter = 0;
	
	
	/**
	 * There is no no-arg constructor. This one overwrites all seven fields from the Parcel, so the
	 * initializer defaults only matter for the text constructors.
	 */
	public BeaconResponseDataModel(Parcel in){
		readFromParcel(in);
	}	
	
	public BeaconResponseDataModel(String text){
		this.text = text;		
	}	
	
	public BeaconResponseDataModel(String text,String number){
		this.text = text;
		this.number = number;
	}	
	
	private void readFromParcel(Parcel in) {
		text = in.readString();
		// Parcel has no plain boolean write here, so the flag travels as an int: writeToParcel
		// writes 1 for true and 0 for false. On reading, any value other than 1 becomes false.
		isSelected = 1 == in.readInt();
		number = in.readString();
		image = in.readString();
		value = in.readInt();
		responseMessage = in.readString();
		openCounter = in.readInt();
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int arg1) {
		dest.writeString(text);
		dest.writeInt(isSelected ? 1 : 0);
		dest.writeString(number);
		dest.writeString(image);
		dest.writeInt(value);
		dest.writeString(responseMessage);
		dest.writeInt(openCounter);
	}

	public static final Parcelable.Creator<BeaconResponseDataModel> CREATOR = new Parcelable.Creator<BeaconResponseDataModel>() {
		@Override
		public BeaconResponseDataModel createFromParcel(Parcel source) {
			return new BeaconResponseDataModel(source);
		}
		@Override
		public BeaconResponseDataModel[] newArray(int size) {
			return new BeaconResponseDataModel[size];
		}
	};
	
	public String getText() {
		return text;
	}
	public void setText(String text) {
		this.text = text;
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
	public String getResponseMessage() {
		return responseMessage;
	}
	public void setResponseMessage(String responseMessage) {
		this.responseMessage = responseMessage;
	}
	public int getOpenCounter() {
		return openCounter;
	}
	public void setOpenCounter(int openCounter) {
		this.openCounter = openCounter;
	}
}

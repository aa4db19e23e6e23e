/*
 * Wraps a list of BeaconDataModel so the whole list can travel through an Android Parcel.
 * writeToParcel writes the element count, then each element with writeParcelable. readFromParcel
 * reads the count and rebuilds that many elements with this class's class loader, appending them
 * to the list. indexOf rejects beacons whose major or minor is not positive before searching.
 */
package selnevik.vms.structs;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class BeaconsListData implements Parcelable {
	
	private ArrayList<BeaconDataModel> listData = null;
	
	//Constructor
	public BeaconsListData(){
		listData = new ArrayList<BeaconDataModel>();
	}
	
	public BeaconsListData(Parcel in){
		listData = new ArrayList<BeaconDataModel>();
		readFromParcel(in);
	}
	
	private void readFromParcel(Parcel in) {
		// An empty list is written as a count of 0, so this loop adds nothing and the list stays
		// empty rather than null.
		int listSize = in.readInt();
		for(int i=0; i<listSize; i++){
			BeaconDataModel model = (BeaconDataModel) in.readParcelable(BeaconsListData.class.getClassLoader());
			listData.add(model);
		}
	}
	
	@Override
	public int describeContents() {
		return 0;
	}
	
	@Override
	public void writeToParcel(Parcel dest, int arg1) {
		int listSize = listData.size();
		dest.writeInt(listSize);
		for(int i=0; i<listSize; i++){
			dest.writeParcelable(listData.get(i), arg1);
		}
	}
	
	public static final Parcelable.Creator<BeaconsListData> CREATOR = new Parcelable.Creator<BeaconsListData>() {
		@Override
		public BeaconsListData createFromParcel(Parcel source) {
			// Builds through the no-arg constructor and then calls readFromParcel, not the Parcel
			// constructor. Both paths end with a fresh list filled from the Parcel.
			BeaconsListData data = new BeaconsListData();
			data.readFromParcel(source);
			return data;
		}
		@Override
		public BeaconsListData[] newArray(int size) {
			return new BeaconsListData[size];
		}
	};
	
	public ArrayList<BeaconDataModel> getListData() {
		return listData;
	}
	public void setListData(ArrayList<BeaconDataModel> listData) {
		this.listData = listData;
	}
	
	public void addItem(BeaconDataModel item){
		this.listData.add(item);
	}
	
	public int indexOf(BeaconDataModel beacon){
		// A major or minor of 0 or below returns -1 without searching. Otherwise ArrayList.indexOf
		// finds the first element for which BeaconDataModel's equals returns true.
		if(beacon.getMajor() <= 0 || beacon.getMinor() <=0){
			return -1;
		}
		return this.listData.indexOf(beacon);
	}
	
}

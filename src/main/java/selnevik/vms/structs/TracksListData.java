/*
 * Holds a fetch-date string and an ordered list of TrackItem, parceled as the date, then the item
 * count, then each item with its class name.
 */
package selnevik.vms.structs;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class TracksListData implements Parcelable{

	private String listFetchedDate = "";
	private ArrayList<TrackItem> list = null;

	public TracksListData(){
		listFetchedDate = "";
		list = new ArrayList<TrackItem>();
	}

	public TracksListData(Parcel in) {
		list = new ArrayList<TrackItem>();
		readFromParcel(in);
	}

	/**
	 * Appends to list, so both the Parcel constructor and CREATOR create the list first; a count
	 * of 0 leaves it empty.
	 */
	private void readFromParcel(Parcel in) {

		listFetchedDate = in.readString();

		int size = in.readInt();
		for (int i = 0; i < size; i++) {
			TrackItem trackItem = (TrackItem) in.readParcelable(TracksListData.class.getClassLoader());
			list.add(trackItem);
		}
	}


	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {

		dest.writeString(listFetchedDate);

		int size = list.size();
		dest.writeInt(size);
		for (int i = 0; i < size; i++) {
			dest.writeParcelable(list.get(i), flags);
		}
	}

	public static final Parcelable.Creator<TracksListData> CREATOR = new Parcelable.Creator<TracksListData>() {
		public TracksListData createFromParcel(Parcel in) {
			TracksListData trackListData = new TracksListData();
			trackListData.readFromParcel(in);
			return trackListData;
		}

		public TracksListData[] newArray(int size) {
			return new TracksListData[size];
		}
	};

	public  String getListFetchedDate() {
		return listFetchedDate;
	}

	public  void setListFetchedDate(String listFetchedDate) {
		this.listFetchedDate = listFetchedDate;
	}

	/**
	 * Recreates the list if setList(null) cleared it; addItem and writeToParcel use the field as
	 * it is.
	 */
	public  ArrayList<TrackItem> getList() {
		if(list == null){
			list = new ArrayList<TrackItem>();
		}
		return list;
	}

	public  void setList(ArrayList<TrackItem> list) {
		this.list = list;
	}

	public  void addItem(TrackItem item) {
		list.add(item);
	}

	/**
	 * IDs of 0 or below give -1 without searching; otherwise ArrayList.indexOf compares with
	 * TrackItem.equals, so the first entry with the same trackId matches. For example, an item
	 * with trackId 0 gives -1 even if that very object is in the list.
	 */
	public  int indexOf(TrackItem item){
		if(item.getTrackId()>0){
			return list.indexOf(item);
		}
		return -1;
	}
}

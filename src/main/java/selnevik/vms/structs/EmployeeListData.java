/*
 * Wraps a list of EmployeeItem with a fetch-date string and a total count, and parcels them
 * together. writeToParcel writes the date, the total, the item count and then each item.
 * readFromParcel reads them back in that order, appending to the list. totalCount is kept apart
 * from the list size and may differ from it.
 */
package selnevik.vms.structs;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class EmployeeListData implements Parcelable {

	private ArrayList<EmployeeItem> listData;
	private String listFetchedDate;
	private long totalCount;

	public static final Parcelable.Creator<EmployeeListData> CREATOR = new Parcelable.Creator<EmployeeListData>() {

		@Override
		public EmployeeListData createFromParcel(Parcel source) {
			EmployeeListData item = new EmployeeListData();
			item.readFromParcel(source);
			return item;
		}

		@Override
		public EmployeeListData[] newArray(int size) {
			return new EmployeeListData[size];
		}
	};
	
	/**
	 * The list ends up as a new empty list; the earlier null is overwritten.
	 */
	public EmployeeListData() {
		this.listData = null;
		this.listFetchedDate = "";
		this.totalCount = 0;
		this.listData = new ArrayList<EmployeeItem>();
	}
	/**
	 * The list must exist before readFromParcel runs, because reading appends to it.
	 */
	public EmployeeListData(Parcel in) {
		this.listData = new ArrayList<EmployeeItem>();
		readFromParcel(in);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	private void readFromParcel(Parcel in) {
		this.listFetchedDate = in.readString();
		this.totalCount = in.readLong();		
		int count = in.readInt();
		for (int i = 0; i < count; i++) {
			// writeParcelable records each item's class, so readParcelable can find
			// EmployeeItem.CREATOR through this loader; a null item comes back as null.
			EmployeeItem element = in.readParcelable(EmployeeListData.class
					.getClassLoader());
			this.listData.add(element);
		}
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.listFetchedDate);
		dest.writeLong(this.totalCount);		
		// Requires listData to be non-null; setListData(null) breaks this.
		int count = listData.size();
		dest.writeInt(count);
		for (int i = 0; i < count; i++) {
			EmployeeItem item = listData.get(i);
			
			dest.writeParcelable(item, flags);
		}
	}

	public String getListFetchedDate() {
		return listFetchedDate;
	}


	public void setListFetchedDate(String listFetchedDate) {
		this.listFetchedDate = listFetchedDate;
	}


	public long getTotalCount() {
		return totalCount;
	}


	public void setTotalCount(long totalCount) {
		this.totalCount = totalCount;
	}

	public ArrayList<EmployeeItem> getListData() {
		return listData;
	}


	/**
	 * Stores the caller's list itself, so the caller's later changes show up here.
	 */
	public void setListData(ArrayList<EmployeeItem> listData) {
		this.listData = listData;
	}


	public void addItem(EmployeeItem item){
		this.listData.add(item);
	}
	
	/**
	 * Ids of 0 or below return -1 without searching. Otherwise List.indexOf uses equals, so it
	 * finds the first item with the same empId: id 7 matches a stored id 7 even when other fields
	 * differ.
	 */
	public int indexOf(EmployeeItem item){
		int index=-1;
		if(item.getEmpId()>0){
			index=this.listData.indexOf(item);
		}
		return index;
	}
}

/*
 * Wraps a list of MaintenanceRepairDataModel records with the string date the list was fetched, so
 * it can pass through an Android Parcel. The parcel layout is the date, an item count, then each
 * record via writeParcelable; reading uses the count to know how many records to append. indexOf
 * finds a record by delegating to the list's equals-based search.
 */
package selnevik.vms.structs;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class MaintenanceRepairDataList implements Parcelable {

	private String listFetchedDate = "";
	private ArrayList<MaintenanceRepairDataModel> listData = null;

	public static final Parcelable.Creator<MaintenanceRepairDataList> CREATOR = new Parcelable.Creator<MaintenanceRepairDataList>() {

		@Override
		public MaintenanceRepairDataList createFromParcel(Parcel source) {
			MaintenanceRepairDataList obj = new MaintenanceRepairDataList();
			obj.readFromParcel(source);
			return obj;
		}

		@Override
		public MaintenanceRepairDataList[] newArray(int size) {
			return new MaintenanceRepairDataList[size];
		}
	};

	public MaintenanceRepairDataList() {
		super();
		this.listFetchedDate = "";
		this.listData = new ArrayList<MaintenanceRepairDataModel>();
	}

	public MaintenanceRepairDataList(Parcel in) {
		super();
		// The list is created before readFromParcel because that method only appends to it.
		this.listData = new ArrayList<MaintenanceRepairDataModel>();
		this.readFromParcel(in);
	}

	/**
	 * Reads in writeToParcel's order: date, count, then that many records, each rebuilt through
	 * this class's class loader.
	 */
	private void readFromParcel(Parcel source) {
		this.listFetchedDate = source.readString();
		int len = source.readInt();
		for (int i = 0; i < len; i++) {
			MaintenanceRepairDataModel obj = source.readParcelable(MaintenanceRepairDataList.class.getClassLoader());
			listData.add(obj);
		}
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(listFetchedDate);
		// The count must be written before the records so the reader knows how many follow.
		int len = listData.size();
		dest.writeInt(len);

		for (int i = 0; i < len; i++) {
			MaintenanceRepairDataModel obj = listData.get(i);
			dest.writeParcelable(obj, flags);
		}
	}

	public String getListFetchedDate() {
		return listFetchedDate;
	}

	public void setListFetchedDate(String listFetchedDate) {
		this.listFetchedDate = listFetchedDate;
	}

	/**
	 * Returns the internal list itself; edits made through it change this object.
	 */
	public ArrayList<MaintenanceRepairDataModel> getListData() {
		return listData;
	}

	public void setListData(ArrayList<MaintenanceRepairDataModel> listData) {
		this.listData = listData;
	}

	public void addOrder(MaintenanceRepairDataModel obj) {
		this.listData.add(obj);
	}

	public int indexOf(MaintenanceRepairDataModel obj) {
		// Order ids of 0 or below give -1 without searching; otherwise the result is
		// ArrayList.indexOf, which matches via MaintenanceRepairDataModel.equals.
		if (0 < obj.getOrderID()) {
			return this.listData.indexOf(obj);
		} else {
			return -1;
		}
	}

}

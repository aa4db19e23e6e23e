/*
 * Wraps an ordered list of CampaignItem together with a fetch-date string as a Parcelable. The
 * parcel holds the date, then the item count, then each item written with writeParcelable. On
 * reading, that count drives how many items are appended.
 */
package selnevik.vms.structs;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class CampaignListData implements Parcelable {

	private String listFetchedDate = "";
	/**
	 * Every constructor replaces this null with a new list before it is used.
	 */
	private ArrayList<CampaignItem> listData = null;

	public static final Parcelable.Creator<CampaignListData> CREATOR = new Parcelable.Creator<CampaignListData>() {
		public CampaignListData createFromParcel(Parcel in) {

			// The no-arg constructor has already allocated the list, so readFromParcel can append
			// to it.
			CampaignListData listData = new CampaignListData();
			listData.readFromParcel(in);

			return listData;
		}

		public CampaignListData[] newArray(int size) {
			return new CampaignListData[size];
		}
	};

	public CampaignListData() {

		listFetchedDate = "";
		listData = new ArrayList<CampaignItem>();
	}

	public CampaignListData(Parcel in) {
		listData = new ArrayList<CampaignItem>();
		readFromParcel(in);
	}

	private void readFromParcel(Parcel in) {

		listFetchedDate = in.readString();
		int size = in.readInt();

		for (int index = 0; index < size; index++) {
			// This class's loader is used to resolve the CampaignItem class name that
			// writeParcelable stored ahead of each item.
			CampaignItem item = in.readParcelable(CampaignListData.class.getClassLoader());
			listData.add(item);
		}
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {

		dest.writeString(listFetchedDate);
		int size = listData.size();
		dest.writeInt(size);

		for (int index = 0; index < size; index++) {
			dest.writeParcelable(listData.get(index), flags);
		}
	}

	public String getListFetchedDate() {
		return listFetchedDate;
	}

	public void setListFetchedDate(String listFetchedDate) {
		this.listFetchedDate = listFetchedDate;
	}

	public ArrayList<CampaignItem> getListData() {
		return listData;
	}

	public void setListData(ArrayList<CampaignItem> listData) {
		this.listData = listData;
	}

	public void addItem(CampaignItem item) {
		this.listData.add(item);
	}

	/**
	 * An id of 0 or below returns -1 without searching. Otherwise the result is the position of
	 * the first item with the same id, through CampaignItem.equals.
	 */
	public int indexOf(CampaignItem o) {

		int index = -1;

		if (o.getId() > 0) {

			index = this.listData.indexOf(o);
		}

		return index;
	}
}

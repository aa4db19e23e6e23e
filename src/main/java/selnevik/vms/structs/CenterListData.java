/*
 * Wraps a list of CenterItem together with a fetch-date string as a Parcelable. The parcel holds
 * the date, the count, then each item written with writeParcelable, and reading appends that many
 * items.
 */
package selnevik.vms.structs;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class CenterListData implements Parcelable {
	private String listFetchedDate = "";
	private ArrayList<CenterItem> list = null;

	public static final Parcelable.Creator<CenterListData> CREATOR = new Parcelable.Creator<CenterListData>() {
		public CenterListData createFromParcel(Parcel in) {

			// The no-arg constructor has already created the list before readFromParcel appends to
			// it.
			CenterListData listData = new CenterListData();
			listData.readFromParcel(in);

			return listData;
		}

		public CenterListData[] newArray(int size) {
			return new CenterListData[size];
		}
	};

	public CenterListData() {

		listFetchedDate = "";
		list = new ArrayList<CenterItem>();
	}

	public CenterListData(Parcel in) {
		list = new ArrayList<CenterItem>();
		readFromParcel(in);
	}

	private void readFromParcel(Parcel in) {

		listFetchedDate = in.readString();
		int size = in.readInt();

		for (int index = 0; index < size; index++) {
			// This class's loader resolves the CenterItem class named ahead of each item in the
			// parcel.
			CenterItem item = in.readParcelable(CenterListData.class.getClassLoader());
			list.add(item);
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

		for (int index = 0; index < size; index++) {
			dest.writeParcelable(list.get(index), flags);
		}
	}

	public String getListFetchedDate() {
		return listFetchedDate;
	}

	public void setListFetchedDate(String listFetchedDate) {
		this.listFetchedDate = listFetchedDate;
	}

	public ArrayList<CenterItem> getList() {
		return list;
	}

	public void setList(ArrayList<CenterItem> list) {
		this.list = list;
	}

	public void addItem(CenterItem item) {

		this.list.add(item);
	}

	public int indexOf(CenterItem o) {

		int index = -1;

		// The argument's userAuth must not be null, since length() is called on it. An empty auth
		// returns -1, and any other finds the first item whose auth matches ignoring case.
		if (o.getUserAuth().length() > 0) {

			index = this.list.indexOf(o);
		}

		return index;
	}
}

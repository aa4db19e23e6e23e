/*
 * Keeps a Parcelable list of CategoryData that holds no two entries with the same catId when
 * filled through addItem. The parcel holds a count followed by each category written with
 * writeParcelable.
 */
package selnevik.vms.structs;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class CategoryDataList implements Parcelable
{
	private ArrayList<CategoryData> listData = null;
	
	public static final Parcelable.Creator<CategoryDataList> CREATOR = new Parcelable.Creator<CategoryDataList>()
	{
		public CategoryDataList createFromParcel(Parcel in) {
			
			CategoryDataList listData = new CategoryDataList();
			listData.readFromParcel(in);
			
			return listData;
		}

		public CategoryDataList[] newArray(int size) {
			return new CategoryDataList[size];
		}
	};

	public CategoryDataList() {

		listData = new ArrayList<CategoryData>();
	}

	public CategoryDataList(Parcel in) {
		// The list must exist before readFromParcel appends to it.
		listData = new ArrayList<CategoryData>();
		readFromParcel(in);
	}

	private void readFromParcel(Parcel in) {

		int size = in.readInt();

		for (int index = 0; index < size; index++) {
			CategoryData item = in.readParcelable(CategoryDataList.class.getClassLoader());
			this.listData.add(item);
		}
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {

		int size = this.listData.size();
		dest.writeInt(size);

		for (int index = 0; index < size; index++) {
			dest.writeParcelable(this.listData.get(index), flags);
		}
	}

	public ArrayList<CategoryData> getListData() {
		return listData;
	}

	public void setListData(ArrayList<CategoryData> listData) {
		this.listData = listData;
	}

	/**
	 * Empties the list in place, so a reference previously obtained from getListData sees it empty
	 * too.
	 */
	public void clearAll(){
		this.listData.clear();
	}

	/**
	 * Skips the item if an entry with the same catId is already present, using a linear scan. The
	 * earlier entry is kept, so adding a second catId 5 leaves the first one's fields unchanged.
	 */
	public void addItem(CategoryData item) {
		
		if (!this.listData.contains(item)) {
			this.listData.add(item);
		}
	}

	public int indexOf(CategoryData o) {

		int index = -1;

		// A catId of -1 returns -1 without searching.
		if (o.getCatId() != -1) {

			index = this.listData.indexOf(o);
		}

		return index;
	}
}

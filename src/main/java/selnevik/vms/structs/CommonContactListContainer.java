/*
 * Holds an ordered list of CommonContactsData records and carries it across an Android Parcel.
 * writeToParcel writes the element count and then each element as a nested Parcelable.
 * readFromParcel reads that count and appends the same number of elements, so the two methods must
 * keep this count-then-items order. Both the Parcel constructor and CREATOR start from the empty
 * list made by the no-argument constructor before reading.
 */
package selnevik.vms.structs;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class CommonContactListContainer implements Parcelable {
	private ArrayList<CommonContactsData> commonContactList = null;

	public static final Creator<CommonContactListContainer> CREATOR = new Creator<CommonContactListContainer>() {

		@Override
		public CommonContactListContainer[] newArray(int size) {
			return new CommonContactListContainer[size];
		}

		@Override
		public CommonContactListContainer createFromParcel(Parcel source) {

			CommonContactListContainer obj = new CommonContactListContainer();
			obj.readFromParcel(source);
			return obj;

		}
	};

	public CommonContactListContainer(Parcel in) {
		this();
		this.readFromParcel(in);
	}

	public CommonContactListContainer() {
		this.commonContactList = new ArrayList<CommonContactsData>();
	}

	private void readFromParcel(Parcel in) {
		int size = in.readInt();
		for (int i = 0; i < size; i++) {
			// Nested elements are resolved with this class's class loader, which sits in the same
			// package as CommonContactsData.
			CommonContactsData obj = in.readParcelable(CommonContactListContainer.class.getClassLoader());
			this.commonContactList.add(obj);
		}

	}

	@Override
	public int describeContents() {

		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		int lenList = this.commonContactList.size();

		dest.writeInt(lenList);

		for (int i = 0; i < lenList; i++) {
			CommonContactsData obj = this.commonContactList.get(i);
			dest.writeParcelable(obj, flags);
		}
	}

	public ArrayList<CommonContactsData> getCommonContactList() {
		return commonContactList;
	}

	/**
	 * Stores the given list by reference; writeToParcel calls size() on it, so it must be non-null
	 * before parcelling.
	 */
	public void setCommonContactList(ArrayList<CommonContactsData> commonContactList) {
		this.commonContactList = commonContactList;
	}
}

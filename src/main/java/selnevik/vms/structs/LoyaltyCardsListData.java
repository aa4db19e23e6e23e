/*
 * Wraps a list of LoyaltyCardItem with the string date the list was fetched, so the whole list can
 * pass through a Parcel. The parcel holds the date, then the item count, then each card written
 * with writeParcelable; reading appends that many cards. indexOf finds a card by id through
 * LoyaltyCardItem.equals.
 */
package selnevik.vms.structs;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class LoyaltyCardsListData implements Parcelable {
	private String listFetchedDate = "";
	private ArrayList<LoyaltyCardItem> listData = null;

	public static final Parcelable.Creator<LoyaltyCardsListData> CREATOR = new Parcelable.Creator<LoyaltyCardsListData>() {

		@Override
		public LoyaltyCardsListData createFromParcel(Parcel source) {
			LoyaltyCardsListData obj = new LoyaltyCardsListData();
			obj.readFromParcel(source);
			return obj;
		}

		@Override
		public LoyaltyCardsListData[] newArray(int size) {
			return new LoyaltyCardsListData[size];
		}
	};

	public LoyaltyCardsListData() {
		super();
		this.listFetchedDate = "";
		this.listData = new ArrayList<LoyaltyCardItem>();
	}

	public LoyaltyCardsListData(Parcel in) {
		this.listData = new ArrayList<LoyaltyCardItem>();
		this.readFromParcel(in);
	}

	/**
	 * Appends to listData, so listData must already be a list; both constructors and the CREATOR
	 * path create it before this runs.
	 */
	private void readFromParcel(Parcel source) {
		listFetchedDate = source.readString();
		// The count written by writeToParcel tells how many cards follow.
		int len = source.readInt();
		for (int i = 0; i < len; i++) {
			LoyaltyCardItem obj = source.readParcelable(LoyaltyCardsListData.class.getClassLoader());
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
		int len = listData.size();
		dest.writeInt(len);
		for (int i = 0; i < len; i++) {
			LoyaltyCardItem obj = listData.get(i);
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
	 * Returns the internal list itself, so changes made through it alter this object.
	 */
	public ArrayList<LoyaltyCardItem> getListData() {
		return listData;
	}

	public void setListData(ArrayList<LoyaltyCardItem> listData) {
		this.listData = listData;
	}

	public void addItem(LoyaltyCardItem obj) {
		this.listData.add(obj);
	}

	public int indexOf(LoyaltyCardItem obj) {
		// Ids of 0 or below give -1 without searching; otherwise ArrayList.indexOf returns the
		// first card whose cardId matches, since card equality compares only ids.
		if (0 < obj.getCardId()) {
			return this.listData.indexOf(obj);
		} else {
			return -1;
		}
	}
}

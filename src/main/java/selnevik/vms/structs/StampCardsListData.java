/*
 * Stores a fetch-date string and a list of StampCardItem objects and passes both through a Parcel
 * in a fixed order: date, count, then each card as a nested Parcelable. The count tells the read
 * side how many cards to take, and each card in turn parcels its own stamp items.
 */
package selnevik.vms.structs;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * Holds the list of stamp cards and the date it was fetched
 */
public class StampCardsListData implements Parcelable {
    private String listFetchedDate = "";

    /**
     * Never null after either constructor, because addItem and readFromParcel append to it
     * directly.
     */
    private ArrayList<StampCardItem> listData = null;

    public StampCardsListData() {
        listFetchedDate = "";
        listData = new ArrayList<StampCardItem>();
    }

    public StampCardsListData(Parcel p) {
        listData = new ArrayList<StampCardItem>();
        readFromParcel(p);
    }

    private void readFromParcel(Parcel p) {
        listFetchedDate = p.readString();
        int len = p.readInt();
        for (int i = 0; i < len; i++) {
            // Each card is found again through the class name that writeParcelable stored before
            // it, so cards must be written with writeParcelable, not with writeToParcel alone.
            StampCardItem data = p.readParcelable(StampCardsListData.class.getClassLoader());
            listData.add(data);
        }
    }

    public static final Creator<StampCardsListData> CREATOR = new Creator<StampCardsListData>() {

        @Override
        public StampCardsListData[] newArray(int size) {
            return new StampCardsListData[size];
        }

        @Override
        public StampCardsListData createFromParcel(Parcel p) {
            StampCardsListData data = new StampCardsListData();
            data.readFromParcel(p);
            return data;
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel outParcel, int flags) {
        outParcel.writeString(listFetchedDate);
        int len = listData.size();
        outParcel.writeInt(len);
        for (int i = 0; i < len; i++) {
            outParcel.writeParcelable(listData.get(i), flags);
        }
    }

    /**
     * @return the listFetchedDate
     */
    public String getListFetchedDate() {
        return listFetchedDate;
    }

    /**
     * @param listFetchedDate the listFetchedDate to set
     */
    public void setListFetchedDate(String listFetchedDate) {
        this.listFetchedDate = listFetchedDate;
    }

    /**
     * @return the listData
     */
    public ArrayList<StampCardItem> getListData() {
        return listData;
    }

    /**
     * @param listData the listData to set
     */
    public void setListData(ArrayList<StampCardItem> listData) {
        this.listData = listData;
    }

    public void addItem(StampCardItem item) {
        this.listData.add(item);
    }

    /**
     * Skips the search and returns -1 for a card id of zero or less, such as the default -1. A
     * positive id is matched through StampCardItem.equals, which compares cardId alone, giving the
     * index of the first card with that id.
     */
    public int indexOf(StampCardItem objectToCheck) {
        int retVal = -1;
        if (objectToCheck.getCardId() > 0) {
            retVal = listData.indexOf(objectToCheck);
        }
        return retVal;
    }

}//class ends here

/*
 * Keeps a fetch-date string with a list of SpeakerItem objects and moves both through a Parcel:
 * the date first, then the item count, then each item as a nested Parcelable. Reading relies on
 * that count to know how many items follow, so writeToParcel and readFromParcel must keep the same
 * order.
 */
package selnevik.vms.structs;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * SpeakersListData holds the list of SpeakerItems
 */
public class SpeakersListData implements Parcelable {
    /**
     * This variable holds the date the list data was fetched
     */
    private String listFetchedDate = "";
    /**
     * This one holds the array list of speaker items
     */
    private ArrayList<SpeakerItem> list = null;

    public SpeakersListData() {
        listFetchedDate = "";
        list = new ArrayList<>();
    }

    /**
     * The list must exist before readFromParcel runs, because reading only appends to it.
     */
    public SpeakersListData(Parcel p) {
        list = new ArrayList<>();
        readFromParcel(p);
    }

    private void readFromParcel(Parcel p) {
        listFetchedDate = p.readString();
        int len = p.readInt();
        for (int i = 0; i < len; i++) {
            SpeakerItem data = p.readParcelable(SpeakersListData.class.getClassLoader());
            list.add(data);
        }
    }

    public static final Creator<SpeakersListData> CREATOR = new Creator<SpeakersListData>() {

        @Override
        public SpeakersListData[] newArray(int size) {
            return new SpeakersListData[size];
        }

        @Override
        public SpeakersListData createFromParcel(Parcel p) {
            // Builds through the no-argument constructor, which already creates the empty list,
            // then fills that list from the parcel.
            SpeakersListData data = new SpeakersListData();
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
        int len = list.size();
        outParcel.writeInt(len);
        for (int i = 0; i < len; i++) {
            outParcel.writeParcelable(list.get(i), flags);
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
     * @return the list
     */
    public ArrayList<SpeakerItem> getList() {
        return list;
    }

    /**
     * @param list the list to set
     */
    public void setList(ArrayList<SpeakerItem> list) {
        this.list = list;
    }

    public void addItem(SpeakerItem item) {
        list.add(item);
    }

    /**
     * Returns -1 without searching when the id is zero or negative. Otherwise ArrayList.indexOf
     * matches through SpeakerItem.equals, which compares only speakerId, so it finds the first
     * entry with the same id even if its other fields differ. The argument must not be null.
     */
    public int indexOf(SpeakerItem objectToCheck) {
        int retVal = -1;
        if (objectToCheck.getSpeakerId() > 0) {
            retVal = list.indexOf(objectToCheck);
        }
        return retVal;
    }

}//class ends here

/*
 * Wraps a list of membership card models together with a fetched-date string, and flattens both to
 * and from a Parcel. The list is written as a count followed by each card as a Parcelable. Reading
 * appends that many cards to the empty list the constructor creates.
 */
package selnevik.vms.structs;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class MembershipCardsListData implements Parcelable {

    private String listFetchedDate = "";
    private ArrayList<MembershipCardDataModel> listData = null;

    public MembershipCardsListData() {
        listFetchedDate = "";
        listData = new ArrayList<MembershipCardDataModel>();
    }

    /**
     * Calls this() first so listData is a new empty list; readFromParcel only appends, and would
     * fail on a null list.
     */
    public MembershipCardsListData(Parcel parcel) {
        this();
        readFromParcel(parcel);
    }

    private void readFromParcel(Parcel in) {
        listFetchedDate = in.readString();
        int count = in.readInt();
        for (int i = 0; i < count; i++) {
            // The class loader of this list type is used to find the card class whose name
            // writeParcelable stored ahead of each card.
            MembershipCardDataModel data = in.readParcelable(MembershipCardsListData.class.getClassLoader());
            listData.add(data);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(listFetchedDate);
        // The count goes out before the cards so readFromParcel knows how many to read; an empty
        // list writes just 0.
        int count = listData.size();
        dest.writeInt(count);
        for (int i = 0; i < count; i++) {
            dest.writeParcelable(listData.get(i), flags);
        }
    }

    public static final Parcelable.Creator<MembershipCardsListData> CREATOR = new Creator<MembershipCardsListData>() {

        @Override
        public MembershipCardsListData createFromParcel(Parcel source) {
            MembershipCardsListData data = new MembershipCardsListData();
            data.readFromParcel(source);
            return data;
        }

        @Override
        public MembershipCardsListData[] newArray(int size) {
            return new MembershipCardsListData[size];
        }
    };

    public String getListFetchedDate() {
        return listFetchedDate;
    }

    public void setListFetchedDate(String listFetchedDate) {
        this.listFetchedDate = listFetchedDate;
    }

    /**
     * Returns the live list, so changes the caller makes to it are what a later writeToParcel
     * writes.
     */
    public ArrayList<MembershipCardDataModel> getListData() {
        return listData;
    }

    public void setListData(ArrayList<MembershipCardDataModel> listData) {
        this.listData = listData;
    }

    public void addItem(MembershipCardDataModel item) {
        listData.add(item);
    }

    /**
     * Returns -1 without searching when the card id is empty; otherwise ArrayList.indexOf gives
     * the first position whose element the item equals, or -1 if none does.
     */
    public int indexOf(MembershipCardDataModel item) {
        int index = -1;
        if (item.getCardId().length() > 0) {
            index = listData.indexOf(item);
        }
        return index;
    }

}

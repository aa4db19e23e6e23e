/*
 * Keeps a list of speech items and a date string for when it was fetched. Both are flattened to
 * and from a Parcel as the date, an item count and then each item. indexOf finds an item by
 * speechId through MusicSpeechItem.equals.
 */
package selnevik.vms.structs;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class MusicSpeechesListData implements Parcelable {

    private String listFetchedDate = "";
    private ArrayList<MusicSpeechItem> list = null;

    public MusicSpeechesListData() {
        listFetchedDate = "";
        list = new ArrayList<MusicSpeechItem>();
    }

    /**
     * this() runs first so the list exists before readFromParcel appends to it.
     */
    public MusicSpeechesListData(Parcel parcel) {
        this();
        readFromParcel(parcel);
    }

    private void readFromParcel(Parcel in) {
        listFetchedDate = in.readString();
        int count = in.readInt();
        for (int i = 0; i < count; i++) {
            // The class loader resolves the item class that writeParcelable named in the parcel.
            MusicSpeechItem data = in.readParcelable(MusicSpeechesListData.class.getClassLoader());
            list.add(data);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(listFetchedDate);
        int count = list.size();
        dest.writeInt(count);
        for (int i = 0; i < count; i++) {
            dest.writeParcelable(list.get(i), flags);
        }
    }

    public static final Parcelable.Creator<MusicSpeechesListData> CREATOR = new Creator<MusicSpeechesListData>() {

        @Override
        public MusicSpeechesListData createFromParcel(Parcel source) {
            MusicSpeechesListData data = new MusicSpeechesListData();
            data.readFromParcel(source);
            return data;
        }

        @Override
        public MusicSpeechesListData[] newArray(int size) {
            return new MusicSpeechesListData[size];
        }
    };

    public String getListFetchedDate() {
        return listFetchedDate;
    }

    public void setListFetchedDate(String listFetchedDate) {
        this.listFetchedDate = listFetchedDate;
    }

    public ArrayList<MusicSpeechItem> getList() {
        return list;
    }

    public void setList(ArrayList<MusicSpeechItem> list) {
        this.list = list;
    }

    /**
     * Appends without checking for an entry with the same speechId, so duplicates are kept.
     */
    public void addItem(MusicSpeechItem item) {
        list.add(item);
    }

    /**
     * An id of 0 or below returns -1 with no search, so an item still at its default speechId of 0
     * is never found. Otherwise ArrayList.indexOf calls item.equals on each element and returns
     * the first match by speechId, for example 2 if only the third entry has that id.
     */
    public int indexOf(MusicSpeechItem item) {
        int index = -1;
        if (item.getSpeechId() > 0) {
            index = list.indexOf(item);
        }
        return index;
    }

}

/*
 * Holds one month's history, made of a month id, name, year, visit total and a list of history
 * items, and flattens them to and from a Parcel. Equality and hashing use only the month id. Two
 * MonthItem objects with different names or lists therefore still count as the same month.
 */
package selnevik.vms.structs;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class MonthItem implements Parcelable {

    private String TAG = MonthItem.class.getSimpleName();
    private int monthId = -1;
    private String monthName = null;
    private String year = null;
    private int totalVisits = -1;
    private ArrayList<HistoryItem> listData = null;

    /**
     * Name and year start as empty strings here, not null as in the field declarations, so an item
     * built this way returns "" from their getters.
     */
    public MonthItem() {
        monthId = -1;
        monthName = "";
        year = "";
        totalVisits = -1;
        listData = new ArrayList<HistoryItem>();
    }

    /**
     * this() must run first because readFromParcel appends to listData and needs it non-null.
     */
    public MonthItem(Parcel parcel) {
        this();
        readFromParcel(parcel);
    }

    private void readFromParcel(Parcel in) {
        monthId = in.readInt();
        monthName = in.readString();
        year = in.readString();
        totalVisits = in.readInt();
        // The item count written by writeToParcel decides how many HistoryItem entries are read; a
        // wrong count would shift everything read after it.
        int count = in.readInt();
        for (int i = 0; i < count; i++) {
            HistoryItem data = in.readParcelable(HistoryListData.class.getClassLoader());
            listData.add(data);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(monthId);
        dest.writeString(monthName);
        dest.writeString(year);
        dest.writeInt(totalVisits);
        int count = listData.size();
        dest.writeInt(count);
        for (int i = 0; i < count; i++) {
            dest.writeParcelable(listData.get(i), flags);
        }
    }

    public static final Parcelable.Creator<MonthItem> CREATOR = new Creator<MonthItem>() {

        @Override
        public MonthItem createFromParcel(Parcel source) {
            MonthItem data = new MonthItem();
            data.readFromParcel(source);
            return data;
        }

        @Override
        public MonthItem[] newArray(int size) {
            return new MonthItem[size];
        }
    };

    public int getMonthId() {
        return monthId;
    }

    public void setMonthId(int monthId) {
        this.monthId = monthId;
    }

    public String getMonthName() {
        return monthName;
    }

    public void setMonthName(String monthName) {
        this.monthName = monthName;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public int getTotalVisits() {
        return totalVisits;
    }

    public void setTotalVisits(int totalVisits) {
        this.totalVisits = totalVisits;
    }

    public ArrayList<HistoryItem> getListData() {
        return listData;
    }

    public void setListData(ArrayList<HistoryItem> listData) {
        this.listData = listData;
    }

    @Override
    public int hashCode() {
        return getMonthId();
    }

    @Override
    public boolean equals(Object object) {
        boolean sameItem = false;

        try {
            MonthItem other = (MonthItem) object;
            if (getMonthId() == other.getMonthId()) {
                sameItem = true;
            }
        } catch (Exception e) {

        }

        return sameItem;
    }
}

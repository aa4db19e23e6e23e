/*
 * Carries a fetched-date string and an ordered list of MonthItem objects through a Parcel. The
 * list is written as its size followed by each item and read back by appending that many items.
 * The list must therefore exist before readFromParcel runs, and both constructors and the CREATOR
 * create it first.
 */
package selnevik.vms.structs;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class HistoryListData implements Parcelable
{
    private String listFetchedDate;

    private ArrayList<MonthItem> listData = null;

    public HistoryListData()
    {
        listFetchedDate = "";
        listData = new ArrayList<MonthItem>();
    }

    /**
     * Unlike the default constructor, this leaves listFetchedDate null until readFromParcel sets
     * it.
     */
    public HistoryListData(Parcel inp)
    {
        listData = new ArrayList<MonthItem>();
        this.readFromParcel(inp);
    }

    private void readFromParcel(Parcel inp)
    {
        this.listFetchedDate = inp.readString();

        int size = inp.readInt();

        for (int i = 0; i < size; i++)
        {
            // Each item is read with this class's loader, which must also be able to load
            // MonthItem.
            MonthItem insideModel = inp.readParcelable(HistoryListData.class.getClassLoader());
            listData.add(insideModel);
        }
    }

    @Override
    public void writeToParcel(Parcel out, int arg1)
    {
        out.writeString(this.listFetchedDate);
        int size = listData.size();
        out.writeInt(size);

        for (int i = 0; i < size; i++)
        {
            // writeParcelable stores each item's class name along with its data, which
            // readParcelable needs to recreate it.
            out.writeParcelable(listData.get(i), arg1);
        }
    }

    public static final Parcelable.Creator<HistoryListData> CREATOR = new Parcelable.Creator<HistoryListData>()
    {

        @Override
        public HistoryListData createFromParcel(Parcel inPar)
        {
            // the default constructor creates the list that readFromParcel fills
            HistoryListData data = new HistoryListData();
            data.readFromParcel(inPar);
            return data;
        }

        @Override
        public HistoryListData[] newArray(int arg0)
        {
            return new HistoryListData[arg0];
        }

    };

    @Override
    public int describeContents()
    {
        return 0;
    }

    public String getListFetchedDate()
    {
        return listFetchedDate;
    }

    public void setListFetchedDate(String listFetchedDate)
    {
        this.listFetchedDate = listFetchedDate;
    }

    /**
     * Returns the live list, so changes made by the caller change this object; addItem and
     * writeToParcel need this list to be non-null.
     */
    public ArrayList<MonthItem> getListData()
    {
        return listData;
    }

    public void setListData(ArrayList<MonthItem> listData)
    {
        this.listData = listData;
    }

    public void addItem(MonthItem inpModel)
    {
        this.listData.add(inpModel);
    }

    /**
     * Ids of zero or below give -1 without searching.
     */
    public int indexOf(HistoryItem inpModel)
    {
        if (inpModel.getId() > 0)
        {
            return listData.indexOf(inpModel);
        }
        else
        {
            return -1;
        }
    }
}

/*
 * Describes one history entry, an id with a door name and a date string, that can be passed in a
 * Parcel. Equality and hashing use the id only, so entries with the same id but different door
 * names or dates are interchangeable in lists and hash collections.
 */
package selnevik.vms.structs;

import android.os.Parcel;
import android.os.Parcelable;

public class HistoryItem implements Parcelable
{
    private int id;

    private String TAG = HistoryItem.class.getSimpleName();

    private String doorName;

    private String fullDate;

    /**
     * A new item has id -1 and null strings; getFullDate hides the null date, but getDoorName does
     * not.
     */
    public HistoryItem()
    {
        id = -1;
        doorName = null;
        fullDate = null;
    }

    public HistoryItem(Parcel inp)
    {
        this.readFromParcel(inp);
    }

    /**
     * The order must match writeToParcel: the id int, then the door name, then the date.
     */
    private void readFromParcel(Parcel inp)
    {
        this.id = inp.readInt();
        this.doorName = inp.readString();
        this.fullDate = inp.readString();
    }

    @Override
    public void writeToParcel(Parcel out, int arg1)
    {
        out.writeInt(this.id);
        out.writeString(doorName);
        out.writeString(fullDate);
    }

    public static final Parcelable.Creator<HistoryItem> CREATOR = new Parcelable.Creator<HistoryItem>()
    {

        @Override
        public HistoryItem createFromParcel(Parcel inPar)
        {
            return new HistoryItem(inPar);
        }

        @Override
        public HistoryItem[] newArray(int arg0)
        {
            return new HistoryItem[arg0];
        }

    };

    @Override
    public int describeContents()
    {
        return 0;
    }

    public int getId()
    {
        return this.id;
    }

    public void setId(int id)
    {
        this.id = id;
    }

    public String getDoorName()
    {
        return doorName;
    }

    public void setDoorName(String doorName)
    {
        this.doorName = doorName;
    }

    /**
     * Replaces a null date with "" and stores it, so later calls and a later writeToParcel see the
     * empty string.
     */
    public String getFullDate()
    {
        if (fullDate == null)
        {
            fullDate = "";
        }

        return fullDate;
    }

    public void setFullDate(String fullDate)
    {
        this.fullDate = fullDate;
    }

    /**
     * Returns the id itself, which keeps hashCode consistent with equals.
     */
    @Override
    public int hashCode()
    {
        return this.getId();
    }

    @Override
    public boolean equals(Object obj)
    {
        boolean returnValue = false;
        try
        {
            if ((obj instanceof HistoryItem)
                    && (this.getId() == ((HistoryItem) obj).getId()))
            {
                returnValue = true;
            }
        }
        catch (Exception ex)
        {

        }
        return returnValue;
    }

}

/*
 * Keeps an ordered list of KeyValuePairs that can travel through a Parcel and be searched by key.
 * Lookups rely on KeyValuePairs.equals, which compares keys only, so the first pair with a
 * matching key is the one found.
 */
package selnevik.vms.structs;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class KeyListData implements Parcelable
{

    private ArrayList<KeyValuePairs> listData = null;

    public KeyListData()
    {
        listData = new ArrayList<KeyValuePairs>();
    }

    /**
     * Calls this() first so the list exists before readFromParcel appends to it.
     */
    public KeyListData(Parcel inp)
    {
        this();
        this.readFromParcel(inp);
    }

    private void readFromParcel(Parcel inp)
    {

        int size = inp.readInt();

        for (int i = 0; i < size; i++)
        {
            KeyValuePairs insideModel = inp.readParcelable(KeyListData.class.getClassLoader());
            listData.add(insideModel);
        }
    }

    @Override
    public void writeToParcel(Parcel out, int arg1)
    {
        int size = listData.size();
        out.writeInt(size);

        for (int i = 0; i < size; i++)
        {
            out.writeParcelable(listData.get(i), arg1);
        }
    }

    public static final Parcelable.Creator<KeyListData> CREATOR = new Parcelable.Creator<KeyListData>()
    {

        @Override
        public KeyListData createFromParcel(Parcel inPar)
        {
            // the default constructor creates the list that readFromParcel fills
            KeyListData data = new KeyListData();
            data.readFromParcel(inPar);
            return data;
        }

        @Override
        public KeyListData[] newArray(int arg0)
        {
            return new KeyListData[arg0];
        }

    };

    @Override
    public int describeContents()
    {
        return 0;
    }


    public ArrayList<KeyValuePairs> getListData()
    {
        return listData;
    }

    public void setListData(ArrayList<KeyValuePairs> listData)
    {
        this.listData = listData;
    }

    public void addItem(KeyValuePairs inpModel)
    {
        this.listData.add(inpModel);
    }

    /**
     * An empty key returns -1 without searching; otherwise the first pair with an equal key is
     * found, whatever its value.
     */
    public int indexOf(KeyValuePairs inpModel)
    {
        if (inpModel.getKey().length() > 0)
        {
            return listData.indexOf(inpModel);
        }

        return -1;
    }


    /**
     * Looks up by building a probe pair that holds only the key. It returns "" for a null or blank
     * key or no match, but otherwise the found pair's Value as stored, which can be null. The key
     * is not trimmed for the search: with ("lang","en") stored, "lang" gives "en" and " lang"
     * gives "".
     */
    public String valueOFKey(String inpKey)
    {
        String returnValue = "";

        if (inpKey != null && inpKey.trim().length() > 0)
        {
            int idx = listData.indexOf(new KeyValuePairs(inpKey));

            if (idx > -1)
            {
                returnValue = listData.get(idx).Value;
            }
        }

        return returnValue;
    }
}

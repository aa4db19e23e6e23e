/*
 * Pairs a string key with a string value, parcelled as the key then the value. Equality and
 * hashing use the key only, so a key-only probe built with the one-argument constructor matches
 * any stored pair with the same key.
 */
package selnevik.vms.structs;

import android.os.Parcel;
import android.os.Parcelable;

public class KeyValuePairs implements Parcelable
{
    /**
     * Package-private so other classes in this package, such as KeyListData, can read the value
     * directly.
     */
    String Key;

    String Value;

    public KeyValuePairs()
    {
        Key = "";
        Value = "";
    }

    public KeyValuePairs(String inpKey, String inpValue)
    {
        Key = inpKey;
        Value = inpValue;
    }

    public KeyValuePairs(String inpKey)
    {
        Key = inpKey;
        Value = null;
    }

    public KeyValuePairs(Parcel inp)
    {
        this.readFromParcel(inp);
    }

    private void readFromParcel(Parcel inp)
    {
        this.Key = inp.readString();
        this.Value = inp.readString();
    }

    @Override
    public void writeToParcel(Parcel out, int arg1)
    {
        out.writeString(this.Key);
        out.writeString(this.Value);
    }


    public static final Parcelable.Creator<KeyValuePairs> CREATOR = new Parcelable.Creator<KeyValuePairs>()
    {

        @Override
        public KeyValuePairs createFromParcel(Parcel inPar)
        {
            return new KeyValuePairs(inPar);
        }

        @Override
        public KeyValuePairs[] newArray(int arg0)
        {
            return new KeyValuePairs[arg0];
        }

    };

    @Override
    public int describeContents()
    {
        return 0;
    }

    public String getKey()
    {
        return Key;
    }

    public void setKey(String key)
    {
        Key = key;
    }

    public String getValue()
    {
        return Value;
    }

    public void setValue(String value)
    {
        Value = value;
    }

    @Override
    public int hashCode()
    {
        return this.getKey().hashCode();
    }

    /**
     * Compares keys character by character and ignores the value. A null key on either side raises
     * an exception that the catch turns into false, and an obj that is not a KeyValuePairs also
     * gives false.
     */
    @Override
    public boolean equals(Object obj)
    {
        boolean returnValue = false;
        try
        {
            if ((obj instanceof KeyValuePairs))
            {
                returnValue =
                        this.getKey().contentEquals(((KeyValuePairs) obj).getKey());
            }
        }
        catch (Exception ex)
        {

        }
        return returnValue;
    }
}

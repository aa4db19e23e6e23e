/*
 * Wraps one string, read and written through getGoogle_length and setGoogle_length, and parcels it
 * as a single string. The no-argument constructor leaves it "", while the Parcel constructor
 * replaces it with the parcelled value, which is null if null was written.
 */
package selnevik.vms.structs;

import android.os.Parcel;
import android.os.Parcelable;

public class CountryLengthData implements Parcelable
{
	private String country_length = "";

	public CountryLengthData(Parcel in)
	{
		this.readFromParcel(in);
	}

	public CountryLengthData()
	{
	}

	public String getGoogle_length()
	{
		return this.country_length;
	}

	public void setGoogle_length(String country_length)
	{
		this.country_length = country_length;
	}

	public static final Parcelable.Creator<CountryLengthData> CREATOR = new Parcelable.Creator<CountryLengthData>()
	{
		public CountryLengthData createFromParcel(Parcel in)
		{
			return new CountryLengthData(in);
		}

		public CountryLengthData[] newArray(int size)
		{
			return new CountryLengthData[size];
		}
	};

	@Override
	public int describeContents()
	{		
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags)
	{
		out.writeString(country_length);
	}

	private void readFromParcel(Parcel in)
	{
		this.country_length = in.readString();	
	}
}

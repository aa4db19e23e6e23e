/*
 * Keeps an ordered list of Country entries, parcels it, and finds entries by ISO code, dialling
 * code or name. Parcelling writes the count and then each Country as a nested Parcelable; reading
 * appends that many entries, so both sides must match. Every lookup trims its key, compares
 * ignoring case, scans from the start and returns the first match. It gives null or -1 when the
 * list is null or nothing matches.
 */
package selnevik.vms.structs;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class CountriesList implements Parcelable
{
	private ArrayList<Country> countryArr = null;
	
	public CountriesList()
	{
		this.countryArr = new ArrayList<Country>();
	}
	
	public CountriesList(Parcel in) 
	{
		this();
		this.readFromParcel(in);
	}
	
	@Override
	public void writeToParcel( Parcel dest, int flags ) 
	{
		int lenList = this.countryArr.size();
		
		dest.writeInt( lenList );
		
		for ( int i=0; i<lenList; i++ )
		{
			Country obj = this.countryArr.get(i);
			dest.writeParcelable(obj, flags);				
		}
	}
	
	private void readFromParcel( Parcel in )
	{  
		int size = in.readInt();
		
		for ( int i=0; i<size; i++ )
		{
			Country obj = in.readParcelable(CountriesList.class.getClassLoader());
			this.countryArr.add(obj);				
		}   
	} 

	@Override
	public int describeContents() 
	{
	   return 0;
	}

	public static final Creator<CountriesList> CREATOR = new Creator<CountriesList>() 
	{
	   public CountriesList[] newArray( int size ) 
	   {
	       return new CountriesList[size];
	   }
	
	   public CountriesList createFromParcel( Parcel source ) 
	   {
	       CountriesList obj = new CountriesList();
	       obj.readFromParcel( source );
	       return obj;
	   }
	};

	
	
	/**
	 * @return the countryArr
	 */
	public ArrayList<Country> getCountryArr()
	{
		return countryArr;
	}

	/**
	 * @param countryArr the countryArr to set
	 */
	public void setCountryArr(ArrayList<Country> countryArr)
	{
		this.countryArr = countryArr;
	}
	
	public void addCountryToArray(Country obj)
	{
		countryArr.add(obj);
	}
	
	/**
	 * A null or blank key becomes "", and because getmIsoCountryCode turns a null code into "", it
	 * then matches the first country with no ISO code; the code-based lookups below return early
	 * on a blank key instead.
	 */
	public Country getCountryFromIsoCountryCode( String isoCountryCode )
	{
		Country obj = null;
		
		if ( null == countryArr )
		{
			return obj;
		}
		
		if ( isoCountryCode == null ) 
		{
			isoCountryCode = "";
		}
		
		isoCountryCode = isoCountryCode.trim();
		
		int lenList = this.countryArr.size();
				
		for ( int i=0; i<lenList; i++ )
		{
			obj = this.countryArr.get(i);
			String countryCodeInList = obj.getmIsoCountryCode();
			
			if ( isoCountryCode.equalsIgnoreCase( countryCodeInList ) )
			{
				return obj;
			}			
		}
		
		obj = null;
		return obj;
	}

	public int getIndexFromIsoCountryCode( String isoCountryCode )
	{
		int index = -1;
		
		if ( null == countryArr )
		{
			return index;
		}
		
		if ( isoCountryCode == null ) 
		{
			isoCountryCode = "";
		}
		
		isoCountryCode = isoCountryCode.trim();
		
		int lenList = this.countryArr.size();
				
		for ( int i=0; i<lenList; i++ )
		{
			Country obj = this.countryArr.get(i);
			String countryCodeInList = obj.getmIsoCountryCode();
			
			if ( isoCountryCode.equalsIgnoreCase( countryCodeInList ) )
			{
				return i;
			}			
		}
		
		return index;
	}
	
	/**
	 * Returns a Vector of names in list order, which can hold nulls for unnamed countries, and
	 * null only when the list itself was set to null.
	 */
	public List<String> getCountryListNames()
	{
		List<String> countryListNames = null;
		
		if ( null != countryArr )
		{
			countryListNames = new Vector<String>();
			
			int lenList = this.countryArr.size();
			
			for ( int i=0; i<lenList; i++ )
			{
				Country obj = this.countryArr.get(i);
				
				countryListNames.add( obj.getmCountryName() );
			}
		}
		
		return countryListNames;
	}
	
	public int getIndexFromCountryCode( String countryCode )
	{
		int index = -1;
		
		if ( null == countryArr )
		{
			return index;
		}
		
		if ( countryCode == null ) 
		{
			countryCode = "";
		}
		
		countryCode = countryCode.trim();
		
		// An empty key returns -1 here, before the '+' check, since charAt(0) on an empty string
		// would throw.
		if ( countryCode.length() <= 0 )
		{
			return index;
		}
		
		// Drops one leading '+', so "+44" and " 44 " both search for "44".
		if ( countryCode.charAt(0) == '+' )
		{
			countryCode = countryCode.substring(1);
		}		
		
		int lenList = this.countryArr.size();
				
		for ( int i=0; i<lenList; i++ )
		{
			Country obj = this.countryArr.get(i);
			String countryCodeInList = obj.getmCountryCode();
			
			// getmCountryCode gives "" for a missing code, which cannot match here because empty
			// keys already returned.
			if ( countryCode.equalsIgnoreCase( countryCodeInList ) )
			{
				return i;
			}			
		}
		
		return index;
	}

	/**
	 * Same key handling and scan as getIndexFromCountryCode, returning the Country rather than its
	 * position.
	 */
	public Country getCountryFromCountryCode( String countryCode )
	{
		Country obj = null;
		
		if ( null == countryArr )
		{
			return obj;
		}
		
		if ( countryCode == null ) 
		{
			countryCode = "";
		}
		
		countryCode = countryCode.trim();
		
		if ( countryCode.length() <= 0 )
		{
			return obj;
		}
		
		if ( countryCode.charAt(0) == '+' )
		{
			countryCode = countryCode.substring(1);
		}
		
		int lenList = this.countryArr.size();
				
		for ( int i=0; i<lenList; i++ )
		{
			obj = this.countryArr.get(i);
			String countryCodeInList = obj.getmCountryCode();
			
			if ( countryCode.equalsIgnoreCase( countryCodeInList ) )
			{
				return obj;
			}			
		}
		
		obj = null;
		return obj;
	}

	/**
	 * A country whose name is null never matches, as equalsIgnoreCase returns false for null.
	 */
	public int getIndexFromCountryName( String countryName )
	{
		int index = -1;
		
		if ( null == countryArr )
		{
			return index;
		}
		
		if ( countryName == null ) 
		{
			countryName = "";
		}
		
		countryName = countryName.trim();
		
		if ( countryName.length() <= 0 )
		{
			return index;
		}
		
		int lenList = this.countryArr.size();
				
		for ( int i=0; i<lenList; i++ )
		{
			Country obj = this.countryArr.get(i);
			String countryNameInList = obj.getmCountryName();
			
			if ( countryName.equalsIgnoreCase( countryNameInList ) )
			{
				return i;
			}			
		}
		
		return index;
	}

}

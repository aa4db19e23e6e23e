/*
 * Holds one country's settings as strings plus an id, an active flag and a currency id, and
 * carries them across an Android Parcel. writeToParcel and readFromParcel move the eleven strings,
 * then three ints, in one fixed order. The IDD and NDD strings are comma-separated lists that
 * getIDDArray and getNDDArray split on first use through splitString and cache in mIDDArray and
 * mNDDArray. Those caches are not parcelled and are rebuilt after reading.
 */
package selnevik.vms.structs;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;
import java.util.Vector;

/**
 * This class is used to store information about the country like
 * <li>Country Name</li>
 * <li>Country code</li>
 * <li>IDD</li>
 * <li>NDD</li>
 * <li>Mask for Country</li>
 * <li>Flag for Country</li>
 * <li>Vmsc Number</li>
 * <li>SMS Number</li>
 */
public class Country implements Parcelable
{
	private String mCountryName			= null;
	private String mIsoCountryCode		= null;
	private String mCountryCode			= null;
	private String mIDD					= null;
	private String mNDD					= null;
	private String mMinimumLength 		= null;
	private String mMask				= null;
	private String mFlag				= null;
	private String mVmsc				= null;
	private String mLang				= null;
	private String mSMSNumber			= null;
	/**
	 * Caches filled lazily from mIDD and mNDD; an empty list means not yet filled.
	 */
	private List<String> mIDDArray		= new Vector<String>();
	private Vector<String> mNDDArray	= new Vector<String>();
	private int mCountryID				= -1;
	private boolean mIsActive 			= false;
	private int mCurrencyId				= -1;
	
	public Country()
	{
		this.mCountryName		= null;
		this.mIsoCountryCode	= null;
		this.mCountryCode		= null;
		this.mIDD				= null;
		this.mNDD				= null;
		this.mMinimumLength		= null;
		this.mMask				= null;
		this.mFlag				= null;
		this.mVmsc				= null;
		this.mLang				= null;
		this.mSMSNumber			= null;
		this.mCountryID			= -1;
		this.mIsActive			= false;
		this.mCurrencyId		= -1;
	}
	
	/**
	 * Skips the no-argument constructor, but the field initializers still create the two empty
	 * caches first.
	 */
	public Country(Parcel in) 
	{
		this.readFromParcel(in);
	}

	@Override
	public int describeContents()
	{		
		return 0;
	}
	
	public static final Parcelable.Creator<Country> CREATOR = new Parcelable.Creator<Country>()
	{
		public Country[] newArray(int size)
		{
			return new Country[size];
		}
		
		public Country createFromParcel(Parcel source)
		{			 
			Country obj = new Country();
			obj.readFromParcel(source);
			return obj;
		}
	};

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeString( this.mCountryName 	);
		dest.writeString( this.mIsoCountryCode 	);
		dest.writeString( this.mCountryCode 	);
		dest.writeString( this.mIDD 			);
		dest.writeString( this.mNDD 			);
		dest.writeString( this.mMinimumLength	);
		dest.writeString( this.mMask 			);
		dest.writeString( this.mFlag			);
		dest.writeString( this.mVmsc 			);
		dest.writeString( this.mLang 			);
		dest.writeString( this.mSMSNumber  		);
		dest.writeInt( mCountryID 		);
		// The active flag travels as 1 or 0; readFromParcel treats anything but 1 as false.
		dest.writeInt( mIsActive ? 1 : 0 );
		dest.writeInt(  mCurrencyId		);		
	}
	
	private void readFromParcel(Parcel in)
	{
		this.mCountryName 		= in.readString();
		this.mIsoCountryCode 	= in.readString();
		this.mCountryCode 		= in.readString();
		this.mIDD 				= in.readString();
		this.mNDD 				= in.readString();
		this.mMinimumLength 	= in.readString();
		this.mMask 				= in.readString();
		this.mFlag				= in.readString();
		this.mVmsc 				= in.readString();
		this.mLang 				= in.readString();
		this.mSMSNumber 		= in.readString();
		this.mCountryID 		= in.readInt();
		this.mIsActive 			= ( 1 == in.readInt() );
		this.mCurrencyId 		= in.readInt();
	}
	
	public List<String> getIDDArray()
	{		
		// Splits only while the cache is empty, so setting mIDD after the first call leaves the
		// old entries in place; a null mIDD yields an empty list.
		if (( mIDD != null) && ( mIDDArray.size() == 0 ))
		{			
			String[] strIDDArray = splitString( mIDD );
			
			for ( int i=0; i<strIDDArray.length; i++ )
			{
				mIDDArray.add( strIDDArray[i] );
			}		
		}
		
		return mIDDArray;
	}
	
	private String[] splitString( String valueForSplit )
	{
		// If there is any ',' in the String with '#',. This is added for correctly splitting string having blank value in between.
		if ( valueForSplit.contains(",") )
		{
			// Tags each value after a comma with '#' so String.split keeps empty values, which it
			// would otherwise drop at the end. Trace "00,,011": it becomes "00,#,#011", splits to
			// "00", "#", "#011", and the loop below turns these into "00", "", "011"; "00," ends
			// as "00", "".
			valueForSplit = valueForSplit.replace(",", ",#");
		}
		if ( valueForSplit.contains(",,") )
		{
			valueForSplit = valueForSplit.replace(",,", ",#,");
		}			
		
		String[] strSplitValue = valueForSplit.split(",");
		
		for ( int i=0; i<strSplitValue.length; i++ )
		{
			// A bare "#" marks an empty value; other elements after the first drop the '#' added
			// above, while the first had none to drop. An input of just "#" also becomes "".
			if ( strSplitValue[i].equals("#"))
			{
				strSplitValue[i] = "";
			}
			else if ( i > 0 )
			{
				strSplitValue[i] = strSplitValue[i].substring(1);
			}
		}
		
		return strSplitValue;
	}

	public List<String> getNDDArray()
	{		
		if ( ( mNDD != null ) && (mNDDArray.size() == 0 ) )
		{
			// Same lazy split as getIDDArray, using mNDD.
			String[] strNDDArray = splitString( mNDD );

			for ( int i=0; i<strNDDArray.length; i++ )
			{
				mNDDArray.add( strNDDArray[i] );
			}		
		}
		
		return mNDDArray;
	}
	
	public String getmCountryName()
	{
		return mCountryName;
	}

	public void setmCountryName(String mCountryName)
	{
		this.mCountryName = mCountryName;
	}

	/**
	 * Replaces a null code with "" and keeps it, so the getter never returns null and
	 * CountriesList lookups compare against "".
	 */
	public String getmIsoCountryCode()
	{
		if ( this.mIsoCountryCode == null )
		{
			this.mIsoCountryCode = "";
		}

		return mIsoCountryCode;
	}

	public void setmIsoCountryCode(String mIsoCountryCode)
	{
		this.mIsoCountryCode = mIsoCountryCode;
	}

	/**
	 * Same null-to-"" rule as getmIsoCountryCode.
	 */
	public String getmCountryCode()
	{
		if ( this.mCountryCode == null )
		{
			this.mCountryCode = "";
		}

		return mCountryCode;
	}

	public void setmCountryCode(String mCountryCode)
	{
		this.mCountryCode = mCountryCode;
	}

	public String getmIDD()
	{
		return mIDD;
	}

	public void setmIDD(String mIDD)
	{
		this.mIDD = mIDD;
	}

	public String getmNDD()
	{
		return mNDD;
	}

	public void setmNDD(String mNDD)
	{
		this.mNDD = mNDD;
	}

	public String getmMinimumLength()
	{
		return mMinimumLength;
	}

	public void setmMinimumLength(String mMinimumLength)
	{
		this.mMinimumLength = mMinimumLength;
	}

	public String getmMask()
	{
		return mMask;
	}

	public void setmMask(String mMask)
	{
		this.mMask = mMask;
	}

	public String getmFlag()
	{
		return mFlag;
	}

	public void setmFlag(String mFlag)
	{
		this.mFlag = mFlag;
	}

	public String getmVmsc()
	{
		return mVmsc;
	}

	public void setmVmsc(String mVmsc)
	{
		this.mVmsc = mVmsc;
	}

	public String getmLang()
	{
		return mLang;
	}

	public void setmLang(String mLang)
	{
		this.mLang = mLang;
	}
	
	public String getmSMSNumber()
	{
		return mSMSNumber;
	}

	public void setmSMSNumber(String mSMSNumber)
	{
		this.mSMSNumber = mSMSNumber;
	}

	public int getmCountryID() {
		return mCountryID;
	}

	public void setmCountryID(int mCountryID) {
		this.mCountryID = mCountryID;
	}

	public boolean ismIsActive() {
		return mIsActive;
	}

	public void setmIsActive(boolean mIsActive) {
		this.mIsActive = mIsActive;
	}

	public int getmCurrencyId() {
		return mCurrencyId;
	}

	public void setmCurrencyId(int mCurrencyId) {
		this.mCurrencyId = mCurrencyId;
	}
	
}

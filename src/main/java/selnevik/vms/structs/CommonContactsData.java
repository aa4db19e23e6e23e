/*
 * A contact record with numeric ids, name, number, email, image and flag fields, passed between
 * Android components as a Parcelable. writeToParcel and readFromParcel walk the thirteen fields in
 * the same fixed order, writing booleans as 1 or 0, so adding a field means changing both methods
 * in step. equals treats two records with the same number, ignoring case, as equal.
 */
package selnevik.vms.structs;

import android.os.Parcel;
import android.os.Parcelable;

public class CommonContactsData implements Parcelable 
{
	private int contact_type				= -1;	
	private int group_id					= -1;
	private String name						= null;
	private String number					= null;
	private String msisdn					= null;
	private String email                    = null;
	private boolean isSent					= false;
	private String image_path 				= "";
	private boolean isSelected 				= false;
	private int count						= -1;
	private int contact_id					= -1;
	private String image_url				= "";
	private String nameAsPerServer			= "";	
	
	public static final Creator<CommonContactsData> CREATOR = new Creator<CommonContactsData>()
	{

		@Override
		public CommonContactsData[] newArray(int size)
		{
			return new CommonContactsData[size];
		}

		@Override
		public CommonContactsData createFromParcel(Parcel source)
		{
			
			CommonContactsData obj = new CommonContactsData();
			obj.readFromParcel(source);
			return obj;

		}
	};
	
	/**
	 * Unlike the field initializers, this sets image_path, image_url and nameAsPerServer to null
	 * rather than "", so a record built here has null in all its strings.
	 */
	public CommonContactsData()
	{
		this.contact_type		= -1;
		this.group_id			= -1;
		this.name				= null;
		this.number				= null;
		this.msisdn				= null;
		this.email				= null;
		this.isSent				= false;
		this.image_path			= null;
		this.isSelected			= false;
		this.count				= -1;
		this.contact_id			= -1;
		this.image_url			= null;
		this.nameAsPerServer	= null;
	}
	
	/**
	 * Does not run the no-argument constructor, but readFromParcel overwrites every field, so the
	 * initializer values never survive.
	 */
	public CommonContactsData(Parcel in) 
	{
		this.readFromParcel(in);
	}
	
	/**
	 * Reads must follow writeToParcel exactly: two ints, four strings, an int flag, a string, an
	 * int flag, two ints, two strings; any shift misreads every later field.
	 */
	private void readFromParcel(Parcel in)
	{
		this.contact_type 		= in.readInt();
		this.group_id			= in.readInt();
		this.name				= in.readString();
		this.number				= in.readString();
		this.msisdn				= in.readString();
		this.email				= in.readString();
		// Any stored value other than 1 reads back as false.
		this.isSent 			= ( 1 == in.readInt() );
		this.image_path			= in.readString();
		this.isSelected			= ( 1 == in.readInt() );
		this.count 				= in.readInt();
		this.contact_id			= in.readInt();
		this.image_url			= in.readString();
		this.nameAsPerServer	= in.readString();	
	}
	
	@Override
	public int describeContents() 
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) 
	{
		dest.writeInt(this.contact_type);
		dest.writeInt(this.group_id);
		dest.writeString(this.name);
		dest.writeString(this.number);
		dest.writeString(this.msisdn);
		dest.writeString(this.email);
		dest.writeInt( this.isSent ? 1 : 0 );
		dest.writeString(this.image_path);
		dest.writeInt( this.isSelected ? 1 : 0 );
		dest.writeInt(this.count);
		dest.writeInt(this.contact_id);
		dest.writeString(this.image_url);
		dest.writeString(this.nameAsPerServer);
	}
	
	/**
	 * Returns true when o is a CommonContactsData whose number matches this one ignoring case, for
	 * example "ABC123" and "abc123"; otherwise it falls back to Object identity. This record's
	 * number must be non-null once o is a CommonContactsData, since equalsIgnoreCase is called on
	 * it.
	 */
	@Override
	public boolean equals(Object o) 
	{
		if(null == o)
			return false;
		
		if(o instanceof CommonContactsData)
		{
			if(this.number.equalsIgnoreCase(((CommonContactsData)o).number))
				return true;
		}
		
		return super.equals(o);
	}
	
	public String getName() {
		return name;
	}
	public void setName(String name)
	{
		this.name = name;
	}
	public String getNumber() {
		return number;
	}
	public void setNumber(String number) {
		this.number = number;
	}
	
	public String getMsisdn() {
		return msisdn;
	}

	public void setMsisdn(String msisdn) {
		this.msisdn = msisdn;
	}

	public int getGroup_id() {
		return group_id;
	}
	public void setGroup_id(int group_id) {
		this.group_id = group_id;
	}
	
	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public boolean isSent() {
		return isSent;
	}

	public void setSent(boolean isSent) {
		this.isSent = isSent;
	}

	public String getImage_path() {
		return image_path;
	}

	public void setImage_path(String image_path) {
		this.image_path = image_path;
	}
	
	public boolean isSelected() {
		return isSelected;
	}

	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}

	public int getContact_type() {
		return contact_type;
	}

	public void setContact_type(int contact_type) {
		this.contact_type = contact_type;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public int getContact_id() {
		return contact_id;
	}

	public void setContact_id(int contact_id) {
		this.contact_id = contact_id;
	}	

	public String getImage_url() {
		return image_url;
	}

	public void setImage_url(String image_url) {
		this.image_url = image_url;
	}

	public String getNameAsPerServer() {
		return nameAsPerServer;
	}

	public void setNameAsPerServer(String nameAsPerServer) {
		this.nameAsPerServer = nameAsPerServer;
	}
}

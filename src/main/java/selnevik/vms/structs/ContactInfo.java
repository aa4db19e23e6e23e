/*
 * A contact with a long id, a name, a list mixing phone numbers and email addresses, and an image
 * path, parcelled for Android. The no-argument constructor creates the list and readFromParcel
 * fills it in place, so both the Parcel constructor and CREATOR go through this() first.
 */
package selnevik.vms.structs;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class ContactInfo implements Parcelable
{
	private long contactId;
	private String contactName;
	private ArrayList<String> contactNumberAndEmailArr;
	private String image_path				= "";
	
	public ContactInfo ()
	{
		this.contactId 				= -1;
		this.contactName 			= null;
		this.contactNumberAndEmailArr 	= new ArrayList<String>();
		this.image_path 			= null;
	}
	
	public ContactInfo(Parcel in) 
	{
		this();
		this.readFromParcel(in);
	}
	
	private void readFromParcel(Parcel in)
	{
		this.contactId	= in.readLong();
		this.contactName	= in.readString();
		// readStringList fills the list it is given rather than returning one, so it relies on the
		// list created by this().
		in.readStringList(this.contactNumberAndEmailArr); 
		this.image_path 	= in.readString();
	}
	
	@Override
	public int describeContents() 
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) 
	{
		dest.writeLong(this.contactId);
		dest.writeString(this.contactName);
		dest.writeStringList(this.contactNumberAndEmailArr);
		dest.writeString(this.image_path);
	}
	
	public static final Creator<ContactInfo> CREATOR = new Creator<ContactInfo>() 
	{

        @Override
        public ContactInfo[] newArray(int size) 
        {
            return new ContactInfo[size];
        }

        @Override
        public ContactInfo createFromParcel(Parcel source) 
        {
            ContactInfo obj = new ContactInfo(source);
            return obj;
        }
    };
	
    public String getContactName() {
		return contactName;
	}

	public void setContactName(String contactName) {
		this.contactName = contactName;
	}
    public long getContactId() {
		return contactId;
	}

	public void setContactId(long contactId) {
		this.contactId = contactId;
	}
	
	public ArrayList<String> getContactNumberAndEmailArr() {
		return contactNumberAndEmailArr;
	}

	public void setContactNumberAndEmailArr(
			ArrayList<String> contactNumberAndEmailArr) {
		this.contactNumberAndEmailArr = contactNumberAndEmailArr;
	}
	
	/**
	 * Appends to whatever list the field holds, including one passed to
	 * setContactNumberAndEmailArr, so that caller's list changes too.
	 */
	public void addNumberAndEmailToArray(String numberOrMail)
	{
		this.contactNumberAndEmailArr.add(numberOrMail);
	}
	
	/**
	 * Numbers and emails are counted together, since both live in the same list.
	 */
	public int getContactNumberAndEmailArraySize()
	{
		return this.getContactNumberAndEmailArr().size();
	}
	
	public String getImage_path() {
		return image_path;
	}

	public void setImage_path(String image_path) {
		this.image_path = image_path;
	}
}

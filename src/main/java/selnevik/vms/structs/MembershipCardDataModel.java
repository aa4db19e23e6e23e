/*
 * Holds the fields of one membership card and passes them between components as a Parcelable.
 * writeToParcel and readFromParcel handle sixteen values in one fixed order: the int cardType,
 * twelve strings, the int billingStatus, then the two logo strings. Identity rests on the card id
 * alone, so two instances with the same cardId are equal whatever their names, dates or status
 * hold.
 */
package selnevik.vms.structs;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One membership card (DataList/Details/CardType). Equality and hash use the card id alone, which
 * MembershipCardsListData.indexOf relies on.
 */
public class MembershipCardDataModel implements Parcelable {
	/**
	 * 0 until setCardType is called.
	 */
	private int cardType = 0;
	private String cardId = "";
	private String storeId = "";
	private String contactId = "";
	private String mobileCountryCode = "";
	private String mobileNumber = "";
	private String email = "";
	private String firstName = "";
	private String lastName = "";
	private String memberId = "";
	private String startDate = "";
	private String expiryDate = "";
	private String cardTypeId = "";
	/**
	 * 1 active, 2 and 3 inactive; 0 until the server sends one.
	 */
	private int billingStatus = 0;
	/**
	 * Logo for the list row (MemberShipCardLogo).
	 */
	private String imageUrlList = "";
	/**
	 * Logo for the card screen (MemberShipCardLogoDetail).
	 */
	private String imageUrl = "";

	public MembershipCardDataModel() {
		super();
	}

	public MembershipCardDataModel(Parcel in) {
		// This is CREATOR's path, and every field, cardId included, is replaced from the parcel.
		readFromParcel(in);
	}

	public static final Parcelable.Creator<MembershipCardDataModel> CREATOR = new Parcelable.Creator<MembershipCardDataModel>() {
		@Override
		public MembershipCardDataModel createFromParcel(Parcel source) {
			return new MembershipCardDataModel(source);
		}

		@Override
		public MembershipCardDataModel[] newArray(int size) {
			return new MembershipCardDataModel[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Same order as writeToParcel.
	 */
	private void readFromParcel(Parcel in) {
		// The two ints sit at positions 1 and 14; reading either as a string would shift every
		// later field.
		cardType = in.readInt();
		cardId = in.readString();
		storeId = in.readString();
		contactId = in.readString();
		mobileCountryCode = in.readString();
		mobileNumber = in.readString();
		email = in.readString();
		firstName = in.readString();
		lastName = in.readString();
		memberId = in.readString();
		startDate = in.readString();
		expiryDate = in.readString();
		cardTypeId = in.readString();
		// billingStatus is read between cardTypeId and imageUrlList, matching its place in
		// writeToParcel.
		billingStatus = in.readInt();
		imageUrlList = in.readString();
		imageUrl = in.readString();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(cardType);
		dest.writeString(cardId);
		dest.writeString(storeId);
		dest.writeString(contactId);
		dest.writeString(mobileCountryCode);
		dest.writeString(mobileNumber);
		dest.writeString(email);
		dest.writeString(firstName);
		dest.writeString(lastName);
		dest.writeString(memberId);
		dest.writeString(startDate);
		dest.writeString(expiryDate);
		dest.writeString(cardTypeId);
		dest.writeInt(billingStatus);
		dest.writeString(imageUrlList);
		dest.writeString(imageUrl);
	}

	public void setCardType(int cardType) {
		this.cardType = cardType;
	}

	public String getCardId() {
		return cardId;
	}

	/**
	 * Changing the id also changes hashCode and equals, because both use the id alone.
	 */
	public void setCardId(String cardId) {
		this.cardId = cardId;
	}

	public void setStoreId(String storeId) {
		this.storeId = storeId;
	}

	public void setContactId(String contactId) {
		this.contactId = contactId;
	}

	public void setMobileCountryCode(String mobileCountryCode) {
		this.mobileCountryCode = mobileCountryCode;
	}

	public void setMobileNumber(String mobileNumber) {
		this.mobileNumber = mobileNumber;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getFirstName() {
		return firstName;
	}

	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	public String getLastName() {
		return lastName;
	}

	public void setLastName(String lastName) {
		this.lastName = lastName;
	}

	public String getMemberId() {
		return memberId;
	}

	public void setMemberId(String memberId) {
		this.memberId = memberId;
	}

	public String getStartDate() {
		return startDate;
	}

	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}

	public String getExpiryDate() {
		return expiryDate;
	}

	public void setExpiryDate(String expiryDate) {
		this.expiryDate = expiryDate;
	}

	public void setCardTypeId(String cardTypeId) {
		this.cardTypeId = cardTypeId;
	}

	public int getBillingStatus() {
		return billingStatus;
	}

	public void setBillingStatus(int billingStatus) {
		this.billingStatus = billingStatus;
	}

	public String getImageUrlList() {
		return imageUrlList;
	}

	public void setImageUrlList(String imageUrlList) {
		this.imageUrlList = imageUrlList;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	@Override
	public int hashCode() {
		// A null cardId hashes to 0, which keeps hashCode consistent with equals treating two null
		// ids as equal.
		return cardId == null ? 0 : cardId.hashCode();
	}

	@Override
	public boolean equals(Object o) {
		// instanceof is false for null, so equals(null) returns false.
		if (!(o instanceof MembershipCardDataModel)) {
			return false;
		}
		String otherId = ((MembershipCardDataModel) o).getCardId();
		// Example: two cards with id "7" are equal even if one has billing status 1 and the other
		// 2, while ids "7" and null are not equal.
		return cardId == null ? otherId == null : cardId.equals(otherId);
	}
}

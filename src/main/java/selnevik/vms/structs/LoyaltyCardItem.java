/*
 * Carries one loyalty card between components as a Parcelable: store identity, card text fields,
 * status values and seven LoyaltyCardUserDetailItem sub-records for holder details. equals and
 * hashCode look only at cardId, so list lookups such as LoyaltyCardsListData.indexOf find a card
 * by its id regardless of its other fields. containsSelectedCatInthis matches the card's
 * comma-separated category ids numerically against a list of selected ids. The parcel layout is
 * fixed by writeToParcel and must be read back in the same order.
 */
package selnevik.vms.structs;

import android.os.Parcel;
import android.os.Parcelable;

import selnevik.vms.log.LogUploader;

public class LoyaltyCardItem implements Parcelable {
	/**
	 * Log tag used when category parsing fails; it can be replaced through setTAG.
	 */
	private String TAG = LoyaltyCardItem.class.getSimpleName();

	private int storeId = -1;
	private String storeName = null;

	private int cardId = -1;
	private String title = null;
	private String desc = null;
	private String loyaltyCardType = null;
	private String storeCatId = null;
	private String imageUrl = null;
	private String status = null;
	private int actionStatus = -1;
	private String actionDateTime = null;
	private String supportNumber = null;
	private String supportUrl = null;
	private int type_custom_or_server = 1;

	private int lcCardType = -1;
	private LoyaltyCardUserDetailItem firstName = null;
	private LoyaltyCardUserDetailItem lastName = null;
	private LoyaltyCardUserDetailItem membershipID = null;
	private LoyaltyCardUserDetailItem startDate = null;
	private LoyaltyCardUserDetailItem endDate = null;
	private LoyaltyCardUserDetailItem type = null;
	private LoyaltyCardUserDetailItem barcode = null;

	public static final Parcelable.Creator<LoyaltyCardItem> CREATOR = new Parcelable.Creator<LoyaltyCardItem>() {

		@Override
		public LoyaltyCardItem createFromParcel(Parcel source) {
			// The sub-records made by the no-arg constructor are then replaced by whatever
			// readFromParcel reads.
			LoyaltyCardItem obj = new LoyaltyCardItem();
			obj.readFromParcel(source);
			return obj;
		}

		@Override
		public LoyaltyCardItem[] newArray(int size) {
			return new LoyaltyCardItem[size];
		}
	};

	/**
	 * Creates every detail sub-record as an empty LoyaltyCardUserDetailItem, so getters on a
	 * freshly built card return objects rather than null.
	 */
	public LoyaltyCardItem() {
		super();
		storeId = -1;
		storeName = null;
		cardId = -1;
		title = null;
		desc = null;
		loyaltyCardType = null;
		storeCatId = null;
		imageUrl = null;
		status = null;
		actionStatus = -1;
		actionDateTime = null;
		supportNumber = null;
		supportUrl = null;
		type_custom_or_server = 1;

		lcCardType = -1;
		firstName = new LoyaltyCardUserDetailItem();
		lastName = new LoyaltyCardUserDetailItem();
		membershipID = new LoyaltyCardUserDetailItem();
		startDate = new LoyaltyCardUserDetailItem();
		endDate = new LoyaltyCardUserDetailItem();
		type = new LoyaltyCardUserDetailItem();
		barcode = new LoyaltyCardUserDetailItem();
	}

	public LoyaltyCardItem(Parcel in) {
		this.readFromParcel(in);
	}

	/**
	 * Field order mirrors writeToParcel exactly: two store fields, twelve card fields, the card
	 * type int, then the seven sub-records; any mismatch shifts every later value.
	 */
	private void readFromParcel(Parcel source) {
		storeId = source.readInt();
		storeName = source.readString();

		cardId = source.readInt();
		title = source.readString();
		desc = source.readString();
		loyaltyCardType = source.readString();
		storeCatId = source.readString();
		imageUrl = source.readString();
		status = source.readString();
		actionStatus = source.readInt();
		actionDateTime = source.readString();
		supportNumber = source.readString();
		supportUrl = source.readString();
		type_custom_or_server = source.readInt();

		lcCardType = source.readInt();
		// readParcelable rebuilds each sub-record from the class name stored by writeParcelable,
		// using the given class loader to find it.
		firstName = (LoyaltyCardUserDetailItem) source.readParcelable(StampCardsListData.class.getClassLoader());
		lastName = (LoyaltyCardUserDetailItem) source.readParcelable(StampCardsListData.class.getClassLoader());
		membershipID = (LoyaltyCardUserDetailItem) source.readParcelable(StampCardsListData.class.getClassLoader());
		startDate = (LoyaltyCardUserDetailItem) source.readParcelable(StampCardsListData.class.getClassLoader());
		endDate = (LoyaltyCardUserDetailItem) source.readParcelable(StampCardsListData.class.getClassLoader());
		type = (LoyaltyCardUserDetailItem) source.readParcelable(StampCardsListData.class.getClassLoader());
		barcode = (LoyaltyCardUserDetailItem) source.readParcelable(StampCardsListData.class.getClassLoader());
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(storeId);
		dest.writeString(storeName);

		dest.writeInt(cardId);
		dest.writeString(title);
		dest.writeString(desc);
		dest.writeString(loyaltyCardType);
		dest.writeString(storeCatId);
		dest.writeString(imageUrl);
		dest.writeString(status);
		dest.writeInt(actionStatus);
		dest.writeString(actionDateTime);
		dest.writeString(supportNumber);
		dest.writeString(supportUrl);
		dest.writeInt(type_custom_or_server);

		dest.writeInt(lcCardType);
		dest.writeParcelable(firstName, flags);
		dest.writeParcelable(lastName, flags);
		dest.writeParcelable(membershipID, flags);
		dest.writeParcelable(startDate, flags);
		dest.writeParcelable(endDate, flags);
		dest.writeParcelable(type, flags);
		dest.writeParcelable(barcode, flags);
	}

	public String getTAG() {
		return TAG;
	}

	public void setTAG(String tag) {
		TAG = tag;
	}

	public int getStoreId() {
		return storeId;
	}

	public void setStoreId(int storeId) {
		this.storeId = storeId;
	}

	public String getStoreName() {
		return storeName;
	}

	public void setStoreName(String storeName) {
		this.storeName = storeName;
	}

	public int getCardId() {
		return cardId;
	}

	public void setCardId(int cardId) {
		this.cardId = cardId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getLoyaltyCardType() {
		return loyaltyCardType;
	}

	public void setLoyaltyCardType(String loyaltyCardType) {
		this.loyaltyCardType = loyaltyCardType;
	}

	public String getStoreCatId() {
		return storeCatId;
	}

	public void setStoreCatId(String storeCatId) {
		this.storeCatId = storeCatId;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	/**
	 * Replaces a null status with "" and keeps it, so callers never see null here and the field
	 * itself changes on first read.
	 */
	public String getStatus() {
		if (null == status) {
			status = "";
		}
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public int getActionStatus() {
		return actionStatus;
	}

	public void setActionStatus(int actionStatus) {
		this.actionStatus = actionStatus;
	}

	public String getActionDateTime() {
		return actionDateTime;
	}

	public void setActionDateTime(String actionDateTime) {
		this.actionDateTime = actionDateTime;
	}

	public String getSupportNumber() {
		return supportNumber;
	}

	public void setSupportNumber(String supportNumber) {
		this.supportNumber = supportNumber;
	}

	public String getSupportUrl() {
		return supportUrl;
	}

	public void setSupportUrl(String supportUrl) {
		this.supportUrl = supportUrl;
	}

	public int getType_custom_or_server() {
		return type_custom_or_server;
	}

	public void setType_custom_or_server(int type_custom_or_server) {
		this.type_custom_or_server = type_custom_or_server;
	}

	public int getLcCardType() {
		return lcCardType;
	}

	public void setLcCardType(int lcCardType) {
		this.lcCardType = lcCardType;
	}

	public LoyaltyCardUserDetailItem getFirstName() {
		return firstName;
	}

	public void setFirstName(LoyaltyCardUserDetailItem firstName) {
		this.firstName = firstName;
	}

	public LoyaltyCardUserDetailItem getLastName() {
		return lastName;
	}

	public void setLastName(LoyaltyCardUserDetailItem lastName) {
		this.lastName = lastName;
	}

	public LoyaltyCardUserDetailItem getMembershipID() {
		return membershipID;
	}

	public void setMembershipID(LoyaltyCardUserDetailItem membershipID) {
		this.membershipID = membershipID;
	}

	public LoyaltyCardUserDetailItem getStartDate() {
		return startDate;
	}

	public void setStartDate(LoyaltyCardUserDetailItem startDate) {
		this.startDate = startDate;
	}

	public LoyaltyCardUserDetailItem getEndDate() {
		return endDate;
	}

	public void setEndDate(LoyaltyCardUserDetailItem endDate) {
		this.endDate = endDate;
	}

	public LoyaltyCardUserDetailItem getType() {
		return type;
	}

	public void setType(LoyaltyCardUserDetailItem type) {
		this.type = type;
	}

	public LoyaltyCardUserDetailItem getBarcode() {
		return barcode;
	}

	public void setBarcode(LoyaltyCardUserDetailItem barcode) {
		this.barcode = barcode;
	}

	/**
	 * Uses cardId as the hash to stay consistent with equals; all cards left at the default id of
	 * -1 share one hash.
	 */
	@Override
	public int hashCode() {
		return this.getCardId();
	}

	@Override
	public boolean equals(Object obj) {
		boolean isSame = false;
		try {
			if (obj instanceof LoyaltyCardItem) {
				int objCardId = ((LoyaltyCardItem) obj).getCardId();
				if (this.getCardId() == objCardId) {
					isSame = true;
				}
			}
		} catch (Exception e) {
		}
		return isSame;
	}

	/**
	 * Returns true if any id in cats equals any id in storeCatId, compared as integers so " 07"
	 * matches "7". Example: storeCatId "3, 7" and cats {"5", "7"}: "5" matches neither 3 nor 7,
	 * then "7" matches 7 and the search stops. A null or empty storeCatId returns false without
	 * reading cats.
	 */
	public boolean containsSelectedCatInthis(String[] cats) {
		boolean isAvailable = false;

		if (null != storeCatId && 0 < storeCatId.length()) {
			for (String string : cats) {
				// Stops the outer loop once a match is found, since the inner break only leaves
				// the inner loop.
				if (isAvailable) {
					break;
				}
				try {
					for (String catIdFromList : storeCatId.split(",")) {
						try {
							int id1 = Integer.parseInt(catIdFromList.trim());
							int id2 = Integer.parseInt(string.trim());
							if (id1 == id2) {
								isAvailable = true;
							}
						} catch (Exception e) {
							// An id that does not parse, on either side, is logged and that pair
							// is skipped; the rest are still compared.
							LogUploader.addLog(TAG, e.getMessage());
							// an unparsable id is skipped
							continue;
						}
						if (isAvailable) {
							break;
						}
					}
				} catch (Exception e) {
					// Any other failure in this pass is logged and ends the search with the result
					// found so far.
					LogUploader.addLog(TAG, e.getMessage());
					break;
				}
			}
		}
		return isAvailable;
	}
}

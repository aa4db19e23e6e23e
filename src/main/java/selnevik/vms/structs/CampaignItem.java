/*
 * Holds one campaign record that Android can pass between components as a Parcelable, made of
 * strings plus int counters and flags. The parcel format is a fixed sequence of fields:
 * writeToParcel emits it and readFromParcel consumes it in the same order, so the two methods must
 * always change together. Identity rests on id alone, since equals and hashCode read nothing else,
 * which lets list lookups find an item by id. containsSelectedCatInthis treats categoryId as a
 * comma-separated list of numbers and checks it against a set of selected ids.
 */
package selnevik.vms.structs;

import android.os.Parcel;
import android.os.Parcelable;

import selnevik.vms.log.LogUploader;

public class CampaignItem implements Parcelable {

	private String TAG = CampaignItem.class.getSimpleName();

	/**
	 * Starts at -1, and equals and hashCode use only this value. CampaignListData.indexOf only
	 * searches when it is above 0, so an item still holding -1 is never found there.
	 */
	private int id = -1;

	private String cId = null;
	private String cName = null;
	private String cDesc = null;
	private String cUrl = null;
	private String cRawUrl = null;
	private String image = null;
	private String senderName = null;
	private String sendDate = null;

	private int fbLikes = 0;
	private int fbShares = 0;
	private int twShares = 0;
	private int actionStatus = 0;

	private String startDate = null;
	private String endDate = null;

	private int storeId = -1;

	private String categoryId = null;
	private int campaignType = -1;
	private int isLiked = 0;
	private int isStoreFollowed = 0;

	/**
	 * Starts as "" rather than null, unlike the other strings.
	 */
	private String fbPostIds = "";
	private int readStatus = 0;
	private int saveStatus = 0;
	/**
	 * The only flag that starts at 1; every other int flag starts at 0.
	 */
	private int isShareEnabled = 1;
	private int readStatusFromLocal = 0;
	
	private int isCompletedSurvey = 0;

	/**
	 * Builds a default item and then overwrites every field from the parcel.
	 */
	public static final Parcelable.Creator<CampaignItem> CREATOR = new Parcelable.Creator<CampaignItem>() {
		public CampaignItem createFromParcel(Parcel in) {

			CampaignItem itemData = new CampaignItem();
			itemData.readFromParcel(in);

			return itemData;
		}

		public CampaignItem[] newArray(int size) {
			return new CampaignItem[size];
		}
	};

	/**
	 * Sets each field to the same value as its initializer, so a new item matches a fresh
	 * field-by-field default.
	 */
	public CampaignItem() {
		id = -1;

		cId = null;
		cName = null;
		cDesc = null;
		cUrl = null;
		cRawUrl = null;
		image = null;
		senderName = null;
		sendDate = null;

		fbLikes = 0;
		fbShares = 0;
		twShares = 0;
		actionStatus = 0;

		startDate = null;
		endDate = null;

		storeId = -1;

		categoryId = null;
		campaignType = -1;
		isLiked = 0;
		isStoreFollowed = 0;

		fbPostIds = "";
		readStatus = 0;
		saveStatus = 0;
		isShareEnabled = 1;

		readStatusFromLocal = 0;
		
		isCompletedSurvey = 0;
	}

	public CampaignItem(Parcel in) {
		readFromParcel(in);
	}

	/**
	 * Reads the fields in exactly the order writeToParcel writes them. A field added to one method
	 * but not the other, or moved, shifts every later read onto the wrong value. A string written
	 * as null reads back as null.
	 */
	private void readFromParcel(Parcel in) {

		id = in.readInt();

		cId = in.readString();
		cName = in.readString();
		cDesc = in.readString();
		cUrl = in.readString();
		cRawUrl = in.readString();
		image = in.readString();
		senderName = in.readString();
		sendDate = in.readString();

		fbLikes = in.readInt();
		fbShares = in.readInt();
		twShares = in.readInt();
		actionStatus = in.readInt();

		startDate = in.readString();
		endDate = in.readString();

		storeId = in.readInt();

		categoryId = in.readString();
		campaignType = in.readInt();
		isLiked = in.readInt();
		isStoreFollowed = in.readInt();

		fbPostIds = in.readString();
		readStatus = in.readInt();
		saveStatus = in.readInt();
		isShareEnabled = in.readInt();

		readStatusFromLocal = in.readInt();
		
		isCompletedSurvey = in.readInt();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {

		dest.writeInt(id);

		dest.writeString(cId);
		dest.writeString(cName);
		dest.writeString(cDesc);
		dest.writeString(cUrl);
		dest.writeString(cRawUrl);
		dest.writeString(image);
		dest.writeString(senderName);
		dest.writeString(sendDate);

		dest.writeInt(fbLikes);
		dest.writeInt(fbShares);
		dest.writeInt(twShares);
		dest.writeInt(actionStatus);

		dest.writeString(startDate);
		dest.writeString(endDate);

		dest.writeInt(storeId);

		dest.writeString(categoryId);
		dest.writeInt(campaignType);
		dest.writeInt(isLiked);
		dest.writeInt(isStoreFollowed);

		dest.writeString(fbPostIds);
		dest.writeInt(readStatus);
		dest.writeInt(saveStatus);
		dest.writeInt(isShareEnabled);

		dest.writeInt(readStatusFromLocal);
		
		dest.writeInt(isCompletedSurvey);
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getcId() {
		return cId;
	}

	public void setcId(String cId) {
		this.cId = cId;
	}

	public String getcName() {
		return cName;
	}

	public void setcName(String cName) {
		this.cName = cName;
	}

	public String getcDesc() {
		return cDesc;
	}

	public void setcDesc(String cDesc) {
		this.cDesc = cDesc;
	}

	/**
	 * A null or whitespace-only URL is replaced by "" and stored, so later reads skip the check.
	 * For example, "   " becomes "". A non-blank value is returned untrimmed, so " a " stays " a
	 * ".
	 */
	public String getcUrl() {

		if (cUrl == null || cUrl.trim().length() <= 0) {
			cUrl = "";
		}

		return cUrl;
	}

	public void setcUrl(String cUrl) {
		this.cUrl = cUrl;
	}

	/**
	 * Uses the same blank-to-empty rule as getcUrl, applied to the raw URL.
	 */
	public String getcRawUrl() {

		if (cRawUrl == null || cRawUrl.trim().length() <= 0) {
			cRawUrl = "";
		}

		return cRawUrl;
	}

	public void setcRawUrl(String cRawUrl) {
		this.cRawUrl = cRawUrl;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getSenderName() {
		return senderName;
	}

	public void setSenderName(String senderName) {
		this.senderName = senderName;
	}

	public String getSendDate() {
		return sendDate;
	}

	public void setSendDate(String sendDate) {
		this.sendDate = sendDate;
	}

	public int getFbLikes() {
		return fbLikes;
	}

	public void setFbLikes(int fbLikes) {
		this.fbLikes = fbLikes;
	}

	public int getFbShares() {
		return fbShares;
	}

	public void setFbShares(int fbShares) {
		this.fbShares = fbShares;
	}

	public int getTwShares() {
		return twShares;
	}

	public void setTwShares(int twShares) {
		this.twShares = twShares;
	}

	public int getActionStatus() {
		return actionStatus;
	}

	public void setActionStatus(int actionStatus) {
		this.actionStatus = actionStatus;
	}

	public String getStartDate() {
		return startDate;
	}

	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}

	public String getEndDate() {
		return endDate;
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}

	public int getStoreId() {
		return storeId;
	}

	public void setStoreId(int storeId) {
		this.storeId = storeId;
	}

	public String getCategoryId() {
		return categoryId;
	}

	public void setCategoryId(String categoryId) {
		this.categoryId = categoryId;
	}

	public int getCampaignType() {
		return campaignType;
	}

	public void setCampaignType(int campaignType) {
		this.campaignType = campaignType;
	}

	public int getIsLiked() {
		return isLiked;
	}

	public void setIsLiked(int isLiked) {
		this.isLiked = isLiked;
	}

	public int getIsStoreFollowed() {
		return isStoreFollowed;
	}

	public void setIsStoreFollowed(int isStoreFollowed) {
		this.isStoreFollowed = isStoreFollowed;
	}

	public String getFbPostIds() {
		return fbPostIds;
	}

	public void setFbPostIds(String fbPostIds) {
		this.fbPostIds = fbPostIds;
	}

	public int getReadStatus() {
		return readStatus;
	}

	public void setReadStatus(int readStatus) {
		this.readStatus = readStatus;
	}

	public int getSaveStatus() {
		return saveStatus;
	}

	public void setSaveStatus(int saveStatus) {
		this.saveStatus = saveStatus;
	}

	public int getIsShareEnabled() {
		return isShareEnabled;
	}

	public void setIsShareEnabled(int isShareEnabled) {
		this.isShareEnabled = isShareEnabled;
	}

	public int getReadStatusFromLocal() {
		return readStatusFromLocal;
	}

	public void setReadStatusFromLocal(int readStatusFromLocal) {
		this.readStatusFromLocal = readStatusFromLocal;
	}

	public int getIsCompletedSurvey() {
		return isCompletedSurvey;
	}

	public void setIsCompletedSurvey(int isCompletedSurvey) {
		this.isCompletedSurvey = isCompletedSurvey;
	}
	
	/**
	 * Returns true when any selected id equals any entry of categoryId as an integer. For example,
	 * categoryId "3, 7" with selected {"07"} parses 7 == 7 and returns true. A null or empty
	 * categoryId returns false without reading selectedCatIds.
	 */
	public boolean containsSelectedCatInthis(String[] selectedCatIds) {
		
		boolean isContain = false;

		if (this.categoryId != null && categoryId.length() > 0) {

			// For each selected id, entries of categoryId that fail to parse are skipped. With
			// "3,x,7" the entry 7 is still compared.
			for (String selectedCatId : selectedCatIds) {

				// Once a match is found, the remaining selected ids are skipped.
				if (isContain) {
					break;
				}

				try {

					// The split is repeated for each selected id, so its cost grows with both list
					// lengths.
					String[] ids = categoryId.split(",");

					for (String id : ids) {
						// A non-numeric entry or selected id is logged and the next entry is
						// tried. If the selected id itself is non-numeric, every entry logs once
						// and none matches.
						try {

							if (Integer.parseInt(id.trim()) == Integer.parseInt(selectedCatId.trim())) {
								isContain = true;
								break;
							}

						} catch (Exception error) {
							LogUploader.addLog(TAG, "Campaign Text : 1 = " + error.getMessage());
							continue;
						}
					}

				} catch (Exception error) {
					// Any exception that escapes the inner loop ends the whole search, and the
					// result so far is returned.
					LogUploader.addLog(TAG, "Campaign Text : 2 = " + error.getMessage());
					break;
				}
			}
		}
		
		return isContain;
	}

	@Override
	public int hashCode() {
		// Agrees with equals because both depend only on id.
		return getId();
	}

	@Override
	public boolean equals(Object obj) {
		
		// Items with the same id are equal even if every other field differs, so two fresh items
		// with id -1 compare equal. A null or non-CampaignItem argument returns false.
		try {
			if (obj instanceof CampaignItem) {

				if (getId() == ((CampaignItem) obj).getId()) {
					return true;
				}
			}
		} catch (Exception e) {
			// NOP
		}

		return false;
	}
}

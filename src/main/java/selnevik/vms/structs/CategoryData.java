/*
 * Holds one category as a Parcelable: titles in six languages, a numeric id, two selection
 * booleans, three int flags, a thumbnail and a total-count string. The booleans travel through the
 * parcel as ints, 1 for true and 0 for false, and read back as true only for 1. equals compares
 * catId alone, which CategoryDataList uses to reject duplicates and to find positions.
 */
package selnevik.vms.structs;

import android.os.Parcel;
import android.os.Parcelable;

public class CategoryData implements Parcelable {

	private String title_english = null;
	private String title_german = null;
	private String title_dutch = null;
	private String title_swedish = null;
	private String title_spanish = null;
	private String title_norwegian = null;

	/**
	 * Starts at -1, and CategoryDataList.indexOf returns -1 at once for this value.
	 */
	private int catId = -1;

	private boolean isSelected = false;
	private boolean isSelectedStore = false;

	private int hasStoreAssociated = 0;
	private int isMandatory = 0;
	private int isFollowing = 0;

	private String thumbnail = null;

	/**
	 * The no-arg constructor does not assign this field, so it stays null until it is set or read
	 * from a parcel.
	 */
	private String totalCount = null;

	/**
	 * Fills a default instance from the parcel, field by field.
	 */
	public static final Parcelable.Creator<CategoryData> CREATOR = new Parcelable.Creator<CategoryData>() {
		public CategoryData createFromParcel(Parcel in) {

			CategoryData itemData = new CategoryData();
			itemData.readFromParcel(in);

			return itemData;
		}

		public CategoryData[] newArray(int size) {
			return new CategoryData[size];
		}
	};

	/**
	 * Replaces the null initializers of the titles and thumbnail with "", so getters on a new
	 * instance return empty strings.
	 */
	public CategoryData() {

		title_english = "";
		title_german = "";
		title_dutch = "";
		title_swedish = "";
		title_spanish = "";
		title_norwegian = "";

		catId = -1;

		isSelected = false;
		isSelectedStore = false;

		hasStoreAssociated = 0;
		isMandatory = 0;
		isFollowing = 0;

		thumbnail = "";
	}

	public CategoryData(Parcel in) {
		readFromParcel(in);
	}

	/**
	 * Must read in the same order as writeToParcel writes; a mismatch shifts every later field.
	 */
	private void readFromParcel(Parcel in) {

		title_english = in.readString();
		title_german = in.readString();
		title_dutch = in.readString();
		title_swedish = in.readString();
		title_spanish = in.readString();
		title_norwegian = in.readString();

		catId = in.readInt();

		// Only 1 means true. For example, 1 gives true while 0 or 2 gives false.
		isSelected = (1 == in.readInt());
		isSelectedStore = (1 == in.readInt());

		hasStoreAssociated = in.readInt();
		isMandatory = in.readInt();
		isFollowing = in.readInt();

		thumbnail = in.readString();
		totalCount = in.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {

		dest.writeString(title_english);
		dest.writeString(title_german);
		dest.writeString(title_dutch);
		dest.writeString(title_swedish);
		dest.writeString(title_spanish);
		dest.writeString(title_norwegian);

		dest.writeInt(catId);

		// Booleans are stored as 1 or 0 to match the reads in readFromParcel.
		dest.writeInt(isSelected ? 1 : 0);
		dest.writeInt(isSelectedStore ? 1 : 0);

		dest.writeInt(hasStoreAssociated);
		dest.writeInt(isMandatory);
		dest.writeInt(isFollowing);

		dest.writeString(thumbnail);
		dest.writeString(totalCount);
	}

	public String getTitle_english() {
		return title_english;
	}

	public void setTitle_english(String title_english) {
		this.title_english = title_english;
	}

	public String getTitle_german() {
		return title_german;
	}

	public void setTitle_german(String title_german) {
		this.title_german = title_german;
	}

	public String getTitle_dutch() {
		return title_dutch;
	}

	public void setTitle_dutch(String title_dutch) {
		this.title_dutch = title_dutch;
	}

	public String getTitle_swedish() {
		return title_swedish;
	}

	public void setTitle_swedish(String title_swedish) {
		this.title_swedish = title_swedish;
	}

	public String getTitle_spanish() {
		return title_spanish;
	}

	public void setTitle_spanish(String title_spanish) {
		this.title_spanish = title_spanish;
	}

	public String getTitle_norwegian() {
		return title_norwegian;
	}

	public void setTitle_norwegian(String title_norwegian) {
		this.title_norwegian = title_norwegian;
	}

	public int getCatId() {
		return catId;
	}

	public void setCatId(int catId) {
		this.catId = catId;
	}

	public boolean isSelected() {
		return isSelected;
	}

	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}

	public boolean isSelectedStore() {
		return isSelectedStore;
	}

	public void setSelectedStore(boolean isSelectedStore) {
		this.isSelectedStore = isSelectedStore;
	}

	public int getHasStoreAssociated() {
		return hasStoreAssociated;
	}

	public void setHasStoreAssociated(int hasStoreAssociated) {
		this.hasStoreAssociated = hasStoreAssociated;
	}

	public int getIsMandatory() {
		return isMandatory;
	}

	public void setIsMandatory(int isMandatory) {
		this.isMandatory = isMandatory;
	}

	public int getIsFollowing() {
		return isFollowing;
	}

	public void setIsFollowing(int isFollowing) {
		this.isFollowing = isFollowing;
	}

	public String getThumbnail() {
		return thumbnail;
	}

	public void setThumbnail(String thumbnail) {
		this.thumbnail = thumbnail;
	}

	/**
	 * Two categories with the same catId are equal whatever their titles or flags, so two defaults
	 * with -1 match. A null argument gives false.
	 */
	@Override
	public boolean equals(Object obj) {

		boolean flag = false;
		try {
			if (obj instanceof CategoryData) {

				if (this.catId == ((CategoryData) obj).catId) {
					flag = true;
				}
			}
		} catch (Exception e) {
			// NOP
		}

		return flag;
	}

	public String getTotalCount() {
		return totalCount;
	}

	public void setTotalCount(String totalCount) {
		this.totalCount = totalCount;
	}
}

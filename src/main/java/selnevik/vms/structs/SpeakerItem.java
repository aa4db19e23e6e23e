package selnevik.vms.structs;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * SpeakerItem class just to have required parameters
 * and implements parcelable to parse bundle and list items
 */
public class SpeakerItem implements Parcelable {
    private String TAG = SpeakerItem.class.getSimpleName();
    /**
     * -1 marks a speaker with no id yet. SpeakersListData.indexOf skips ids of 0 or less.
     */
    private int speakerId = -1;
    private String speakerName = null;
    private String speakerDesc = null;
    private String speakerThumbnail = null;
    private int categoryId = 0;
    private int videoCount = 0;
    private int speechCount = 0;
    /**
     * totalCount is never reset by the constructor; it is parcelled last.
     */
    private String totalCount = null;

    public SpeakerItem() {
        speakerId = -1;
        speakerName = null;
        speakerDesc = null;
        speakerThumbnail = null;
        categoryId = 0;
        speechCount = 0;
        videoCount = 0;
    }

    public SpeakerItem(Parcel p) {
        readFromParcel(p);
    }

    public int getVideoCount() {
        return videoCount;
    }

    public void setVideoCount(int videoCount) {
        this.videoCount = videoCount;
    }

    /**
     * The field order must match writeToParcel exactly, including speechCount before videoCount.
     */
    private void readFromParcel(Parcel p) {
        speakerId = p.readInt();
        speakerName = p.readString();
        speakerDesc = p.readString();
        speakerThumbnail = p.readString();
        categoryId = p.readInt();
        speechCount = p.readInt();
        videoCount = p.readInt();
        totalCount = p.readString();
    }

    public static final Creator<SpeakerItem> CREATOR = new Creator<SpeakerItem>() {

        @Override
        public SpeakerItem[] newArray(int size) {
            return new SpeakerItem[size];
        }

        @Override
        public SpeakerItem createFromParcel(Parcel p) {
            return new SpeakerItem(p);
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel outParcel, int flags) {
        // The order here is the read order in readFromParcel. A new field must go at the same
        // position in both.
        outParcel.writeInt(speakerId);
        outParcel.writeString(speakerName);
        outParcel.writeString(speakerDesc);
        outParcel.writeString(speakerThumbnail);
        outParcel.writeInt(categoryId);
        outParcel.writeInt(speechCount);
        outParcel.writeInt(videoCount);
        outParcel.writeString(totalCount);
    }

    /**
     * @return the speakerId
     */
    public int getSpeakerId() {
        return speakerId;
    }

    /**
     * @param speakerId the speakerId to set
     */
    public void setSpeakerId(int speakerId) {
        this.speakerId = speakerId;
    }

    /**
     * @return the speakerName
     */
    public String getSpeakerName() {
        return speakerName;
    }

    /**
     * @param speakerName the speakerName to set
     */
    public void setSpeakerName(String speakerName) {
        this.speakerName = speakerName;
    }

    /**
     * @return the speakerDesc
     */
    public String getSpeakerDesc() {
        return speakerDesc;
    }

    /**
     * @param speakerDesc the speakerDesc to set
     */
    public void setSpeakerDesc(String speakerDesc) {
        this.speakerDesc = speakerDesc;
    }

    /**
     * @return the speakerThumbnail
     */
    public String getSpeakerThumbnail() {
        return speakerThumbnail;
    }

    /**
     * @param speakerThumbnail the speakerThumbnail to set
     */
    public void setSpeakerThumbnail(String speakerThumbnail) {
        this.speakerThumbnail = speakerThumbnail;
    }

    /**
     * @return the categoryId
     */
    public int getCategoryId() {
        return categoryId;
    }

    /**
     * @param categoryId the categoryId to set
     */
    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    /**
     * @return the speechCount
     */
    public int getSpeechCount() {
        return speechCount;
    }

    /**
     * @param speechCount the speechCount to set
     */
    public void setSpeechCount(int speechCount) {
        this.speechCount = speechCount;
    }

    /**
     * The hash comes from the speakerId, the same field that equals compares.
     */
    @Override
    public int hashCode() {
        return getSpeakerId();
    }

    /**
     * Two items are equal when their speakerIds match, and every other field is ignored. A null
     * argument or one that is not a SpeakerItem gives false.
     */
    @Override
    public boolean equals(Object arg0) {
        boolean retVal = false;
        try {
            if ((arg0 instanceof SpeakerItem) && ((getSpeakerId() == ((SpeakerItem) arg0).getSpeakerId()))) {
                retVal = true;
            }
        } catch (Exception e) {
            retVal = false;
        }
        return retVal;
    }

    public String getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(String totalCount) {
        this.totalCount = totalCount;
    }
}//SpeakerItem ends here

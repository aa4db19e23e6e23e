/*
 * Holds one speech entry with ids, title, publish month and year, track count, speaker details,
 * thumbnail and article id, plus a total count string, and flattens them to and from a Parcel.
 * writeToParcel and readFromParcel share one field order, and CREATOR fills a default instance
 * through readFromParcel. Equality and hashing depend only on speechId.
 */
package selnevik.vms.structs;

import android.os.Parcel;
import android.os.Parcelable;

public class MusicSpeechItem implements Parcelable {

    private String TAG = MusicSpeechItem.class.getSimpleName();
    private int speechId = 0;
    private int speakerId = 0;
    private String speechTitle = null;
    /**
     * publishMonth and publishYear start at -1, while the other int fields start at 0.
     */
    private int publishMonth = -1;
    private int publishYear = -1;
    private int trackCount = 0;
    private String speakerName = null;
    private String speakerDesc = null;
    private String thumbnail = null;
    private String zz_articleID = null;
    private String totalCount = null;

    /**
     * Resets every field except totalCount to its declared default; totalCount keeps its null
     * initializer.
     */
    public MusicSpeechItem(){
        speechId = 0;
        speakerId = 0;
        speechTitle = null;
        publishMonth = -1;
        publishYear = -1;
        trackCount = 0;
        speakerName = null;
        speakerDesc = null;
        thumbnail = null;
        zz_articleID = null;
    }

    /**
     * Does not run the no-argument constructor; readFromParcel assigns all eleven parcelled
     * fields, so none keep a default.
     */
    public MusicSpeechItem(Parcel parcel) {
        readFromParcel(parcel);
    }

    /**
     * The order must match writeToParcel: two ints, one string, three ints, then five strings
     * ending with totalCount. Reading in any other order would put, for example, publishYear's int
     * into trackCount.
     */
    private void readFromParcel(Parcel in) {
        speechId = in.readInt();
        speakerId = in.readInt();
        speechTitle = in.readString();
        publishMonth = in.readInt();
        publishYear = in.readInt();
        trackCount = in.readInt();
        speakerName = in.readString();
        speakerDesc = in.readString();
        thumbnail = in.readString();
        zz_articleID = in.readString();
        totalCount = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(speechId);
        dest.writeInt(speakerId);
        dest.writeString(speechTitle);
        dest.writeInt(publishMonth);
        dest.writeInt(publishYear);
        dest.writeInt(trackCount);
        dest.writeString(speakerName);
        dest.writeString(speakerDesc);
        dest.writeString(thumbnail);
        dest.writeString(zz_articleID);
        dest.writeString(totalCount);
    }

    public static final Parcelable.Creator<MusicSpeechItem> CREATOR = new Creator<MusicSpeechItem>() {

        @Override
        public MusicSpeechItem createFromParcel(Parcel source) {
            MusicSpeechItem data = new MusicSpeechItem();
            data.readFromParcel(source);
            return data;
        }

        @Override
        public MusicSpeechItem[] newArray(int size) {
            return new MusicSpeechItem[size];
        }
    };

    public int getSpeechId() {
        return speechId;
    }

    public void setSpeechId(int speechId) {
        this.speechId = speechId;
    }

    public int getSpeakerId() {
        return speakerId;
    }

    public void setSpeakerId(int speakerId) {
        this.speakerId = speakerId;
    }

    public String getSpeechTitle() {
        return speechTitle;
    }

    public void setSpeechTitle(String speechTitle) {
        this.speechTitle = speechTitle;
    }

    public int getPublishMonth() {
        return publishMonth;
    }

    public void setPublishMonth(int publishMonth) {
        this.publishMonth = publishMonth;
    }

    public int getPublishYear() {
        return publishYear;
    }

    public void setPublishYear(int publishYear) {
        this.publishYear = publishYear;
    }

    public int getTrackCount() {
        return trackCount;
    }

    public void setTrackCount(int trackCount) {
        this.trackCount = trackCount;
    }

    public String getSpeakerName() {
        return speakerName;
    }

    public void setSpeakerName(String speakerName) {
        this.speakerName = speakerName;
    }

    public String getSpeakerDesc() {
        return speakerDesc;
    }

    public void setSpeakerDesc(String speakerDesc) {
        this.speakerDesc = speakerDesc;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getZz_articleID() {
        return zz_articleID;
    }

    public void setZz_articleID(String zz_articleID) {
        this.zz_articleID = zz_articleID;
    }

    @Override
    public int hashCode() {
        String id = getSpeechId()+"";
        return id.hashCode();
    }

    @Override
    public boolean equals(Object object) {
        boolean sameItem = false;

        try {
            MusicSpeechItem other = (MusicSpeechItem) object;
            if (getSpeechId() == other.getSpeechId()) {
                sameItem = true;
            }
        } catch (Exception e) {

        }

        return sameItem;
    }

    /**
     * Stored and parcelled as a string, unlike the int trackCount.
     */
    public String getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(String totalCount) {
        this.totalCount = totalCount;
    }
}

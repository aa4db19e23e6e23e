/*
 * Describes one track with its IDs, display strings, and playback and download state, and passes
 * it through an Android Parcel. readFromParcel and writeToParcel handle the same twenty values in
 * the same order. The played flag is stored as the int 1 or 0. equals and hashCode depend on
 * trackId alone, so two items with the same ID count as the same item in lists and hash sets,
 * whatever their other fields hold.
 */
package selnevik.vms.structs;

import android.os.Parcel;
import android.os.Parcelable;

public class TrackItem implements Parcelable{

	private String TAG = TrackItem.class.getSimpleName();

	private int trackId = 0;
	private int speechId = 0;
	private int speakerId = 0;
	private int trackNumber = 0;
	private String chapterName = null;
	/**
	 * Starts as "" while most other strings here start null.
	 */
	private String trackLength = "";
	private String trackUrl = null;
	boolean isPlayed = false;
	int status = 0;
	int progress = 0;

	private String categoryName = null; 
	private String speakerName = null; 
	private String speechName = null; 
	private long totalFileSize = 0;
	private long currentFileSize = 0;
	private String filePath = null;
	private String thumbnail = null;
	private String speakerThumbnail = null;
	private String mp4Url = null;

	private String totalCount = null;

	/**
	 * Sets thumbnail and speakerThumbnail to "" instead of the null their declarations give, so a
	 * fresh item parcels them as empty text.
	 */
	public TrackItem(){
		trackId = 0;
		speechId = 0;
		speakerId = 0;
		trackNumber = 0;
		chapterName = null;
		trackLength = "";
		trackUrl = null;
		isPlayed = false;
		status = 0;
		progress = 0;
		categoryName = null; 
		speakerName = null; 
		speechName = null; 
		totalFileSize = 0;
		currentFileSize = 0;
		filePath = null;
		thumbnail = "";
		speakerThumbnail = "";
		totalCount = null;
		mp4Url = null;
	}

	/**
	 * Same defaults as the no-arg constructor except for trackId, which is the only field that
	 * equals and hashCode look at.
	 */
	public TrackItem(int trackId){
		this.trackId = trackId;
		speechId = 0;
		speakerId = 0;
		trackNumber = 0;
		chapterName = null;
		trackLength = "";
		trackUrl = null;
		isPlayed = false;
		status = 0;
		progress = 0;
		categoryName = null; 
		speakerName = null; 
		speechName = null; 
		totalFileSize = 0;
		currentFileSize = 0;
		filePath = null;
		thumbnail = "";
		speakerThumbnail = "";
		totalCount = null;
		mp4Url = null;
	}

	public TrackItem(Parcel in) {
		readFromParcel(in);
	}
	// create a matching Parcelable.Creator
	 public static final Parcelable.Creator<TrackItem> CREATOR = new Parcelable.Creator<TrackItem>() {
		 // Builds through the no-arg constructor and readFromParcel, which leaves the same state
		 // as the Parcel constructor because every field is read.
		 public TrackItem createFromParcel(Parcel in) {
			 TrackItem trackItem = new TrackItem();
			 trackItem.readFromParcel(in);
			 return trackItem;
		 }

		 public TrackItem[] newArray(int size) {
			 return new TrackItem[size];
		 }
	 };

	 
	 
	 public String getMp4Url() {
		return mp4Url;
	}

	public void setMp4Url(String mp4Url) {
		this.mp4Url = mp4Url;
	}

	public String getTotalCount() {
		return totalCount;
	}

	public void setTotalCount(String totalCount) {
		this.totalCount = totalCount;
	}

	/**
	 * Reads in exactly the order writeToParcel writes; ints, strings and longs take different
	 * space in the Parcel, so a reordered or mistyped read corrupts every later field.
	 */
	private void readFromParcel(Parcel in) {
		trackId = in.readInt();
		speechId = in.readInt();
		speakerId = in.readInt();
		trackNumber = in.readInt();
		chapterName = in.readString();
		trackLength = in.readString();
		trackUrl = in.readString();
		// Only 1 reads as true; writeToParcel writes nothing but 1 or 0.
		isPlayed = (in.readInt() == 1) ? true : false;
		status = in.readInt();
		progress = in.readInt();
		categoryName = in.readString();
		speakerName = in.readString();
		speechName = in.readString();
		totalFileSize = in.readLong();
		currentFileSize = in.readLong();
		filePath = in.readString();
		thumbnail = in.readString();
		speakerThumbnail = in.readString();
		totalCount = in.readString();
		mp4Url = in.readString();
	}


	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {

		dest.writeInt( trackId );
		dest.writeInt( speechId );
		dest.writeInt( speakerId );
		dest.writeInt( trackNumber );
		dest.writeString( chapterName );
		dest.writeString( trackLength );
		dest.writeString( trackUrl );
		dest.writeInt((isPlayed) ? 1 : 0);
		dest.writeInt( status );
		dest.writeInt( progress );
		dest.writeString( categoryName );
		dest.writeString( speakerName );
		dest.writeString( speechName );
		// Sizes are written as longs and must be read back with readLong, not readInt, to keep the
		// positions aligned.
		dest.writeLong( totalFileSize );
		dest.writeLong( currentFileSize );
		dest.writeString( filePath );
		dest.writeString( thumbnail );
		dest.writeString( speakerThumbnail );
		dest.writeString( totalCount );
		dest.writeString( mp4Url );
	}

	public  int getTrackId() {
		return trackId;
	}

	public  void setTrackId(int id) {
		this.trackId = id;
	}

	public  int getSpeechId() {
		return speechId;
	}

	public  void setSpeechId(int speechId) {
		this.speechId = speechId;
	}

	public  int getSpeakerId() {
		return speakerId;
	}

	public  void setSpeakerId(int speakerId) {
		this.speakerId = speakerId;
	}

	public  int getTrackNumber() {
		return trackNumber;
	}

	public  void setTrackNumber(int trackNumber) {
		this.trackNumber = trackNumber;
	}

	/**
	 * Null is replaced by "" and kept; getTrackLength and getSpeechName do the same, while the
	 * other string getters can return null.
	 */
	public  String getChapterName() {
		if(chapterName == null){
			chapterName = "";
		}
		return chapterName;
	}

	public  void setChapterName(String chapterName) {
		this.chapterName = chapterName;
	}

	public  String getTrackLength() {
		if(trackLength == null){
			trackLength = "";
		}
		return trackLength;
	}

	public  void setTrackLength(String trackLength) {
		this.trackLength = trackLength;
	}

	public  String getTrackUrl() {
		return trackUrl;
	}

	public  void setTrackUrl(String trackUrl) {
		this.trackUrl = trackUrl;
	}

	public  boolean isPlayed() {
		return isPlayed;
	}

	public  void setPlayed(boolean isPlayed) {
		this.isPlayed = isPlayed;
	}

	public  int getStatus() {
		return status;
	}

	public  void setStatus(int status) {
		this.status = status;
	}

	public  int getProgress() {
		return progress;
	}

	public  void setProgress(int progress) {
		this.progress = progress;
	}

	public  String getCategoryName() {
		return categoryName;
	}

	public  void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}

	public  String getSpeakerName() {
		return speakerName;
	}

	public  void setSpeakerName(String speakerName) {
		this.speakerName = speakerName;
	}

	public  String getSpeechName() {
		if(speechName == null){
			speechName = "";
		}
		return speechName;
	}

	public  void setSpeechName(String speechName) {
		this.speechName = speechName;
	}

	public  long getTotalFileSize() {
		return totalFileSize;
	}

	public  void setTotalFileSize(long totalFileSize) {
		this.totalFileSize = totalFileSize;
	}

	public  long getCurrentFileSize() {
		return currentFileSize;
	}

	public  void setCurrentFileSize(long currentFileSize) {
		this.currentFileSize = currentFileSize;
	}

	public  String getFilePath() {
		return filePath;
	}

	public  void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public  String getThumbnail() {
		return thumbnail;
	}

	public  void setThumbnail(String thumbnail) {
		this.thumbnail = thumbnail;
	}

	public  String getSpeakerThumbnail() {
		return speakerThumbnail;
	}

	public  void setSpeakerThumbnail(String speakerThumbnail) {
		this.speakerThumbnail = speakerThumbnail;
	}

	 @Override
	public String toString() {
		// Reports only totalCount, for example "totalCount : 12", or "totalCount : null" when it
		// was never set.
		return "totalCount : " + totalCount;
	}

	/**
	 * Hashes the decimal text of trackId, so trackId 42 hashes as "42".hashCode(); equal items
	 * always share a hash because both methods use only trackId.
	 */
	@Override
	public int hashCode() {
		String id = "" + this.getTrackId();
		return id.hashCode();
	}

	/**
	 * True only when o is a TrackItem with the same trackId; a null or another type fails
	 * instanceof and gives false.
	 */
	@Override
	public boolean equals(Object o) {
		try{
			if(o instanceof TrackItem && this.getTrackId() == ((TrackItem)o).getTrackId()){
				return true;
			}
		}
		catch(Exception e){
			return false;
		}
		return false;
	}
}

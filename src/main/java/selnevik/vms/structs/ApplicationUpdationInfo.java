/*
 * Carries an app version, a video version, MP4 and 3GP video URLs with their file sizes, and a
 * version code as strings, and moves them through an Android Parcel. Every field starts null, and
 * the getters return null unchanged. writeToParcel and readFromParcel must keep one matching
 * order, because the Parcel restores values by position.
 */
package selnevik.vms.structs;

import android.os.Parcel;
import android.os.Parcelable;

public class ApplicationUpdationInfo implements Parcelable{
	String appVersion=null;
	String videoVersion=null;
	String videoUrlMp4=null;
	String fileSizeMp4=null;
	String videoUrl3gp=null;
	String fileSize3gp=null;
	String versionCode=null;
	
	public ApplicationUpdationInfo(){
		appVersion=null;
		videoVersion=null;
		videoUrlMp4=null;
		fileSizeMp4=null;
		videoUrl3gp=null;		
		fileSize3gp=null;		
		versionCode=null;
	}
	
	// Constructor used for de-serialization
	public  ApplicationUpdationInfo(Parcel in) {
		super();
		readFromParcel(in);
	}
	
	public String getAppVersion() {
		return appVersion;
	}
	public void setAppVersion(String appVersion) {
		this.appVersion = appVersion;
	}
	public String getVideoVersion() {
		return videoVersion;
	}
	public void setVideoVersion(String videoVersion) {
		this.videoVersion = videoVersion;
	}	
	public String getVideoUrlMp4() {
		return videoUrlMp4;
	}
	public void setVideoUrlMp4(String videoUrlMp4) {
		this.videoUrlMp4 = videoUrlMp4;
	}
	public String getFileSizeMp4() {
		return fileSizeMp4;
	}
	public void setFileSizeMp4(String fileSizeMp4) {
		this.fileSizeMp4 = fileSizeMp4;
	}
	public String getVideoUrl3gp() {
		return videoUrl3gp;
	}
	public void setVideoUrl3gp(String videoUrl3gp) {
		this.videoUrl3gp = videoUrl3gp;
	}
	public String getFileSize3gp() {
		return fileSize3gp;
	}
	public void setFileSize3gp(String fileSize3gp) {
		this.fileSize3gp = fileSize3gp;
	}
	public String getVersionCode() {
		return versionCode;
	}
	public void setVersionCode(String versionCode) {
		this.versionCode = versionCode;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int arg1) {
		dest.writeString(appVersion);
		dest.writeString(videoVersion);
		dest.writeString(videoUrlMp4);
		dest.writeString(videoUrl3gp);
		dest.writeString(fileSizeMp4);
		dest.writeString(fileSize3gp);
		dest.writeString(versionCode);
	}
	
	/**
	 * Reads the seven strings in exactly the order writeToParcel wrote them. For example, the
	 * fourth string read back is videoUrl3gp.
	 */
	private void readFromParcel(Parcel in) {
		appVersion = in.readString();
		videoVersion =in.readString();
		videoUrlMp4 =in.readString();
		videoUrl3gp =in.readString();
		fileSizeMp4 =in.readString();
		fileSize3gp =in.readString();
		versionCode =in.readString();
	}
	public static final Parcelable.Creator<ApplicationUpdationInfo> CREATOR = new Parcelable.Creator<ApplicationUpdationInfo>() {

		@Override
		public ApplicationUpdationInfo createFromParcel(Parcel source) {
			return new ApplicationUpdationInfo(source);
		}

		@Override
		public ApplicationUpdationInfo[] newArray(int size) {
			return new ApplicationUpdationInfo[size];
		}
	};

	
}

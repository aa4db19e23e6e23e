/*
 * Wraps a single image path so it can travel as a Parcelable; the parcel holds just that one
 * string.
 */
package selnevik.vms.structs;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Path of a picture the parser saved to the local storage (thumb or contact picture).
 */
public class ImagePathData implements Parcelable {
	private String imagePath = "";

	public ImagePathData() {
		super();
	}

	public ImagePathData(Parcel in) {
		// Reads the string directly, without a helper; a null written by writeToParcel comes back
		// as null, not as the empty default.
		imagePath = in.readString();
	}

	public static final Parcelable.Creator<ImagePathData> CREATOR = new Parcelable.Creator<ImagePathData>() {
		@Override
		public ImagePathData createFromParcel(Parcel source) {
			return new ImagePathData(source);
		}

		@Override
		public ImagePathData[] newArray(int size) {
			return new ImagePathData[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(imagePath);
	}

	public String getImagePath() {
		return imagePath;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}
}

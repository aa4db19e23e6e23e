/*
 * Holds two strings, liked and rated, and parcels them as two strings in that order. Both start as
 * "0", and each getter turns a null back into "0", whether it came from setLiked(null),
 * setRated(null) or a Parcel that carried null.
 */
package selnevik.vms.structs;

import android.os.Parcel;
import android.os.Parcelable;

public class StringValues  implements Parcelable {
    private String liked = null;
    private String rated = null;

    public StringValues(){
        liked = "0";
        rated = "0";
    }

    public StringValues(Parcel in) {
        readFromParcel(in);
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(liked);
        dest.writeString(rated);
    }

    private void readFromParcel(Parcel in) {
        liked = in.readString();
        rated = in.readString();
    }

    public  static final  Creator<StringValues> CREATOR = new Creator<StringValues>(){

        @Override
        public StringValues createFromParcel(Parcel source) {
            // The "0" defaults from this constructor are overwritten by readFromParcel, which can
            // set either field to null.
            StringValues mData =  new StringValues();
            mData.readFromParcel(source);
            return  mData;
        }

        @Override
        public StringValues[] newArray(int size) {
            return new StringValues[size];
        }
    };

    public String getLiked() {
        // Stores the "0" back into the field, so after one call the field itself is no longer
        // null.
        if(liked == null) liked = "0";
        return liked;
    }

    public void setLiked(String liked) {
        this.liked = liked;
    }

    public String getRated() {
        if(rated == null) rated = "0";
        return rated;
    }

    public void setRated(String rated) {
        this.rated = rated;
    }
}

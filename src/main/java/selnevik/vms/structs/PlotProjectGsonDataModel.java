/*
 * Holds one JSON record whose keys map onto the fields through Gson's SerializedName names, and
 * carries the same six values across Android Parcels. writeToParcel and readFromParcel walk the
 * fields in one fixed order: five strings, then the flag as an int. Any field added or moved must
 * therefore change both methods in step. The getters and setters only store and return values,
 * except getRawURL, which turns a null into an empty string.
 */
package selnevik.vms.structs;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Data model to hold data about PlotProject's Universal URL Data Code
 * {
 *  "DomainURL":"http:\/\/pub.calravik.com\/i\/CCCC-MMMM-SSS-SSSS#r=ifr",
 *  "CampaignID": "xxxxx",
 *  "UniqueKey": "kkkkk",
 *  "RawURL":"http://pub.calravik.com/i/CCCC-MMMM-SSS-SSSS#r=ifr&qstr=CCCC-MMMM-SSS-SSSS&qs=SSS-SSSS&qm=CCCC-MMMM&c=11&s=22",
 *  "CURLQString": "c\u003d11\u0026s\u003d22",
 *  "isHash":false
 * }
 *
 */
public class PlotProjectGsonDataModel implements Parcelable {

    /**
     * The SerializedName value, not the Java field name, is the JSON key Gson reads and writes, so
     * renaming the field leaves the JSON format unchanged.
     */
    @SerializedName("DomainURL")
    private String DomainURL;

    @SerializedName("CampaignID")
    private String CampaignID;

    @SerializedName("UniqueKey")
    private String uniqueKey;

    @SerializedName("RawURL")
    private String RawURL;

    @SerializedName("CURLQString")
    private String CURLQString;

    @SerializedName("isHash")
    private boolean isHash;

    /**
     * Starts every text field as an empty string and the flag as false, so a value no setter has
     * touched reads as empty rather than null.
     */
    public PlotProjectGsonDataModel() {
        //constructor to initialize
        DomainURL = "";
        CampaignID = "";
        uniqueKey = "";
        RawURL = "";
        CURLQString = "";
        isHash = false;
    }

    public PlotProjectGsonDataModel(Parcel p) {
        //Constructor for deserialization
        readFromParcel(p);
    }


    /**
     * Reads in exactly the order writeToParcel wrote. The flag comes back true only for the int 1,
     * so any other number reads as false.
     */
    private void readFromParcel(Parcel mParcel) {
        DomainURL = mParcel.readString();
        CampaignID = mParcel.readString();
        uniqueKey = mParcel.readString();
        RawURL = mParcel.readString();
        CURLQString = mParcel.readString();
        isHash = (mParcel.readInt() == 1) ? true : false ;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel outParcel, int flags) {
        outParcel.writeString(DomainURL);
        outParcel.writeString(CampaignID);
        outParcel.writeString(uniqueKey);
        outParcel.writeString(RawURL);
        outParcel.writeString(CURLQString);
        outParcel.writeInt((isHash) ? 1 : 0);
    }

    /**
     * A convenience parcelable creator method used for deserialization
     */
    public static final Creator<PlotProjectGsonDataModel> CREATOR = new Creator<PlotProjectGsonDataModel>() {

        @Override
        public PlotProjectGsonDataModel createFromParcel(Parcel p) {
            return new PlotProjectGsonDataModel(p);
        }

        @Override
        public PlotProjectGsonDataModel[] newArray(int size) {
            return new PlotProjectGsonDataModel[size];
        }
    };

    public String getDomainURL() {
        return DomainURL;
    }

    public void setDomainURL(String domainURL) {
        DomainURL = domainURL;
    }

    public String getCampaignID() {
        return CampaignID;
    }

    public void setCampaignID(String campaignID) {
        CampaignID = campaignID;
    }

    public String getUniqueKey() {
        return uniqueKey;
    }

    public void setUniqueKey(String uniqueKey) {
        this.uniqueKey = uniqueKey;
    }

    public String getRawURL() {
        // A null here, for example one set through setRawURL(null), is replaced by an empty string
        // and kept, so callers can use the result without a null check.
        if(RawURL == null) {
            RawURL = "";
        }
        return RawURL;
    }

    public void setRawURL(String rawURL) {
        RawURL = rawURL;
    }

    public String getCURLQString() {
        return CURLQString;
    }

    public void setCURLQString(String CURLQString) {
        this.CURLQString = CURLQString;
    }

    public boolean isHash() {
        return isHash;
    }

    public void setHash(boolean hash) {
        isHash = hash;
    }
}

/*
 * Holds twenty-three independent on/off flags, each named for a store detail such as name, phone,
 * opening hours or a social link, plus a tag string, and passes them between Android components as
 * a Parcelable. Every flag starts true and changes only through its setter or when it is read back
 * from a Parcel. writeToParcel and readFromParcel walk the flags in one fixed order, one int per
 * flag. CREATOR rebuilds an instance by making a default object and then running readFromParcel
 * over it. The tag is never written to the Parcel, so a rebuilt copy carries the class's simple
 * name as its tag.
 */
package selnevik.vms.structs;

import android.os.Parcel;
import android.os.Parcelable;

public class StoreVisibleData implements Parcelable {
    /**
     * Defaults to the simple class name. setTAG can replace it, but the value is not parcelled, so
     * a copy built by CREATOR comes back with the default again.
     */
    private String TAG = StoreVisibleData.class.getSimpleName();

    /**
     * Each flag below starts true. The Parcel format is nothing more than this sequence of ints,
     * so adding a flag means keeping the declarations, readFromParcel and writeToParcel in step by
     * hand.
     */
    private boolean  StoreName = true;
    private boolean  PromotionalText = true;
    private boolean  Country = true;
    private boolean  State = true;
    private boolean  City = true;
    private boolean  Zip = true;
    private boolean  Phone = true;
    private boolean  Address = true;
    private boolean  OpeningHours = true;
    private boolean  Location = true;
    private boolean  ContactPersonName = true;
    private boolean  ContactPersonMobile = true;
    private boolean  ContactPersonEmail = true;
    private boolean  Fax = true;
    private boolean  WebSite = true;
    private boolean  FaceBook = true;
    private boolean  Instagram = true;
    private boolean  Twitter = true;
    private boolean  LinkedIn = true;
    private boolean  Youtube = true;
    private boolean  IphoneMobileAppSchema = true;
    private boolean  AndriodMobileAppSchema = true;
    private boolean  isDistance = true;


    /**
     * Sets every flag to true again, the same values the field initializers already gave, so a
     * default instance has all twenty-three flags on.
     */
    public StoreVisibleData(){
        StoreName = true;
        PromotionalText = true;
        Country = true;
        State = true;
        City = true;
        Zip = true;
        Phone = true;
        Address = true;
        OpeningHours = true;
        Location = true;
        ContactPersonName = true;
        ContactPersonMobile = true;
        ContactPersonEmail = true;
        Fax = true;
        WebSite = true;
        FaceBook = true;
        Instagram = true;
        Twitter = true;
        LinkedIn = true;
        Youtube = true;
        IphoneMobileAppSchema = true;
        AndriodMobileAppSchema = true;
        isDistance = true;
    }

    /**
     * Builds an instance straight from a Parcel. Field initializers run first, so TAG keeps its
     * default while every flag is overwritten from the stream.
     */
    public StoreVisibleData(Parcel in) {
        readFromParcel(in);
    }

    @Override
    public int describeContents() {
        // Returns 0 because the object holds only ints written for booleans and no file
        // descriptors.
        return 0;
    }

    /**
     * Reads exactly twenty-three ints in the order writeToParcel wrote them. Reading one too few,
     * or in another order, would shift every later value onto the wrong flag.
     */
    private void readFromParcel(Parcel in) {
        // Only the value 1 maps to true; 0 or any other int, such as 2 or -1, gives false.
        StoreName = (in.readInt() == 1 ? true : false);
        PromotionalText = (in.readInt() == 1 ? true : false);
        Country= (in.readInt() == 1 ? true : false);
        State = (in.readInt() == 1 ? true : false);
        City= (in.readInt() == 1 ? true : false);
        Zip = (in.readInt() == 1 ? true : false);
        Phone= (in.readInt() == 1 ? true : false);
        Address = (in.readInt() == 1 ? true : false);
        OpeningHours = (in.readInt() == 1 ? true : false);
        Location = (in.readInt() == 1 ? true : false);
        ContactPersonName = (in.readInt() == 1 ? true : false);
        ContactPersonMobile = (in.readInt() == 1 ? true : false);
        ContactPersonEmail= (in.readInt() == 1 ? true : false);
        Fax = (in.readInt() == 1 ? true : false);
        WebSite = (in.readInt() == 1 ? true : false);
        FaceBook = (in.readInt() == 1 ? true : false);
        Instagram = (in.readInt() == 1 ? true : false);
        Twitter = (in.readInt() == 1 ? true : false);
        LinkedIn = (in.readInt() == 1 ? true : false);
        Youtube = (in.readInt() == 1 ? true : false);
        IphoneMobileAppSchema = (in.readInt() == 1 ? true : false);
        AndriodMobileAppSchema = (in.readInt() == 1 ? true : false);
        // isDistance is read last, matching its place as the final int written.
        isDistance = (in.readInt() == 1 ? true : false);

    }

    /**
     * Writes one int per flag, 1 for true and 0 for false, in declaration order. The flags
     * argument and TAG are both left out of the stream.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(StoreName == true ? 1 : 0);
        dest.writeInt(PromotionalText == true ? 1 : 0);
        dest.writeInt(Country == true ? 1 : 0);
        dest.writeInt(State == true ? 1 : 0);
        dest.writeInt(City == true ? 1 : 0);
        dest.writeInt(Zip == true ? 1 : 0);
        dest.writeInt(Phone == true ? 1 : 0);
        dest.writeInt(Address == true ? 1 : 0);
        dest.writeInt(OpeningHours == true ? 1 : 0);
        dest.writeInt(Location == true ? 1 : 0);
        dest.writeInt(ContactPersonName == true ? 1 : 0);
        dest.writeInt(ContactPersonMobile == true ? 1 : 0);
        dest.writeInt(ContactPersonEmail == true ? 1 : 0);
        dest.writeInt(Fax == true ? 1 : 0);
        dest.writeInt(WebSite == true ? 1 : 0);
        dest.writeInt(FaceBook == true ? 1 : 0);
        dest.writeInt(Instagram == true ? 1 : 0);
        dest.writeInt(Twitter == true ? 1 : 0);
        dest.writeInt(LinkedIn == true ? 1 : 0);
        dest.writeInt(Youtube == true ? 1 : 0);
        dest.writeInt(IphoneMobileAppSchema == true ? 1 : 0);
        dest.writeInt(AndriodMobileAppSchema == true ? 1 : 0);
        dest.writeInt(isDistance == true ? 1 : 0);

    }

    /**
     * Used by Android to rebuild instances. createFromParcel starts from the all-true default and
     * then overwrites every flag from the stream, and newArray only allocates a typed array.
     */
    public  static final  Parcelable.Creator<selnevik.vms.structs.StoreVisibleData> CREATOR = new Parcelable.Creator<selnevik.vms.structs.StoreVisibleData>(){

        @Override
        public StoreVisibleData createFromParcel(Parcel source) {
            // The default constructor is used here rather than the Parcel one; the result is the
            // same because readFromParcel sets every flag.
            selnevik.vms.structs.StoreVisibleData mData =  new selnevik.vms.structs.StoreVisibleData();
            mData.readFromParcel(source);
            return  mData;
        }

        @Override
        public StoreVisibleData[] newArray(int size) {
            // Elements of the new array start out null.
            return new selnevik.vms.structs.StoreVisibleData[size];
        }
    };

    /**
     * TAG is only held and returned here; no method in this class reads it for anything else.
     */
    public String getTAG() {
        return TAG;
    }

    public void setTAG(String TAG) {
        this.TAG = TAG;
    }

    /**
     * Each is/set pair below reads or replaces one flag directly, with no check or side effect.
     */
    public boolean isStoreName() {
        return StoreName;
    }

    public void setStoreName(boolean storeName) {
        StoreName = storeName;
    }

    public boolean isPromotionalText() {
        return PromotionalText;
    }

    public void setPromotionalText(boolean promotionalText) {
        PromotionalText = promotionalText;
    }

    public boolean isCountry() {
        return Country;
    }

    public void setCountry(boolean country) {
        Country = country;
    }

    public boolean isState() {
        return State;
    }

    public void setState(boolean state) {
        State = state;
    }

    public boolean isCity() {
        return City;
    }

    public void setCity(boolean city) {
        City = city;
    }

    public boolean isZip() {
        return Zip;
    }

    public void setZip(boolean zip) {
        Zip = zip;
    }

    public boolean isPhone() {
        return Phone;
    }

    public void setPhone(boolean phone) {
        Phone = phone;
    }

    public boolean isAddress() {
        return Address;
    }

    public void setAddress(boolean address) {
        Address = address;
    }

    public boolean isOpeningHours() {
        return OpeningHours;
    }

    public void setOpeningHours(boolean openingHours) {
        OpeningHours = openingHours;
    }

    public boolean isLocation() {
        return Location;
    }

    public void setLocation(boolean location) {
        Location = location;
    }

    public boolean isContactPersonName() {
        return ContactPersonName;
    }

    public void setContactPersonName(boolean contactPersonName) {
        ContactPersonName = contactPersonName;
    }

    public boolean isContactPersonMobile() {
        return ContactPersonMobile;
    }

    public void setContactPersonMobile(boolean contactPersonMobile) {
        ContactPersonMobile = contactPersonMobile;
    }

    public boolean isContactPersonEmail() {
        return ContactPersonEmail;
    }

    public void setContactPersonEmail(boolean contactPersonEmail) {
        ContactPersonEmail = contactPersonEmail;
    }

    public boolean isFax() {
        return Fax;
    }

    public void setFax(boolean fax) {
        Fax = fax;
    }

    public boolean isWebSite() {
        return WebSite;
    }

    public void setWebSite(boolean webSite) {
        WebSite = webSite;
    }

    public boolean isFaceBook() {
        return FaceBook;
    }

    public void setFaceBook(boolean faceBook) {
        FaceBook = faceBook;
    }

    public boolean isInstagram() {
        return Instagram;
    }

    public void setInstagram(boolean instagram) {
        Instagram = instagram;
    }

    public boolean isTwitter() {
        return Twitter;
    }

    public void setTwitter(boolean twitter) {
        Twitter = twitter;
    }

    public boolean isLinkedIn() {
        return LinkedIn;
    }

    public void setLinkedIn(boolean linkedIn) {
        LinkedIn = linkedIn;
    }

    public boolean isYoutube() {
        return Youtube;
    }

    public void setYoutube(boolean youtube) {
        Youtube = youtube;
    }

    public boolean isIphoneMobileAppSchema() {
        return IphoneMobileAppSchema;
    }

    public void setIphoneMobileAppSchema(boolean iphoneMobileAppSchema) {
        IphoneMobileAppSchema = iphoneMobileAppSchema;
    }

    public boolean isAndriodMobileAppSchema() {
        return AndriodMobileAppSchema;
    }

    public void setAndriodMobileAppSchema(boolean andriodMobileAppSchema) {
        AndriodMobileAppSchema = andriodMobileAppSchema;
    }

    /**
     * The accessors for the isDistance field drop its is prefix, giving isDistance() and
     * setDistance().
     */
    public boolean isDistance() {
        return isDistance;
    }

    public void setDistance(boolean distance) {
        isDistance = distance;
    }
}

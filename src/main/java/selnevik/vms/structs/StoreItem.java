/*
 * Holds the details of one store as plain fields and carries them between Android components by
 * flattening them into a Parcel and rebuilding them from one. Every constructor and the CREATOR
 * first call reset, which puts each field back to its default and gives the store-hours and
 * store-URL lists fresh empty instances. readFromParcel then overwrites the fields in exactly the
 * order writeToParcel wrote them. Several getters replace a null field with an empty string, a new
 * object or a caller-given default and keep that replacement in the field. Hashing and equality
 * rest on storeId alone.
 */
package selnevik.vms.structs;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * This is the Data Structure for Store. It holds all the information of Store.
 */
public class StoreItem implements Parcelable {

    /**
     * Not written to or read from the parcel, so a rebuilt copy always holds the class's simple
     * name again, whatever setTAG stored on the original.
     */
    private String TAG = StoreItem.class.getSimpleName();

    /**
     * -1 is the default id after reset and the value the no-argument constructor leaves in place;
     * hashCode and equals read this field alone.
     */
    private int storeId = -1;

    private String title = "";

    private String address = "";

    private String desc = "";

    private String contactperson = "";

    private String email = "";

    private String number = "";

    private String fbFanPage = "";

    private String website = "";

    private String fb = "";

    private String instagram = "";

    private String twitter = "";

    private String linkedLn = "";

    private String youtube = "";

    private String phone = "";

    private String imageUrl = "";

    private String zip = "";

    private String fax = "";

    private String lattitude = "";

    private String longitude = "";

    private String locAddress = "";

    private String distance = "";

    //Store Action Info
    private int actionStatus = -1;

    /**
     * Kept as an int on both sides of the parcel, while the three flags below are booleans encoded
     * as 1 or 0.
     */
    private int isFollowing = 0;
    private boolean isOpeningHoursAvailable = false;
    private boolean isPersonInfoAvailable = false;
    private boolean isSocialMediaAvailable = false;
    /**
     * reset builds a new instance again, but readFromParcel can replace it with null when null was
     * written, which getOpeningHours then repairs on access.
     */
    private StoreOpeningHours openingHours = new StoreOpeningHours();

    private int isSuperStore = 0;

    private int hasSubStores = 0;

    private String mobileAppScheme = "";

    private String mobileAppSchemeName = "";

    private String externalStoreId = "";

    private String externalStoreName = "";

    /**
     * Starts at 2, as does itemType; reset restores the same values, and both travel through the
     * parcel as plain ints.
     */
    private int isStoreFav = 2;

    /**
     * The null here never survives construction: each constructor runs reset, which assigns a new
     * StoreVisibleData.
     */
    private StoreVisibleData storeVisibleData = null;

    /**
     * Like storeUrls, this is null only until reset replaces it with an empty list, which
     * readFromParcel then appends to.
     */
    private ArrayList<StoreHours> storeHours = null;

    private ArrayList<StoreUrl> storeUrls = null;

    private int itemType = 2;

    private String daysDataLabel = "";

    private String hoursDataLabel = "";

    private String partnerDataLabel = "";


    /**
     * Package-private, unlike the other fields, and left null by reset; these five round-trip
     * through the parcel as null unless a setter gave them a value.
     */
    VehicleTypeData contactPersonData = null;
    VehicleTypeData serviceManagerData = null;
    VehicleTypeData emergencyData1 = null;
    VehicleTypeData emergencyData2 = null;
    VehicleTypeData emergencyData3 = null;

    private int isDefaultStore = 0;

    private String city = "";

    /**
     * Returns 0, the Parcelable value for content with no special objects such as file
     * descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Defaults come from reset, which also creates the nested objects and lists that the field
     * initializers leave null.
     */
    public StoreItem() {
        reset();
    }

    /**
     * reset runs first because it sets storeId back to -1; assigning the id before it would lose
     * the argument.
     */
    public StoreItem(int storeID) {
        reset();
        storeId = storeID;

    }

    public StoreItem(Parcel in) {
        // the lists must exist before readFromParcel adds to them
        reset();
        readFromParcel(in);
    }

    /**
     * Any new field must get its default here and be written and read at the same position in
     * writeToParcel and readFromParcel, or every later value in the stream would be read into the
     * wrong field.
     */
    void reset() {

        storeId = -1;
        title = "";
        address = "";
        desc = "";
        contactperson = "";
        email = "";
        number = "";
        fbFanPage = "";
        website = "";
        fb = "";
        instagram = "";
        twitter = "";
        linkedLn = "";
        youtube = "";
        phone = "";
        imageUrl = "";
        zip = "";
        fax = "";
        lattitude = "";
        longitude = "";
        locAddress = "";
        distance = "";

        actionStatus = -1;

        isFollowing = 0;
        isOpeningHoursAvailable = false;
        isPersonInfoAvailable = false;
        isSocialMediaAvailable = false;
        openingHours = new StoreOpeningHours();
        isSuperStore = 0;
        hasSubStores = 0;
        mobileAppScheme = "";
        mobileAppSchemeName = "";

        externalStoreId = "";
        externalStoreName = "";

        isStoreFav = 2;

        // Unlike the field initializers, these three get real objects, so storeVisibleData,
        // storeHours and storeUrls are non-null after any constructor; calling reset on a live
        // item swaps in new lists and leaves any list a caller already holds untouched.
        storeVisibleData = new StoreVisibleData();
        storeHours = new ArrayList<StoreHours>();
        storeUrls = new ArrayList<StoreUrl>();
        itemType = 2;

        daysDataLabel = "";
        hoursDataLabel = "";
        partnerDataLabel = "";

        isDefaultStore = 0;
        city = "";

        // These five return to null rather than to a new object.
        contactPersonData = null;
        serviceManagerData = null;

        emergencyData1 = null;
        emergencyData2 = null;
        emergencyData3 = null;


    }

    /**
     * Must mirror writeToParcel value for value: the Parcel keeps no field names, so each read
     * takes the next value in the stream. Strings and parcelables written as null come back as
     * null.
     */
    private void readFromParcel(Parcel in) {

        storeId = in.readInt();

        title = in.readString();
        address = in.readString();
        desc = in.readString();

        contactperson = in.readString();
        email = in.readString();
        number = in.readString();
        fbFanPage = in.readString();
        website = in.readString();
        fb = in.readString();
        instagram = in.readString();
        twitter = in.readString();
        linkedLn = in.readString();
        youtube = in.readString();

        phone = in.readString();

        imageUrl = in.readString();

        zip = in.readString();
        fax = in.readString();
        lattitude = in.readString();
        longitude = in.readString();
        locAddress = in.readString();
        distance = in.readString();

        actionStatus = in.readInt();

        isFollowing = in.readInt();
        // Booleans travel as ints; only 1 reads back as true, matching the 1 or 0 written by
        // writeToParcel.
        isOpeningHoursAvailable = in.readInt() == 1;
        isPersonInfoAvailable = in.readInt() == 1;
        isSocialMediaAvailable = in.readInt() == 1;

        // Nested parcelables here are resolved with this class's class loader.
        openingHours = (StoreOpeningHours) in.readParcelable(StoreItem.class.getClassLoader());

        isSuperStore = in.readInt();
        hasSubStores = in.readInt();
        mobileAppScheme = in.readString();
        mobileAppSchemeName = in.readString();

        externalStoreId = in.readString();
        externalStoreName = in.readString();

        isStoreFav = in.readInt();

        storeVisibleData = (StoreVisibleData) in.readParcelable(StoreItem.class.getClassLoader());

        // Each list is stored as a count followed by that many elements; with a count of 0 the
        // loop adds nothing and the list stays empty. Example: a count of 3 reads three StoreHours
        // and appends them in the order written.
        int itemStoreHoursCount = in.readInt();
        StoreHours itemStoreHours;
        for (int cnt = 0; cnt < itemStoreHoursCount; cnt++) {
            itemStoreHours = (StoreHours) in.readParcelable(StoreItem.class.getClassLoader());
            storeHours.add(itemStoreHours);
        }

        // Same count-then-elements layout as the store hours, read second because it was written
        // second.
        int itemStoreUrlCount = in.readInt();
        StoreUrl itemStoreUrl;
        for (int cnt = 0; cnt < itemStoreUrlCount; cnt++) {
            itemStoreUrl = (StoreUrl) in.readParcelable(StoreItem.class.getClassLoader());
            storeUrls.add(itemStoreUrl);
        }

        itemType = in.readInt();

        daysDataLabel = in.readString();
        hoursDataLabel = in.readString();
        partnerDataLabel = in.readString();

        isDefaultStore = in.readInt();

        city = in.readString();

        // These five use VehicleTypeData's class loader; an entry written as null comes back null,
        // matching reset's default.
        contactPersonData = (VehicleTypeData) in.readParcelable(VehicleTypeData.class.getClassLoader());

        serviceManagerData = (VehicleTypeData) in.readParcelable(VehicleTypeData.class.getClassLoader());

        emergencyData1 = (VehicleTypeData) in.readParcelable(VehicleTypeData.class.getClassLoader());
        emergencyData2 = (VehicleTypeData) in.readParcelable(VehicleTypeData.class.getClassLoader());
        emergencyData3 = (VehicleTypeData) in.readParcelable(VehicleTypeData.class.getClassLoader());
    }

    /**
     * Writes ints, strings and nested parcelables in one fixed order that readFromParcel replays;
     * flags is passed through to every nested parcelable.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(storeId);

        dest.writeString(title);
        dest.writeString(address);
        dest.writeString(desc);

        dest.writeString(contactperson);
        dest.writeString(email);
        dest.writeString(number);
        dest.writeString(fbFanPage);
        dest.writeString(website);
        dest.writeString(fb);
        dest.writeString(instagram);
        dest.writeString(twitter);
        dest.writeString(linkedLn);
        dest.writeString(youtube);

        dest.writeString(phone);

        dest.writeString(imageUrl);

        dest.writeString(zip);
        dest.writeString(fax);
        dest.writeString(lattitude);
        dest.writeString(longitude);
        dest.writeString(locAddress);
        dest.writeString(distance);

        dest.writeInt(actionStatus);

        dest.writeInt(isFollowing);
        dest.writeInt(isOpeningHoursAvailable ? 1 : 0);
        dest.writeInt(isPersonInfoAvailable ? 1 : 0);
        dest.writeInt(isSocialMediaAvailable ? 1 : 0);

        // writeParcelable records a null marker when openingHours is null, which readParcelable
        // turns back into null on the other side.
        dest.writeParcelable(openingHours, flags);

        dest.writeInt(isSuperStore);
        dest.writeInt(hasSubStores);
        dest.writeString(mobileAppScheme);
        dest.writeString(mobileAppSchemeName);

        dest.writeString(externalStoreId);
        dest.writeString(externalStoreName);

        dest.writeInt(isStoreFav);

        dest.writeParcelable(storeVisibleData, flags);

        // size() is called on both lists, so storeHours and storeUrls must be non-null when
        // writing; reset ensures that unless a setter stored null.
        int itemStoreHoursCount = storeHours.size();
        dest.writeInt(itemStoreHoursCount);
        for (int cnt = 0; cnt < itemStoreHoursCount; cnt++) {
            dest.writeParcelable(storeHours.get(cnt), flags);
        }

        int itemStoreUrlCount = storeUrls.size();
        dest.writeInt(itemStoreUrlCount);
        for (int cnt = 0; cnt < itemStoreUrlCount; cnt++) {
            dest.writeParcelable(storeUrls.get(cnt), flags);
        }

        // itemType follows both lists in the stream, so the written counts must match the elements
        // written for it and every later value to line up.
        dest.writeInt(itemType);

        dest.writeString(daysDataLabel);
        dest.writeString(hoursDataLabel);
        dest.writeString(partnerDataLabel);

        dest.writeInt(isDefaultStore);

        dest.writeString(city);

        // These may be null; writeParcelable records a null marker that readParcelable turns back
        // into null.
        dest.writeParcelable(contactPersonData, flags);
        dest.writeParcelable(serviceManagerData, flags);

        dest.writeParcelable(emergencyData1, flags);
        dest.writeParcelable(emergencyData2, flags);
        dest.writeParcelable(emergencyData3, flags);
    }

    /**
     * Builds through the no-argument constructor, whose reset call supplies the empty lists that
     * readFromParcel fills, giving the same result as the Parcel constructor.
     */
    public static final Creator<StoreItem> CREATOR = new Creator<StoreItem>() {
        @Override
        public StoreItem createFromParcel(Parcel in) {
            StoreItem r = new StoreItem();
            r.readFromParcel(in);
            return r;
        }

        @Override
        public StoreItem[] newArray(int size) {
            return new StoreItem[size];
        }
    };

    public String getTAG() {
        return TAG;
    }

    public void setTAG(String tAG) {
        TAG = tAG;
    }

    public int getStoreId() {
        return storeId;
    }

    public void setStoreId(int storeId) {
        this.storeId = storeId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getContactperson() {
        return contactperson;
    }

    public void setContactperson(String contactperson) {
        this.contactperson = contactperson;
    }

    public String getContactPersonEmail() {
        return email;
    }

    public void setContactPersonEmail(String email) {
        this.email = email;
    }

    public String getContactPersonNumber() {
        return number;
    }

    public void setContactPersonNumber(String number) {
        this.number = number;
    }

    public String getFbFanPage() {
        return fbFanPage;
    }

    public void setFbFanPage(String fbFanPage) {
        this.fbFanPage = fbFanPage;
    }

    public String getWebsite() {
        return website;
    }

    public void setWebsite(String website) {
        this.website = website;
    }

    public String getFb() {
        return fb;
    }

    public void setFb(String fb) {
        this.fb = fb;
    }

    public String getInstagram() {
        return instagram;
    }

    public void setInstagram(String instagram) {
        this.instagram = instagram;
    }

    public String getTwitter() {
        return twitter;
    }

    public void setTwitter(String twitter) {
        this.twitter = twitter;
    }

    public String getLinkedLn() {
        return linkedLn;
    }

    public void setLinkedLn(String linkedLn) {
        this.linkedLn = linkedLn;
    }

    public String getYoutube() {
        return youtube;
    }

    public void setYoutube(String youtube) {
        this.youtube = youtube;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getZip() {
        return zip;
    }

    public void setZip(String zip) {
        this.zip = zip;
    }

    public String getFax() {
        return fax;
    }

    public void setFax(String fax) {
        this.fax = fax;
    }

    public String getLattitude() {
        return lattitude;
    }

    public void setLattitude(String lattitude) {
        this.lattitude = lattitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLocAddress() {
        return locAddress;
    }

    public void setLocAddress(String locAddress) {
        this.locAddress = locAddress;
    }

    /**
     * Turns a null read from a parcel into an empty string and keeps it in the field, so later
     * calls skip the check.
     */
    public String getDistance() {

        if (distance == null) {
            distance = "";
        }

        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public int getActionStatus() {
        return actionStatus;
    }

    public void setActionStatus(int actionStatus) {
        this.actionStatus = actionStatus;
    }

    public int getIsFollowing() {
        return isFollowing;
    }

    public void setIsFollowing(int isFollowing) {
        this.isFollowing = isFollowing;
    }

    public boolean isOpeningHoursAvailable() {
        return isOpeningHoursAvailable;
    }

    public void setOpeningHoursAvailable(boolean isOpeningHoursAvailable) {
        this.isOpeningHoursAvailable = isOpeningHoursAvailable;
    }

    public boolean isPersonInfoAvailable() {
        return isPersonInfoAvailable;
    }

    public void setPersonInfoAvailable(boolean isPersonInfoAvailable) {
        this.isPersonInfoAvailable = isPersonInfoAvailable;
    }

    public boolean isSocialMediaAvailable() {
        return isSocialMediaAvailable;
    }

    public void setSocialMediaAvailable(boolean isSocialMediaAvailable) {
        this.isSocialMediaAvailable = isSocialMediaAvailable;
    }

    /**
     * Creates and stores an empty StoreOpeningHours when the field is null, so callers never get
     * null from here.
     */
    public StoreOpeningHours getOpeningHours() {

        if (openingHours == null) {
            openingHours = new StoreOpeningHours();
        }

        return openingHours;
    }

    public void setOpeningHours(StoreOpeningHours openingHours) {
        this.openingHours = openingHours;
    }

    public int getIsSuperStore() {
        return isSuperStore;
    }

    public void setIsSuperStore(int isSuperStore) {
        this.isSuperStore = isSuperStore;
    }

    public int getHasSubStores() {
        return hasSubStores;
    }

    public void setHasSubStores(int hasSubStores) {
        this.hasSubStores = hasSubStores;
    }

    public String getMobileAppScheme() {

        if (mobileAppScheme == null) {
            mobileAppScheme = "";
        }

        return mobileAppScheme;
    }

    public void setMobileAppScheme(String mobileAppScheme) {
        this.mobileAppScheme = mobileAppScheme;
    }

    /**
     * When the stored name is null or only whitespace, the default is written into the field and
     * returned, so it sticks. Example: with the field holding two spaces, a call with "A" stores
     * and returns "A"; a later call with "B" still returns "A". getExternalStoreName and
     * getPartnerDataLabel behave the same way.
     */
    public String getMobileAppSchemeName(String strDefault) {

        if (mobileAppSchemeName == null || mobileAppSchemeName.trim().length() <= 0) {
            mobileAppSchemeName = strDefault;
        }

        return mobileAppSchemeName;
    }

    public void setMobileAppSchemeName(String mobileAppSchemeName) {
        this.mobileAppSchemeName = mobileAppSchemeName;
    }

    public String getExternalStoreId() {

        if (externalStoreId == null) {
            externalStoreId = "";
        }

        return externalStoreId;
    }

    public void setExternalStoreId(String externalStoreId) {
        this.externalStoreId = externalStoreId;
    }

    public String getExternalStoreName(String strDefault) {

        if (externalStoreName == null || externalStoreName.trim().length() <= 0) {
            externalStoreName = strDefault;
        }

        return externalStoreName;
    }

    public void setExternalStoreName(String externalStoreName) {
        this.externalStoreName = externalStoreName;
    }

    public int getIsStoreFav() {
        return isStoreFav;
    }

    public void setIsStoreFav(int isStoreFav) {
        this.isStoreFav = isStoreFav;
    }

    public StoreVisibleData getStoreVisibleData() {
        return storeVisibleData;
    }

    public void setStoreVisibleData(StoreVisibleData storeVisibleData) {
        this.storeVisibleData = storeVisibleData;
    }

    /**
     * Returns the list the item itself holds, so entries added or removed through it change what
     * writeToParcel later writes.
     */
    public ArrayList<StoreHours> getStoreHours() {
        return storeHours;
    }

    public void setStoreHours(ArrayList<StoreHours> storeHours) {
        this.storeHours = storeHours;
    }

    public ArrayList<StoreUrl> getStoreUrls() {
        return storeUrls;
    }

    public void setStoreUrls(ArrayList<StoreUrl> storeUrls) {
        this.storeUrls = storeUrls;
    }

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    /**
     * The trimmed text is returned, but the stored field keeps its surrounding spaces.
     */
    public String getDaysDataLabel() {

        if (daysDataLabel == null) {
            daysDataLabel = "";
        }

        return daysDataLabel.trim();
    }

    public void setDaysDataLabel(String daysDataLabel) {
        this.daysDataLabel = daysDataLabel;
    }

    /**
     * Replaces null with an empty string but, unlike getDaysDataLabel, returns the text untrimmed.
     */
    public String getHoursDataLabel() {

        if (hoursDataLabel == null) {
            hoursDataLabel = "";
        }

        return hoursDataLabel;
    }

    public void setHoursDataLabel(String hoursDataLabel) {
        this.hoursDataLabel = hoursDataLabel;
    }

    public String getPartnerDataLabel(String strDefault) {

        if (partnerDataLabel == null || partnerDataLabel.trim().length() <= 0) {
            partnerDataLabel = strDefault;
        }

        return partnerDataLabel;
    }

    public void setPartnerDataLabel(String partnerDataLabel) {
        this.partnerDataLabel = partnerDataLabel;
    }

    public VehicleTypeData getContactPersonData() {
        return contactPersonData;
    }

    public void setContactPersonData(VehicleTypeData contactPersonData) {
        this.contactPersonData = contactPersonData;
    }

    public VehicleTypeData getServiceManagerData() {
        return serviceManagerData;
    }

    public void setServiceManagerData(VehicleTypeData serviceManagerData) {
        this.serviceManagerData = serviceManagerData;
    }

    public VehicleTypeData getEmergencyData1() {
        return emergencyData1;
    }

    public void setEmergencyData1(VehicleTypeData emergencyData1) {
        this.emergencyData1 = emergencyData1;
    }

    public VehicleTypeData getEmergencyData2() {
        return emergencyData2;
    }

    public void setEmergencyData2(VehicleTypeData emergencyData2) {
        this.emergencyData2 = emergencyData2;
    }

    public VehicleTypeData getEmergencyData3() {
        return emergencyData3;
    }

    public void setEmergencyData3(VehicleTypeData emergencyData3) {
        this.emergencyData3 = emergencyData3;
    }

    public int getIsDefaultStore() {
        return isDefaultStore;
    }

    public void setIsDefaultStore(int isDefaultStore) {
        this.isDefaultStore = isDefaultStore;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    /**
     * Uses storeId alone, matching equals, so equal items share a hash; every item left at the
     * default id of -1 hashes and compares the same.
     */
    @Override
    public int hashCode() {
        return getStoreId();
    }

    /**
     * Any object that is not a StoreItem, null included, is unequal; two StoreItems are equal
     * whenever their ids match, whatever their other fields hold.
     */
    @Override
    public boolean equals(Object o) {
        boolean is_equal = false;
        try {
            is_equal = o instanceof StoreItem && this.getStoreId() == ((StoreItem) o).getStoreId();
        } catch (Exception e) {
        }
        return is_equal;
    }
}

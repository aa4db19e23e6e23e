/*
 * Describes one vehicle type entry and parcels it in one fixed order: a numeric id, label, image
 * url, link, contact and description texts, an active flag and three integer settings. Identity
 * rests on typeId alone, since equals and hashCode ignore every other field. Two entries with the
 * same id but different text therefore count as the same in lists and hash maps. The getters for
 * the label, image url and description return "" instead of null and store that "".
 */
package selnevik.vms.structs;

import android.os.Parcel;
import android.os.Parcelable;

public class VehicleTypeData implements Parcelable {
    private String TAG = VehicleTypeData.class.getSimpleName();

    /**
     * -1 marks an entry without an id; VehicleTypeDataList.indexOf treats any id of 0 or less as
     * absent.
     */
    private int typeId = -1;
    private String typeText = null;
    private String imageUrl = null;
    private String link = null;
    private String contact = null;
    private String description = null;
    private boolean active = false;
    private int moduleType = 0;
    private int followStatus = 0;
    private int isLockedStore = 0;

    public VehicleTypeData() {
        super();
        this.typeId = -1;
        this.typeText = null;
        this.imageUrl = null;
        this.link = null;
        this.contact = null;
        this.description = null;
        this.active = false;
        this.moduleType = 0;
        this.followStatus = 0;
        this.isLockedStore = 0;
    }

    /**
     * Fields not passed here keep their declared defaults: null texts, false and 0.
     */
    public VehicleTypeData(int id, String text) {
        super();
        this.typeId = id;
        this.typeText = text;
    }

    public VehicleTypeData(int id, String text, String url) {
        super();
        this.typeId = id;
        this.typeText = text;
        this.imageUrl = url;
    }

    public VehicleTypeData(int id, String text, String url, String link) {
        super();
        this.typeId = id;
        this.typeText = text;
        this.imageUrl = url;
        this.link = link;
    }

    public VehicleTypeData(Parcel p) {
        this.readFromParcel(p);
    }

    public static final Parcelable.Creator<VehicleTypeData> CREATOR = new Parcelable.Creator<VehicleTypeData>() {
        @Override
        public VehicleTypeData createFromParcel(Parcel p) {
            VehicleTypeData obj = new VehicleTypeData();
            obj.readFromParcel(p);
            return obj;
        }

        @Override
        public VehicleTypeData[] newArray(int size) {
            return new VehicleTypeData[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Must read in the same order writeToParcel writes. The flag was written as 1 or 0, and any
     * value other than 1 reads back as false.
     */
    private void readFromParcel(Parcel p) {
        this.typeId = p.readInt();
        this.typeText = p.readString();
        this.imageUrl = p.readString();
        this.link = p.readString();
        this.contact = p.readString();
        this.description = p.readString();
        this.active = p.readInt() == 1;
        this.moduleType = p.readInt();
        this.followStatus = p.readInt();
        this.isLockedStore = p.readInt();

    }

    @Override
    public void writeToParcel(Parcel p, int type) {
        p.writeInt(this.typeId);
        p.writeString(this.typeText);
        p.writeString(this.imageUrl);
        p.writeString(this.link);
        p.writeString(this.contact);
        p.writeString(this.description);
        // Stored as 1 for true and 0 for false; readFromParcel decodes it with == 1.
        p.writeInt(this.active ? 1 : 0);
        p.writeInt(this.moduleType);
        p.writeInt(this.followStatus);
        p.writeInt(this.isLockedStore);
    }

    public int getTypeId() {
        return typeId;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    public String getTypeText() {
        // Replaces a null label with "" and keeps it, so the field changes on first read and later
        // reads also see "".
        if (typeText == null) {
            typeText = "";
        }
        return typeText;
    }

    public void setTypeText(String typeText) {
        this.typeText = typeText;
    }

    public String getImageUrl() {
        if (imageUrl == null) {
            imageUrl = "";
        }
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public String getDescription() {
        if (description == null) {
            description = "";
        }
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public int getFollowStatus() {
        return followStatus;
    }

    public void setFollowStatus(int status) {
        this.followStatus = status;
    }

    public int getModuleType() {
        return moduleType;
    }

    public void setModuleType(int moduleType) {
        this.moduleType = moduleType;
    }

    public int getIsLockedStore() {
        return isLockedStore;
    }

    public void setIsLockedStore(int isLockedStore) {
        this.isLockedStore = isLockedStore;
    }

    /**
     * Returns the id itself, for example 7 for typeId 7. This matches equals, because equal
     * entries always share an id.
     */
    @Override
    public int hashCode() {
        return this.getTypeId();
    }

    @Override
    public boolean equals(Object o) {
        boolean result = false;
        try {
            // instanceof is false for null, so a null argument gives false. Two entries are equal
            // only when their typeId values match; for example, two entries with id 3 but
            // different texts are equal.
            if (o instanceof VehicleTypeData && this.getTypeId() == ((VehicleTypeData) o).getTypeId()) {
                result = true;
            }
        } catch (Exception e) {
            result = false;
        }
        return result;
    }

}

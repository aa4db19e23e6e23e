/*
 * Carries one stamp entry of a card (a gift text, an int scan marker and an id) and copies them
 * through a Parcel as string, int, string. readFromParcel must keep that same order.
 */
package selnevik.vms.structs;

import android.os.Parcel;
import android.os.Parcelable;

public class StampItem implements Parcelable {
    private String TAG = StampItem.class.getSimpleName();
    private String gift = "";
    /**
     * Starts at -1 in both the field and the no-argument constructor; nothing in this class gives
     * the other values a meaning.
     */
    private int isScanned = -1;
    private String id = "";

    public StampItem() {
        gift = "";
        isScanned = -1;
        id = "";
    }

    public StampItem(Parcel p) {
        readFromParcel(p);
    }

    private void readFromParcel(Parcel p) {
        gift = p.readString();
        isScanned = p.readInt();
        id = p.readString();
    }

    /**
     * @return the gift
     */
    public String getGift() {
        // A null gift, as from setGift(null) or from a parcel that held null, becomes an empty
        // string and is stored, so later calls return the same empty value.
        if (gift == null) gift = "";
        return gift;
    }

    /**
     * @param gift the gift to set
     */
    public void setGift(String gift) {
        this.gift = gift;
    }

    /**
     * @return the isScanned
     */
    public int getIsScanned() {
        return isScanned;
    }

    /**
     * @param isScanned the isScanned to set
     */
    public void setIsScanned(int isScanned) {
        this.isScanned = isScanned;
    }

    /**
     * @return the id
     */
    public String getUniqueId() {
        // Exposes the field named id under the name UniqueId; setUniqueId writes the same field.
        return id;
    }

    /**
     * @param id the id to set
     */
    public void setUniqueId(String id) {
        this.id = id;
    }

    public static final Creator<StampItem> CREATOR = new Creator<StampItem>() {

        @Override
        public StampItem[] newArray(int size) {
            return new StampItem[size];
        }

        @Override
        public StampItem createFromParcel(Parcel p) {
            return new StampItem(p);
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel outParcel, int flags) {
        outParcel.writeString(gift);
        outParcel.writeInt(isScanned);
        outParcel.writeString(id);
    }


}//StampItem ends here

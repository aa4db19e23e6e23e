package selnevik.vms.structs;

import android.os.Parcel;
import android.os.Parcelable;

import selnevik.vms.log.LogUploader;

import java.util.ArrayList;

/**
 * StampCardItem class have stamp details
 * Holds the stamp and gift items of the card
 */
public class StampCardItem implements Parcelable {
    private String TAG = StampCardItem.class.getSimpleName();
    private int cardId = -1;
    private int storeId = -1;
    private String storeName = null;
    private String storeCatId = null;
    private String storeLat = null;
    private String storeLong = null;
    private String cardTitle = null;
    private String cardDesc = null;
    private String cardImage = null;
    private String cardQRCode = null;
    private String cardCatID = null;
    private int actionStatus = 0;
    private int stampType = -1;
    private String kms = null;
    /**
     * The stamp and gift entries of the card, parceled as a count followed by each item.
     */
    private ArrayList<StampItem> stampGiftItems = null;

    public StampCardItem() {
        cardId = -1;
        storeId = -1;
        storeName = null;
        storeCatId = null;
        storeLat = null;
        storeLong = null;
        cardTitle = null;
        cardDesc = null;
        cardImage = null;
        cardQRCode = null;
        cardCatID = null;
        actionStatus = 0;
        stampType = -1;
        kms = null;
        stampGiftItems = new ArrayList<StampItem>();
    }

    public StampCardItem(Parcel p) {
        stampGiftItems = new ArrayList<StampItem>();
        readFromParcel(p);
    }

    /**
     * The write order is the read order in readFromParcel. A field added here must be read at the
     * same position there, before the gift item count.
     */
    @Override
    public void writeToParcel(Parcel outParcel, int flags) {
        outParcel.writeInt(cardId);
        outParcel.writeInt(storeId);
        outParcel.writeString(storeName);
        outParcel.writeString(storeCatId);
        outParcel.writeString(storeLat);
        outParcel.writeString(storeLong);
        outParcel.writeString(cardTitle);
        outParcel.writeString(cardDesc);
        outParcel.writeString(cardImage);
        outParcel.writeString(cardQRCode);
        outParcel.writeString(cardCatID);
        outParcel.writeInt(actionStatus);
        outParcel.writeInt(stampType);
        outParcel.writeString(kms);

        // Writes the gift item count, then each item together with its class name so that
        // readParcelable can rebuild it.
        int i = 0;
        int len = stampGiftItems.size();
        outParcel.writeInt(len);
        StampItem vxItem = null;
        while (i < len) {
            vxItem = stampGiftItems.get(i);
            outParcel.writeParcelable(vxItem, flags);
            vxItem = null;
            i++;
        }

    }

    /**
     * Appends to stampGiftItems, so the list must exist and start empty. createFromParcel provides
     * that through the no-argument constructor.
     */
    private void readFromParcel(Parcel p) {
        cardId = p.readInt();
        storeId = p.readInt();
        storeName = p.readString();
        storeCatId = p.readString();
        storeLat = p.readString();
        storeLong = p.readString();
        cardTitle = p.readString();
        cardDesc = p.readString();
        cardImage = p.readString();
        cardQRCode = p.readString();
        cardCatID = p.readString();
        actionStatus = p.readInt();
        stampType = p.readInt();
        kms = p.readString();
        int len = p.readInt();
        for (int i = 0; i < len; i++) {
            // StampCardsListData is in this package and shares its class loader, so that loader
            // can load StampItem here.
            StampItem data = p.readParcelable(StampCardsListData.class.getClassLoader());
            stampGiftItems.add(data);
        }
    }

    /**
     * @return the cardId
     */
    public int getCardId() {
        return cardId;
    }

    /**
     * @param cardId the cardId to set
     */
    public void setCardId(int cardId) {
        this.cardId = cardId;
    }

    /**
     * @return the storeId
     */
    public int getStoreId() {
        return storeId;
    }

    /**
     * @param storeId the storeId to set
     */
    public void setStoreId(int storeId) {
        this.storeId = storeId;
    }

    /**
     * @return the storeName
     */
    public String getStoreName() {
        return storeName;
    }

    /**
     * @param storeName the storeName to set
     */
    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    /**
     * @return the storeCatId
     */
    public String getStoreCatId() {
        return storeCatId;
    }

    /**
     * @param storeCatId the storeCatId to set
     */
    public void setStoreCatId(String storeCatId) {
        this.storeCatId = storeCatId;
    }

    /**
     * @return the storeLat
     */
    public String getStoreLat() {
        return storeLat;
    }

    /**
     * @param storeLat the storeLat to set
     */
    public void setStoreLat(String storeLat) {
        this.storeLat = storeLat;
    }

    /**
     * @return the storeLong
     */
    public String getStoreLong() {
        return storeLong;
    }

    /**
     * @param storeLong the storeLong to set
     */
    public void setStoreLong(String storeLong) {
        this.storeLong = storeLong;
    }

    /**
     * @return the cardTitle
     */
    public String getCardTitle() {
        return cardTitle;
    }

    /**
     * @param cardTitle the cardTitle to set
     */
    public void setCardTitle(String cardTitle) {
        this.cardTitle = cardTitle;
    }

    /**
     * @return the cardDesc
     */
    public String getCardDesc() {
        return cardDesc;
    }

    /**
     * @param cardDesc the cardDesc to set
     */
    public void setCardDesc(String cardDesc) {
        this.cardDesc = cardDesc;
    }

    /**
     * @return the cardImage
     */
    public String getCardImage() {
        return cardImage;
    }

    /**
     * @param cardImage the cardImage to set
     */
    public void setCardImage(String cardImage) {
        this.cardImage = cardImage;
    }

    /**
     * @return the cardQRCode
     */
    public String getCardQRCode() {
        return cardQRCode;
    }

    /**
     * @param cardQRCode the cardQRCode to set
     */
    public void setCardQRCode(String cardQRCode) {
        this.cardQRCode = cardQRCode;
    }

    /**
     * @return the actionStatus
     */
    public int getActionStatus() {
        return actionStatus;
    }

    /**
     * @param actionStatus the actionStatus to set
     */
    public void setActionStatus(int actionStatus) {
        this.actionStatus = actionStatus;
    }

    /**
     * @return the stampType
     */
    public int getStampType() {
        return stampType;
    }

    /**
     * @param stampType the stampType to set
     */
    public void setStampType(int stampType) {
        this.stampType = stampType;
    }

    /**
     * @return the kms
     */
    public String getKms() {
        return kms;
    }

    /**
     * @param kms the kms to set
     */
    public void setKms(String kms) {
        this.kms = kms;
    }


    public static final Creator<StampCardItem> CREATOR = new Creator<StampCardItem>() {

        @Override
        public StampCardItem[] newArray(int size) {
            return new StampCardItem[size];
        }

        @Override
        public StampCardItem createFromParcel(Parcel p) {
            // The no-argument constructor runs first so that stampGiftItems is an empty list
            // before readFromParcel appends to it.
            StampCardItem item = new StampCardItem();
            item.readFromParcel(p);
            return item;
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * @return the stampGiftItems
     */
    public ArrayList<StampItem> getStampGiftItems() {
        return stampGiftItems;
    }

    /**
     * @param stampGiftItems the stampGiftItems to set
     */
    public void setStampGiftItems(ArrayList<StampItem> stampGiftItems) {
        this.stampGiftItems = stampGiftItems;
    }

    public void addStampGiftItem(StampItem item) {
        this.stampGiftItems.add(item);
    }

    /**
     * @return the cardCatID
     */
    public String getCardCatID() {
        return cardCatID;
    }


    /**
     * Hash and equality use only cardId, so two cards with the same id count as the same card in
     * lists and hash sets.
     */
    @Override
    public int hashCode() {
        return getCardId();
    }

    @Override
    public boolean equals(Object arg0) {
        boolean retVal = false;
        try {
            if ((arg0 instanceof StampCardItem) && ((getCardId() == ((StampCardItem) arg0).getCardId()))) {
                retVal = true;
            }
        } catch (Exception e) {
            retVal = false;
        }
        return retVal;
    }

    /**
     * @param cardCatID the cardCatID to set
     */
    public void setCardCatID(String cardCatID) {
        this.cardCatID = cardCatID;
    }

    /**
     * Returns true when any selected category id equals one of the comma-separated ids in
     * storeCatId. Both are compared as integers, so " 05" matches "5". Example: storeCatId "2,
     * 5,7" with selCatIds {"9", "5"} gives true. A null or empty storeCatId gives false without
     * looking at selCatIds. Otherwise selCatIds must not be null.
     */
    public boolean containsSelectedCatInthis(String[] selCatIds) {
        boolean retVal = false;
        if ((null != storeCatId) && (storeCatId.length() > 0)) {
            data_loop:
            for (String selCatID : selCatIds) {
                if (retVal) {
                    break;
                }
                try {
                    String[] itemCat = storeCatId.split(",");
                    for (String itemCatId : itemCat) {
                        try {
                            // Both sides are parsed again on every comparison. Example of the rule
                            // below: storeCatId "2,x,5" with selected "5" skips "x" and still
                            // reaches 5.
                            if (Integer.parseInt(itemCatId.trim()) == Integer.parseInt(selCatID.trim())) {
                                retVal = true;
                                // Leaves both loops at the first match.
                                break data_loop;
                            }
                        } catch (Exception e) {
                            LogUploader.addLog(TAG, e.getMessage());
                            // an unparsable id is skipped
                            continue;
                        }
                    }
                } catch (Exception e) {
                    LogUploader.addLog(TAG, e.getMessage());
                    break;
                }
            }
        }
        return retVal;
    }
}

/*
 * Keeps an ordered list of StoreItem objects together with two strings, a super-store id and a
 * fetched-date text, and passes them between Android components as a Parcelable. The Parcel layout
 * is the two strings, then a count, then each item written with writeParcelable. readFromParcel
 * reads that layout in the same order and appends the items to the existing list.
 */
package selnevik.vms.structs;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class StoresDataList implements Parcelable {
    private String superStoreId = "";
    private String listFetchedDate = "";
    /**
     * Non-null after either constructor, but setListData can replace it with any list, including
     * null.
     */
    private ArrayList<StoreItem> listData = null;


    public StoresDataList(){
        superStoreId = "";
        listFetchedDate = "";
        listData = new ArrayList<StoreItem>();
    }

    public StoresDataList(Parcel in) {
        listData = new ArrayList<StoreItem>();
        readFromParcel(in);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Appends rather than replaces, so it relies on listData starting empty; both construction
     * paths create a fresh list first. A count of 0 leaves the list empty.
     */
    private void readFromParcel(Parcel in) {
        superStoreId = in.readString();
        listFetchedDate = in.readString();
        int len = in.readInt();
        for(int i = 0;i < len;i++) {
            // Items are loaded with this class's class loader, which must be able to find
            // StoreItem.
            StoreItem listPayload = in.readParcelable(StoresDataList.class.getClassLoader());
            listData.add(listPayload);
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(superStoreId);
        dest.writeString(listFetchedDate);
        int size = listData.size();
        dest.writeInt(size);
        for(int i = 0; i < size; i++){
            dest.writeParcelable(listData.get(i),flags);
        }
    }

    public  static final  Creator<StoresDataList> CREATOR = new Creator<StoresDataList>(){

        @Override
        public StoresDataList createFromParcel(Parcel source) {
            StoresDataList mData =  new StoresDataList();
            mData.readFromParcel(source);
            return  mData;
        }

        @Override
        public StoresDataList[] newArray(int size) {
            return new StoresDataList[size];
        }
    };

    public String getListFetchedDate() {
        return listFetchedDate;
    }

    public void setListFetchedDate(String listFetchedDate) {
        this.listFetchedDate = listFetchedDate;
    }

    public ArrayList<StoreItem> getListData() {
        return listData;
    }

    public void setListData(ArrayList<StoreItem> listData) {
        this.listData = listData;
    }
    public void addItem(StoreItem payloadItem) {
        this.listData.add(payloadItem);
    }

    public String getSuperStoreId() {
        return superStoreId;
    }

    public void setSuperStoreId(String come_superstore_id) {
        this.superStoreId = come_superstore_id;
    }
    /**
     * Returns -1 without searching when the item's getStoreId() is 0 or less. Otherwise it returns
     * the position from ArrayList.indexOf, which compares using StoreItem.equals, or -1 if no
     * element matches.
     */
    public int indexOf(StoreItem objectGe){
        if(objectGe.getStoreId() > 0)
            return listData.indexOf(objectGe);
        return -1;
    }
}

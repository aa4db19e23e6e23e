/*
 * Holds a list of StringClass items plus a requestDone flag. It parcels them as one int for the
 * flag, one int for the count, then each item in list order. addItem keeps the list free of
 * duplicates as judged by equals, and clearAll empties the list and sets the flag back to false.
 */
package selnevik.vms.structs;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class StringClassList implements Parcelable {
    private boolean requestDone = false;
    private ArrayList<StringClass> listData = null;

    public StringClassList() {
        listData = new ArrayList<StringClass>();
    }

    public StringClassList(Parcel in) {
        listData = new ArrayList<StringClass>();
        readFromParcel(in);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public ArrayList<StringClass> getListData(){
        return listData;
    }

    public void setListData(ArrayList<StringClass> come_list){
        listData = come_list;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(requestDone == true? 1 : 0);
        int size = listData.size();
        dest.writeInt(size);
        for(int i = 0; i < size; i++){
            dest.writeParcelable(listData.get(i),flags);
        }
    }

    /**
     * Reads in the order writeToParcel wrote: flag, count, then items. Items are appended, so the
     * list must start empty, as both constructors ensure.
     */
    private void readFromParcel(Parcel in) {
        requestDone = (in.readInt() == 1 ? true : false);
        int size = in.readInt();
        for(int i=0;i < size;i++) {
            StringClass tempDetail = in.readParcelable(StringClassList.class.getClassLoader());
            listData.add(tempDetail);
        }
    }
    /**
     * Clears the list in place, so a caller still holding the list from getListData sees it
     * emptied too.
     */
    public void clearAll(){
        listData.clear();
        requestDone = false;
    }
    public  static final  Creator<StringClassList> CREATOR = new Creator<StringClassList>(){

        @Override
        public StringClassList createFromParcel(Parcel source) {
            StringClassList mData =  new StringClassList();
            mData.readFromParcel(source);
            return  mData;
        }

        @Override
        public StringClassList[] newArray(int size) {
            return new StringClassList[size];
        }
    };

    /**
     * Skips an item that is already present according to StringClass.equals. The contains check
     * scans the whole list, so each add takes time proportional to the list's size.
     */
    public void addItem(StringClass come_item){
        if (!(listData.contains(come_item))) {
            listData.add(come_item);
        }
    }

    public boolean isRequestDone() {
        return requestDone;
    }

    public void setRequestDone(boolean requestDone) {
        this.requestDone = requestDone;
    }
}

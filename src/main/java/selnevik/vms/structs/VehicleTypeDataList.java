/*
 * Holds a list of vehicle type entries with a separate total count, and parcels them in order: the
 * count, the number of entries, then each entry. totalCount is stored and parceled on its own and
 * is not derived from the list size.
 */
package selnevik.vms.structs;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class VehicleTypeDataList implements Parcelable {

    private long totalCount = 0;
    private ArrayList<VehicleTypeData> list = null;

    public VehicleTypeDataList() {
        super();
        this.totalCount = 0;
        this.list = new ArrayList<VehicleTypeData>();
    }

    /**
     * The list is created before reading because readFromParcel appends to it rather than
     * replacing it.
     */
    public VehicleTypeDataList(Parcel p) {
        this.list = new ArrayList<VehicleTypeData>();
        this.readFromParcel(p);
    }

    public static final Parcelable.Creator<VehicleTypeDataList> CREATOR = new Parcelable.Creator<VehicleTypeDataList>() {
        @Override
        public VehicleTypeDataList createFromParcel(Parcel p) {
            VehicleTypeDataList obj = new VehicleTypeDataList();
            obj.readFromParcel(p);
            return obj;
        }

        @Override
        public VehicleTypeDataList[] newArray(int size) {
            return new VehicleTypeDataList[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    private void readFromParcel(Parcel p) {
        this.totalCount = p.readLong();
        int count = p.readInt();
        for (int i = 0; i < count; i++) {
            // writeParcelable recorded each entry's class name, and this class's loader is used to
            // resolve that name to VehicleTypeData and its CREATOR.
            VehicleTypeData obj = p.readParcelable(VehicleTypeDataList.class.getClassLoader());
            this.list.add(obj);
        }
    }

    @Override
    public void writeToParcel(Parcel p, int type) {
        p.writeLong(this.totalCount);
        int count = this.list.size();
        p.writeInt(count);
        for (int i = 0; i < count; i++) {
            p.writeParcelable(this.list.get(i), type);
        }
    }

    public long getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(long totalCount) {
        this.totalCount = totalCount;
    }

    public ArrayList<VehicleTypeData> getList() {
        return list;
    }

    public void setList(ArrayList<VehicleTypeData> list) {
        this.list = list;
    }

    public void addType(VehicleTypeData data) {
        this.list.add(data);
    }

    /**
     * An id of 0 or less returns -1 without searching. Otherwise the list's indexOf relies on
     * VehicleTypeData.equals, so the first entry with the same typeId matches. With id 5 stored at
     * index 2, a new entry with id 5 and any text gives 2. data must be non-null.
     */
    public int indexOf(VehicleTypeData data) {
        int result = -1;
        if (data.getTypeId() > 0) {
            result = this.list.indexOf(data);
        }
        return result;
    }

}

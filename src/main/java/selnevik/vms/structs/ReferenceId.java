/*
 * Links an id string to an optional parent of the same type, forming a chain. getUniqueID flattens
 * the chain into one string, and parcelling writes it recursively, with each parent nested as a
 * Parcelable.
 */
package selnevik.vms.structs;

import android.os.Parcel;
import android.os.Parcelable;

public class ReferenceId implements Parcelable {
    private String id;
    private ReferenceId parentId;

    public ReferenceId() {
        super();
        id = null;
        parentId = null;
    }

    public ReferenceId(Parcel p) {
        readFromParcel(p);
    }

    public ReferenceId(String id, ReferenceId parentId) {
        super();
        this.id = id;
        this.parentId = parentId;
    }

    private void readFromParcel(Parcel p) {
        id = p.readString();
        // The parent was written with writeParcelable, so it is read back the same way with this
        // class's loader. A null parent comes back as null, which ends the chain.
        parentId = p.readParcelable(ReferenceId.class.getClassLoader());
    }

    /**
     * @return the id
     */
    public String getId() {
        return id;
    }

    /**
     * @param id the id to set
     */
    public void setId(String id) {
        this.id = id;
    }

    /**
     * @return the parentId
     */
    public ReferenceId getParentId() {
        return parentId;
    }

    /**
     * @param parentId the parentId to set
     */
    public void setParentId(ReferenceId parentId) {
        this.parentId = parentId;
    }

    /**
     * Trims this id, treating null as empty, then walks up and prepends each ancestor's untrimmed
     * id followed by "$#$". For id "c" under "b" under "a", the steps give "b$#$c", then
     * "a$#$b$#$c".
     */
    public String getUniqueID() {
        String myId = getId();
        if (null == myId) {
            myId = "";
        }
        myId = myId.trim();
        ReferenceId parent = getParentId();
        while (null != parent) {
            myId = parent.toString() + "$#$" + myId;
            parent = parent.getParentId();
        }
        return myId;
    }

    @Override
    public String toString() {
        return id;
    }

    public static final Parcelable.Creator<ReferenceId> CREATOR = new Parcelable.Creator<ReferenceId>() {

        @Override
        public ReferenceId[] newArray(int size) {
            return new ReferenceId[size];
        }

        @Override
        public ReferenceId createFromParcel(Parcel p) {
            return new ReferenceId(p);
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel outParcel, int flags) {
        outParcel.writeString(id);
        outParcel.writeParcelable(parentId, flags);
    }
}

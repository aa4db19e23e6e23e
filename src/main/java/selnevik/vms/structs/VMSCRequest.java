/*
 * Describes one outgoing HTTP request so it can be passed as a Parcelable: reference id, url, a
 * binary body with its length, a string body, an intent filter name, request attributes, a header
 * map and a map of bitmaps. setPostBody keeps dataSize equal to the body length, and the parcel
 * format relies on that pairing. hasParentUniqueId walks the chain of parent references that
 * starts at reqId.
 */
package selnevik.vms.structs;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;

public class VMSCRequest implements Parcelable {
    private ReferenceId reqId = null;
    private String url = null;
    /**
     * -1 means no body was set; otherwise it is the body length in bytes.
     */
    private int dataSize = -1;
    private byte[] postBody = null;
    private String intentFilter = null;
    private HttpRequestAttributes attrib = null;
    private Map<String, String> extraParams = null;
    private Map<String, Bitmap> bitmaps = null;
    private String sPostBody = "";

    public VMSCRequest() {
        super();
        this.reqId = null;
        this.url = null;
        this.dataSize = -1;
        // The body starts as an empty array while dataSize stays -1. writeToParcel still writes
        // that empty array, and readFromParcel turns -1 back into a zero-length array, so the two
        // sides agree.
        this.postBody = new byte[0];
        this.intentFilter = null;
        this.sPostBody = "";
        this.attrib = null;
        this.extraParams = new HashMap<String, String>();
        this.bitmaps = new HashMap<String, Bitmap>();

    }

    /**
     * The maps must exist before readFromParcel runs, because readMap fills a given map and does
     * not create one.
     */
    public VMSCRequest(Parcel p) {
        this.extraParams = new HashMap<String, String>();
        this.bitmaps = new HashMap<String, Bitmap>();
        this.readFromParcel(p);
    }

    public static final Parcelable.Creator<VMSCRequest> CREATOR = new Parcelable.Creator<VMSCRequest>() {
        @Override
        public VMSCRequest createFromParcel(Parcel p) {
            VMSCRequest obj = new VMSCRequest();
            obj.readFromParcel(p);
            return obj;
        }

        @Override
        public VMSCRequest[] newArray(int size) {
            return new VMSCRequest[size];
        }
    };

    /**
     * Checks reqId, then each parent in turn, comparing unique ids without regard to case. A
     * negative maxDepth such as -1 never stops the walk early. Otherwise at most maxDepth + 1
     * references are checked: with 0, only reqId; with 1, reqId and its parent. uniqueID must be
     * non-null, since equalsIgnoreCase is called on it.
     */
    public boolean hasParentUniqueId(String uniqueID, int maxDepth) {
        ReferenceId ref = this.reqId;
        int i = 0;
        while (ref != null) {
            if (uniqueID.equalsIgnoreCase(ref.getUniqueID()))
                return true;
            ref = ref.getParentId();
            if ((-1 < maxDepth) && (maxDepth <= i)) {
                break;
            }
            i++;
        }
        return false;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public void readFromParcel(Parcel p) {
        this.reqId = p.readParcelable(ReferenceId.class.getClassLoader());
        this.url = p.readString();
        this.dataSize = p.readInt();
        // The array is sized from dataSize because Parcel.readByteArray needs a destination of the
        // length that was written, and throws on a mismatch.
        if (-1 < this.dataSize) {
            this.postBody = new byte[this.dataSize];
        } else {
            this.postBody = new byte[0];
        }
        p.readByteArray(this.postBody);
        this.intentFilter = p.readString();
        this.sPostBody = p.readString();
        this.attrib = p.readParcelable(HttpRequestAttributes.class.getClassLoader());
        // Entries are added to the maps already held, so any entries already in them remain.
        p.readMap(this.extraParams, String.class.getClassLoader());
        p.readMap(this.bitmaps, String.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel p, int type) {
        p.writeParcelable(this.reqId, type);
        p.writeString(this.url);
        p.writeInt(this.getDataSize());
        // A null body is written as an empty array, matching the zero-length array the reader
        // allocates when dataSize is -1.
        p.writeByteArray(this.postBody != null ? this.postBody : new byte[0]);
        p.writeString(this.intentFilter);
        p.writeString(this.sPostBody);
        p.writeParcelable(this.getHttpAttrib(), type);
        p.writeMap(this.extraParams);
        p.writeMap(this.bitmaps);
    }

    public ReferenceId getReqId() {
        return reqId;
    }

    public void setReqId(ReferenceId reqId) {
        this.reqId = reqId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getDataSize() {
        return this.dataSize;
    }

    private void setDataSize(int dataSize) {
        this.dataSize = dataSize;
    }

    public byte[] getPostBody() {
        return this.postBody;
    }

    public void setPostBody(byte[] data) {
        // A null body sets dataSize to -1.
        if (data != null) {
            this.setDataSize(data.length);
        } else {
            this.setDataSize(-1);
        }
        this.postBody = data;
    }

    public String getsPostBody() {
        return this.sPostBody;
    }

    public void setsPostBody(String data) {
        this.sPostBody = data;
    }

    public String getIntentFilter() {
        return intentFilter;
    }

    public void setIntentFilter(String intentFilter) {
        this.intentFilter = intentFilter;
    }

    public HttpRequestAttributes getHttpAttrib() {
        return this.attrib;
    }

    public void setHttpAttrib(HttpRequestAttributes attrib) {
        this.attrib = attrib;
    }

    @Override
    public String toString() {
        // Uses reqId's unique id, so reqId must be set before this is called.
        return this.getReqId().getUniqueID();
    }

    public Map<String, String> getHttpHeaders() {
        return this.extraParams;
    }

    public void setHttpHeaders(Map<String, String> headers) {
        this.extraParams = headers;
    }

    public Map<String, Bitmap> getBitmaps() {
        return this.bitmaps;
    }

    public void setBitmaps(Map<String, Bitmap> bitmaps) {
        this.bitmaps = bitmaps;
    }

}
